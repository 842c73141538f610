package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of a service point's details, feedback, editing and adding, and surveys taken.
 *
 * Tables written here besides the shared ones: service_points_temp (points a collector added,
 * waiting for approval: the queue; an "id" in an update body names one of these),
 * service_point_edits (a collector's changes to a live point, kept for approval and not applied),
 * claims, sp_images, school_infos, school_facilities, hospital_infos; read here: rating_criteria
 * and attribute_questions (seed-servicepoint.json). A point row may carry tags [reference ids],
 * timing_info, attributes (the answers to its category's questions), owner_defined and added_by.
 */
class ServicePointRoutes {

    static final String API = "api/test/";
    static final int PAGE = 10;
    static final int MAX_PHOTOS = 5;

    static void register(Backend b) {
        // ------------------------------------------------------------ details
        b.get(API + "service/{id}", req -> {
            JsonObject point = live(req.store, req.integer("id", 0));
            return data(detail(req.store, point, req.user()));
        });
        b.post(API + "queue/details", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = req.store.need("service_points_temp", req.integer("service_point_id", 0));
            return data(detail(req.store, point, user));
        });

        // ------------------------------------------------------------ owner actions
        b.post(API + "service/claim", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("serviceId", 0));
            if (!isNull(point, "owner_id")) throw new Backend.ApiError(422, "This service point already has an owner.");
            String code = req.str("referral_code") == null ? "" : req.str("referral_code").trim();
            if (!code.isEmpty() && AccountRoutes.byReferralCode(req.store, code) == null)
                throw new Backend.ApiError(422, "Invalid referral code.");
            int pointId = id(point);
            if (!req.store.where("claims", c -> num(c, "service_point_id") == pointId && num(c, "user_id") == id(user)).isEmpty())
                throw new Backend.ApiError(409, "You have already claimed this service point.");
            JsonObject claim = new JsonObject();
            claim.addProperty("service_point_id", pointId);
            claim.addProperty("user_id", id(user));
            claim.addProperty("referral_code", code);
            claim.addProperty("status", "pending");
            req.store.insert("claims", claim);
            return change("Your claim has been sent for approval.");
        });
        b.post(API + "service/disable", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!isNull(point, "owner_id") || !hasRole(user, "volunteer"))
                throw new Backend.ApiError(403, "You are not permitted to delete this service point.");
            point.addProperty("enabled", false);
            return message("Service point deleted.");
        });
        b.post(API + "service/temp/disable", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!isNull(point, "owner_id"))
                throw new Backend.ApiError(403, "You are not permitted to delete this service point.");
            pendingEdit(req.store, point, user, "disable", new JsonObject());
            return message("Your delete request has been sent for approval.");
        });
        b.post(API + "logo", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!isOwner(user, point)) throw new Backend.ApiError(403, "Only the owner can change the logo.");
            byte[] photo = photo(req);
            String name = "logo_" + id(point) + "_" + System.nanoTime() + ".png";
            keepImage(req.store, name, photo);
            point.addProperty("logo", name);
            JsonObject answer = message("Logo updated.");
            answer.addProperty("file_name", name);
            answer.addProperty("picture", name);
            return answer;
        });
        b.post(API + "photo", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!canEdit(user, point)) throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
            int pointId = id(point);
            if (req.store.where("sp_images", i -> num(i, "service_point_id") == pointId).size() >= MAX_PHOTOS)
                throw new Backend.ApiError(422, "A service point can have at most " + MAX_PHOTOS + " photos.");
            byte[] photo = photo(req);
            String name = "photo_" + pointId + "_" + System.nanoTime() + ".png";
            keepImage(req.store, name, photo);
            JsonObject image = new JsonObject();
            image.addProperty("service_point_id", pointId);
            image.addProperty("image", name);
            req.store.insert("sp_images", image);
            JsonObject answer = message("Photo uploaded.");
            answer.addProperty("image_id", id(image));
            answer.addProperty("file_name", name);
            return answer;
        });
        b.post(API + "photo/delete", req -> {
            JsonObject user = req.requireUser();
            JsonObject image = req.store.need("sp_images", req.integer("image_id", 0));
            if (!canEdit(user, live(req.store, num(image, "service_point_id"))))
                throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
            req.store.table("sp_images").remove(image);
            return message("Photo deleted.");
        });

        // ------------------------------------------------------------ editing: plain (live), temp (kept for approval), temp_queue (a queued point)
        edits(b, "update/basic", "basic", (store, point, body) -> {
            copy(body, point, "name", "name_bn", "description", "description_bn");
            if (body.has("sub_category") && !body.get("sub_category").isJsonNull()) {
                JsonObject sub = store.need("categories", body.get("sub_category").getAsInt());
                point.add("sub_category", sub.get("id"));
                if (sub.has("parent_id")) point.add("category_id", sub.get("parent_id"));
            }
            if (body.has("tags") && body.get("tags").isJsonArray()) point.add("tags", body.get("tags"));
        });
        edits(b, "update/contact", "contact", (store, point, body) -> {
            copy(body, point, "phone", "email", "website", "facebook");
            if (body.has("other")) point.add("other_social_media_link", body.get("other"));
        });
        edits(b, "update/timing", "timing", (store, point, body) -> {
            if (body.has("timing_info")) point.add("timing_info", timing(body));
        });
        edits(b, "update/location", "location", (store, point, body) -> copy(body, point, "latitude", "longitude"));
        edits(b, "update/address", "address", (store, point, body) -> {
            copy(body, point, "unit", "block", "house_no", "road_no", "neighbourhood", "area_name", "police_station",
                    "country", "zillaid", "upazilaid", "municipalityid", "unionid", "mouzaid", "villageid");
            String postal = str(body, "postal_code");
            if (postal != null) {
                try {
                    point.addProperty("postal_code", Integer.parseInt(postal.trim()));
                } catch (NumberFormatException e) {
                    point.add("postal_code", JsonNull.INSTANCE);
                }
            }
            point.addProperty("address", addressLine(store, point));
        });
        edits(b, "attributes", "attributes", (store, point, body) -> point.add("attributes", answers(body)));
        b.post(API + "attributes/temp/add", req -> {
            JsonObject user = req.requireUser();
            if (!hasRole(user, "collector") && !hasRole(user, "d_c")) throw new Backend.ApiError(403, "You are not permitted to do this.");
            JsonObject queued = queued(req, user);
            queued.add("attributes", answers(req.body));
            return message("Information saved.");
        });
        b.post(API + "update/education", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!canEdit(user, point)) throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
            JsonObject info = infoRow(req.store, "school_infos", point);
            copy(req.body, info, "education_type", "shifts", "stypend", "free_service", "free_service_description", "facility_for_financially_challenged");
            info.add("no_of_students", number(req.body, "no_of_students"));
            info.add("no_of_teachers", number(req.body, "no_of_teachers"));
            info.add("avg_class_size", number(req.body, "average_class_size"));
            info.addProperty("updated_at", Store.now());
            int pointId = id(point);
            req.store.table("school_facilities").removeIf(f -> num(f, "service_point_id") == pointId);
            if (req.body.has("facilities") && req.body.get("facilities").isJsonArray()) {
                for (JsonElement facility : req.body.getAsJsonArray("facilities")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("service_point_id", pointId);
                    row.add("facility_name", facility.getAsJsonObject().get("facility_name"));
                    row.add("category_id", point.get("category_id"));
                    req.store.insert("school_facilities", row);
                }
            }
            return message("School information updated.");
        });
        b.post(API + "update/health", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!canEdit(user, point)) throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
            JsonObject info = infoRow(req.store, "hospital_infos", point);
            copy(req.body, info, "emergency_service_available", "emergency_service_contact", "ambulance_service_available",
                    "ambulance_service_contact", "free_service", "free_service_description", "facility_for_financially_challenged",
                    "facility_for_challenged_description", "specialities");
            // The server keeps vaccination as "1" or "0".
            if (req.body.has("vaccination"))
                info.addProperty("vaccination", isNull(req.body, "vaccination") ? null : req.body.get("vaccination").getAsBoolean() ? "1" : "0");
            info.addProperty("updated_at", Store.now());
            return message("Hospital information updated.");
        });
        b.post(API + "additional_info", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!isOwner(user, point)) throw new Backend.ApiError(403, "Only the owner can add information.");
            JsonObject key = ownerDefined(req);
            key.addProperty("id", nextOwnerDefinedId(req.store));
            numberValues(req.store, key);
            array(point, "owner_defined").add(key);
            return message("Information added.");
        });
        b.post(API + "additional_info/update", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!isOwner(user, point)) throw new Backend.ApiError(403, "Only the owner can change information.");
            JsonObject key = ownerDefined(req);
            JsonArray keys = array(point, "owner_defined");
            for (int i = 0; i < keys.size(); i++) {
                if (num(keys.get(i).getAsJsonObject(), "id") == num(key, "id")) {
                    numberValues(req.store, key);
                    if (key.getAsJsonArray("values").size() == 0) keys.remove(i);
                    else keys.set(i, key);
                    return message("Information updated.");
                }
            }
            throw new Backend.ApiError(404, "Not found.");
        });

        // ------------------------------------------------------------ the category questions
        b.post(API + "attributes/questions", req -> questions(req.store, req.integer("category_id", 0),
                req.store.byId("service_points", req.integer("service_point_id", 0))));
        b.post(API + "attributes/questions/temp", req -> {
            req.requireUser();
            return questions(req.store, req.integer("category_id", 0), req.store.byId("service_points_temp", req.integer("service_point_id", 0)));
        });

        // ------------------------------------------------------------ adding
        b.post(API + "service", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = newPoint(req, user);
            req.store.insert("service_points", point);
            return added("Service point added.", point);
        });
        b.post(API + "service/temp", req -> {
            JsonObject user = req.requireUser();
            if (!hasRole(user, "collector") && !hasRole(user, "d_c")) throw new Backend.ApiError(403, "You are not permitted to do this.");
            JsonObject point = newPoint(req, user);
            point.addProperty("status", "pending");
            req.store.insert("service_points_temp", point);
            return added("Service point sent for approval.", point);
        });

        // ------------------------------------------------------------ announcements
        b.post(API + "announcements", req -> {
            JsonObject answer = new JsonObject();
            answer.add("announcements", announcements(req.store, req.integer("service_point_id", 0), req.integer("item", 0), PAGE));
            return answer;
        });
        b.post(API + "announcement/delete", req -> {
            JsonObject user = req.requireUser();
            JsonObject announcement = req.store.need("announcements", req.integer("id", 0));
            if (!isOwner(user, req.store.need("service_points", num(announcement, "service_point_id"))))
                throw new Backend.ApiError(403, "Only the owner can delete an announcement.");
            req.store.table("announcements").remove(announcement);
            return message("Announcement deleted.");
        });

        // ------------------------------------------------------------ feedback and replies
        b.post(API + "feedbacks", req -> {
            int pointId = req.integer("serviceId", 0);
            JsonObject point = req.store.need("service_points", pointId);
            List<JsonObject> rows = req.store.where("feedbacks", f -> num(f, "service_point_id") == pointId);
            rows.sort(Comparator.comparing((JsonObject f) -> num(f, "id")).reversed());
            JsonArray page = new JsonArray();
            for (JsonElement row : Store.page(rows, req.integer("item", 0), PAGE)) page.add(feedback(req.store, row.getAsJsonObject(), point));
            JsonObject feedbacks = new JsonObject();
            feedbacks.add("feedbacks", page);
            return data(feedbacks);
        });
        b.post(API + "feedback/add", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("serviceId", 0));
            List<JsonObject> criteria = criteria(req.store, point);
            JsonArray ratings = new JsonArray();
            if (req.body.has("ratings") && req.body.get("ratings").isJsonArray()) {
                for (JsonElement element : req.body.getAsJsonArray("ratings")) {
                    JsonObject rating = element.getAsJsonObject();
                    int criterion = (int) Double.parseDouble(rating.get("criterionId").getAsString());
                    int value = rating.get("rating").getAsInt();
                    if (criteria.stream().noneMatch(c -> id(c) == criterion)) throw new Backend.ApiError(422, "Unknown rating criterion.");
                    if (value < 1 || value > 5) throw new Backend.ApiError(422, "A rating is from 1 to 5.");
                    JsonObject kept = new JsonObject();
                    kept.addProperty("criterion_id", criterion);
                    kept.addProperty("rating", value);
                    ratings.add(kept);
                }
            }
            String comment = req.str("description") == null ? "" : req.str("description").trim();
            if (ratings.size() != 0 && ratings.size() != criteria.size()) throw new Backend.ApiError(422, "Rate every criterion.");
            if (ratings.size() == 0 && comment.isEmpty()) throw new Backend.ApiError(422, "Rate every criterion or write your feedback.");
            JsonObject row = new JsonObject();
            row.addProperty("service_point_id", id(point));
            row.addProperty("user_id", id(user));
            row.add("ratings", ratings);
            row.addProperty("comment", comment);
            req.store.insert("feedbacks", row);
            refreshRating(req.store, point);
            notifyOwner(req.store, point, "New feedback on " + str(point, "name"), "Feedback");
            JsonObject answer = message("Feedback submitted.");
            answer.addProperty("success", true);
            JsonObject ref = new JsonObject();
            ref.add("id", row.get("id"));
            answer.add("feedback", ref);
            return answer;
        });
        b.post(API + "replies", req -> {
            int feedbackId = req.integer("feedbackId", 0);
            JsonObject feedback = req.store.need("feedbacks", feedbackId);
            JsonObject point = req.store.need("service_points", num(feedback, "service_point_id"));
            List<JsonObject> rows = req.store.where("feedback_replies", r -> num(r, "feedback_id") == feedbackId);
            rows.sort(Comparator.comparing((JsonObject r) -> num(r, "id")));
            JsonArray page = new JsonArray();
            for (JsonElement row : Store.page(rows, req.integer("item", 0), PAGE)) page.add(reply(row.getAsJsonObject(), point));
            return data(page);
        });
        b.post(API + "reply", req -> {
            JsonObject user = req.requireUser();
            JsonObject feedback = req.store.need("feedbacks", req.integer("feedbackId", 0));
            JsonObject point = req.store.need("service_points", num(feedback, "service_point_id"));
            String text = req.str("reply") == null ? "" : req.str("reply").trim();
            if (text.isEmpty()) throw new Backend.ApiError(422, "Write a reply.");
            boolean owner = isOwner(user, point);
            if (!owner && num(feedback, "user_id") != id(user)) throw new Backend.ApiError(403, "Only the owner and the writer of the feedback can reply.");
            JsonObject row = new JsonObject();
            row.add("feedback_id", feedback.get("id"));
            row.addProperty("user_id", id(user));
            row.addProperty("reply", text);
            row.addProperty("is_service_owner", owner);
            row.add("service_point_id", point.get("id"));
            req.store.insert("feedback_replies", row);
            if (owner) notifyUser(req.store, num(feedback, "user_id"), point, str(point, "name") + " replied to your feedback", "Reply");
            else notifyOwner(req.store, point, "New reply on a feedback of " + str(point, "name"), "Reply");
            JsonObject answer = message("Reply sent.");
            answer.add("reply", reply(row, point));
            return answer;
        });

        // ------------------------------------------------------------ surveys taken
        b.post(API + "surveys/user", req -> {
            JsonObject user = req.user();
            int pointId = req.integer("serviceId", 0);
            JsonArray list = new JsonArray();
            for (JsonObject survey : req.store.where("surveys", s -> num(s, "service_point_id") == pointId && "on".equals(str(s, "status"))))
                list.add(survey(req.store, survey, user));
            return data(list);
        });
        b.post(API + "survey/submit", req -> {
            JsonObject user = req.requireUser();
            if (req.body.has("attributes")) {
                // The dynamic attribute form sends its answers here: they become the point's answers.
                JsonObject point = live(req.store, req.integer("service_point_id", 0));
                point.add("attributes", answers(req.body));
                return change("Information submitted.");
            }
            JsonObject survey = runningSurvey(req.store, req.body);
            int surveyId = id(survey);
            if (!req.store.where("survey_answers", a -> num(a, "survey_id") == surveyId && num(a, "user_id") == id(user)).isEmpty())
                throw new Backend.ApiError(409, "You have already submitted this survey.");
            JsonObject answer = new JsonObject();
            answer.addProperty("survey_id", surveyId);
            answer.addProperty("service_point_id", req.integer("serviceCenterId", num(survey, "service_point_id")));
            answer.addProperty("user_id", id(user));
            answer.add("answers", req.body.has("questionList") ? req.body.get("questionList") : new JsonArray());
            req.store.insert("survey_answers", answer);
            return change("Survey submitted.");
        });
        b.post(API + "survey/submit/unregistered", req -> {
            JsonObject collector = req.requireUser();
            if (!req.body.has("survey") || !req.body.get("survey").isJsonObject()) throw new Backend.ApiError(422, "No answers.");
            JsonObject sent = req.body.getAsJsonObject("survey");
            JsonObject person = req.body.has("unregisterUserInfo") && req.body.get("unregisterUserInfo").isJsonObject()
                    ? req.body.getAsJsonObject("unregisterUserInfo") : null;
            if (person == null || str(person, "name") == null || str(person, "mobile") == null)
                throw new Backend.ApiError(422, "The name and mobile number of the person are required.");
            JsonObject survey = runningSurvey(req.store, sent);
            int surveyId = id(survey);
            String mobile = str(person, "mobile");
            if (!req.store.where("survey_answers", a -> num(a, "survey_id") == surveyId && mobile.equals(str(a, "mobile"))).isEmpty())
                throw new Backend.ApiError(409, "This person has already submitted this survey.");
            JsonObject answer = new JsonObject();
            answer.addProperty("survey_id", surveyId);
            answer.addProperty("service_point_id", sent.has("serviceCenterId") ? sent.get("serviceCenterId").getAsInt() : num(survey, "service_point_id"));
            for (String key : new String[]{"name", "mobile", "gender", "age", "email"}) answer.add(key, person.get(key));
            answer.addProperty("collected_by", id(collector));
            answer.add("answers", sent.has("questionList") ? sent.get("questionList") : new JsonArray());
            req.store.insert("survey_answers", answer);
            return change("Survey submitted.");
        });
    }

    // ---------------------------------------------------------------- edits in three forms

    interface Edit {
        void apply(Store store, JsonObject point, JsonObject body) throws Backend.ApiError;
    }

    /**
     * PATH (plain): applied to the live point by its owner, the one who added it, or a volunteer
     * role on a point with no owner. PATH/temp: a collector's change to a live point, kept in
     * service_point_edits for approval. PATH/temp_queue: applied to a queued point (body "id").
     */
    static void edits(Backend b, String path, String section, Edit edit) {
        b.post(API + path, req -> {
            JsonObject user = req.requireUser();
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            if (!canEdit(user, point)) throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
            edit.apply(req.store, point, req.body);
            point.addProperty("updated_at", Store.now());
            return message("Information updated.");
        });
        b.post(API + path + "/temp", req -> {
            JsonObject user = req.requireUser();
            if (!hasRole(user, "collector") && !hasRole(user, "d_c")) throw new Backend.ApiError(403, "You are not permitted to do this.");
            JsonObject point = live(req.store, req.integer("service_point_id", 0));
            JsonObject values = req.body.deepCopy();
            values.remove("service_point_id");
            pendingEdit(req.store, point, user, section, values);
            return message("Your change has been sent for approval.");
        });
        b.post(API + path + "/temp_queue", req -> {
            JsonObject user = req.requireUser();
            if (!hasRole(user, "collector") && !hasRole(user, "d_c")) throw new Backend.ApiError(403, "You are not permitted to do this.");
            JsonObject queued = queued(req, user);
            edit.apply(req.store, queued, req.body);
            queued.addProperty("updated_at", Store.now());
            return message("Information updated.");
        });
    }

    /** The queued point named by "id" (or "service_point_id"), still pending, that the user added. */
    static JsonObject queued(Req req, JsonObject user) throws Backend.ApiError {
        int queuedId = req.integer("id", req.integer("service_point_id", 0));
        JsonObject queued = req.store.need("service_points_temp", queuedId);
        if (!"pending".equals(str(queued, "status"))) throw new Backend.ApiError(422, "This service point is no longer in the queue.");
        if (num(queued, "added_by") != id(user)) throw new Backend.ApiError(403, "You are not permitted to edit this service point.");
        return queued;
    }

    static void pendingEdit(Store store, JsonObject point, JsonObject user, String section, JsonObject values) {
        JsonObject row = new JsonObject();
        row.add("service_point_id", point.get("id"));
        row.addProperty("user_id", id(user));
        row.addProperty("section", section);
        row.add("values", values);
        row.addProperty("status", "pending");
        store.insert("service_point_edits", row);
    }

    // ---------------------------------------------------------------- the detail record

    static JsonObject detail(Store store, JsonObject point, JsonObject user) {
        JsonObject d = point.deepCopy();
        int pointId = id(point);
        JsonObject category = store.byId("categories", num(point, "category_id"));
        JsonObject sub = store.byId("categories", num(point, "sub_category"));
        d.addProperty("category", category != null ? str(category, "name") : str(point, "category_name"));
        d.addProperty("sub_category", sub != null ? str(sub, "name") : null);
        JsonObject subDetails = new JsonObject();
        subDetails.add("id", sub != null ? sub.get("id") : JsonNull.INSTANCE);
        d.add("sub_category_details", subDetails);
        JsonObject owner = isNull(point, "owner_id") ? null : store.byId("users", num(point, "owner_id"));
        d.add("owner", owner == null ? JsonNull.INSTANCE : person(owner));
        if (!isNull(point, "added_by")) {
            JsonObject addedBy = new JsonObject();
            addedBy.add("id", point.get("added_by"));
            d.add("added_by", addedBy);
        }
        d.addProperty("following", user != null && !store.where("follows",
                f -> num(f, "service_point_id") == pointId && num(f, "user_id") == id(user)).isEmpty());
        if (!d.has("feedback_public") || d.get("feedback_public").isJsonNull()) d.addProperty("feedback_public", true);
        d.addProperty("has_survey", !store.where("surveys", s -> num(s, "service_point_id") == pointId && "on".equals(str(s, "status"))).isEmpty());
        d.addProperty("hasAnnouncement", !store.where("announcements", a -> num(a, "service_point_id") == pointId).isEmpty());

        List<JsonObject> feedbacks = store.where("feedbacks", f -> num(f, "service_point_id") == pointId);
        JsonArray criteria = new JsonArray();
        for (JsonObject criterion : criteria(store, point)) {
            JsonObject c = criterion.deepCopy();
            c.remove("category_id");
            int total = 0, rated = 0;
            for (JsonObject f : feedbacks) {
                for (JsonElement r : f.getAsJsonArray("ratings")) {
                    if (num(r.getAsJsonObject(), "criterion_id") == id(criterion)) {
                        total += num(r.getAsJsonObject(), "rating");
                        rated++;
                    }
                }
            }
            JsonObject pivot = new JsonObject();
            pivot.addProperty("service_point_id", pointId);
            pivot.addProperty("rating_criterion_id", id(criterion));
            pivot.addProperty("no_of_rated", rated);
            pivot.addProperty("total_rating", total);
            pivot.addProperty("avg_rating", rated == 0 ? "0" : format(total / (double) rated));
            c.add("pivot", pivot);
            criteria.add(c);
        }
        d.add("rating_criteria", criteria);
        d.addProperty("avg_rating", average(feedbacks));
        d.addProperty("total_avg_rating", average(feedbacks));
        d.addProperty("total_feedback_count", feedbacks.size());

        JsonArray tags = new JsonArray();
        for (JsonElement tag : array(point, "tags")) {
            JsonObject reference = store.byId("references", tag.getAsInt());
            if (reference == null) continue;
            JsonObject t = new JsonObject();
            for (String key : new String[]{"id", "name", "name_bn"}) t.add(key, reference.get(key));
            tags.add(t);
        }
        d.add("tags", tags);
        d.add("timing_info", array(point, "timing_info").deepCopy());
        d.add("attributes", array(point, "attributes").deepCopy());
        d.add("owner_defined", array(point, "owner_defined").deepCopy());
        JsonArray images = new JsonArray();
        for (JsonObject image : store.where("sp_images", i -> num(i, "service_point_id") == pointId)) {
            JsonObject img = new JsonObject();
            img.add("id", image.get("id"));
            img.add("image", image.get("image"));
            images.add(img);
        }
        d.add("images", images);
        List<JsonObject> school = store.where("school_infos", s -> num(s, "service_point_id") == pointId);
        d.add("school_infos", school.isEmpty() ? JsonNull.INSTANCE : school.get(0));
        JsonArray facilities = new JsonArray();
        for (JsonObject facility : store.where("school_facilities", s -> num(s, "service_point_id") == pointId)) facilities.add(facility);
        d.add("school_facilities", facilities);
        List<JsonObject> hospital = store.where("hospital_infos", s -> num(s, "service_point_id") == pointId);
        d.add("hospital_infos", hospital.isEmpty() ? JsonNull.INSTANCE : hospital.get(0));
        d.add("announcements", announcements(store, pointId, 0, 1000));
        d.remove("owner_id");
        return d;
    }

    /** A point's announcements, newest first, count of them from offset on, as the app reads them. */
    static JsonArray announcements(Store store, int pointId, int offset, int count) {
        List<JsonObject> rows = store.where("announcements", a -> num(a, "service_point_id") == pointId);
        rows.sort(Comparator.comparing((JsonObject a) -> str(a, "created_at")).thenComparing(a -> num(a, "id")).reversed());
        JsonArray page = new JsonArray();
        for (JsonElement row : Store.page(rows, offset, count)) {
            JsonObject a = row.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("id", a.get("id"));
            out.add("service_point_id", a.get("service_point_id"));
            out.add("body", a.has("text") ? a.get("text") : a.get("body"));
            out.add("created_at", a.get("created_at"));
            out.add("updated_at", a.has("updated_at") ? a.get("updated_at") : a.get("created_at"));
            out.addProperty("published", true);
            page.add(out);
        }
        return page;
    }

    static JsonObject person(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "phone_no", "email", "gender"}) p.add(key, user.get(key));
        p.addProperty("name", (str(user, "first_name") + " " + str(user, "last_name")).trim());
        p.add("birthday", user.get("birth_day"));
        return p;
    }

    static List<JsonObject> criteria(Store store, JsonObject point) {
        int category = num(point, "category_id");
        List<JsonObject> criteria = store.where("rating_criteria", c -> num(c, "category_id") == category);
        criteria.sort(Comparator.comparing(ServicePointRoutes::id));
        return criteria;
    }

    /** The mean of every rating given to the point, "0" when none. */
    static String average(List<JsonObject> feedbacks) {
        int total = 0, count = 0;
        for (JsonObject f : feedbacks) {
            for (JsonElement r : f.getAsJsonArray("ratings")) {
                total += num(r.getAsJsonObject(), "rating");
                count++;
            }
        }
        return count == 0 ? "0" : format(total / (double) count);
    }

    static void refreshRating(Store store, JsonObject point) {
        int pointId = id(point);
        List<JsonObject> feedbacks = store.where("feedbacks", f -> num(f, "service_point_id") == pointId);
        point.addProperty("avg_rating", average(feedbacks));
        point.addProperty("total_avg_rating", average(feedbacks));
        point.addProperty("total_feedback_count", feedbacks.size());
    }

    static JsonObject feedback(Store store, JsonObject f, JsonObject point) {
        JsonObject out = new JsonObject();
        int feedbackId = id(f);
        out.add("id", f.get("id"));
        out.add("service_point_id", f.get("service_point_id"));
        out.add("service_point_name", point.get("name"));
        out.add("user_id", f.get("user_id"));
        out.add("description", f.get("comment"));
        out.add("created_at", f.get("created_at"));
        out.add("updated_at", f.get("created_at"));
        out.addProperty("anonymous", false);
        int total = 0;
        JsonArray histories = new JsonArray();
        for (JsonElement element : f.getAsJsonArray("ratings")) {
            JsonObject r = element.getAsJsonObject();
            total += num(r, "rating");
            JsonObject h = new JsonObject();
            h.addProperty("id", feedbackId * 100 + num(r, "criterion_id"));
            h.addProperty("feedback_id", feedbackId);
            h.add("rating", r.get("rating"));
            h.add("rating_criterion_id", r.get("criterion_id"));
            h.add("service_point_id", f.get("service_point_id"));
            h.add("user_id", f.get("user_id"));
            h.add("created_at", f.get("created_at"));
            JsonObject criterion = store.byId("rating_criteria", num(r, "criterion_id"));
            JsonObject name = new JsonObject();
            name.add("name", criterion != null ? criterion.get("name") : JsonNull.INSTANCE);
            name.add("name_bn", criterion != null ? criterion.get("name_bn") : JsonNull.INSTANCE);
            h.add("rating_criterion", name);
            histories.add(h);
        }
        out.add("rating_histories", histories);
        out.addProperty("total_rating", total);
        out.addProperty("avg_rating", histories.size() == 0 ? "0" : format(total / (double) histories.size()));
        out.addProperty("has_reply", !store.where("feedback_replies", r -> num(r, "feedback_id") == feedbackId).isEmpty());
        return out;
    }

    static JsonObject reply(JsonObject r, JsonObject point) {
        JsonObject out = r.deepCopy();
        out.add("service_point_name", point.get("name"));
        JsonObject sp = new JsonObject();
        sp.add("id", point.get("id"));
        sp.add("name", point.get("name"));
        sp.add("name_bn", point.get("name_bn"));
        out.add("service_point", sp);
        out.add("updated_at", r.get("created_at"));
        return out;
    }

    // ---------------------------------------------------------------- the category questions and their answers

    /** The questions of a category, each carrying the point's earlier answer: its text, its options selected. */
    static JsonObject questions(Store store, int category, JsonObject point) {
        List<JsonObject> questions = store.where("attribute_questions", q -> num(q, "category_id") == category);
        questions.sort(Comparator.comparing(ServicePointRoutes::id));
        JsonArray answers = point == null ? new JsonArray() : array(point, "attributes");
        JsonArray list = new JsonArray();
        for (JsonObject question : questions) {
            JsonObject q = question.deepCopy();
            q.remove("category_id");
            JsonObject answer = null;
            for (JsonElement a : answers) if (num(a.getAsJsonObject(), "id") == id(question)) answer = a.getAsJsonObject();
            if (!q.has("question_other_edit_text_field")) q.addProperty("question_other_edit_text_field", false);
            q.add("text", answer != null && answer.has("text") ? answer.get("text") : JsonNull.INSTANCE);
            for (JsonElement o : array(q, "options")) {
                JsonObject option = o.getAsJsonObject();
                if (!option.has("has_text")) option.addProperty("has_text", false);
                JsonObject chosen = null;
                if (answer != null) for (JsonElement c : array(answer, "options")) if (num(c.getAsJsonObject(), "id") == id(option)) chosen = c.getAsJsonObject();
                option.addProperty("selected", chosen != null);
                option.add("text", chosen != null && chosen.has("text") ? chosen.get("text") : JsonNull.INSTANCE);
            }
            list.add(q);
        }
        return data(list);
    }

    /** The attributes sent, each chosen option marked selected, as the detail record shows them. */
    static JsonArray answers(JsonObject body) {
        JsonArray answers = new JsonArray();
        if (!body.has("attributes") || !body.get("attributes").isJsonArray()) return answers;
        for (JsonElement element : body.getAsJsonArray("attributes")) {
            JsonObject attribute = element.getAsJsonObject().deepCopy();
            // A text answer may come in its one option's text rather than its own.
            if ("TEXT".equalsIgnoreCase(str(attribute, "type")) && blank(attribute, "text") && array(attribute, "options").size() > 0)
                attribute.add("text", array(attribute, "options").get(0).getAsJsonObject().get("text"));
            for (JsonElement option : array(attribute, "options")) {
                JsonObject o = option.getAsJsonObject();
                o.addProperty("selected", true);
                if (!o.has("has_text") || o.get("has_text").isJsonNull()) o.addProperty("has_text", false);
            }
            answers.add(attribute);
        }
        return answers;
    }

    // ---------------------------------------------------------------- adding

    static JsonObject newPoint(Req req, JsonObject user) throws Backend.ApiError {
        JsonObject body = req.body;
        if (blank(body, "name") || blank(body, "name_bn")) throw new Backend.ApiError(422, "The name in English and Bangla is required.");
        if (blank(body, "latitude") || blank(body, "longitude")) throw new Backend.ApiError(422, "The location is required.");
        JsonObject sub = isNull(body, "category") ? null : req.store.byId("categories", body.get("category").getAsInt());
        if (sub == null || !sub.has("parent_id")) throw new Backend.ApiError(422, "A sub-category is required.");
        JsonObject category = req.store.need("categories", num(sub, "parent_id"));
        if (array(body, "tags").size() == 0) throw new Backend.ApiError(422, "At least one reference is required.");
        JsonObject p = new JsonObject();
        copy(body, p, "name", "name_bn", "description", "latitude", "longitude", "unit", "block", "house_no", "road_no", "neighbourhood",
                "area_name", "police_station", "country", "zillaid", "upazilaid", "municipalityid", "unionid", "mouzaid", "villageid",
                "email", "phone", "website", "facebook", "other_social_media_link", "tags");
        p.add("timing_info", timing(body));
        p.add("category_id", category.get("id"));
        p.add("sub_category", sub.get("id"));
        p.add("category_name", category.get("name"));
        String postal = str(body, "postal_code");
        try {
            p.add("postal_code", postal == null || postal.trim().isEmpty() ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Integer.parseInt(postal.trim())));
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(422, "The postal code is a number.");
        }
        p.addProperty("address", addressLine(req.store, p));
        p.addProperty("avg_rating", "0");
        p.addProperty("total_avg_rating", "0");
        p.addProperty("total_feedback_count", 0);
        p.addProperty("enabled", true);
        p.addProperty("feedback_public", true);
        p.add("owner_id", JsonNull.INSTANCE);
        p.addProperty("added_by", id(user));
        p.add("logo", JsonNull.INSTANCE);
        return p;
    }

    /** The days sent, times kept as the server's "HH:mm:ss", an empty time (an off day's) kept as no time. */
    static JsonArray timing(JsonObject body) {
        JsonArray days = new JsonArray();
        for (JsonElement day : array(body, "timing_info")) {
            JsonObject d = day.getAsJsonObject().deepCopy();
            for (String key : new String[]{"start_time", "end_time"}) {
                if (blank(d, key)) d.add(key, JsonNull.INSTANCE);
                else if (str(d, key).trim().length() == 5) d.addProperty(key, str(d, key).trim() + ":00");
            }
            days.add(d);
        }
        return days;
    }

    static JsonObject added(String text, JsonObject point) {
        JsonObject answer = message(text);
        answer.addProperty("success", true);
        answer.add("service_id", point.get("id"));
        return answer;
    }

    /** "village or area, union or municipality, sub-district, district" from the location ids. */
    static String addressLine(Store store, JsonObject p) {
        List<String> parts = new ArrayList<>();
        JsonObject village = isNull(p, "villageid") ? null : store.byId("villages", (int) Double.parseDouble(p.get("villageid").getAsString()));
        if (village != null) parts.add(str(village, "name"));
        else if (!blank(p, "area_name")) parts.add(str(p, "area_name"));
        String municipality = isNull(p, "municipalityid") ? null : p.get("municipalityid").getAsString();
        JsonObject union = null;
        if (municipality != null && !municipality.isEmpty())
            for (JsonObject m : store.table("municipalities")) if (municipality.equals(m.get("id").getAsString())) union = m;
        if (union == null && !isNull(p, "unionid")) union = store.byId("unions", p.get("unionid").getAsInt());
        if (union != null) parts.add(str(union, "name"));
        if (!isNull(p, "upazilaid")) {
            JsonObject upazila = store.byId("sub_districts", p.get("upazilaid").getAsInt());
            if (upazila != null) parts.add(str(upazila, "name"));
        }
        if (!isNull(p, "zillaid")) {
            JsonObject zilla = store.byId("districts", p.get("zillaid").getAsInt());
            if (zilla != null) parts.add(str(zilla, "name"));
        }
        return String.join(", ", parts);
    }

    // ---------------------------------------------------------------- surveys

    static JsonObject survey(Store store, JsonObject survey, JsonObject user) {
        JsonObject s = survey.deepCopy();
        int surveyId = id(survey);
        s.addProperty("surveyId", surveyId);
        s.add("serviceCenterId", survey.get("service_point_id"));
        s.addProperty("isRunning", running(survey));
        s.addProperty("isAlreadySubmitted", user != null && !store.where("survey_answers",
                a -> num(a, "survey_id") == surveyId && num(a, "user_id") == id(user)).isEmpty());
        for (JsonElement q : array(s, "questionList")) q.getAsJsonObject().addProperty("surveyId", surveyId);
        return s;
    }

    /** A survey that is on and, when it has dates, within them (dates "dd-MM-yyyy" or "yyyy-MM-dd"). */
    static boolean running(JsonObject survey) {
        if (!"on".equals(str(survey, "status"))) return false;
        String today = Store.now().substring(0, 10);
        String start = isoDate(str(survey, "startDate")), end = isoDate(str(survey, "endDate"));
        return (start == null || start.compareTo(today) <= 0) && (end == null || end.compareTo(today) >= 0);
    }

    static String isoDate(String date) {
        if (date == null || date.trim().isEmpty()) return null;
        String[] parts = date.trim().split("-");
        if (parts.length != 3) return null;
        return parts[0].length() == 4 ? date.trim() : parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    static JsonObject runningSurvey(Store store, JsonObject sent) throws Backend.ApiError {
        JsonObject survey = store.byId("surveys", sent.has("surveyId") ? sent.get("surveyId").getAsInt() : 0);
        if (survey == null) throw new Backend.ApiError(404, "No such survey.");
        if (!running(survey)) throw new Backend.ApiError(422, "This survey is not running.");
        return survey;
    }

    // ---------------------------------------------------------------- owner-defined information

    static JsonObject ownerDefined(Req req) throws Backend.ApiError {
        if (!req.body.has("owner_defined") || !req.body.get("owner_defined").isJsonObject()) throw new Backend.ApiError(422, "Nothing to save.");
        JsonObject key = req.body.getAsJsonObject("owner_defined").deepCopy();
        if (blank(key, "name")) throw new Backend.ApiError(422, "The title is required.");
        JsonArray values = new JsonArray();
        for (JsonElement value : array(key, "values"))
            if (!blank(value.getAsJsonObject(), "name")) values.add(value);
        key.add("values", values);
        return key;
    }

    static int nextOwnerDefinedId(Store store) {
        int max = 0;
        for (JsonObject point : store.table("service_points"))
            for (JsonElement key : array(point, "owner_defined")) max = Math.max(max, num(key.getAsJsonObject(), "id"));
        return max + 1;
    }

    static void numberValues(Store store, JsonObject key) {
        int next = 1;
        for (JsonObject point : store.table("service_points"))
            for (JsonElement k : array(point, "owner_defined"))
                for (JsonElement v : array(k.getAsJsonObject(), "values")) next = Math.max(next, num(v.getAsJsonObject(), "id") + 1);
        for (JsonElement v : array(key, "values")) {
            JsonObject value = v.getAsJsonObject();
            if (num(value, "id") <= 0) value.addProperty("id", next++);
        }
    }

    static JsonObject infoRow(Store store, String table, JsonObject point) {
        int pointId = id(point);
        List<JsonObject> rows = store.where(table, r -> num(r, "service_point_id") == pointId);
        if (!rows.isEmpty()) return rows.get(0);
        JsonObject row = new JsonObject();
        row.addProperty("service_point_id", pointId);
        row.add("category_id", point.get("category_id"));
        row.add("sub_category_id", point.get("sub_category"));
        return store.insert(table, row);
    }

    // ---------------------------------------------------------------- images

    static byte[] photo(Req req) throws Backend.ApiError {
        byte[] photo = req.files.get("photo");
        if (photo == null || photo.length == 0) throw new Backend.ApiError(422, "No photo.");
        return photo;
    }

    /** Serves the image under each size the app asks for. */
    static void keepImage(Store store, String name, byte[] photo) {
        for (String size : new String[]{"small", "medium", "large"}) store.files.put("images/" + size + "/" + name, photo);
    }

    // ---------------------------------------------------------------- notifications

    static void notifyOwner(Store store, JsonObject point, String body, String category) {
        if (!isNull(point, "owner_id")) notifyUser(store, num(point, "owner_id"), point, body, category);
    }

    static void notifyUser(Store store, int userId, JsonObject point, String body, String category) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("body", body);
        n.addProperty("category", category);
        n.add("sp_id", point.get("id"));
        n.add("sp_name", point.get("name"));
        n.addProperty("seen", false);
        store.insert("notifications", n);
    }

    // ---------------------------------------------------------------- who may

    static JsonObject live(Store store, int id) throws Backend.ApiError {
        JsonObject point = store.need("service_points", id);
        if (point.has("enabled") && !point.get("enabled").getAsBoolean()) throw new Backend.ApiError(404, "Not found.");
        return point;
    }

    static boolean isOwner(JsonObject user, JsonObject point) {
        return !isNull(point, "owner_id") && num(point, "owner_id") == id(user);
    }

    /** The owner, the one who added the point, or a volunteer role on a point with no owner. */
    static boolean canEdit(JsonObject user, JsonObject point) {
        if (isOwner(user, point)) return true;
        if (!isNull(point, "added_by") && num(point, "added_by") == id(user)) return true;
        return isNull(point, "owner_id") && (hasRole(user, "volunteer") || hasRole(user, "collector") || hasRole(user, "d_c"));
    }

    static boolean hasRole(JsonObject user, String role) {
        for (JsonElement r : array(user, "roles")) if (r.getAsString().contains(role)) return true;
        return false;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    static JsonObject change(String text) {
        JsonObject answer = message(text);
        answer.addProperty("success", true);
        return answer;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) if (from.has(key)) to.add(key, from.get(key));
    }

    static JsonElement number(JsonObject body, String key) {
        String value = str(body, key);
        try {
            return value == null || value.trim().isEmpty() ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return JsonNull.INSTANCE;
        }
    }

    static JsonArray array(JsonObject row, String key) {
        if (!row.has(key) || !row.get(key).isJsonArray()) row.add(key, new JsonArray());
        return row.getAsJsonArray(key);
    }

    static boolean isNull(JsonObject row, String key) {
        return !row.has(key) || row.get(key).isJsonNull();
    }

    static boolean blank(JsonObject row, String key) {
        return isNull(row, key) || row.get(key).getAsString().trim().isEmpty();
    }

    static String str(JsonObject row, String key) {
        return isNull(row, key) ? null : row.get(key).isJsonPrimitive() ? row.get(key).getAsString() : row.get(key).toString();
    }

    static int num(JsonObject row, String key) {
        try {
            return isNull(row, key) ? 0 : (int) Double.parseDouble(row.get(key).getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int id(JsonObject row) {
        return num(row, "id");
    }

    static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}

/*
 * Registers the owner's dashboard, announcement, survey and contribution-queue paths on the
 * backend, each handler reading and writing rows of the shared in-memory store through req.store.
 * Each owner path for a point first calls ownPoint, which calls requireUser, looks the point up
 * with need and fails with 403 when its owner_id differs from the caller's id. newSurvey inserts
 * the survey row, then numbers its questions and options above the largest ids found in any
 * survey. A point's copy of a general survey is a deepCopy tied back by general_survey_id, and a
 * status change to the general survey is written to every copy. The report gathers answers stored
 * under the copy's id, or under the general survey's id together with the point's id, and counts
 * each option's votes by gender.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of the service provider's dashboard, survey authoring and volunteer queues.
 *
 * A point's own survey is a row of "surveys" with service_point_id = the point; a general survey
 * a row with service_point_id 0 and user_id = its author; a point that takes a general survey
 * gets a copy of it: service_point_id = the point, general_survey_id = the general survey's id,
 * and the dates the owner chose. Each row keeps the SurveyModel JSON the app sent, with its
 * questions and options numbered by the server, and status "on" or "off"; the app knows a survey
 * by its row id (surveyId). Answers to a general survey at a point come under the copy's id (from
 * the point's survey tab) or under the general survey's id with the point's id (from the list of
 * points that took it).
 */
class ProviderRoutes {

    static final String API = "api/test/";

    static void register(Backend b) {
        b.post(API + "dashboard", ProviderRoutes::dashboard);

        b.post(API + "announcement", req -> {
            JsonObject point = ownPoint(req, req.integer("service_id", 0));
            String text = req.str("body") == null ? "" : req.str("body").trim();
            if (text.length() < 15) {
                throw new Backend.ApiError(422, "The announcement must be at least 15 characters long.");
            }
            int spId = point.get("id").getAsInt();
            JsonObject announcement = new JsonObject();
            announcement.addProperty("service_point_id", spId);
            announcement.addProperty("text", text);
            req.store.insert("announcements", announcement);
            List<JsonObject> followers = req.store.where("follows", f -> intOf(f, "service_point_id") == spId);
            for (JsonObject follow : followers) {
                JsonObject notification = new JsonObject();
                notification.addProperty("user_id", intOf(follow, "user_id"));
                notification.addProperty("body", "A new announcement from " + strOf(point, "name") + ": " + text);
                notification.addProperty("category", "Announcement");
                notification.addProperty("sp_id", spId);
                notification.addProperty("sp_name", strOf(point, "name"));
                notification.addProperty("seen", false);
                req.store.insert("notifications", notification);
            }
            return message("The announcement is published to " + followers.size() + (followers.size() == 1 ? " follower." : " followers."));
        });

        // The owner's list of the point's surveys: its own and the general ones it took.
        b.post(API + "surveys/service_point", req -> {
            int spId = ownPoint(req, req.integer("serviceId", 0)).get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject survey : req.store.where("surveys", s -> intOf(s, "service_point_id") == spId)) {
                list.add(surveyOut(survey));
            }
            return data(list);
        });

        // The running general surveys of the point's category and sub-category, for it to take.
        b.post(API + "general_surveys/service_point", req -> {
            JsonObject point = ownPoint(req, req.integer("service_point_id", 0));
            JsonArray list = new JsonArray();
            for (JsonObject survey : req.store.where("surveys", s -> isGeneral(s) && "on".equals(strOf(s, "status")))) {
                if (fitsPoint(survey, point)) list.add(surveyOut(survey));
            }
            return data(list);
        });

        b.post(API + "survey/create", req -> {
            JsonObject point = ownPoint(req, req.integer("serviceCenterId", 0));
            checkSurvey(req, true);
            JsonObject survey = newSurvey(req);
            survey.addProperty("service_point_id", point.get("id").getAsInt());
            return change("The survey is published.");
        });

        b.post(API + "general_survey/create", req -> {
            checkSurvey(req, false);
            JsonObject survey = newSurvey(req);
            survey.addProperty("service_point_id", 0);
            return change("The general survey is published.");
        });

        b.get(API + "general_surveys", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject survey : req.store.where("surveys", s -> isGeneral(s) && intOf(s, "user_id") == userId)) {
                list.add(surveyOut(survey));
            }
            return data(list);
        });

        // Every running general survey; flag 1 when some point has taken it.
        b.get(API + "general_surveys/all", req -> {
            req.requireUser();
            JsonArray list = new JsonArray();
            for (JsonObject survey : req.store.where("surveys", s -> isGeneral(s) && "on".equals(strOf(s, "status")))) {
                JsonObject out = surveyOut(survey);
                int id = survey.get("id").getAsInt();
                out.addProperty("flag", req.store.where("surveys", s -> intOf(s, "general_survey_id") == id).isEmpty() ? 0 : 1);
                list.add(out);
            }
            return data(list);
        });

        // A point takes a general survey for the dates its owner chose.
        b.post(API + "general_survey/service_point", req -> {
            JsonObject point = ownPoint(req, req.integer("serviceCenterId", 0));
            int spId = point.get("id").getAsInt();
            JsonObject general = req.store.byId("surveys", req.integer("surveyId", 0));
            if (general == null || !isGeneral(general) || !"on".equals(strOf(general, "status"))) {
                throw new Backend.ApiError(404, "This general survey is not running.");
            }
            if (!fitsPoint(general, point)) {
                throw new Backend.ApiError(422, "This survey is not for this kind of service point.");
            }
            int generalId = general.get("id").getAsInt();
            if (!req.store.where("surveys", s -> intOf(s, "general_survey_id") == generalId && intOf(s, "service_point_id") == spId).isEmpty()) {
                throw new Backend.ApiError(422, "This service point has already taken this survey.");
            }
            checkDates(req.str("startDate"), req.str("endDate"));
            JsonObject copy = general.deepCopy();
            copy.remove("id");
            copy.remove("created_at");
            copy.addProperty("service_point_id", spId);
            copy.addProperty("serviceCenterId", spId);
            copy.addProperty("general_survey_id", generalId);
            copy.addProperty("startDate", req.str("startDate"));
            copy.addProperty("endDate", req.str("endDate"));
            copy.addProperty("user_id", req.requireUser().get("id").getAsInt());
            req.store.insert("surveys", copy);
            return change("The survey is published for " + strOf(point, "name") + ".");
        });

        // The author turns a general survey on or off, at every point that took it too.
        b.post(API + "general_survey/status", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            JsonObject general = req.store.need("surveys", req.integer("surveyId", 0));
            if (!isGeneral(general) || intOf(general, "user_id") != userId) {
                throw new Backend.ApiError(403, "Only the author can change this survey.");
            }
            String status = req.integer("status", 0) == 1 ? "on" : "off";
            int id = general.get("id").getAsInt();
            general.addProperty("status", status);
            for (JsonObject copy : req.store.where("surveys", s -> intOf(s, "general_survey_id") == id)) {
                copy.addProperty("status", status);
            }
            return message("on".equals(status) ? "The survey is online." : "The survey is offline.");
        });

        // The points that took a general survey.
        b.post(API + "general_survey/accepted", req -> {
            req.requireUser();
            int id = req.integer("surveyId", 0);
            JsonArray points = new JsonArray();
            for (JsonObject copy : req.store.where("surveys", s -> intOf(s, "general_survey_id") == id)) {
                JsonObject point = req.store.byId("service_points", intOf(copy, "service_point_id"));
                if (point != null) points.add(point);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", points);
            return answer;
        });

        b.post(API + "survey/report", ProviderRoutes::report);

        b.post(API + "queue/approved", req -> queue(req, true));
        b.post(API + "queue/pending", req -> queue(req, false));
    }

    // ------------------------------------------------------------------------------ queues

    /**
     * The caller's contributions, newest first, a page of 10 from "item": pending, the points they
     * added that wait in service_points_temp; approved, those added and approved (service_point_id
     * naming the live point) and their approved changes to live points (service_point_edits).
     */
    private static Object queue(Req req, boolean approved) throws Backend.ApiError {
        int userId = req.requireUser().get("id").getAsInt();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject added : req.store.where("service_points_temp", t -> intOf(t, "added_by") == userId
                && (approved ? "approved" : "pending").equals(strOf(t, "status")))) {
            items.add(queueItem(added, added, approved, "ADD"));
        }
        if (approved) {
            for (JsonObject edit : req.store.where("service_point_edits", e -> intOf(e, "user_id") == userId && "approved".equals(strOf(e, "status")))) {
                JsonObject point = req.store.byId("service_points", intOf(edit, "service_point_id"));
                if (point != null) items.add(queueItem(edit, point, true, "EDIT"));
            }
        }
        items.sort((a, b) -> {
            String at = String.valueOf(strOf(a, "created_at")), bt = String.valueOf(strOf(b, "created_at"));
            return at.equals(bt) ? Integer.compare(intOf(b, "id"), intOf(a, "id")) : bt.compareTo(at);
        });
        JsonObject answer = new JsonObject();
        answer.add("list", Store.page(items, req.integer("item", 0), 10));
        return answer;
    }

    /** A row of a queue: the request's id, the live point's id once approved, the point's name and address. */
    private static JsonObject queueItem(JsonObject request, JsonObject point, boolean approved, String kind) {
        JsonObject item = new JsonObject();
        item.add("id", request.get("id"));
        item.add("service_point_id", approved ? request.get("service_point_id") : null);
        item.add("name", point.get("name"));
        item.add("name_bn", point.get("name_bn"));
        item.add("address", point.get("address"));
        item.add("address_bn", point.get("address_bn"));
        item.addProperty("approved", approved);
        item.addProperty("status", kind);
        item.add("created_at", request.get("created_at"));
        return item;
    }

    // ------------------------------------------------------------------------------ dashboard

    /** Ratings, feedback, followers and views of the owner's point. */
    private static Object dashboard(Req req) throws Backend.ApiError {
        JsonObject point = ownPoint(req, req.integer("serviceId", 0));
        int spId = point.get("id").getAsInt();
        Store store = req.store;

        List<JsonObject> feedbacks = store.where("feedbacks", f -> intOf(f, "service_point_id") == spId);
        double sum = 0;
        int count = 0, raters = 0;
        Map<Integer, double[]> byCriterion = new TreeMap<>();
        Map<LocalDate, double[]> byWeek = new TreeMap<>();
        for (JsonObject feedback : feedbacks) {
            JsonArray ratings = feedback.has("ratings") && feedback.get("ratings").isJsonArray() ? feedback.getAsJsonArray("ratings") : new JsonArray();
            if (ratings.size() > 0) raters++;
            LocalDate day = date(strOf(feedback, "created_at"));
            for (JsonElement element : ratings) {
                JsonObject rating = element.getAsJsonObject();
                double value = rating.get("rating").getAsDouble();
                sum += value;
                count++;
                add(byCriterion.computeIfAbsent(intOf(rating, "criterion_id"), k -> new double[2]), value);
                if (day != null) add(byWeek.computeIfAbsent(day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), k -> new double[2]), value);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("average_rating", count == 0 ? 0 : round(sum / count, 2));
        answer.addProperty("no_of_ratings_given", raters);

        JsonArray serviceRatings = new JsonArray();
        for (Map.Entry<Integer, double[]> entry : byCriterion.entrySet()) {
            JsonObject criterion = store.byId("rating_criteria", entry.getKey());
            JsonObject rating = new JsonObject();
            rating.addProperty("id", entry.getKey());
            rating.addProperty("name", criterion != null ? strOf(criterion, "name") : "Criterion " + entry.getKey());
            rating.addProperty("name_bn", criterion != null ? strOf(criterion, "name_bn") : null);
            if (criterion != null && criterion.has("hint")) rating.add("hints", criterion.get("hint"));
            JsonObject pivot = new JsonObject();
            pivot.addProperty("service_point_id", spId);
            pivot.addProperty("rating_criterion_id", entry.getKey());
            pivot.addProperty("avg_rating", String.format(Locale.US, "%.2f", entry.getValue()[0] / entry.getValue()[1]));
            pivot.addProperty("no_of_rated", (int) entry.getValue()[1]);
            pivot.addProperty("total_rating", (int) entry.getValue()[0]);
            rating.add("pivot", pivot);
            serviceRatings.add(rating);
        }
        answer.add("service_ratings", serviceRatings);

        JsonArray weekly = new JsonArray();
        for (Map.Entry<LocalDate, double[]> entry : byWeek.entrySet()) {
            JsonObject week = new JsonObject();
            week.addProperty("avg", round(entry.getValue()[0] / entry.getValue()[1], 2));
            week.addProperty("created_at", entry.getKey().toString());
            weekly.add(week);
        }
        answer.add("monthly_rating", weekly);

        JsonObject feedbackInfo = new JsonObject();
        feedbackInfo.addProperty("no_of_feedbacks", feedbacks.size());
        List<Integer> feedbackIds = new ArrayList<>();
        for (JsonObject feedback : feedbacks) feedbackIds.add(feedback.get("id").getAsInt());
        feedbackInfo.addProperty("no_of_feedback_responses",
                store.where("feedback_replies", r -> feedbackIds.contains(intOf(r, "feedback_id"))).size());
        answer.add("feedback_info", feedbackInfo);

        int male = 0, female = 0;
        Map<String, int[]> ages = new TreeMap<>();
        for (JsonObject follow : store.where("follows", f -> intOf(f, "service_point_id") == spId)) {
            JsonObject user = store.byId("users", intOf(follow, "user_id"));
            if (user == null) continue;
            boolean isMale = "male".equalsIgnoreCase(strOf(user, "gender"));
            if (isMale) male++; else female++;
            ages.computeIfAbsent(ageGroup(strOf(user, "birth_day")), k -> new int[2])[isMale ? 0 : 1]++;
        }
        JsonObject followers = new JsonObject();
        followers.addProperty("male", male);
        followers.addProperty("female", female);
        answer.add("followers", followers);
        JsonArray maleAges = new JsonArray(), femaleAges = new JsonArray();
        for (Map.Entry<String, int[]> entry : ages.entrySet()) {
            for (int g = 0; g < 2; g++) {
                if (entry.getValue()[g] == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("age", entry.getKey());
                group.addProperty("no_of_followers", String.valueOf(entry.getValue()[g]));
                (g == 0 ? maleAges : femaleAges).add(group);
            }
        }
        JsonObject subscribers = new JsonObject();
        subscribers.add("male", nest(maleAges));
        subscribers.add("female", nest(femaleAges));
        answer.add("subscriber_info", subscribers);

        answer.addProperty("view_count", intOf(point, "view_count") < 0 ? 0 : intOf(point, "view_count"));
        return answer;
    }

    private static void add(double[] sumAndCount, double value) {
        sumAndCount[0] += value;
        sumAndCount[1]++;
    }

    private static JsonArray nest(JsonArray groups) {
        JsonArray outer = new JsonArray();
        outer.add(groups);
        return outer;
    }

    /** Age groups of followers: under 18, 18-29, 30-44, 45-59, 60+ ("unknown" without a birthday). */
    private static String ageGroup(String birthDay) {
        LocalDate born = date(birthDay);
        if (born == null) return "unknown";
        int age = java.time.Period.between(born, LocalDate.now()).getYears();
        return age < 18 ? "00-17" : age < 30 ? "18-29" : age < 45 ? "30-44" : age < 60 ? "45-59" : "60+";
    }

    // ------------------------------------------------------------------------------ surveys

    private static boolean isGeneral(JsonObject survey) {
        return intOf(survey, "service_point_id") == 0;
    }

    /** A general survey fits a point of its category and, when it names sub-categories, of one of them. */
    private static boolean fitsPoint(JsonObject general, JsonObject point) {
        int category = intOf(general, "categoryId");
        if (category > 0 && category != intOf(point, "category_id")) return false;
        String subs = strOf(general, "subCategoryIds");
        if (subs == null || subs.trim().isEmpty()) return true;
        for (String sub : subs.split(",")) {
            if (sub.trim().equals(String.valueOf(intOf(point, "sub_category")))) return true;
        }
        return false;
    }

    /** Name, objective and at least one question with its options; a point's survey needs its dates. */
    private static void checkSurvey(Req req, boolean withDates) throws Backend.ApiError {
        req.requireUser();
        if (blank(req.str("surveyName")) || blank(req.str("surveyReason"))) {
            throw new Backend.ApiError(422, "The survey needs a name and an objective.");
        }
        JsonElement questions = req.body.get("questionList");
        if (questions == null || !questions.isJsonArray() || questions.getAsJsonArray().size() == 0) {
            throw new Backend.ApiError(422, "The survey needs at least one question.");
        }
        for (JsonElement element : questions.getAsJsonArray()) {
            JsonObject question = element.getAsJsonObject();
            String type = strOf(question, "questionFieldType");
            JsonElement options = question.get("questionOptionList");
            if (!"editText".equalsIgnoreCase(type) && (options == null || !options.isJsonArray() || options.getAsJsonArray().size() == 0)) {
                throw new Backend.ApiError(422, "Each choice question needs its options.");
            }
        }
        if (withDates) checkDates(req.str("startDate"), req.str("endDate"));
    }

    /** Both dates given as yyyy-MM-dd, the end today or later and not before the start. */
    private static void checkDates(String start, String end) throws Backend.ApiError {
        LocalDate from = date(start), to = date(end);
        if (from == null || to == null) throw new Backend.ApiError(422, "The survey needs a start and an end date.");
        if (to.isBefore(LocalDate.now())) throw new Backend.ApiError(422, "The end date must be today or later.");
        if (to.isBefore(from)) throw new Backend.ApiError(422, "The end date must not be before the start date.");
    }

    /** Stores the survey the app sent, its questions and options numbered by the server. */
    private static JsonObject newSurvey(Req req) throws Backend.ApiError {
        JsonObject survey = req.body.deepCopy();
        survey.remove("status");
        survey.remove("isRunning");
        survey.remove("flag");
        survey.addProperty("user_id", req.requireUser().get("id").getAsInt());
        survey.addProperty("status", "on");
        survey.addProperty("isAlreadySubmitted", true);
        req.store.insert("surveys", survey);
        int surveyId = survey.get("id").getAsInt();
        int questionId = maxOf(req.store, "questionId"), optionId = maxOf(req.store, "questionOptionId");
        for (JsonElement element : survey.getAsJsonArray("questionList")) {
            JsonObject question = element.getAsJsonObject();
            question.addProperty("questionId", ++questionId);
            question.addProperty("surveyId", surveyId);
            JsonElement options = question.get("questionOptionList");
            if (options == null || !options.isJsonArray()) continue;
            for (JsonElement option : options.getAsJsonArray()) {
                option.getAsJsonObject().addProperty("questionOptionId", ++optionId);
                option.getAsJsonObject().addProperty("surveyQuestionId", questionId);
            }
        }
        return survey;
    }

    /** The largest question or option id given so far. */
    private static int maxOf(Store store, String key) {
        int max = 0;
        for (JsonObject survey : store.table("surveys")) {
            if (!survey.has("questionList") || !survey.get("questionList").isJsonArray()) continue;
            for (JsonElement element : survey.getAsJsonArray("questionList")) {
                JsonObject question = element.getAsJsonObject();
                max = Math.max(max, intOf(question, key));
                JsonElement options = question.get("questionOptionList");
                if (options == null || !options.isJsonArray()) continue;
                for (JsonElement option : options.getAsJsonArray()) max = Math.max(max, intOf(option.getAsJsonObject(), key));
            }
        }
        return max;
    }

    /**
     * The row as the app reads a SurveyModel: surveyId its id, a point's survey with the point as
     * serviceCenterId, status true when on, isRunning when on and within its dates.
     */
    static JsonObject surveyOut(JsonObject survey) {
        JsonObject out = survey.deepCopy();
        out.addProperty("surveyId", survey.get("id").getAsInt());
        if (!isGeneral(survey)) out.add("serviceCenterId", survey.get("service_point_id"));
        boolean on = "on".equals(strOf(survey, "status"));
        out.addProperty("status", on);
        LocalDate today = LocalDate.now(), start = date(strOf(survey, "startDate")), end = date(strOf(survey, "endDate"));
        out.addProperty("isRunning", on && (start == null || !today.isBefore(start)) && (end == null || !today.isAfter(end)));
        return out;
    }

    // ------------------------------------------------------------------------------ report

    /**
     * Participants by gender (registered users by their profile, unregistered people by what they
     * gave) and, per question, the votes of each option or the texts written, from the answers held
     * for the survey at the point.
     */
    private static Object report(Req req) throws Backend.ApiError {
        int surveyId = req.integer("surveyId", 0), spId = req.integer("ServicePointId", 0);
        ownPoint(req, spId);
        JsonObject survey = req.store.byId("surveys", surveyId);
        if (survey == null || intOf(survey, "service_point_id") != spId) {
            throw new Backend.ApiError(404, "No such survey at this service point.");
        }
        int generalId = intOf(survey, "general_survey_id");
        List<JsonObject> answers = req.store.where("survey_answers", a -> intOf(a, "survey_id") == surveyId
                || (generalId > 0 && intOf(a, "survey_id") == generalId && intOf(a, "service_point_id") == spId));

        int male = 0, female = 0, generalMale = 0, generalFemale = 0;
        List<Boolean> isMale = new ArrayList<>();
        for (JsonObject answer : answers) {
            boolean registered = answer.has("user_id") && !answer.get("user_id").isJsonNull();
            String gender;
            if (registered) {
                JsonObject user = req.store.byId("users", intOf(answer, "user_id"));
                gender = user == null ? null : strOf(user, "gender");
            } else {
                gender = strOf(answer, "gender");
                if (gender == null && answer.has("unregisterUserInfo") && answer.get("unregisterUserInfo").isJsonObject()) {
                    gender = strOf(answer.getAsJsonObject("unregisterUserInfo"), "gender");
                }
            }
            boolean m = "male".equalsIgnoreCase(gender);
            isMale.add(m);
            if (registered) { if (m) male++; else female++; } else { if (m) generalMale++; else generalFemale++; }
        }

        JsonArray questions = new JsonArray();
        int number = 0;
        for (JsonElement element : survey.getAsJsonArray("questionList")) {
            JsonObject question = element.getAsJsonObject();
            int questionId = intOf(question, "questionId");
            String type = strOf(question, "questionFieldType");
            JsonObject out = new JsonObject();
            out.addProperty("questionId", questionId);
            out.addProperty("questionNumber", ++number);
            out.addProperty("questionText", strOf(question, "questionText"));
            out.addProperty("questionFieldType", type);
            JsonArray texts = new JsonArray();
            JsonArray options = question.has("questionOptionList") && question.get("questionOptionList").isJsonArray()
                    ? question.getAsJsonArray("questionOptionList") : new JsonArray();
            int[][] votes = new int[options.size()][3];
            int respondents = 0;
            for (int a = 0; a < answers.size(); a++) {
                JsonArray chosen = chosen(answers.get(a), questionId);
                if (chosen == null) continue;
                respondents++;
                for (JsonElement pick : chosen) {
                    JsonObject picked = pick.getAsJsonObject();
                    if ("editText".equalsIgnoreCase(type)) {
                        String text = strOf(picked, "questionOptionText");
                        if (!blank(text)) texts.add(text);
                        continue;
                    }
                    for (int o = 0; o < options.size(); o++) {
                        JsonObject option = options.get(o).getAsJsonObject();
                        if (intOf(option, "questionOptionId") == intOf(picked, "questionOptionId")) {
                            votes[o][0]++;
                            votes[o][isMale.get(a) ? 1 : 2]++;
                        }
                    }
                }
            }
            JsonArray optionsOut = new JsonArray();
            if (!"editText".equalsIgnoreCase(type)) {
                for (int o = 0; o < options.size(); o++) {
                    JsonObject option = options.get(o).getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("questionOptionId", intOf(option, "questionOptionId"));
                    row.addProperty("questionOptionText", strOf(option, "questionOptionText"));
                    row.addProperty("votes", votes[o][0]);
                    row.addProperty("maleSelector", votes[o][1]);
                    row.addProperty("femaleSelector", votes[o][2]);
                    row.addProperty("percentage", respondents == 0 ? 0 : round(votes[o][0] * 100.0 / respondents, 1));
                    optionsOut.add(row);
                }
            }
            out.add("questionOptionList", optionsOut);
            out.add("answers", texts);
            questions.add(out);
        }

        JsonObject report = new JsonObject();
        report.addProperty("surveyId", surveyId);
        report.addProperty("surveyName", strOf(survey, "surveyName"));
        report.addProperty("surveyReason", strOf(survey, "surveyReason"));
        report.addProperty("total_survey_count", answers.size());
        report.addProperty("male_participant", male);
        report.addProperty("female_participant", female);
        report.addProperty("general_male_participant", generalMale);
        report.addProperty("general_female_participant", generalFemale);
        report.add("questionList", questions);
        JsonObject answer = new JsonObject();
        answer.add("data", report);
        return answer;
    }

    /** The options an answer row gives for a question (the questionList the app sent), or null. */
    private static JsonArray chosen(JsonObject answer, int questionId) {
        JsonElement given = answer.get("answers");
        if (given != null && given.isJsonObject()) given = given.getAsJsonObject().get("questionList");
        if (given == null || !given.isJsonArray()) return null;
        for (JsonElement element : given.getAsJsonArray()) {
            JsonObject question = element.getAsJsonObject();
            if (intOf(question, "questionId") != questionId) continue;
            JsonElement options = question.get("questionOptionList");
            return options != null && options.isJsonArray() ? options.getAsJsonArray() : new JsonArray();
        }
        return null;
    }

    // ------------------------------------------------------------------------------ helpers

    /** The point, when the caller's token names its owner. */
    static JsonObject ownPoint(Req req, int spId) throws Backend.ApiError {
        JsonObject user = req.requireUser();
        JsonObject point = req.store.need("service_points", spId);
        if (intOf(point, "owner_id") != user.get("id").getAsInt()) {
            throw new Backend.ApiError(403, "You are not the owner of this service point.");
        }
        return point;
    }

    static int intOf(JsonObject row, String key) {
        JsonElement value = row.get(key);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) return -1;
        try {
            return (int) Double.parseDouble(value.getAsString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String strOf(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The date at the start of a "yyyy-MM-dd[ HH:mm:ss]" or "dd-MM-yyyy" text, or null. */
    static LocalDate date(String text) {
        if (text == null || text.length() < 10) return null;
        String day = text.substring(0, 10);
        if (day.indexOf('-') == 2) day = day.substring(6) + "-" + day.substring(3, 5) + "-" + day.substring(0, 2);
        try {
            return LocalDate.parse(day);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static JsonObject change(String text) {
        JsonObject answer = message(text);
        answer.addProperty("success", true);
        return answer;
    }
}

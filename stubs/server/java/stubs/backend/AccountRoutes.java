package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of accounts, profile, settings, contact and the user's own lists: sign-in and
 * registration (passwords checked, a new token at each sign-in), the profile's changes, device
 * tokens, follows, my places, feedback to the admin with its replies, the volunteer leaderboard
 * and access requests, success stories and the jobs API.
 */
class AccountRoutes {

    static final String API = "api/test/";
    static final String JOBS = "api/JobsAPI/";
    /** Rows a page of a list holds. */
    static final int PAGE = 10;
    /** As the app's AppConstant.MY_PLACE_MAX_COUNT. */
    static final int MY_PLACE_MAX = 5;
    static final String[] ROLES = {"user", "volunteer", "collector", "service_provider", "d_c", "admin"};
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(Backend b) {
        // ------------------------------------------------------------ sign-in and registration
        b.post(API + "login", req -> {
            JsonObject user = byPhone(req.store, req.str("phone_no"));
            if (user == null || !text(user, "password").equals(req.str("password"))) {
                throw new Backend.ApiError(401, "The phone number or the password is wrong.");
            }
            req.store.issueToken(user);
            return signedIn(req.store, user, "Signed in.");
        });
        b.post(API + "register", req -> {
            String phone = need(req, "phone_no");
            String password = need(req, "password");
            if (byPhone(req.store, phone) != null) throw new Backend.ApiError(422, "This phone number is already registered.");
            if (password.length() < 6) throw new Backend.ApiError(422, "The password must be at least 6 characters.");
            if (!password.equals(req.str("password_confirmation"))) throw new Backend.ApiError(422, "The passwords do not match.");
            JsonObject user = new JsonObject();
            user.addProperty("first_name", need(req, "first_name"));
            user.addProperty("last_name", req.str("last_name") == null ? "" : req.str("last_name"));
            user.addProperty("email", (String) null);
            user.addProperty("phone_no", phone);
            user.addProperty("password", password);
            user.addProperty("gender", req.str("gender"));
            user.addProperty("birth_day", req.str("birthday"));
            user.addProperty("country", req.str("country"));
            JsonArray roles = new JsonArray();
            roles.add("user");
            user.add("roles", roles);
            user.addProperty("volunteer_score", 0);
            user.add("picture", JsonNull.INSTANCE);
            JsonObject referrer = byReferralCode(req.store, req.str("referral_code"));
            if (referrer != null) user.addProperty("referred_by", referrer.get("id").getAsInt());
            req.store.insert("users", user);
            req.store.issueToken(user);
            return signedIn(req.store, user, "Registered.");
        });
        // success true: no account uses the number yet.
        b.post(API + "check_phone", req -> {
            boolean free = byPhone(req.store, need(req, "phone_no")) == null;
            return change(free, free ? "The phone number is free." : "This phone number is already registered.");
        });
        b.post(API + "forget_password", req -> {
            JsonObject user = byPhone(req.store, need(req, "phone_no"));
            if (user == null) throw new Backend.ApiError(404, "No account uses this phone number.");
            String password = need(req, "password");
            if (password.length() < 6) throw new Backend.ApiError(422, "The password must be at least 6 characters.");
            user.addProperty("password", password);
            return change(true, "Your password has been changed.");
        });
        b.post(API + "device_token", req -> {
            JsonObject user = req.requireUser();
            String token = need(req, "device_token");
            req.store.table("device_tokens").removeIf(row -> text(row, "device_token").equals(token));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsInt());
            row.addProperty("device_token", token);
            row.addProperty("device", req.str("device"));
            req.store.insert("device_tokens", row);
            return message("The device token is saved.");
        });

        // ------------------------------------------------------------ profile
        b.post(API + "change_name_email", req -> {
            JsonObject user = req.requireUser();
            String email = req.str("email");
            if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) throw new Backend.ApiError(422, "The email is not valid.");
            user.addProperty("first_name", need(req, "first_name"));
            user.addProperty("last_name", req.str("last_name"));
            user.addProperty("email", email == null || email.isEmpty() ? null : email);
            return change(true, "Your profile has been updated.");
        });
        b.post(API + "change_password", req -> {
            JsonObject user = req.requireUser();
            if (!text(user, "password").equals(req.str("old_password"))) throw new Backend.ApiError(422, "The old password is wrong.");
            String password = need(req, "new_password");
            if (password.length() < 6) throw new Backend.ApiError(422, "The password must be at least 6 characters.");
            user.addProperty("password", password);
            return change(true, "Your password has been changed.");
        });
        // The picture is served back under images/large/ and images/medium/.
        b.post(API + "profile_picture", req -> {
            JsonObject user = req.requireUser();
            byte[] photo = req.files.get("photo");
            if (photo == null || photo.length == 0) throw new Backend.ApiError(422, "No photo was sent.");
            String name = "profile_" + user.get("id").getAsInt() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            req.store.files.put("images/large/" + name, photo);
            req.store.files.put("images/medium/" + name, photo);
            user.addProperty("picture", name);
            JsonObject answer = message("Your profile picture has been changed.");
            answer.addProperty("picture", name);
            return answer;
        });
        // PointOrToken "points" reads the score; "token" issues a new temporary token.
        b.post(API + "refresh", req -> {
            JsonObject user = req.requireUser();
            JsonObject answer = new JsonObject();
            if ("token".equalsIgnoreCase(req.str("PointOrToken"))) {
                String token = UUID.randomUUID().toString().substring(0, 6);
                user.addProperty("temporary_token", token);
                answer.addProperty("token", token);
            } else {
                answer.addProperty("points", user.has("volunteer_score") ? user.get("volunteer_score").getAsInt() : 0);
            }
            return answer;
        });

        // ------------------------------------------------------------ follows
        b.post(API + "follow", req -> {
            JsonObject user = req.requireUser();
            int spId = req.integer("serviceId", 0);
            req.store.need("service_points", spId);
            if (follow(req.store, user, spId) != null) throw new Backend.ApiError(422, "You already follow this service point.");
            JsonObject row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsInt());
            row.addProperty("service_point_id", spId);
            req.store.insert("follows", row);
            return change(true, "You now follow this service point.");
        });
        b.post(API + "unfollow", req -> {
            JsonObject user = req.requireUser();
            JsonObject row = follow(req.store, user, req.integer("serviceId", 0));
            if (row == null) throw new Backend.ApiError(422, "You do not follow this service point.");
            req.store.table("follows").remove(row);
            return change(true, "You no longer follow this service point.");
        });
        // Newest first, a page from "item" on, each with its service point.
        b.post(API + "following", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : newestFirst(req.store.where("follows", f -> f.get("user_id").getAsInt() == user.get("id").getAsInt()))) {
                JsonObject point = req.store.byId("service_points", row.get("service_point_id").getAsInt());
                if (point == null) continue;
                JsonObject following = row.deepCopy();
                following.addProperty("updated_at", text(row, "created_at"));
                following.add("service_point", point);
                rows.add(following);
            }
            return Store.page(rows, req.integer("item", 0), PAGE);
        });

        // ------------------------------------------------------------ my places
        b.get(API + "my_places", req -> {
            JsonObject user = req.requireUser();
            JsonObject answer = new JsonObject();
            answer.add("data", Store.page(myPlaces(req.store, user), 0, Integer.MAX_VALUE));
            return answer;
        });
        // A place of a name already saved is moved; a new one needs a free slot.
        b.post(API + "my_places", req -> {
            JsonObject user = req.requireUser();
            String name = need(req, "name");
            double lat = req.number("latitude"), lon = req.number("longitude");
            if (lat < -90 || lat > 90 || lon < -180 || lon > 180) throw new Backend.ApiError(422, "The location is not valid.");
            List<JsonObject> places = myPlaces(req.store, user);
            JsonObject place = places.stream().filter(p -> text(p, "name").equalsIgnoreCase(name)).findFirst().orElse(null);
            if (place == null) {
                if (places.size() >= MY_PLACE_MAX) throw new Backend.ApiError(422, "You can save at most " + MY_PLACE_MAX + " places.");
                place = new JsonObject();
                place.addProperty("user_id", user.get("id").getAsInt());
                place.addProperty("name", name);
                req.store.insert("my_places", place);
            }
            place.addProperty("latitude", req.str("latitude"));
            place.addProperty("longitude", req.str("longitude"));
            return message("Your place is saved.");
        });

        // ------------------------------------------------------------ feedback to the admin
        b.post(API + "admin_feedback", req -> adminFeedback(req, null));
        b.post(API + "admin_feedback/user", req -> adminFeedback(req, req.requireUser()));
        b.post(API + "admin_feedback/list", req -> {
            JsonObject user = req.requireUser();
            JsonObject answer = new JsonObject();
            answer.add("data", Store.page(newestFirst(req.store.where("admin_feedbacks",
                    f -> f.has("user_id") && !f.get("user_id").isJsonNull() && f.get("user_id").getAsInt() == user.get("id").getAsInt())),
                    req.integer("item", 0), PAGE));
            return answer;
        });

        // ------------------------------------------------------------ volunteers
        // Volunteers and collectors by score, highest first; "search" matches the name.
        b.post(API + "volunteer_leaderboard", req -> {
            String search = req.str("search") == null ? "" : req.str("search").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> leaders = new ArrayList<>();
            for (JsonObject user : req.store.table("users")) {
                if (!hasRole(user, "volunteer") && !hasRole(user, "collector")) continue;
                String name = (text(user, "first_name") + " " + text(user, "last_name")).trim();
                if (!search.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(search)) continue;
                JsonObject leader = new JsonObject();
                leader.addProperty("name", name);
                leader.add("picture", user.has("picture") ? user.get("picture") : JsonNull.INSTANCE);
                leader.addProperty("points", user.has("volunteer_score") ? user.get("volunteer_score").getAsInt() : 0);
                leader.addProperty("code_name", user.has("referral_code") ? text(user, "referral_code") : null);
                leader.addProperty("created_at", text(user, "created_at"));
                leader.addProperty("updated_at", text(user, "created_at"));
                leaders.add(leader);
            }
            leaders.sort(Comparator.comparingInt((JsonObject l) -> -l.get("points").getAsInt()).thenComparing(l -> text(l, "name")));
            JsonObject answer = new JsonObject();
            answer.add("leaders", Store.page(leaders, req.integer("item", 0), PAGE));
            return answer;
        });
        // The referral code, when given, is the "ksa.<hex id>" a volunteer or collector shows.
        b.post(API + "volunteer_request", req -> {
            JsonObject user = req.requireUser();
            for (String field : new String[]{"reason_for_voluntary", "last_education_level", "permanent_address", "email"}) need(req, field);
            if (!EMAIL.matcher(req.str("email")).matches()) throw new Backend.ApiError(422, "The email is not valid.");
            String code = req.str("referral_code");
            if (code != null && !code.isEmpty() && byReferralCode(req.store, code) == null) throw new Backend.ApiError(422, "The referral code is not valid.");
            int userId = user.get("id").getAsInt();
            if (!req.store.where("volunteer_requests", r -> r.get("user_id").getAsInt() == userId && text(r, "status").equals("pending")).isEmpty()) {
                throw new Backend.ApiError(422, "Your request is already waiting for approval.");
            }
            JsonObject row = req.body.deepCopy();
            row.addProperty("user_id", userId);
            row.addProperty("status", "pending");
            req.store.insert("volunteer_requests", row);
            return message("Your request has been sent.");
        });

        // ------------------------------------------------------------ success stories and jobs
        b.get(API + "success_stories", req -> req.store.table("success_stories"));
        b.post(API + "success_story", req -> {
            JsonObject story = req.store.need("success_stories", req.integer("id", 0));
            story.addProperty("view_count", (story.has("view_count") ? story.get("view_count").getAsInt() : 0) + 1);
            JsonObject answer = new JsonObject();
            answer.add("data", story);
            return answer;
        });
        b.post(JOBS + "GetJobs", req -> {
            List<JsonObject> jobs = new ArrayList<>(req.store.table("jobs"));
            jobs.sort(Comparator.comparingInt(j -> j.get("JobID").getAsInt()));
            return Store.page(jobs, req.integer("Offset", 0), req.integer("PageSize", PAGE));
        });
    }

    /** The answer a sign-in or registration gives: the user, roles, own service points, tokens. */
    private static JsonObject signedIn(Store store, JsonObject user, String message) {
        int id = user.get("id").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        JsonObject profile = new JsonObject();
        for (String field : new String[]{"id", "first_name", "last_name", "email", "phone_no", "gender", "birth_day", "picture", "volunteer_score"}) {
            profile.add(field, user.has(field) ? user.get(field) : JsonNull.INSTANCE);
        }
        answer.add("user", profile);
        JsonArray roles = new JsonArray();
        if (user.has("roles")) {
            for (JsonElement name : user.getAsJsonArray("roles")) {
                JsonObject role = new JsonObject();
                role.addProperty("id", java.util.Arrays.asList(ROLES).indexOf(name.getAsString()) + 1);
                role.addProperty("name", name.getAsString());
                roles.add(role);
            }
        }
        answer.add("role", roles);
        JsonArray services = new JsonArray();
        store.where("service_points", p -> p.has("owner_id") && !p.get("owner_id").isJsonNull() && p.get("owner_id").getAsInt() == id)
                .forEach(services::add);
        answer.add("services", services);
        answer.add("general_survey_permission", new JsonObject());
        answer.addProperty("access_token", text(user, "token"));
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("temporary_token", user.has("temporary_token") ? text(user, "temporary_token") : "");
        return answer;
    }

    private static JsonObject adminFeedback(Req req, JsonObject user) throws Backend.ApiError {
        String text = need(req, "message");
        String email = req.str("email");
        if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) throw new Backend.ApiError(422, "The email is not valid.");
        JsonObject row = new JsonObject();
        row.add("user_id", user == null ? JsonNull.INSTANCE : user.get("id"));
        row.addProperty("phone", req.str("phone"));
        row.addProperty("email", email);
        row.addProperty("comments", text);
        row.addProperty("latitude", req.number("latitude"));
        row.addProperty("longitude", req.number("longitude"));
        row.add("admin_reply", JsonNull.INSTANCE);
        req.store.insert("admin_feedbacks", row);
        return message("Thank you, your feedback has been sent.");
    }

    static JsonObject byPhone(Store store, String phone) {
        if (phone == null) return null;
        String wanted = phone.replaceAll("[\\s-]", "");
        for (JsonObject user : store.table("users")) {
            if (text(user, "phone_no").equals(wanted)) return user;
        }
        return null;
    }

    /** The volunteer or collector whose code ("ksa." and the id in hex) this is, or null. */
    static JsonObject byReferralCode(Store store, String code) {
        if (code == null || !code.startsWith("ksa.")) return null;
        try {
            JsonObject user = store.byId("users", Integer.parseInt(code.substring(4), 16));
            return user != null && (hasRole(user, "volunteer") || hasRole(user, "collector") || hasRole(user, "d_c")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean hasRole(JsonObject user, String role) {
        if (!user.has("roles")) return false;
        for (JsonElement name : user.getAsJsonArray("roles")) {
            if (name.getAsString().equals(role)) return true;
        }
        return false;
    }

    private static JsonObject follow(Store store, JsonObject user, int spId) {
        int userId = user.get("id").getAsInt();
        return store.table("follows").stream()
                .filter(f -> f.get("user_id").getAsInt() == userId && f.get("service_point_id").getAsInt() == spId)
                .findFirst().orElse(null);
    }

    private static List<JsonObject> myPlaces(Store store, JsonObject user) {
        int userId = user.get("id").getAsInt();
        return store.where("my_places", p -> p.get("user_id").getAsInt() == userId);
    }

    /** Latest created_at first; rows of the same time, the later added first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        java.util.Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((JsonObject r) -> text(r, "created_at")).reversed());
        return sorted;
    }

    private static String need(Req req, String name) throws Backend.ApiError {
        String value = req.str(name);
        if (value == null || value.trim().isEmpty()) throw new Backend.ApiError(422, "The " + name.replace('_', ' ') + " field is required.");
        return value.trim();
    }

    private static String text(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static JsonObject change(boolean success, String text) {
        JsonObject answer = message(text);
        answer.addProperty("success", success);
        return answer;
    }
}

package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of community, notifications and pushes.
 *
 * Tables: community_posts {id, user_id, sp_id (null for a user's post), title, description,
 * anonymous, image (file name under images/large/ or null), tags [{en, bn}], created_at},
 * community_comments {id, post_id, user_id, comment, created_at}, community_replies {id,
 * comment_id, user_id, reply, created_at}, community_likes {id, post_id, user_id}; and
 * notifications {id, user_id, body, category, sp_id, sp_name, created_at, seen} with, by
 * category, post_id (community_*), feedback_id, comment and is_owner (feedback, comment),
 * survey_id and survey_name (survey), and read_at once read.
 */
class CommunityRoutes {

    static final String API = "api/test/";
    /** Rows a page of posts, comments, replies or notifications holds. */
    static final int PAGE = 10;

    static void register(Backend b) {
        // ------------------------------------------------------------ posts
        b.post(API + "community/posts", req -> {
            JsonObject viewer = req.user();
            List<JsonObject> posts = new ArrayList<>(req.store.table("community_posts"));
            Collections.reverse(posts);
            JsonArray data = new JsonArray();
            for (JsonElement post : Store.page(posts, req.integer("item", 0), PAGE)) {
                data.add(post(req.store, post.getAsJsonObject(), viewer));
            }
            return data(data);
        });
        b.post(API + "community/post/details", req ->
                data(post(req.store, req.store.need("community_posts", req.integer("post_id", 0)), req.user())));
        b.post(API + "community/post", req -> newPost(req, req.requireUser(), null));
        b.post(API + "community/post/owner", req -> {
            JsonObject user = req.requireUser();
            JsonObject point = req.store.byId("service_points", req.integer("sp_id", 0));
            if (point == null || !point.has("owner_id") || point.get("owner_id").isJsonNull()
                    || point.get("owner_id").getAsInt() != id(user)) {
                throw new Backend.ApiError(403, "You can post only for a service point you own.");
            }
            return newPost(req, user, point);
        });
        b.post(API + "community/post/photo", req -> {
            JsonObject user = req.requireUser();
            JsonObject post = req.store.need("community_posts", req.integer("post_id", 0));
            if (num(post, "user_id") != id(user)) throw new Backend.ApiError(403, "This is not your post.");
            byte[] photo = req.files.get("image");
            if (photo == null || photo.length == 0) throw new Backend.ApiError(422, "The image is required.");
            String name = "community_" + id(post) + ".jpg";
            req.store.files.put("images/large/" + name, photo);
            post.addProperty("image", name);
            return message("The photo is added to your post.", id(post));
        });
        b.post(API + "community/post/like", req -> {
            JsonObject user = req.requireUser();
            int postId = id(req.store.need("community_posts", req.integer("post_id", 0)));
            req.store.table("community_likes").removeIf(l -> num(l, "post_id") == postId && num(l, "user_id") == id(user));
            if ("true".equals(req.str("liked"))) {
                JsonObject like = new JsonObject();
                like.addProperty("post_id", postId);
                like.addProperty("user_id", id(user));
                req.store.insert("community_likes", like);
            }
            return message("true".equals(req.str("liked")) ? "Liked." : "Like removed.", postId);
        });

        // ------------------------------------------------------------ comments and replies
        b.post(API + "community/comments", req -> {
            JsonObject post = req.store.need("community_posts", req.integer("post_id", 0));
            JsonArray data = new JsonArray();
            List<JsonObject> comments = req.store.where("community_comments", c -> num(c, "post_id") == id(post));
            for (JsonElement comment : Store.page(comments, req.integer("item", 0), PAGE)) {
                JsonObject c = comment.getAsJsonObject();
                JsonObject d = writer(req.store, num(c, "user_id"), post);
                d.add("id", c.get("id"));
                d.add("comment", c.get("comment"));
                d.addProperty("reply_count", req.store.where("community_replies", r -> num(r, "comment_id") == id(c)).size());
                d.add("created_at", time(c));
                data.add(d);
            }
            return data(data);
        });
        b.post(API + "community/comment", req -> {
            JsonObject user = req.requireUser();
            JsonObject post = req.store.need("community_posts", req.integer("post_id", 0));
            JsonObject comment = new JsonObject();
            comment.addProperty("post_id", id(post));
            comment.addProperty("user_id", id(user));
            comment.addProperty("comment", need(req, "comment"));
            req.store.insert("community_comments", comment);
            if (num(post, "user_id") != id(user)) {
                notify(req.store, num(post, "user_id"), name(user) + " commented on your post \"" + str(post, "title") + "\"", "community_comment", id(post));
            }
            return message("Your comment is posted.", id(post));
        });
        b.post(API + "community/replies", req -> {
            JsonObject comment = req.store.need("community_comments", req.integer("comment_id", 0));
            JsonObject post = req.store.need("community_posts", num(comment, "post_id"));
            JsonArray data = new JsonArray();
            List<JsonObject> replies = req.store.where("community_replies", r -> num(r, "comment_id") == id(comment));
            for (JsonElement reply : Store.page(replies, req.integer("item", 0), PAGE)) {
                JsonObject r = reply.getAsJsonObject();
                JsonObject d = writer(req.store, num(r, "user_id"), post);
                d.add("id", r.get("id"));
                d.add("reply", r.get("reply"));
                d.add("created_at", time(r));
                data.add(d);
            }
            return data(data);
        });
        b.post(API + "community/reply", req -> {
            JsonObject user = req.requireUser();
            JsonObject comment = req.store.need("community_comments", req.integer("comment_id", 0));
            JsonObject reply = new JsonObject();
            reply.addProperty("comment_id", id(comment));
            reply.addProperty("user_id", id(user));
            reply.addProperty("reply", need(req, "reply"));
            req.store.insert("community_replies", reply);
            if (num(comment, "user_id") != id(user)) {
                notify(req.store, num(comment, "user_id"), name(user) + " replied to your comment", "community_reply", num(comment, "post_id"));
            }
            return message("Your reply is posted.", num(comment, "post_id"));
        });

        // ------------------------------------------------------------ notifications
        // "item" counts the pages the app already holds; newest first.
        b.post(API + "notifications", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = req.store.where("notifications", n -> num(n, "user_id") == id(user));
            Collections.reverse(rows);
            JsonArray list = new JsonArray();
            for (JsonElement row : Store.page(rows, req.integer("item", 0) * PAGE, PAGE)) {
                list.add(notification(req.store, row.getAsJsonObject()));
            }
            JsonObject answer = new JsonObject();
            answer.add("notifications", list);
            return answer;
        });
        b.get(API + "notifications/read", req -> {
            JsonObject user = req.requireUser();
            int read = 0;
            for (JsonObject n : req.store.where("notifications", n -> num(n, "user_id") == id(user))) {
                if (n.has("seen") && n.get("seen").getAsBoolean()) continue;
                n.addProperty("seen", true);
                n.addProperty("read_at", Store.now());
                read++;
            }
            return message(read + " notifications marked as read.", null);
        });
    }

    // ---------------------------------------------------------------- posts

    static JsonObject newPost(Req req, JsonObject user, JsonObject point) throws Backend.ApiError {
        JsonObject post = new JsonObject();
        post.addProperty("user_id", id(user));
        post.add("sp_id", point == null ? JsonNull.INSTANCE : point.get("id"));
        post.addProperty("title", need(req, "title"));
        post.addProperty("description", need(req, "description"));
        post.addProperty("anonymous", point == null && "true".equals(req.str("anonymous")));
        post.add("image", JsonNull.INSTANCE);
        post.add("tags", new JsonArray());
        req.store.insert("community_posts", post);
        return message("Your post is published.", id(post));
    }

    /** A post as the app reads it; an anonymous post names nobody. */
    static JsonObject post(Store store, JsonObject post, JsonObject viewer) {
        JsonObject d = new JsonObject();
        d.add("id", post.get("id"));
        d.add("title", post.get("title"));
        d.add("description", post.get("description"));
        d.add("image", post.has("image") ? post.get("image") : JsonNull.INSTANCE);
        List<JsonObject> likes = store.where("community_likes", l -> num(l, "post_id") == id(post));
        d.addProperty("like_count", likes.size());
        d.addProperty("liked", viewer != null && likes.stream().anyMatch(l -> num(l, "user_id") == id(viewer)));
        d.addProperty("comment_count", store.where("community_comments", c -> num(c, "post_id") == id(post)).size());
        d.add("created_at", time(post));
        d.add("published_at", time(post));
        JsonObject point = isNull(post, "sp_id") ? null : store.byId("service_points", num(post, "sp_id"));
        boolean anonymous = post.has("anonymous") && post.get("anonymous").getAsBoolean();
        d.addProperty("anonymous", anonymous);
        d.addProperty("sp_post", point != null);
        d.add("sp_id", point == null ? JsonNull.INSTANCE : point.get("id"));
        d.add("sp_logo", point == null || isNull(point, "logo") ? JsonNull.INSTANCE : point.get("logo"));
        if (point != null) d.add("poster", point.get("name"));
        else if (anonymous) d.add("poster", JsonNull.INSTANCE);
        else d.addProperty("poster", name(store.byId("users", num(post, "user_id"))));
        JsonArray tags = new JsonArray();
        if (post.has("tags")) {
            for (JsonElement tag : post.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.add("name", tag);
                tags.add(t);
            }
        }
        d.add("tags", tags);
        return d;
    }

    /**
     * Who wrote a comment or reply: the poster's own point speaks for an owner post, and the
     * writer of an anonymous post stays anonymous under it.
     */
    static JsonObject writer(Store store, int userId, JsonObject post) {
        JsonObject d = new JsonObject();
        boolean byPoster = userId == num(post, "user_id");
        JsonObject point = byPoster && !isNull(post, "sp_id") ? store.byId("service_points", num(post, "sp_id")) : null;
        boolean anonymous = byPoster && post.has("anonymous") && post.get("anonymous").getAsBoolean();
        d.addProperty("sp_post", point != null);
        d.add("sp_id", point == null ? JsonNull.INSTANCE : point.get("id"));
        d.add("sp_logo", point == null || isNull(point, "logo") ? JsonNull.INSTANCE : point.get("logo"));
        d.addProperty("is_anon", anonymous);
        String name = anonymous ? null : point != null ? str(point, "name") : name(store.byId("users", userId));
        d.addProperty("name", name);
        d.addProperty("poster", name);
        return d;
    }

    // ---------------------------------------------------------------- notifications

    static void notify(Store store, int userId, String body, String category, int postId) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("body", body);
        n.addProperty("category", category);
        n.addProperty("sp_id", 0);
        n.add("sp_name", JsonNull.INSTANCE);
        n.addProperty("post_id", postId);
        n.addProperty("seen", false);
        store.insert("notifications", n);
    }

    /** A notifications row in the shape of a Laravel database notification, its fields in "data". */
    static JsonObject notification(Store store, JsonObject row) {
        // The id is "notification-" followed by the row id, not a UUID as Laravel gives its
        // database notifications, and the same string is repeated as data.uuid.
        String uuid = "notification-" + id(row);
        String category = str(row, "category");
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        data.add("body", row.get("body"));
        data.addProperty("category", category);
        data.add("spId", isNull(row, "sp_id") ? JsonNull.INSTANCE : row.get("sp_id"));
        data.add("spName", row.has("sp_name") ? row.get("sp_name") : JsonNull.INSTANCE);
        data.addProperty("postId", isNull(row, "post_id") ? null : row.get("post_id").getAsString());
        // The app reads these as numbers and flags for its feedback, comment and survey rows.
        data.addProperty("feedbackId", isNull(row, "feedback_id") ? 0 : num(row, "feedback_id"));
        data.add("comment", row.has("comment") ? row.get("comment") : JsonNull.INSTANCE);
        data.addProperty("is_owner", row.has("is_owner") ? row.get("is_owner").getAsBoolean() : isOwner(store, num(row, "user_id"), row));
        data.addProperty("surveyId", isNull(row, "survey_id") ? 0 : num(row, "survey_id"));
        data.add("surveyName", row.has("survey_name") ? row.get("survey_name") : JsonNull.INSTANCE);
        data.add("status", row.has("status") ? row.get("status") : JsonNull.INSTANCE);
        data.add("announcement", "announcement".equalsIgnoreCase(category) ? row.get("body") : JsonNull.INSTANCE);
        data.add("time", time(row));
        JsonObject n = new JsonObject();
        n.addProperty("id", uuid);
        n.addProperty("type", "App\\Notifications\\AppNotification");
        n.add("notifiable_id", row.get("user_id"));
        n.addProperty("notifiable_type", "App\\User");
        n.add("data", data);
        n.add("read_at", row.has("read_at") ? row.get("read_at")
                : row.has("seen") && row.get("seen").getAsBoolean() ? row.get("created_at") : JsonNull.INSTANCE);
        n.add("created_at", row.get("created_at"));
        n.add("updated_at", row.get("created_at"));
        return n;
    }

    static boolean isOwner(Store store, int userId, JsonObject row) {
        JsonObject point = isNull(row, "sp_id") ? null : store.byId("service_points", num(row, "sp_id"));
        return point != null && !isNull(point, "owner_id") && num(point, "owner_id") == userId;
    }

    // ---------------------------------------------------------------- helpers

    /** A time as the app's CreatedAt objects read it: {date, timezone_type, timezone}. */
    static JsonObject time(JsonObject row) {
        JsonObject t = new JsonObject();
        t.addProperty("date", str(row, "created_at") + ".000000");
        t.addProperty("timezone_type", 3);
        t.addProperty("timezone", "Asia/Dhaka");
        return t;
    }

    static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static JsonObject message(String text, Integer postId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        if (postId != null) answer.addProperty("post_id", postId);
        return answer;
    }

    static String need(Req req, String name) throws Backend.ApiError {
        String value = req.str(name);
        if (value == null || value.trim().isEmpty()) throw new Backend.ApiError(422, "The " + name + " field is required.");
        return value.trim();
    }

    static String name(JsonObject user) {
        if (user == null) return null;
        return (str(user, "first_name") + " " + (isNull(user, "last_name") ? "" : str(user, "last_name"))).trim();
    }

    static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    static int num(JsonObject row, String field) {
        return isNull(row, field) ? 0 : row.get(field).getAsInt();
    }

    static String str(JsonObject row, String field) {
        return isNull(row, field) ? null : row.get(field).getAsString();
    }

    static boolean isNull(JsonObject row, String field) {
        return !row.has(field) || row.get(field).isJsonNull();
    }
}

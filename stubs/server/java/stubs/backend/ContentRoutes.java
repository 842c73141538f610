package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the backend stand-in (see Backend).
 * The paths of the content API (under "api/"): videos, documents, images, watch later, quizzes.
 * Tables: contents (ContentInfo JSON: caption, thumbnail = the media file's name under
 * storage/videos|documents|images, contentImageUrl, view_count, post_contents, categoryId ...),
 * watch_later {id, user_id, content_id, created_at}, quizzes (QuizInfo JSON with its questions
 * and the right options), quiz_submissions {id, quiz_id, user_id, device_id, questions, score,
 * created_at}. The media files are those under stubs/server/media/storage/.
 */
class ContentRoutes {

    static final String API = "api/";
    /** Rows a page of a list. */
    static final int PAGE = 6;

    static void register(Backend b) {
        // The latest content, newest first.
        b.get(API + "contents", req -> data(Store.page(newest(req.store.table("contents")), 0, PAGE)));
        // One category's content (category_id 0: all), a page from "item".
        b.post(API + "contents", req -> {
            int category = req.integer("category_id", 0);
            List<JsonObject> rows = newest(req.store.where("contents",
                    c -> category == 0 || str(c, "categoryId").equals(String.valueOf(category))));
            return data(Store.page(rows, req.integer("item", 0), PAGE));
        });
        // The videos, the most viewed first ("MostPopular") or else the newest first.
        b.post(API + "recent_videos", req -> {
            List<JsonObject> videos = newest(req.store.where("contents", c -> str(c, "thumbnail").toLowerCase().endsWith(".mp4")));
            if ("MostPopular".equalsIgnoreCase(req.str("filter"))) {
                videos.sort(Comparator.comparingInt((JsonObject c) -> c.get("view_count").getAsInt()).reversed());
            }
            return data(Store.page(videos, req.integer("item", 0), PAGE));
        });
        // One item; every opening counts a view.
        b.get(API + "content/{id}", req -> {
            JsonObject content = req.store.need("contents", req.integer("id", 0));
            content.addProperty("view_count", content.get("view_count").getAsInt() + 1);
            JsonObject answer = new JsonObject();
            answer.add("data", content);
            return answer;
        });

        b.post(API + "watch_later", req -> {
            JsonObject user = req.requireUser();
            int contentId = req.integer("content_id", 0);
            req.store.need("contents", contentId);
            if (saved(req.store, user, contentId) != null) return message("Already in your watch later list.");
            JsonObject row = new JsonObject();
            row.addProperty("user_id", user.get("id").getAsInt());
            row.addProperty("content_id", contentId);
            req.store.insert("watch_later", row);
            return message("Saved to watch later.");
        });
        b.post(API + "remove_watch_later", req -> {
            JsonObject row = saved(req.store, req.requireUser(), req.integer("content_id", 0));
            if (row == null) throw new Backend.ApiError(404, "Not in your watch later list.");
            req.store.table("watch_later").remove(row);
            return message("Removed from watch later.");
        });
        // The user's saved content, the last saved first, a page from "item".
        b.post(API + "watch_later/list", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            List<JsonObject> rows = req.store.where("watch_later", w -> w.get("user_id").getAsInt() == userId);
            List<JsonObject> contents = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject content = req.store.byId("contents", rows.get(i).get("content_id").getAsInt());
                if (content != null) contents.add(content);
            }
            return data(Store.page(contents, req.integer("item", 0), PAGE));
        });

        b.get(API + "quiz_questions/{id}", req -> {
            JsonObject answer = new JsonObject();
            answer.add("data", req.store.need("quizzes", req.integer("id", 0)));
            return answer;
        });
        // A signed-in user's answers: the quiz's own right options are kept with the options the
        // user chose (participantsAns 1), and the score is the questions with a right option chosen.
        b.post(API + "quiz_submission", req -> {
            JsonObject user = req.requireUser();
            JsonObject quiz = req.store.need("quizzes", req.integer("id", 0));
            JsonArray questions = new JsonArray();
            int score = 0;
            for (JsonElement given : array(req.body, "questions")) {
                JsonObject answer = given.getAsJsonObject().deepCopy();
                JsonObject question = find(array(quiz, "questions"), "questionId", answer.get("questionId").getAsInt());
                if (question == null) throw new Backend.ApiError(422, "No such question in this quiz.");
                boolean right = false;
                for (JsonElement o : array(answer, "questionOptions")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonObject truth = find(array(question, "questionOptions"), "questionOptionId", option.get("questionOptionId").getAsInt());
                    boolean isRight = truth != null && truth.get("isRightAns").getAsBoolean();
                    option.addProperty("isRightAns", isRight);
                    right |= isRight && "1".equals(str(option, "participantsAns"));
                }
                if (right) score++;
                questions.add(answer);
            }
            JsonObject row = new JsonObject();
            row.addProperty("quiz_id", quiz.get("id").getAsInt());
            row.addProperty("user_id", user.get("id").getAsInt());
            JsonObject device = req.body.has("deviceInfo") && req.body.get("deviceInfo").isJsonObject() ? req.body.getAsJsonObject("deviceInfo") : new JsonObject();
            row.addProperty("device_id", str(device, "android_device_id"));
            row.add("questions", questions);
            row.addProperty("score", score);
            req.store.insert("quiz_submissions", row);
            return message("Your answers are submitted: " + score + " of " + questions.size() + " right.");
        });
        // The user's submissions, the newest first, a page from "item": a bare array.
        b.post(API + "submitted_quiz", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            List<JsonObject> mine = req.store.where("quiz_submissions", s -> s.get("user_id").getAsInt() == userId);
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1 - Math.max(0, req.integer("item", 0)), n = 0; i >= 0 && n < PAGE; i--, n++) {
                JsonObject submission = mine.get(i);
                JsonObject quiz = req.store.byId("quizzes", submission.get("quiz_id").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("id", quiz.get("id").getAsInt());
                row.addProperty("submission_id", submission.get("id").getAsInt());
                row.addProperty("title", str(quiz, "quizTitle"));
                row.addProperty("objective", str(quiz, "quizObjective"));
                row.addProperty("image", str(quiz, "quizImageUrl"));
                row.addProperty("created_at", submission.get("created_at").getAsString());
                row.addProperty("no_of_participants", participants(req.store, quiz.get("id").getAsInt()));
                rows.add(row);
            }
            return rows;
        });
        // One submission with the quiz and the marked answers under "submitted_quiz".
        b.post(API + "attended_quiz", req -> {
            JsonObject submission = req.store.need("quiz_submissions", req.integer("submission_id", 0));
            JsonObject quiz = req.store.byId("quizzes", submission.get("quiz_id").getAsInt()).deepCopy();
            quiz.add("questions", submission.get("questions"));
            JsonObject answer = new JsonObject();
            answer.addProperty("id", submission.get("id").getAsInt());
            answer.addProperty("device_id", submission.get("device_id").getAsString());
            answer.addProperty("created_at", submission.get("created_at").getAsString());
            answer.addProperty("updated_at", submission.get("created_at").getAsString());
            answer.add("submitted_quiz", quiz);
            return answer;
        });
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject c) -> str(c, "upload_date")).reversed());
        return sorted;
    }

    private static JsonObject saved(Store store, JsonObject user, int contentId) {
        int userId = user.get("id").getAsInt();
        for (JsonObject row : store.table("watch_later")) {
            if (row.get("user_id").getAsInt() == userId && row.get("content_id").getAsInt() == contentId) return row;
        }
        return null;
    }

    private static int participants(Store store, int quizId) {
        Set<Integer> users = new HashSet<>();
        for (JsonObject s : store.where("quiz_submissions", s -> s.get("quiz_id").getAsInt() == quizId)) users.add(s.get("user_id").getAsInt());
        return users.size();
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonArray rows, String key, int id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().has(key) && row.getAsJsonObject().get(key).getAsInt() == id) return row.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject row, String name) {
        return row.has(name) && !row.get(name).isJsonNull() ? row.get(name).getAsString() : "";
    }

    private static JsonObject data(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }
}

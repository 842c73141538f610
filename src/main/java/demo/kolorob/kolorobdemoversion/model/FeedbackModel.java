/*
 * Holds one feedback entry: its author name, date and time, average rating, text, like, dislike
 * and reply counts, reply id, like/dislike status, URL and per-criterion ratings. The class has no
 * setters, so the single constructor fixes every value and each getter returns what was stored.
 */
package demo.kolorob.kolorobdemoversion.model;

import demo.kolorob.kolorobdemoversion.model.response.RatingCriterium;

import java.util.List;

public class FeedbackModel {

    private int id;
    private int feedBackId;
    private String name;
    private String date;
    private String time;
    private int totalAvgRating;
    private String feedbackText;
    private int numberOfLike;
    private int numberOfDislike;
    private int numberOfReply;
    private int replyId;
    private String likeDislikeStatus;
    private String url;

    /**
     * Sets every field, including the rating list. The list reference is stored, not copied, so
     * later changes to the caller's list show through getRatingCriteria.
     */
    public FeedbackModel(int id, int feedBackId, String name, String date, String time, int totalAvgRating, String feedbackText, int numberOfLike, int numberOfDislike, int numberOfReply, int replyId, String likeDislikeStatus, String url, List<RatingCriterium> ratingCriteria) {
        this.id = id;
        this.feedBackId = feedBackId;
        this.name = name;
        this.date = date;
        this.time = time;
        this.totalAvgRating = totalAvgRating;
        this.feedbackText = feedbackText;
        this.numberOfLike = numberOfLike;
        this.numberOfDislike = numberOfDislike;
        this.numberOfReply = numberOfReply;
        this.replyId = replyId;
        this.likeDislikeStatus = likeDislikeStatus;
        this.url = url;
        this.ratingCriteria = ratingCriteria;
    }

    public String getDate() {
        return date;
    }

    public int getFeedBackId() {
        return feedBackId;
    }

    public String getFeedbackText() {
        return feedbackText;
    }

    public int getId() {
        return id;
    }

    public String getLikeDislikeStatus() {
        return likeDislikeStatus;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfDislike() {
        return numberOfDislike;
    }

    public int getNumberOfLike() {
        return numberOfLike;
    }

    public int getNumberOfReply() {
        return numberOfReply;
    }

    public List<RatingCriterium> getRatingCriteria() {
        return ratingCriteria;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getTime() {
        return time;
    }

    public int getTotalAvgRating() {
        return totalAvgRating;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The null initializer runs before the constructor body, wherever it sits in the class. The
     * constructor's assignment therefore always wins, and the field is null only if null was
     * passed in.
     */
    private List<RatingCriterium> ratingCriteria = null;

}

/*
 * Read-only record of one reply: three integer ids, author name, date, time, text, like and
 * dislike counts, a status string and a URL. Everything is fixed by the constructor, and only
 * getters follow.
 */
package demo.kolorob.kolorobdemoversion.model;

public class ReplyModel {

    /**
     * The three int ids sit side by side in the constructor's parameter list (id, feedBackId,
     * replyId), so swapped arguments compile without error and are not detected here.
     */
    private int   id;
    private int   feedBackId;
    private int   replyId;
    private String name;
    /**
     * Date and time are kept as two separate unparsed strings; no format is checked or enforced.
     */
    private String date;
    private String time;
    private String replyText;
    /**
     * Counts are stored as given, with no check that they are non-negative or consistent with
     * likeDislikeStatus.
     */
    private int    numberOfLike;
    private int    numberOfDislike;
    private String likeDislikeStatus;
    private String url;


    /**
     * Assigns every field in parameter order with no validation; null strings are kept as null.
     */
    public ReplyModel(int id, int feedBackId, int replyId, String name, String date, String time, String replyText, int numberOfLike, int numberOfDislike, String likeDislikeStatus, String url) {
        this.id = id;
        this.feedBackId = feedBackId;
        this.replyId = replyId;
        this.name = name;
        this.date = date;
        this.time = time;
        this.replyText = replyText;
        this.numberOfLike = numberOfLike;
        this.numberOfDislike = numberOfDislike;
        this.likeDislikeStatus = likeDislikeStatus;
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public int getFeedBackId() {
        return feedBackId;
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

    public int getReplyId() {
        return replyId;
    }

    public String getReplyText() {
        return replyText;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Plain holder that pairs a feedback id with an item value. It has no Gson annotations, so Gson
 * would use the field names as JSON keys.
 */
package demo.kolorob.kolorobdemoversion.model.reply;

public class ReplyParams {

    private int feedbackId;
    private int item;

    public ReplyParams(int feedbackId, int item) {
        this.feedbackId = feedbackId;
        this.item = item;
    }

    public int getItem() {
        return item;
    }

    /**
     * Returns feedbackId, and setServiceId likewise writes feedbackId.
     */
    public int getServiceId() {
        return feedbackId;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setServiceId(int feedbackId) {
        this.feedbackId = feedbackId;
    }
}

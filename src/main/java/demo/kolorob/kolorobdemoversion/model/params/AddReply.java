/*
 * Holds a feedback id and the reply text for it, fixed at construction; the fields carry no
 * serialization annotations.
 */
package demo.kolorob.kolorobdemoversion.model.params;

public class AddReply {


    private int feedbackId;
    private String reply;


    public AddReply(int feedbackId, String reply) {
        this.feedbackId = feedbackId;
        this.reply = reply;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getReply() {
        return reply;
    }
}

/*
 * Response to adding a reply: Gson fills a message and decodes the nested "reply" object into a
 * ReplyModel. It has getters only, so its values come from JSON alone.
 */
package demo.kolorob.kolorobdemoversion.model.reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddReplyResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("reply")
    @Expose
    private ReplyModel replyModel;

    public String getMessage() {
        return message;
    }

    public ReplyModel getReplyModel() {
        return replyModel;
    }
}

/*
 * Wraps a single ContentInfo from the JSON "data" key. The value is null when that key is absent.
 */
package demo.kolorob.kolorobdemoversion.content.model.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;

public class ContentDetails {
    @SerializedName("data")
    @Expose
    ContentInfo contentInfo;

    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}

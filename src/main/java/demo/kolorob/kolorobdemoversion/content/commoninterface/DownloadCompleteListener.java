/*
 * Callback for a download: success hands back a ContentInfo, and failure carries nothing.
 */
package demo.kolorob.kolorobdemoversion.content.commoninterface;

import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;

public interface DownloadCompleteListener {
    public void onCompleted(ContentInfo contentInfo);
    public void onFailed();
}

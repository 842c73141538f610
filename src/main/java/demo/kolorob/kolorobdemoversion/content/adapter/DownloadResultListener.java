/*
 * Reacts to a download that was started from a watch-later row's menu. It shows that row's status
 * label when the download completes and hides it when the download fails.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.view.View;

import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;

class DownloadResultListener implements DownloadCompleteListener {


    final MenuActionListener owner;

    DownloadResultListener(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(ContentInfo info) {
        // Reaches the row holder through the MenuActionListener, then through the
        // PopupClickListener that created it.
        owner.owner.holder.tvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailed() {
        owner.owner.holder.tvStatus.setVisibility(View.GONE);
    }
}

/*
 * Handles the choice made in a watch-later row's popup menu, reading the adapter, item, position
 * and holder through the PopupClickListener that created it. Watch-later asks for removal and
 * passes a RemoveCompleteListener to act on success. Download first checks for a local copy, then
 * sets the remote address by file kind before starting the download with a DownloadResultListener.
 * Share sets the same address and opens a share dialog. Each action is a separate if on the item
 * id, so exactly one branch matches.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.view.MenuItem;
import android.widget.Toast;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.DownloadOperations;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.content.utils.WatchLaterOperations;

class MenuActionListener implements MenuItemClickListener {


    final PopupClickListener owner;

    MenuActionListener(PopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MenuItem item) {

        if (item.getItemId() == R.id.action_watch_later){
            new WatchLaterOperations(owner.adapter.context).watchLaterRemovePermission(owner.info, new RemoveCompleteListener(this));
        }

        if (item.getItemId() == R.id.action_download){
            // The name checked is title, a dot, then extension, the same name WatchLaterAdapter
            // checks when it binds the row, so both agree on what counts as downloaded.
            if (owner.adapter.isFilePresent(owner.info.getContentId(), owner.info.getContentTitle() + "." + owner.info.getContentExtension())) {
                Toast.makeText(owner.adapter.context, R.string.already_downloaded, Toast.LENGTH_SHORT).show();
            }else {

                // Extensions are compared ignoring case; an extension that is none of MP4, PDF,
                // JPEG, jpg or png keeps whatever remote path the item already had.
                if (owner.info.getContentExtension().equalsIgnoreCase("MP4")){

                    owner.info.setContentRemotePath(Constant.BASE_VIDEO_URL + owner.info.getFileName());

                }else if (owner.info.getContentExtension().equalsIgnoreCase("PDF")){

                    owner.info.setContentRemotePath(Constant.BASE_PDF_URL + owner.info.getFileName());

                }else if (owner.info.getContentExtension().equalsIgnoreCase("JPEG") || owner.info.getContentExtension().equalsIgnoreCase("jpg")||owner.info.getContentExtension().equalsIgnoreCase("png")){

                    Toast.makeText(owner.adapter.context,owner.adapter.context.getString(R.string.download_not_possible),Toast.LENGTH_SHORT).show();

                    // Returning here skips the download call, so image items are never downloaded
                    // from this menu.
                    return;
                }


                new DownloadOperations(owner.adapter.context).downloadProcess(owner.info, new DownloadResultListener(this));


            }
        }

        if (item.getItemId() == R.id.action_share){
            // The shared text and links carry the address, set by kind as for download.
            if (owner.info.getContentExtension().equalsIgnoreCase("MP4")){
                owner.info.setContentRemotePath(Constant.BASE_VIDEO_URL + owner.info.getFileName());
            }else if (owner.info.getContentExtension().equalsIgnoreCase("PDF")){
                owner.info.setContentRemotePath(Constant.BASE_PDF_URL + owner.info.getFileName());
            }
            // The new ShareOperations is stored on the adapter's public field, replacing any
            // earlier one.
            owner.adapter.shareOperations = new ShareOperations(owner.adapter.context);
            owner.adapter.shareOperations.sharerDialog(owner.info,true);
        }

        if (item.getItemId() == R.id.action_report){
            Toast.makeText(owner.adapter.context,"Report",Toast.LENGTH_SHORT).show();
        }

    }
}

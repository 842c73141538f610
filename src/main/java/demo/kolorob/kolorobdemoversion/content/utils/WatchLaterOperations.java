/*
 * Adds and removes content items from the user's watch-later list on the server, and shows popup
 * menus for those items. Each public add or remove first shows a confirmation dialog, then checks
 * connectivity, then makes an asynchronous network call. The result goes to the user as a toast
 * or, for removal, to a caller-supplied `CompleteListener`. The popup menus only inflate a menu
 * and forward the clicked item to the caller's listener.
 */
package demo.kolorob.kolorobdemoversion.content.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.CompleteListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.PermissionDialogListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.networkcall.ContentApiClient;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;

public class WatchLaterOperations {

    private Context context;
    private ContentApiClient contentApiClient;
    private NetworkCall networkCall;
    private CommonOperations commonOperations;

    public WatchLaterOperations(Context context) {
        this.context = context;
        // Supplies the connectivity check used before every network call.
        commonOperations = new CommonOperations(context);
        networkCall = new NetworkCall(context);
    }


    /**
     * Sends the add request by content id; the server's message or the error text is shown as a
     * toast.
     */
    private void callAddWatchLaterApi(ContentInfo info) {
        networkCall.watchLater(info.getId(), new NetworkListener<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse messageResponse) {
                Toast.makeText(context, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                // Falls back to `toString()` when the throwable has no localized message, so the
                // toast is never null text.
                Toast.makeText(context, t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes by content id. On success the caller is notified before the server message is
     * toasted. On failure the caller's `onFailed` runs and no toast is shown.
     */
    private void callRemoveWatchLaterApi(ContentInfo info, final CompleteListener completeListener) {
        networkCall.removeWatchLater(info.getId(), new NetworkListener<MessageResponse>() {
            @Override
            public void onSuccess(MessageResponse response) {
                completeListener.onCompleted();

                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                completeListener.onFailed();
            }
        });

    }

    /**
     * Static variant that needs no instance; it inflates `menu_popup_2` instead of the watch-later
     * menu.
     */
    public static void popupMenu2(Context context, View view, final MenuItemClickListener listener) {
        PopupMenu dropdownMenu = new PopupMenu(context, view);

        MenuInflater menuInflater = dropdownMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_popup_2, dropdownMenu.getMenu());

        dropdownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onClick(item);

                // Returning true marks the click as handled.
                return true;
            }
        });
        dropdownMenu.show();
    }

    /**
     * Uses the context given to the constructor to show `menu_watch_later` anchored to `view`.
     */
    public void popupMenu(View view, final MenuItemClickListener listener) {
        PopupMenu dropdownMenu = new PopupMenu(context, view);

        MenuInflater menuInflater = dropdownMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_watch_later, dropdownMenu.getMenu());

        dropdownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onClick(item);

                return true;
            }
        });


        dropdownMenu.show();
    }

    /**
     * Asks for confirmation before adding `info`; only "yes" with a connection triggers the
     * request.
     */
    public void watchLaterAddPermission(final ContentInfo info) {
        CommonOperations.permissionDialog(context, info.getContentTitle(), context.getString(R.string.do_you_save_to_watch_later), false, false, new PermissionDialogListener() {
            @Override
            public void onClose(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onYes(Dialog dialog) {

                if (commonOperations.isConnected()) {
                    callAddWatchLaterApi(info);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                // The dialog closes right away on both the online and offline branches; the
                // request's result arrives later as a toast.
                dialog.dismiss();
            }

            @Override
            public void onNo(Dialog dialog) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation before removing `info`. The `listener` is told of success or failure
     * only when the request is sent; offline, the user gets a toast and the listener is not
     * called.
     */
    public void watchLaterRemovePermission(final ContentInfo info, final CompleteListener listener) {
        CommonOperations.permissionDialog(context, info.getContentTitle(), context.getString(R.string.do_you_remove_from_watch_later), false, false, new PermissionDialogListener() {
            @Override
            public void onClose(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onYes(Dialog dialog) {

                if (commonOperations.isConnected()) {
                    // Wraps the caller's listener so that the inner call's outcome passes straight
                    // through to it.
                    callRemoveWatchLaterApi(info, new CompleteListener() {
                        @Override
                        public void onCompleted() {

                            listener.onCompleted();
                        }

                        @Override
                        public void onFailed() {
                            listener.onFailed();
                        }
                    });
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }

            @Override
            public void onNo(Dialog dialog) {

                dialog.dismiss();
            }
        });
    }
}

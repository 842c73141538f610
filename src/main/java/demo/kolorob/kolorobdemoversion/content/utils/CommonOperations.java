/*
 * Gathers helpers that share no state: only isConnected needs an instance and its stored context,
 * while every static method takes its context per call. The dialog builders hand the Dialog object
 * to the listener on each button, so the caller decides when to dismiss it; they dismiss it
 * themselves only when no listener is given. makeNotification turns a push's data map into an
 * intent for the class named in "category", fills the same set of extras keyed by Constant for
 * every push, and passes it to Operations.postNotification. getVideoList reads the media store
 * into VideoItem objects, and getDuration formats millisecond lengths as clock text.
 */
package demo.kolorob.kolorobdemoversion.content.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MessageDialogListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.PermissionDialogListener;
import demo.kolorob.kolorobdemoversion.content.model.VideoItem;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Shared helpers of the content screens: connectivity, dialogs, row menus, content push
 * notifications, the device's video list and duration text.
 */
public class CommonOperations {

    private static final String TAG = "CommonOperations";
    /**
     * One channel id is used both for the NotificationCompat builder and for the postNotification
     * call, so every content push goes to this single channel.
     */
    private static final String CHANNEL_ID = "channel-content";

    /**
     * Only isConnected reads this context; the static helpers never touch it.
     */
    private Context context;

    public CommonOperations(Context context) {
        this.context = context;
    }

    /**
     * Gives false when there is no connectivity service, no active network, or the query throws
     * SecurityException (as it does without the network-state permission), so callers see offline
     * rather than a crash.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Logs model as JSON under tag, prefixed by label. */
    public static void printModel(String tag, String label, Object model) {
        try {
            // serializeNulls makes absent fields appear as null instead of being left out; any
            // Exception thrown while serializing is logged with its message instead of reaching
            // the caller.
            Log.d(tag, label + " " + new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(model));
        } catch (Exception e) {
            Log.d(tag, label + " (not printable) " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs
    // ---------------------------------------------------------------------------------------

    /**
     * A yes/no dialog with a close icon. Each button hands the dialog to the listener, which
     * dismisses it. cancelable lets back and outside touches close it (reported as onClose);
     * singleButton hides "no".
     */
    public static void permissionDialog(Context context, String title, String message, boolean cancelable,
                                        boolean singleButton, final PermissionDialogListener listener) {
        // A finishing activity cannot host a new dialog window, so nothing is shown and the
        // listener is never called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, which is why the title bar is
        // removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.op_dialog_permission);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back press and outside touch both follow the same cancelable flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView tvTitle = dialog.findViewById(R.id.opTvTitle);
        TextView tvMessage = dialog.findViewById(R.id.opTvMessage);
        Button btnYes = dialog.findViewById(R.id.opBtnYes);
        Button btnNo = dialog.findViewById(R.id.opBtnNo);
        ImageView ivClose = dialog.findViewById(R.id.opIvClose);

        tvTitle.setText(title != null ? title : "");
        // A null or empty title hides the title view entirely, so only the message shows.
        tvTitle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        tvMessage.setText(message != null ? message : "");
        btnYes.setText(context.getString(R.string.yes));
        btnNo.setText(context.getString(R.string.no));
        // With singleButton only "yes" and the close icon remain for the user.
        btnNo.setVisibility(singleButton ? View.GONE : View.VISIBLE);

        // With a listener, dismissing is left to the listener; without one, each button simply
        // closes the dialog.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onYes(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNo(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The cancel listener is attached only when the dialog can be cancelled; back or an
        // outside touch then reaches onClose just like the close icon, and with no listener the
        // dialog just closes with no callback.
        if (cancelable) {
            dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(android.content.DialogInterface dialogInterface) {
                    if (listener != null) {
                        listener.onClose(dialog);
                    }
                }
            });
        }
        dialog.show();
    }

    /** A message with OK; OK hands the dialog to the listener, which dismisses it. */
    public static void messageDialog(Context context, String message, boolean cancelable, final MessageDialogListener listener) {
        // A null or finishing context returns without showing anything and without calling the
        // listener.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.op_dialog_message);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView tvMessage = dialog.findViewById(R.id.opTvMessage);
        Button btnOk = dialog.findViewById(R.id.opBtnOk);
        tvMessage.setText(message != null ? message : "");
        btnOk.setText(context.getString(R.string.ok));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOk(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    // ---------------------------------------------------------------------------------------
    // Row menus
    // ---------------------------------------------------------------------------------------

    /** Content row menu: watch later, download, share, report. */
    public static void popupMenu(Context context, View anchor, MenuItemClickListener listener) {
        showMenu(context, anchor, R.menu.menu_popup, listener);
    }

    /** Downloaded file menu: open, delete. */
    public static void popupMenuDownload(Context context, View anchor, MenuItemClickListener listener) {
        showMenu(context, anchor, R.menu.menu_popup_download, listener);
    }

    /**
     * Both row menus share this; only the menu resource decides which items appear.
     */
    private static void showMenu(Context context, View anchor, int menuRes, final MenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) {
                    listener.onClick(item);
                }
                // Returning true marks every click as handled, even when no listener is set.
                return true;
            }
        });
        popupMenu.show();
    }

    // ---------------------------------------------------------------------------------------
    // Content push
    // ---------------------------------------------------------------------------------------

    /**
     * Posts a content push. Its "category" names the screen to open (e.g. the player or the PDF
     * reader); that screen gets "ID" (the content id from "id") and "CATEGORY", and loads the item
     * itself. An unknown screen opens the app's start screen.
     */
    public static void makeNotification(Context context, RemoteMessage remoteMessage) {
        // The setting defaults to "On" when never saved; only "Off" in any letter case suppresses
        // the push.
        if (new PersistData(context).getStringData("push_notification_status", "On").equalsIgnoreCase("Off")) {
            return;
        }
        Map<String, String> data = remoteMessage.getData();
        // A missing category becomes an empty string, which Class.forName cannot resolve, so such
        // a push falls back to the launch intent below.
        String category = data.get("category") != null ? data.get("category").trim() : "";

        String title = null;
        String body = null;
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        // The notification payload's title and body win; the data keys are used only when that
        // part or field is absent, and the app name is the last fallback for the title.
        if (title == null) {
            title = data.get("title") != null ? data.get("title") : context.getString(R.string.app_name);
        }
        if (body == null) {
            body = data.get("body") != null ? data.get("body") : "";
        }

        // "id" is tried first and "ID" only when that gives 0. For example "id"="abc" and
        // "ID"="42" gives 42, while both missing gives 0.
        int contentId = parseInt(data.get("id"));
        if (contentId == 0) {
            contentId = parseInt(data.get("ID"));
        }

        Intent intent;
        try {
            // The category must be a fully qualified class name so that Class.forName can resolve
            // it to the screen to open.
            intent = new Intent(context, Class.forName(category));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "makeNotification " + e.getMessage());
            // An unresolvable class opens the package's launch intent instead; if the package
            // manager has none, no notification is posted at all.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                return;
            }
        }
        // Every push gets the same extras whichever screen opens: the title doubles as the file
        // name, and the file type is always the PDF request code.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.ID, contentId);
        bundle.putString(Constant.CATEGORY, category);
        bundle.putString(Constant.TITLE, title);
        bundle.putString(Constant.FILE_NAME, title);
        bundle.putString(Constant.FILE_TYPE, Constant.REQUEST_CODE_PDF);
        intent.putExtras(bundle);
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as a messaging service; CLEAR_TOP clears activities above an existing instance of the
        // target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using the content id as the notification id makes a later push for the same content
        // replace the earlier one; a push without an id gets a random id in 0 to 99999.
        int notificationId = contentId != 0 ? contentId : new Random().nextInt(100000);
        Operations.postNotification(context, intent, notificationId, title, body, new NotificationCompat.Builder(context, CHANNEL_ID), CHANNEL_ID);
    }

    /**
     * Null, blank or non-numeric input all give 0, which makeNotification treats as no id; for
     * example " 42 " gives 42 after trimming, and "" gives 0.
     */
    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Videos on the device
    // ---------------------------------------------------------------------------------------

    /** Title and file path of every video in the device's media store, newest first. */
    public static ArrayList<VideoItem> getVideoList(Context context) {
        // A null context gives an empty list rather than null, so callers can iterate the result
        // directly.
        ArrayList<VideoItem> videoList = new ArrayList<>();
        if (context == null) {
            return videoList;
        }
        // Only the title and file-path columns are fetched, and sorting by DATE_ADDED descending
        // puts the most recently added video first.
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                // getColumnIndex returns -1 for a column the cursor lacks; the checks below turn
                // that into null instead of an exception.
                int titleIndex = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                while (cursor.moveToNext()) {
                    String title = titleIndex >= 0 ? cursor.getString(titleIndex) : null;
                    String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                    // Rows without a path are skipped because a video cannot be opened without
                    // one; a missing title becomes an empty string.
                    if (path != null) {
                        videoList.add(new VideoItem(title != null ? title : "", path));
                    }
                }
            }
        } catch (Exception e) {
            // No storage permission or no media store.
            Log.e(TAG, "getVideoList " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on the error path too, including when the
            // query or a row read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    /** Milliseconds as "m:ss", or "h:mm:ss" from one hour on; null is "0:00". */
    public static String getDuration(Long millis) {
        // Null, zero and negative values all count as 0 seconds; integer division drops the
        // leftover milliseconds, so 1,999 ms gives 1 second.
        long totalSeconds = millis != null && millis > 0 ? millis / 1000 : 0;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // For example 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds,
        // formatted as "1:02:05"; 65,000 ms has no hours and gives "1:05".
        if (hours > 0) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device language, since
            // String.format otherwise uses the locale's own digits.
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds);
    }
}

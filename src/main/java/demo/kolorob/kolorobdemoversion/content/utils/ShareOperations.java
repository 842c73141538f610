/*
 * Offers a share popup for one content item and sends the item to the chosen target.
 * `sharerDialog` builds and sizes the popup, and each icon hands the item's title and remote path
 * to one path. The Facebook path posts a link through the Facebook SDK share dialog. The Twitter
 * and LinkedIn paths look for the installed app by package prefix and fall back to a browser URL
 * when none matches. The generic path sends a plain-text send intent.
 */
package demo.kolorob.kolorobdemoversion.content.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareOperations {

    /**
     * Log tag taken from the runtime class name, used only by `urlEncode`.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    private Operations operations;
    private ShareDialog shareDialog;
    /**
     * Public because the Facebook SDK only delivers share results when the hosting activity
     * forwards its `onActivityResult` to this manager; it is replaced on each Facebook share.
     */
    public CallbackManager callbackManager;

    /**
     * Both collaborators keep this context, so the progress dialog and toasts appear on the same
     * screen.
     */
    public ShareOperations(Context context) {
        this.context = context;
        operations = new Operations(context);
    }

    private void facebookShare(final ContentInfo info) {
        // Shows the progress dialog before the share starts; each of the three callbacks below
        // dismisses it.
        operations.buildProgressDialog("", context.getString(R.string.please_wait), true);

        // Rewrites the item's remote path from its extension, e.g. extension "mp4" with file name
        // "a.mp4" becomes `BASE_VIDEO_URL` + "a.mp4". Any other extension keeps the existing path.
        // The change stays on `info`, so later shares of the same object use the rewritten path.
        if (info.getContentExtension().equalsIgnoreCase("MP4")) {
            info.setContentRemotePath(Constant.BASE_VIDEO_URL + info.getFileName());
        } else if (info.getContentExtension().equalsIgnoreCase("PDF")) {
            info.setContentRemotePath(Constant.BASE_PDF_URL + info.getFileName());
        } else if (info.getContentExtension().equalsIgnoreCase("JPEG") || info.getContentExtension().equalsIgnoreCase("jpg") || info.getContentExtension().equalsIgnoreCase("png")){
            info.setContentRemotePath(Constant.BASE_IMAGE_URL2 + info.getFileName());
        }
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(info.getContentRemotePath()))
                .setQuote(info.getContentTitle())
                .build();

        callbackManager = CallbackManager.Factory.create();

        // Requires the context passed to the constructor to be an Activity; any other context
        // throws ClassCastException here.
        shareDialog = new ShareDialog((Activity) context);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                Toast.makeText(context, "Post succeed", Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "Please share later", Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(context, "Facebook Network problem. Please Try again", Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }
        });


        // AUTOMATIC lets the SDK pick between the native app and its web dialog.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

    }

    /**
     * Sends the text to whatever app the user picks from the system chooser.
     */
    private void shareOthers(String shareText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK allows starting the activity when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(intent);
    }

    /**
     * Shares through the first installed app whose package name starts with `packageName`. If none
     * matches and `shareUrl` is not empty, it opens `shareUrl` in a viewer instead. When
     * `isEncode` is set, the URL-encoded text is appended; otherwise `contentRemotePath` is
     * appended as is. For LinkedIn that gives the share-offsite URL followed by the raw remote
     * path.
     */
    private void shareSpecific(String shareText, String packageName, String shareUrl, boolean isEncode, String contentRemotePath) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setType("text/plain");

        boolean found = false;
        // Only activities that accept a text/plain ACTION_SEND are candidates, so a matching
        // package without such an activity counts as not found.
        for (final ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if ((app.activityInfo.packageName).startsWith(packageName)) {
                final ActivityInfo activity = app.activityInfo;
                // Pins the intent to that one activity, so no chooser is shown.
                intent.setClassName(activity.packageName, activity.name);
                found = true;
                break;
            }
        }
        if (found) {
            context.startActivity(intent);
        } else {
            if (!shareUrl.equalsIgnoreCase("")) {

                Intent openIntent = new Intent();
                openIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                openIntent.setAction(Intent.ACTION_VIEW);

                if (isEncode) {
                    shareUrl = shareUrl + urlEncode(shareText);
                } else {
                    shareUrl = shareUrl + contentRemotePath;
                }
                openIntent.setData(Uri.parse(shareUrl));
                context.startActivity(openIntent);

                // Shown after the browser fallback starts, to say the native app was missing.
                Toast.makeText(context, "App isn't found", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "App isn't found, Install App", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Works like `shareSpecific` with a fixed package prefix and an always-encoded fallback. Text
     * "A B" followed by a newline becomes "A+B%0A…" in the tweet intent URL, because URLEncoder
     * turns spaces into '+'.
     */
    private void shareTwitter(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        boolean found = false;
        for (final ResolveInfo app : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
                final ActivityInfo activity = app.activityInfo;
                intent.setClassName(activity.packageName, activity.name);
                found = true;
                break;
            }
        }
        if (found) {
            context.startActivity(intent);
        } else {
            Intent twitterIntent = new Intent();
            twitterIntent.putExtra(Intent.EXTRA_TEXT, text);
            twitterIntent.setAction(Intent.ACTION_VIEW);
            twitterIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(text)));
            context.startActivity(twitterIntent);

            Toast.makeText(context, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Form-encodes with UTF-8. On failure it returns an empty string, so callers still get a
     * usable URL prefix.
     */
    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run.
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            return "";
        }
    }

    /**
     * Builds the share popup for `info`; `cancelable` controls whether back or an outside touch
     * closes it. Every icon dismisses the popup before starting its share.
     */
    public void sharerDialog(final ContentInfo info, boolean cancelable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_share);
        dialog.setCancelable(cancelable);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Screen size minus fixed pixel margins, e.g. a 1080×1920 display gives a 1070×1840
        // window.
        int width = size.x - 10;
        int height = size.y - 80;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only size and animation change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.windowAnimations = R.style.DialogAnimationDownToUp;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        // Clears the window background after showing so that only the layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        ImageView ivFacebookShare = (ImageView) dialog.findViewById(R.id.ivFacebookShare);
        ImageView ivTwitterShare = (ImageView) dialog.findViewById(R.id.ivTwitterShare);
        ImageView ivInstagramShare = (ImageView) dialog.findViewById(R.id.ivInstagramShare);
        ImageView ivLinkedInShare = (ImageView) dialog.findViewById(R.id.ivLinkedInShare);
        ImageView ivOthersShare = (ImageView) dialog.findViewById(R.id.ivOthersShare);


        ivFacebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                facebookShare(info);
            }
        });

        ivTwitterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Sends the title and remote path on separate lines; the path reflects any rewrite
                // an earlier Facebook share made.
                shareTwitter(context, info.getContentTitle() + "\n" + info.getContentRemotePath());
            }
        });

        ivInstagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivLinkedInShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Passes only the title as share text; the remote path is used only in the browser
                // fallback URL.
                shareSpecific(info.getContentTitle(), "com.linkedin.android",
                        "https://www.linkedin.com/sharing/share-offsite/?url=", false,
                        info.getContentRemotePath());
            }
        });

        ivOthersShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                shareOthers(info.getContentTitle() + "\n" + info.getContentRemotePath());
            }
        });


        dialog.show();
    }

}

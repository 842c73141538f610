/*
 * Asks the user whether to fetch a content item, hands it to the system DownloadManager to save
 * under a folder named by the content id on external storage, and shows a progress dialog that the
 * user cannot dismiss. A background thread polls the download by its id and posts byte counts to
 * the dialog's views on the UI thread. On success it stores the local path on the ContentInfo and
 * calls the listener. The view fields are bound only by showDownloadProgressBar, which
 * downloadProcess runs before the delayed startDownload, and the context must be an Activity
 * because results go through runOnUiThread.
 */
package demo.kolorob.kolorobdemoversion.content.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.PermissionDialogListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;

import java.io.File;

public class DownloadOperations {
    private int REQUEST_CODE_FOR_STORAGE = 101;
    /**
     * Path under the external storage root; isFolderEmpty and startDownload both build on it, so
     * changing it moves the downloads and the folder checks together.
     */
    private String downloadPath = "Kolorob/Download/";
    /**
     * Static, so it is shared by every instance; each showDownloadProgressBar call replaces it,
     * and the polling thread dismisses whichever dialog is current.
     */
    public static Dialog downloadProgressDialog;

    /**
     * Null until showDownloadProgressBar binds them from the dialog layout; the polling thread
     * writes to them.
     */
    private TextView tvAppNameDownload, tvContentName, tvContentProviderName, tvDownloadPercent, tvDownloadMBProcess;
    ProgressBar progressBarDownload;

    Context context;

    public DownloadOperations(Context context) {
        this.context = context;
    }



    /**
     * Returns true when the path is missing, is not a directory, or lists no entries; folderName
     * is appended directly after downloadPath.
     */
    final boolean isFolderEmpty(String folderName) {
        boolean isSuccess = false;
        String fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + downloadPath + folderName;
        File dir = new File(fileRoot);

        if (!dir.isDirectory() || (dir.list().length == 0)) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Each of the three buttons only closes the dialog; none of them opens the content.
     */
    private void showDownloadCompleteAlert() {  //Download dialog box.
        CommonOperations.permissionDialog(context, "Download Completed", "This content has been downloaded to your device, do you want to run this content?", false, false, new PermissionDialogListener() {
            @Override
            public void onClose(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNo(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onYes(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the progress dialog and binds its views into the fields that the polling thread in
     * startDownload updates.
     */
    final void showDownloadProgressBar(ContentInfo contentInfo) {
        downloadProgressDialog = new Dialog(context);
        downloadProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        downloadProgressDialog.setContentView(R.layout.popup_download_progress);
        // The back button can't close it; only the polling thread dismisses it, on success, on
        // failure or when the download row is gone.
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivAppLogo = downloadProgressDialog.findViewById(R.id.ivAppLogo);
        tvAppNameDownload = downloadProgressDialog.findViewById(R.id.tvAppName);
        tvContentName = downloadProgressDialog.findViewById(R.id.tvContentName);
        tvContentProviderName = downloadProgressDialog.findViewById(R.id.tvContentProviderName);
        tvDownloadPercent = downloadProgressDialog.findViewById(R.id.tvDownloadPercent);
        tvDownloadMBProcess = downloadProgressDialog.findViewById(R.id.tvDownloadMBProcess);
        progressBarDownload = downloadProgressDialog.findViewById(R.id.progressBarDownload);

        // setProgressTintList exists only from API 21, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBarDownload.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#452d88")));
        }

        tvContentName.setText(contentInfo.getContentTitle());
        tvContentProviderName.setText(contentInfo.getContentProviderName());

        // Any exception from show() is caught and ignored, so the download still goes on without a
        // visible dialog.
        try {
            if (downloadProgressDialog != null) {
                if (!downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.show();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The prompt text is chosen by a case-insensitive match on the extension, so "PDF" and "pdf"
     * both get the document wording.
     */
    public void downloadProcess(final ContentInfo info, final DownloadCompleteListener listener) { //Download Dialog Box.

        String message = "";
        if (info.getContentExtension().equalsIgnoreCase("pdf")) {
            message = context.getString(R.string.do_you_read_this_document);
        } else {
            message = context.getString(R.string.do_you_want_to_download_this_content);
        }
        CommonOperations.permissionDialog(context, info.getContentTitle(), message, false, false, new PermissionDialogListener() {
            @Override
            public void onClose(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onNo(Dialog dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onYes(final Dialog dialog) {  //YES button call for download Manager Process

                // The Handler runs on the calling thread's looper. showDownloadProgressBar below
                // runs at once and startDownload runs 250 ms later, so the view fields are bound
                // before the polling thread first reads them.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startDownload(info, listener);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, 250L);

                showDownloadProgressBar(info);
            }

        });
    }

    /**
     * Enqueues the request and returns at once; progress and completion arrive later through the
     * polling thread and the listener.
     */
    public void startDownload(final ContentInfo info, final DownloadCompleteListener listener) { //Content Download Manager Proses
        File folderFile;
        String destinationPath;

        folderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + downloadPath + info.getContentId() + "/");
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getContentRemotePath()));
        DownloadManager.Query q = new DownloadManager.Query();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            // The system shows a notification only when the download completes; progress while it
            // runs appears only in this class's dialog.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        }
        // The file goes to this path, which every screen checks. For id 42, title "Intro" and
        // extension "MP4" it is <external>/Kolorob/Download/42/Intro.MP4. It is given as a file
        // Uri: from Android 10 on, setDestinationInExternalPublicDir refuses any folder but the
        // standard ones.
        destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + downloadPath + info.getContentId() + "/" + info.getContentTitle() + "." + info.getContentExtension();
        request.setDestinationUri(Uri.fromFile(new File(destinationPath)));
        android.app.DownloadManager systemService = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);// get download service and enqueue file
        // The returned id is the only link to this download; every poll filters on it.
        final long enqueue = systemService.enqueue(request);
        // Polls the download manager and updates the progress dialog until the download ends
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays true while the download is running and is set false on success or failure,
                // which ends the loop.
                boolean isDownloadFinished = true;
                // The loop exits once the status reads STATUS_SUCCESSFUL or STATUS_FAILED, or the row is gone.
                while (isDownloadFinished) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(enqueue);
                    Cursor cursor = systemService.query(q);
                    // No row means the download was removed, e.g. cancelled by the user.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        if (downloadProgressDialog.isShowing()) {
                            downloadProgressDialog.dismiss();
                        }
                        break;
                    }
                    // Both counts are read fresh on every pass, because each pass runs a new query
                    // and closes its cursor at the end.
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    progressBarDownload.setMax(100);

                    // Multiplies in long so large files don't overflow an int (past about 21 MB,
                    // bytes times 100 exceeds 2^31). For example, 3145728 of 12582912 bytes gives
                    // 314572800 / 12582912 = 25. A zero total gives 0 instead of dividing by zero.
                    final int progress = bytes_total != 0 ? (int) (bytes_downloaded * 100L / bytes_total) : 0;

                    // On success the dialog closes first, then the path is set and the listener is
                    // called on the UI thread.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        if (downloadProgressDialog.isShowing()) {
                            downloadProgressDialog.dismiss();
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {
                                isFolderEmpty(info.getContentExtension());
                                // Gives the listener the local file path alongside the content
                                // data.
                                info.setContentClientPath(destinationPath);
                                listener.onCompleted(info);
                            }
                        });
                        // The loop stops after this pass, but the UI update posted below still
                        // runs once, showing the final counts.
                        isDownloadFinished = false;
                    } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        if (downloadProgressDialog.isShowing()) {
                            downloadProgressDialog.dismiss();
                        }
                        isDownloadFinished = false;
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // 1048576 is 2^20 bytes per MB. For 5242880 of 10485760 bytes, the
                            // dialog shows "5.00/10.00 MB" and "50.00%".
                            float mb = 1048576f;

                            float totalProcesses = (bytes_downloaded / mb);
                            float totalMB = (bytes_total / mb);
                            // This text percentage is computed in float, apart from the int
                            // progress used for the bar, so the two can differ in rounding.
                            float percent = ((100 * totalProcesses) / totalMB);
                            String downloadProcess = String.format("%.2f", totalProcesses);
                            String totalDownloadMB = String.format("%.2f", totalMB);
                            String totalDownloaded = String.format("%.2f", percent);

                            tvDownloadPercent.setText(totalDownloaded + "%");
                            tvDownloadMBProcess.setText(downloadProcess + "/" + totalDownloadMB + " MB");

                            progressBarDownload.setProgress(progress);
                        }
                    });
                    // Closed on every pass, since the next pass opens a new cursor.
                    cursor.close();
                }
            }
        });

        // Runs the polling loop off the calling thread, so startDownload returns right away.
        thread.start();
    }


}

/*
 * Shows downloadable content items (videos, PDFs, image sets) in a RecyclerView using one of four
 * row layouts, and marks rows whose file is already saved on the device. onBindViewHolder fills
 * each row and attaches a row-click listener and an overflow-menu listener, both capturing the
 * bound item and its position. The row click opens a local copy when one exists under external
 * storage /Kolorob/Download/<contentId>/<title>.<extension>; otherwise it plays, downloads or
 * shows the item from its remote address. The same path rule drives the saved-status label, the
 * download check and the local open. Static fields hold the last adapter built and the list copies
 * made just before the player or gallery starts.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.GalleryActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PdfViewActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;
import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.content.ImageInfo;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.DownloadOperations;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.content.utils.WatchLaterOperations;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.util.ArrayList;

public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.MyViewHolder> {
    /**
     * Replaced with a copy of the tapped item's image list just before the gallery starts. Only
     * the image branch of the row click writes it, and it keeps that value afterwards.
     */
    public static ArrayList<ImageInfo> imageList;
    /**
     * Replaced with a copy of every item in this adapter just before a video starts, so it holds
     * the rows as they were at that tap. Only the video branch of the row click writes it.
     */
    public static ArrayList<ContentInfo> list;
    /**
     * Shared by the whole class: each constructor call overwrites it, so it always points at the
     * adapter built most recently.
     */
    private static ContentListAdapter instance;
    Context context;
    /**
     * The caller's list object itself, not a copy. Row count and binding read it directly, so the
     * caller's changes appear once the adapter is notified.
     */
    public ArrayList<ContentInfo> contentInfos;
    /**
     * Read only by the watch-later menu action, for the stored login_status flag.
     */
    PersistData persistData;
    /**
     * Holds the instance created by the most recent share tap; each share tap replaces it.
     */
    public ShareOperations shareOperations;
    /**
     * Values 1 to 4 choose the row layout in onCreateViewHolder. The value also reaches the player
     * and gallery as LIST_STYLE, and 4 makes video clicks send ACTIVITY_FROM_KOLOROB_HOME instead
     * of ACTIVITY_FROM_CONTENT_HOME.
     */
    private int listStyle;

    public ContentListAdapter(Context context, ArrayList<ContentInfo> contentInfos, int listStyle) {
        this.context=context;
        this.contentInfos=contentInfos;
        this.listStyle=listStyle;
        persistData = new PersistData(context);
        instance = this;
    }

    /**
     * Returns null until the first adapter is constructed, and after that the latest one.
     */
    public static ContentListAdapter getInstance() {
        return instance;
    }


    /**
     * Builds the same path the click and download code use. For example, contentId "12" with
     * fileName "Lesson.mp4" checks <external storage>/Kolorob/Download/12/Lesson.mp4.
     */
    final boolean isFilePresent(String contentId, String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" +contentId+"/"+ fileName;
        File file = new File(path);
        return file.exists();

    }

    /**
     * A missing path, or one that is a plain file, counts as empty and returns true. An existing
     * directory is empty only when it lists no entries.
     */
    private boolean isFolderEmpty(String dirPath){

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + dirPath;
        File f = new File(path);

        if (f.isDirectory()) {
            return f.list().length == 0;
        } else {
            return true;
        }

    }

    @Override
    public int getItemCount() {
        return contentInfos.size();
    }



    /**
     * Finds every row view once, when the holder is created, so each bind only sets values. A view
     * whose id is absent from the inflated layout stays null, which is why ivIcon is checked
     * before each use.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView tvTitle, tvSubTitle, tvDateTime, tvDuration, tvStatus;
        public ImageView ivImage,ivMenu,ivIcon;
        public CardView cardView;
        public LinearLayout linearLayout;


        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvDuration = view.findViewById(R.id.tvDuration);
            cardView = view.findViewById(R.id.cardView);
            ivIcon = view.findViewById(R.id.ivIcon);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The position is captured at bind time. The listeners below use it for the bundles and to
        // check whether a recycled holder still shows this row.
        final ContentInfo contentInfo = contentInfos.get(position);

        holder.tvTitle.setText(contentInfo.getContentTitle());
        // The view count is shown through Operations.getBanglaNumber, followed by the localized
        // "views" word.
        holder.tvSubTitle.setText(Operations.getBanglaNumber(contentInfo.getNumberOfView())+" "+context.getString(R.string.views));
        holder.tvDateTime.setText(Operations.getBanglaNumber(contentInfo.getUploadDate()));

        // The image URL, extension and duration each need to be non-null, because string methods
        // are called on them directly. A non-empty thumbnail URL is appended to BASE_IMAGE_URL2,
        // and ic_no_image2 appears if the load fails.
        if(!contentInfo.getContentImageUrl().equalsIgnoreCase("")){
            Glide.with(holder.ivImage.getContext())
                    .load(Constant.BASE_IMAGE_URL2 + contentInfo.getContentImageUrl())
                    .error(R.drawable.ic_no_image2)
                    .into(holder.ivImage);
        }else {

            // Clearing cancels any Glide load this recycled holder started for an earlier row.
            // Without it, that load could finish later and cover the placeholder set below.
            Glide.with(holder.ivImage.getContext()).clear(holder.ivImage);
            // Extension checks ignore case, so "mp4" matches "MP4". Videos and PDFs without a
            // thumbnail get a fixed placeholder picture.
            if (contentInfo.getContentExtension().equalsIgnoreCase("avi")||contentInfo.getContentExtension().equalsIgnoreCase("MP4"))
                holder.ivImage.setImageResource(R.drawable.ic_no_video);
            else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF"))
                holder.ivImage.setImageResource(R.drawable.ic_pdf_photo);
            else if(contentInfo.getContentExtension().equalsIgnoreCase("JPEG")||contentInfo.getContentExtension().equalsIgnoreCase("png")||contentInfo.getContentExtension().equalsIgnoreCase("jpg")){
                // An image item without its own thumbnail shows the first picture of its image
                // list. An empty list, like any unknown extension, falls back to ic_no_image2.
                if(contentInfo.getImageList().size()>0){
                    String url = Constant.BASE_IMAGE_URL2 + contentInfo.getImageList().get(0).getFileName();
                    Glide.with(holder.ivImage.getContext())
                            .load(url)
                            .into(holder.ivImage);
                } else{
                    holder.ivImage.setImageResource(R.drawable.ic_no_image2);
                }
            } else {
                holder.ivImage.setImageResource(R.drawable.ic_no_image2);
            }
        }
        // Both branches set the visibility because holders are reused. A row without a duration
        // must hide a label that the previous row showed.
        if(contentInfo.getContentDuration().equalsIgnoreCase("")){

            holder.tvDuration.setVisibility(View.GONE);
        } else{
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(contentInfo.getContentDuration());
        }

        //File operation
        if(isFilePresent(contentInfo.getContentId(),contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension())){
            // The saved-status label is set again on every bind, so it follows whatever is on disk
            // when the row is shown.
            holder.tvStatus.setVisibility(View.VISIBLE);
        }else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // The corner badge shows a video or PDF icon. Image kinds and unknown extensions hide it.
        if(contentInfo.getContentExtension().equalsIgnoreCase("avi")||contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
            if (holder.ivIcon != null) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.ic_video);
            }

        }else if(contentInfo.getContentExtension().equalsIgnoreCase("jpeg")||contentInfo.getContentExtension().equalsIgnoreCase("jpg")||contentInfo.getContentExtension().equalsIgnoreCase("png")) {

            if (holder.ivIcon != null) {
                holder.ivIcon.setVisibility(View.GONE);
            }
        }else if(contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {

            if (holder.ivIcon != null) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setImageResource(R.drawable.ic_pdf);
            }
        }else if (holder.ivIcon != null) {
            holder.ivIcon.setVisibility(View.GONE);
        }




        // The action depends on the extension. Any extension other than avi, MP4, PDF, JPEG, jpg
        // or png makes the click do nothing.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contentInfo.getContentExtension().equalsIgnoreCase("avi")||contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                    // A new list is built on each video tap, so later edits to contentInfos do not
                    // reach this copy.
                    list = new ArrayList<>();
                    list.addAll(contentInfos);

                    // A saved copy is played from disk with VIDEO_TYPE_INTERNAL. Otherwise the
                    // video streams from its remote address with VIDEO_TYPE_ONLINE.
                    if(isFilePresent(contentInfo.getContentId(),contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension())){
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentInfo.getContentId()+"/"+ contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension();
                        // The local path is also stored on the item, so later code reading the
                        // client path sees where this video was found.
                        contentInfo.setContentClientPath(path);

                        Intent intent = new Intent(context, PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("PATH", path);
                        bundle.putInt("POSITION", position);
                        bundle.putString("TITLE", contentInfo.getContentTitle());
                        bundle.putInt("ID",contentInfo.getId());
                        bundle.putInt("NUMBER_OF_VIEW",contentInfo.getNumberOfView());
                        bundle.putString("UPLOAD_DATE",contentInfo.getUploadDate());
                        bundle.putInt("LIST_STYLE", listStyle);
                        bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_INTERNAL);
                        // Style 4 is the only one that reports the Kolorob home as the origin;
                        // styles 1 to 3 report the content home.
                        if(listStyle==4) {
                            bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_KOLOROB_HOME);
                        }else{
                            bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_CONTENT_HOME);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else {
                        // The remote address uses the item's fileName rather than the title-based
                        // local name. For example, fileName "a.mp4" gives BASE_VIDEO_URL +
                        // "a.mp4".
                        contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());

                        Intent intent = new Intent(context, PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("PATH", contentInfo.getContentRemotePath());
                        bundle.putString("TITLE", contentInfo.getContentTitle());
                        bundle.putInt("ID",contentInfo.getId());
                        bundle.putInt("NUMBER_OF_VIEW",contentInfo.getNumberOfView());
                        bundle.putString("UPLOAD_DATE",contentInfo.getUploadDate());
                        bundle.putInt("POSITION", position);
                        bundle.putInt("LIST_STYLE", listStyle);
                        bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_ONLINE);
                        bundle.putInt("ID",contentInfo.getId());
                        if(listStyle==4) {
                            bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_KOLOROB_HOME);
                        }else{
                            bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_CONTENT_HOME);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
                else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")){

                    // A PDF already on disk opens straight away, with fileType "101" and the title
                    // as its name.
                    if(isFilePresent(contentInfo.getContentId(),contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension())){
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentInfo.getContentId()+"/"+ contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension();
                        Intent intent = new Intent(context, PdfViewActivity.class);
                        intent.putExtra("filePath", path);
                        intent.putExtra("fileName", contentInfo.getContentTitle());
                        intent.putExtra("fileType","101");
                        context.startActivity(intent);
                    }else {
                        contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                        // A missing PDF is downloaded first, and the viewer opens only in
                        // onCompleted. On failure nothing is opened.
                        new DownloadOperations(holder.ivImage.getContext()).downloadProcess(contentInfo, new DownloadCompleteListener() {
                            @Override
                            public void onCompleted(ContentInfo contentInfo) {
                                // This parameter hides the outer contentInfo, so the file path
                                // comes from the item passed back by the download.
                                Intent intent = new Intent(context, PdfViewActivity.class);
                                intent.putExtra("filePath", contentInfo.getContentClientPath());
                                intent.putExtra("fileName", contentInfo.getContentTitle());
                                intent.putExtra("fileType","101");
                                intent.putExtra("ID",contentInfo.getId());
                                context.startActivity(intent);
                            }
                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                }

                else if (contentInfo.getContentExtension().equalsIgnoreCase("JPEG")||contentInfo.getContentExtension().equalsIgnoreCase("png")||contentInfo.getContentExtension().equalsIgnoreCase("jpg")){
                    // The whole image list of this item is copied into the static field before the
                    // gallery starts.
                    imageList = new ArrayList<>();
                    imageList.addAll(contentInfo.getImageList());
                    Intent intent = new Intent(context, GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    // The image branch never sets the remote path, so PATH carries whatever value
                    // the item already holds, which may be null.
                    bundle.putString("PATH", contentInfo.getContentRemotePath());
                    bundle.putString("TITLE", contentInfo.getContentTitle());
                    bundle.putInt("POSITION", position);
                    bundle.putInt("LIST_STYLE", listStyle);
                    bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_ONLINE);
                    bundle.putInt("ID",contentInfo.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu id is tested by its own if statement. A tap has one item id, so only
                // the matching block does any work.
                CommonOperations.popupMenu(context, v, new MenuItemClickListener() {
                    @Override
                    public void onClick(MenuItem item) {
                        if (contentInfo.getContentExtension().equalsIgnoreCase("jpeg") || contentInfo.getContentExtension().equalsIgnoreCase("jpg") || contentInfo.getContentExtension().equalsIgnoreCase("png")) {

                        }
                        if (item.getItemId() == R.id.action_watch_later) {
                            // The login_status flag defaults to false, so a device with nothing
                            // stored is asked to log in or register first.
                            if (!persistData.getBooleanData("login_status", false)) {
                                Operations.popupUserLoginRegistration(context);
                            }else {
                                WatchLaterOperations watchLaterOpr = new WatchLaterOperations(context);
                                watchLaterOpr.watchLaterAddPermission(contentInfo);
                            }

                        }
                        if (item.getItemId() == R.id.action_download) {
                            // The check uses the same contentId/title.extension path as the row
                            // click, so a finished download is seen on both.
                            if (isFilePresent(contentInfo.getContentId(),contentInfo.getContentTitle()+ "." + contentInfo.getContentExtension())) {
                                Toast.makeText(context, R.string.already_downloaded, Toast.LENGTH_SHORT).show();

                            } else {

                                //for MP4|PDF
                                if (contentInfo.getContentExtension().equalsIgnoreCase("avi") || contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                                    // The remote address is set by kind before the download,
                                    // because the download reads it from the item.
                                    contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());
                                } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")){
                                    contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                                } else if (contentInfo.getContentExtension().equalsIgnoreCase("JPEG")||contentInfo.getContentExtension().equalsIgnoreCase("jpg") || contentInfo.getContentExtension().equalsIgnoreCase("png")) {
                                    // Image items cannot be downloaded. The return leaves the
                                    // listener before the download call.
                                    Toast.makeText(context, context.getString(R.string.download_not_possible), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Any extension not matched above still reaches the download,
                                // using whatever remote path the item already holds.
                                new DownloadOperations(context).downloadProcess(contentInfo, new DownloadCompleteListener() {
                                    @Override
                                    public void onCompleted(ContentInfo contentInfo) {
                                        // The callbacks update the holder captured at click time
                                        // while it still shows this row, which shows the status
                                        // label on success and hides it on failure.
                                        if (holder.getAdapterPosition() == position) {
                                            holder.tvStatus.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    @Override
                                    public void onFailed() {
                                        if (holder.getAdapterPosition() == position) {
                                            holder.tvStatus.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                        if (item.getItemId() == R.id.action_share) {
                            // The shared text and links carry the address, set by kind as for download.
                            if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                                // Only MP4 and PDF reset the address here. Any other kind is
                                // shared with the remote path it already holds.
                                contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());
                            } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                                contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                            }
                            // A new sharer is created for each tap, and it is kept in the public
                            // field.
                            shareOperations = new ShareOperations(context);
                            shareOperations.sharerDialog(contentInfo, true);
                        }
                        if (item.getItemId() == R.id.action_report) {
                            // Report only shows a toast.
                            Toast.makeText(context,"Report",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Styles 1 to 4 each inflate their own row layout. Which views the holder finds depends on
        // the ids defined in that layout.
        View itemView = null;
        if(listStyle ==1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content, parent, false);
        }else if(listStyle==2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_2, parent, false);
        }else if(listStyle==3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_3, parent, false);
        }else if(listStyle==4) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_4, parent, false);
        }
        return new MyViewHolder(itemView);
    }
}

/*
 * Shows the saved watch-later items in a RecyclerView. Each item gets one inflated row showing
 * title, view count, date, thumbnail, duration and a downloaded-status label. A row tap opens the
 * player, PDF viewer or gallery depending on the item's extension. It uses a local copy when one
 * exists in the download folder on external storage, and a remote address otherwise. The menu icon
 * hands the item, position and holder to PopupClickListener, and the helper classes in this
 * package read the package-private context and contentInfos fields directly. The most recently
 * constructed adapter is kept in a static field returned by getInstance.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.GalleryActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PdfViewActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;
import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.content.ImageInfo;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.DownloadOperations;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.util.ArrayList;

public class WatchLaterAdapter extends RecyclerView.Adapter<WatchLaterAdapter.MyViewHolder> {


    /**
     * Overwritten by each constructor call, so it refers to the latest adapter, or is null before
     * any exists.
     */
    private static WatchLaterAdapter instance;
    Context context;
    /**
     * The caller's list is held by reference, not copied; RemoveCompleteListener removes entries
     * from it directly.
     */
    ArrayList<ContentInfo> contentInfos;
    private PersistData persistData;
    public static ArrayList<ImageInfo> imageList;
    /**
     * Passed unchanged to the player and gallery activities under LIST_STYLE.
     */
    private int listStyle;
    /**
     * Assigned by MenuActionListener when the share action runs.
     */
    public ShareOperations shareOperations;



    public WatchLaterAdapter(Context context, ArrayList<ContentInfo> contentInfos, int listStyle) {
        this.context = context;
        this.contentInfos = contentInfos;
        this.listStyle = listStyle;
        persistData = new PersistData(context);
        instance = this;
    }

    public static WatchLaterAdapter getInstance(){
        return instance;
    }

    /**
     * Checks for a downloaded copy at the external-storage root, then a fixed download folder, a
     * subfolder named by contentId, and finally contentName. For id 42 and name Intro.mp4, it
     * checks .../Download/42/Intro.mp4. Returns false when nothing exists at that path; callers
     * pass title, a dot and extension as the name.
     */
    final boolean isFilePresent(String contentId, String contentName) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/"+contentId+"/" + contentName;


        boolean result = false;
        File file = new File(path);
        result = file.exists();

        return result;

    }



    @Override
    public int getItemCount() {
        // The count follows the backing list, so any removal from that list must be followed by a
        // notify call.
        return contentInfos.size();
    }

    @Override
    public void onBindViewHolder(final WatchLaterAdapter.MyViewHolder holder, final int position) {
        final ContentInfo info = contentInfos.get(position);
        holder.tvTitle.setText(info.getContentTitle());
        // The view count and the localized views word are joined by a space.
        holder.tvSubTitle.setText(info.getNumberOfView()+" "+context.getString(R.string.views));
        holder.tvDateTime.setText(info.getUploadDate());

        // An empty image address selects a placeholder by extension. The Glide clear first cancels
        // any load left on a recycled view, so that load cannot later overwrite the placeholder.
        if(info.getContentImageUrl().equalsIgnoreCase("")){
            Glide.with(holder.ivImage.getContext()).clear(holder.ivImage);

            if(info.getContentExtension().equalsIgnoreCase("MP4")){
                holder.ivImage.setImageResource(R.drawable.ic_no_video);
            }
            else if (info.getContentExtension().equalsIgnoreCase("PDF")){
                holder.ivImage.setImageResource(R.drawable.ic_pdf_photo);
            }
            else if (info.getContentExtension().equalsIgnoreCase("JPEG") || info.getContentExtension().equalsIgnoreCase("png") || info.getContentExtension().equalsIgnoreCase("jpg")){

                // For image items, the first entry of the item's image list is the thumbnail,
                // loaded with BASE_IMAGE_URL2 prepended to its file name.
                if (info.getImageList().size() > 0){
                    String contentPath = Constant.BASE_IMAGE_URL2+ info.getImageList().get(0).getFileName();

                    Glide.with(holder.ivImage.getContext())
                            .load(contentPath)
                            .into(holder.ivImage);
                }
                else {
                    holder.ivImage.setImageResource(R.drawable.ic_no_image2);
                }
            }
        }
        else {
            // If this load fails, the no-image drawable is shown instead.
            Glide.with(holder.ivImage.getContext())
                    .load(Constant.BASE_IMAGE_URL2+info.getContentImageUrl())
                    .error(R.drawable.ic_no_image2)
                    .into(holder.ivImage);
        }


        // An empty duration string hides the label. Visibility is set in both branches because
        // holders are recycled between items.
        if (info.getContentDuration().equalsIgnoreCase("")){
            holder.tvDuration.setVisibility(View.GONE);
        }
        else {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(info.getContentDuration());
        }


        // Uses the same name format as the row menu's download check, so the status label appears
        // once a file exists at that path.
        if (isFilePresent(info.getContentId(), info.getContentTitle() + "." + info.getContentExtension())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvStatus.setVisibility(View.GONE);
        }

        // Tap dispatch compares the extension ignoring case. The word video and MP4 go to the
        // player, PDF to the viewer, and jpeg, jpg and png to the gallery; any other extension
        // does nothing.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                Bundle bundle;


                if (info.getContentExtension().equalsIgnoreCase("video") || info.getContentExtension().equalsIgnoreCase("MP4")) {
                    if (isFilePresent(info.getContentId(), info.getContentTitle() + "." + info.getContentExtension())) {

                        // Rebuilds the same path isFilePresent checked and also stores it on the
                        // item as its client path.
                        String getFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + info.getContentId() + "/" + info.getContentTitle() + "." + info.getContentExtension();
                        info.setContentClientPath(getFilePath);

                        intent = new Intent(context, PlayerActivity.class);
                        bundle = new Bundle();

                        bundle.putString("PATH", getFilePath);
                        // POSITION is the position captured when this row was bound.
                        bundle.putInt("POSITION", position);
                        bundle.putString("TITLE", info.getContentTitle());
                        bundle.putInt("NUMBER_OF_VIEW", info.getNumberOfView());
                        bundle.putString("UPLOAD_DATE", info.getUploadDate());
                        bundle.putInt("LIST_STYLE", listStyle);
                        bundle.putInt("ID", info.getId());
                        // The local branch sends VIDEO_TYPE_INTERNAL and the remote branch
                        // VIDEO_TYPE_ONLINE, alongside otherwise matching keys.
                        bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_INTERNAL);
                        bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_WATCH_LATER);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    else {
                        // With no local copy, the address is BASE_VIDEO_URL plus the file name,
                        // stored on the item as its remote path before being read back into PATH.
                        String getFilePath = Constant.BASE_VIDEO_URL + info.getFileName();
                        info.setContentRemotePath(getFilePath);

                        intent = new Intent(context, PlayerActivity.class);
                        bundle = new Bundle();

                        bundle.putString("PATH", info.getContentRemotePath());
                        bundle.putString("TITLE", info.getContentTitle());
                        bundle.putString("TITLE", info.getContentTitle());
                        bundle.putInt("NUMBER_OF_VIEW", info.getNumberOfView());
                        bundle.putString("UPLOAD_DATE", info.getUploadDate());
                        bundle.putInt("POSITION", position);
                        bundle.putInt("LIST_STYLE", listStyle);
                        bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_ONLINE);
                        bundle.putInt("ACTIVITY_FROM", Constant.ACTIVITY_FROM_WATCH_LATER);
                        bundle.putInt("ID", info.getId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }


                }
                else if (info.getContentExtension().equalsIgnoreCase("PDF")){
                    if (isFilePresent(info.getContentId(), info.getContentTitle() + "." + info.getContentExtension())) {
                        String getFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/"+info.getContentId()+"/"+ info.getContentTitle()+"."+ info.getContentExtension();
                        intent = new Intent(context, PdfViewActivity.class);
                        intent.putExtra("filePath", getFilePath);
                        intent.putExtra("fileName", info.getContentTitle());
                        // fileType is passed as the same string in both PDF branches.
                        intent.putExtra("fileType","101");
                        context.startActivity(intent);
                    } else {
                        // With no local copy, the PDF is downloaded first and the viewer opens
                        // only from onCompleted, reading the client path from the item the
                        // callback receives.
                        String getFilePath = Constant.BASE_PDF_URL+ info.getFileName();
                        info.setContentRemotePath(getFilePath);
                        new DownloadOperations(holder.ivImage.getContext()).downloadProcess(info, new DownloadCompleteListener() {
                            @Override
                            public void onCompleted(ContentInfo info) {

                                Intent intent = new Intent(context, PdfViewActivity.class);
                                intent.putExtra("filePath", info.getContentClientPath());
                                intent.putExtra("fileName", info.getContentTitle());
                                intent.putExtra("fileType","101");
                                context.startActivity(intent);

                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                }
                else if (info.getContentExtension().equalsIgnoreCase("jpeg") || info.getContentExtension().equalsIgnoreCase("jpg")||info.getContentExtension().equalsIgnoreCase("png")){

                    // The static list on ContentListAdapter is replaced before the activity
                    // starts; the gallery loads the images of the item named by ID.
                    ContentListAdapter.imageList = new ArrayList<>();
                    ContentListAdapter.imageList.addAll(info.getImageList());
                    intent = new Intent(context,GalleryActivity.class);
                    bundle = new Bundle();
                    bundle.putString("PATH",info.getContentRemotePath());
                    bundle.putString("TITLE",info.getContentTitle());
                    bundle.putInt("POSITION",position);
                    bundle.putInt("LIST_STYLE",listStyle);
                    bundle.putInt("VIDEO_TYPE", Constant.VIDEO_TYPE_ONLINE);
                    bundle.putInt("ID",info.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }


            }
        });

        // A new PopupClickListener is attached on every bind, so the menu always acts on this
        // row's current item, position and holder.
        holder.ivMenu.setOnClickListener(new PopupClickListener(WatchLaterAdapter.this,info,position,holder));
    }

    @NonNull
    @Override
    public WatchLaterAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the row_content_4 layout whatever viewType is.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_content_4, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; the listener
     * classes read tvStatus through this holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage,ivMenu;
        public TextView tvTitle,tvSubTitle,tvDateTime,tvDuration,tvStatus;
        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once per inflated row, and binding reuses these fields
            // instead of searching again.
            ivImage = (ImageView)itemView.findViewById(R.id.ivImage);
            ivMenu = (ImageView)itemView.findViewById(R.id.ivMenu);
            tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            tvStatus = (TextView)itemView.findViewById(R.id.tvStatus);
            tvSubTitle = (TextView)itemView.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView)itemView.findViewById(R.id.tvDateTime);
            tvDuration = (TextView)itemView.findViewById(R.id.tvDuration);
            cardView = (CardView)itemView.findViewById(R.id.cardView);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.linearLayout);

        }
    }
}

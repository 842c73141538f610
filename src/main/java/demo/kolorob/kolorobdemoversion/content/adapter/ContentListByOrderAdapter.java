/*
 * Binds a list of ContentInfo items into one of three row layouts chosen by listStyle, showing
 * title, view count, upload date, a thumbnail, an optional duration and a downloaded marker. The
 * thumbnail comes from the item's image URL, or from its extension when that URL is empty. The
 * marker is set by checking whether the item's file exists under the external-storage
 * Kolorob/Download folder for its content id. Tapping an MP4 row hands the position to the
 * PlayerActivity instance, and the overflow menu drives watch-later (gated on a stored login
 * flag), download, share and report. Download and share both fill the item's remote path from its
 * extension before handing the item on.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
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

/**
 * Adapter over a caller-owned list: items are read by position on each bind, and menu actions
 * write remote paths back into the same ContentInfo objects.
 */
public class ContentListByOrderAdapter extends RecyclerView.Adapter<ContentListByOrderAdapter.MyViewHolder> {
    Context context;
    private ArrayList<ContentInfo> contentInfoList;
    /**
     * 1, 2 or 3 selects row_content, row_content_2 or row_content_3; any other value leaves
     * itemView null when the holder is built.
     */
    private int listStyle;

    /**
     * Read only by the watch-later action, for the stored login_status flag.
     */
    PersistData persistData;

    public ContentListByOrderAdapter(Context context, ArrayList<ContentInfo> contentInfos, int listStyle) {
        this.context = context;
        this.contentInfoList = contentInfos;
        this.listStyle = listStyle;
        persistData=new PersistData(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        if (listStyle == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content, parent, false);
        } else if (listStyle == 2) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_2, parent, false);
        } else if (listStyle == 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_3, parent, false);
        }


        // Every layout must hold all the ids MyViewHolder looks up, because onBindViewHolder calls
        // them without null checks.
        return new MyViewHolder(itemView);
    }



    /**
     * Caches the row's child views once per inflated row, so each bind only sets values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public ImageView ivMenu;



        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvDateTime;
        public TextView tvDuration;
        public TextView tvStatus;

        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(@NonNull View mainView) {
            super(mainView);
              ivImage = (ImageView) mainView.findViewById(R.id.ivImage);
              ivMenu = (ImageView) mainView.findViewById(R.id.ivMenu);

                tvTitle = (TextView) mainView.findViewById(R.id.tvTitle);
                tvStatus = (TextView) mainView.findViewById(R.id.tvStatus);
                tvSubTitle = (TextView) mainView.findViewById(R.id.tvSubTitle);
                tvDateTime = (TextView) mainView.findViewById(R.id.tvDateTime);
                tvDuration = (TextView) mainView.findViewById(R.id.tvDuration);
            cardView = (CardView) mainView.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) mainView.findViewById(R.id.linearLayout);


        }
    }

    /**
     * Builds <external storage>/Kolorob/Download/<contentId>/<file_name> and reports whether it
     * exists; for example, id "42" and name "Intro.mp4" check .../Kolorob/Download/42/Intro.mp4.
     */
    final boolean isFilePresent(String contentId, String file_name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentId + "/" + file_name;
        File f = new File(path);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }







    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The bound position is captured as final and reused by the row click, so the click refers
        // to the item shown at bind time.
        final ContentInfo contentInfo = contentInfoList.get(position);
        holder.tvTitle.setText(contentInfo.getContentTitle());
        // The subtitle is the view count followed by the views string resource, joined by one
        // space.
        holder.tvSubTitle.setText(contentInfo.getNumberOfView() + " " + context.getString(R.string.views));
        holder.tvDateTime.setText(contentInfo.getUploadDate());

        // With no image URL the placeholder is picked by extension, ignoring case: MP4 and PDF get
        // fixed drawables and JPEG, png or jpg load the first gallery image. Any other extension
        // sets no image here.
        if (contentInfo.getContentImageUrl().equalsIgnoreCase("")) {
            if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                holder.ivImage.setImageResource(R.drawable.ic_no_video);
            } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                holder.ivImage.setImageResource(R.drawable.ic_pdf_photo);
            } else if (contentInfo.getContentExtension().equalsIgnoreCase("JPEG") ||
                    contentInfo.getContentExtension().equalsIgnoreCase("png")||
                    contentInfo.getContentExtension().equalsIgnoreCase("jpg")) {

                if (contentInfo.getImageList().size() > 0) {
                    // Only the first entry of the image list is shown, resolved against
                    // BASE_IMAGE_URL2.
                    String imageUrl = Constant.BASE_IMAGE_URL2 + contentInfo.getImageList().get(0).getFileName();
                    Glide.with(holder.ivImage.getContext())
                            .load(imageUrl)
                            .into(holder.ivImage);
                } else {
                    holder.ivImage.setImageResource(R.drawable.ic_no_image2);

                }
            }
        } else {

            // A URL containing Kolorob/Download is loaded as given, as a local path. Any other URL
            // is relative to BASE_IMAGE_URL2. Both fall back to ic_no_image2 if loading fails.
            if (contentInfo.getContentImageUrl().contains("Kolorob/Download")) {
                Glide.with(holder.ivImage.getContext())
                        .load(contentInfo.getContentImageUrl())
                        .error(R.drawable.ic_no_image2)
                        .into(holder.ivImage);
            } else {
                Glide.with(holder.ivImage.getContext())
                        .load(Constant.BASE_IMAGE_URL2 + contentInfo.getContentImageUrl())
                        .error(R.drawable.ic_no_image2)
                        .into(holder.ivImage);
            }


        }




        // Visibility is set in both branches because recycled rows keep the state of the item they
        // showed before.
        if (contentInfo.getContentDuration().equalsIgnoreCase("")) {
            holder.tvDuration.setVisibility(View.GONE);
        } else {
            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(contentInfo.getContentDuration());

        }

        // The file name is title, a dot and extension; title "Intro" with extension "mp4" gives
        // "Intro.mp4". The check runs on every bind, so the marker follows what is on disk.
        boolean is_download = isFilePresent(contentInfo.getContentId(), contentInfo.getContentTitle() + "." + contentInfo.getContentExtension());
        if (is_download) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }






        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                    PlayerActivity playerActivity = PlayerActivity.getInstance();
                    playerActivity.playFromList(position);
                } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {

                }
            }
        });


        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch below tests the item id on its own, so exactly one action runs per
                // menu selection.
                CommonOperations.popupMenu(context, v, new MenuItemClickListener() {
                    @Override
                    public void onClick(MenuItem item) {


                        if (item.getItemId()==R.id.action_watch_later){

                            // With no stored value the flag defaults to false, so the
                            // login/registration popup is shown instead of adding to watch-later.
                            boolean login_status=persistData.getBooleanData("login_status",false);
                            if (!login_status){
                                Operations.popupUserLoginRegistration(context);

                            } else {
                                WatchLaterOperations watchLaterOperations=new WatchLaterOperations(context);
                                watchLaterOperations.watchLaterAddPermission(contentInfo);
                            }



                        }



                         if (item.getItemId()==R.id.action_download){



                            // The file is checked again at tap time rather than relying on the
                            // marker set during bind.
                            boolean is_download = isFilePresent(contentInfo.getContentId(),
                                    contentInfo.getContentTitle() + "." + contentInfo.getContentExtension());
                            if (is_download) {
                                Toast.makeText(context, context.getString(R.string.already_downloaded), Toast.LENGTH_SHORT).show();
                            } else {

                                // The file comes from its address, by kind.
                                if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                                    contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());
                                } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                                    contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                                }
                                // Extensions other than MP4 and PDF keep whatever remote path the
                                // item already had.
                                DownloadOperations downloadOperations=new DownloadOperations(context);
                                downloadOperations.downloadProcess(contentInfo, new DownloadCompleteListener() {
                                    @Override
                                    public void onCompleted(ContentInfo contentInfo2) {
                                        // Shows the downloaded marker on this holder directly,
                                        // without rebinding the row.
                                        holder.tvStatus.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onFailed() {

                                    }
                                });

                            }
                        }


                        if (item.getItemId()==R.id.action_share){

                            // Each share creates a new ShareOperations and stores it in the public
                            // field, replacing the previous one. The shared text and links carry
                            // the address, set by kind as for download.
                            if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                                contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());
                            } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                                contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                            }
                            shareOperations = new ShareOperations(context);
                            shareOperations.sharerDialog(contentInfo, true);

                        }



                        // Report only shows a short toast; nothing is sent.
                        if (item.getItemId()==R.id.action_report){
                            Toast.makeText(context, "Report", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

            }
        });
    }


    @Override
    public int getItemCount() {
        return contentInfoList.size();
    }

    /**
     * Null until the first share action assigns it.
     */
    public ShareOperations shareOperations;


}

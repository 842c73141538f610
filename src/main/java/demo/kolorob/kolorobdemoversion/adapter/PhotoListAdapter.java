/*
 * Shows a row of photo thumbnails, each card a third of the screen wide, and opens a near
 * full-screen popup when one is tapped. onBindViewHolder loads each thumbnail and hooks the tap to
 * fullPhotoPopup, which builds a dialog, shows the chosen photo through loadPopupPhoto and lets
 * the user page through photoList with previous and next arrows. The popup's current index lives
 * in the newPosition field and the open dialog in photoDialog. Both are shared with the arrow and
 * delete listeners and with deleteDialog, which dismisses photoDialog and hands the deletion to
 * PhotoEditableFragment.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.PhotoEditableFragment;
import demo.kolorob.kolorobdemoversion.model.PhotoModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.io.File;
import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    /**
     * Replaced by the list passed to the constructor, so the adapter reads and pages through the
     * caller's own list object.
     */
    private ArrayList<PhotoModel> photoList = new ArrayList<>();
    private Context context;
    /**
     * Compared against PHOTO_ADD_UPDATE in onBindViewHolder; with any other value the bind step
     * sets no image on the thumbnail.
     */
    private String tag;
    private Boolean editPermission;
    private CameraOperation cameraOperation;


    /**
     * Index of the photo shown in the open popup. It is set when the popup opens and moved only
     * inside bounds by the arrow listeners, so it stays between 0 and photoList.size() - 1.
     */
    private int newPosition;
    private Operations operations;
    /**
     * The most recently opened popup; deleteDialog dismisses it when the user confirms the
     * deletion.
     */
    private Dialog photoDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public CardView cardView;
        public RelativeLayout mainLayout;

        public MyViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.cardView);
            ivPhoto = view.findViewById(R.id.ivPhoto);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }

    public PhotoListAdapter(Context context, ArrayList<PhotoModel> photoList, String tag, boolean editPermission) {
        this.context = context;
        this.photoList = photoList;
        this.tag = tag;
        this.editPermission = editPermission;
        cameraOperation = new CameraOperation(context);
        operations = new Operations(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_photo_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PhotoModel model = photoList.get(position);
        // Each card is a third of the screen width, e.g. a 1080 px wide screen gives 360 px cards,
        // so three thumbnails fit across.
        holder.cardView.getLayoutParams().width = (Operations.getScreenWidth(context)) / 3;

        // Thumbnails are set only when the adapter was built with the PHOTO_ADD_UPDATE tag; a null
        // image path shows the placeholder icon.
        if (tag.equalsIgnoreCase("PHOTO_ADD_UPDATE")) {
            if (model.getImagePath() != null) {
                Log.i("img4", model.getImagePath() + " ");
                // Newly added photos are decoded from the local file path. Existing ones are
                // fetched from getUrl(), and a placeholder is set when that URL is null.
                if (model.getNewlyAdded()) {
                    holder.ivPhoto.setImageBitmap(BitmapFactory.decodeFile(model.getImagePath()));
                } else {
                    if (model.getUrl() != null) {
                        Log.i("img3", model.getUrl());
                        Picasso.with(context).load(model.getUrl()).into(holder.ivPhoto);
                    } else {
                        // Cancelling first stops an earlier Picasso load for a recycled holder
                        // from overwriting the placeholder.
                        Picasso.with(context).cancelRequest(holder.ivPhoto);
                        holder.ivPhoto.setImageResource(R.drawable.ic_image_black_24dp);
                    }
                }
            } else {
                holder.ivPhoto.setImageResource(R.drawable.ic_image_black_24dp);
                Log.i("img4", "null");
            }

        }

        // The listener captures the position at bind time, which becomes the popup's starting
        // index.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullPhotoPopup(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Picks the popup's image source: the placeholder for a null path, the local file for a newly
     * added photo whose file still exists, and otherwise the large-size server image built from
     * BASE_URL_IMAGE plus the path. Any pending Picasso request is cancelled first, so a slow
     * earlier load cannot replace the image after the user pages on.
     */
    private void loadPopupPhoto(ImageView imageView, PhotoModel photo) {
        Picasso.with(context).cancelRequest(imageView);
        if (photo.getImagePath() == null) {
            imageView.setImageResource(R.drawable.ic_image_black_24dp);
        } else if (photo.getNewlyAdded() && new File(photo.getImagePath()).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(photo.getImagePath()));
        } else {
            Picasso.with(context).load(AppUrl.BASE_URL_IMAGE + "large/" + photo.getImagePath()).into(imageView);
        }
    }


    /**
     * Opens the viewer at the given index. The parameter shadows the field, which is why the body
     * writes this.newPosition and the listeners use PhotoListAdapter.this.newPosition.
     */
    private void fullPhotoPopup(final int newPosition) {
        final Dialog dialog = new Dialog(context);
        photoDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_full_photo);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dialog is sized to almost the whole screen, e.g. a 1080 x 1920 display gives a 1070
        // x 1840 window.
        int width = size.x - 10;
        int height = size.y - 80;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings, so only width
        // and height change.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        dialog.setCancelable(true);
        // A transparent window background leaves only the popup layout visible, with no default
        // dialog background behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView ivPrevious = dialog.findViewById(R.id.btnPrevious);
        final ImageView ivNext = dialog.findViewById(R.id.btnNext);
        final ImageView ivPhoto = dialog.findViewById(R.id.ivPhoto);
        ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
        ImageView ivDelete = dialog.findViewById(R.id.ivDelete);
        final TextView tvImageNumber = dialog.findViewById(R.id.tvImageNumber);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        RelativeLayout layoutMain = dialog.findViewById(R.id.layoutMain);

        // The delete button is shown only when the adapter was given edit permission.
        if (editPermission) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }


        loadPopupPhoto(ivPhoto, photoList.get(newPosition));

        this.newPosition = newPosition;
        // A null title falls back to a 1-based label, e.g. index 2 shows Photo 3. The counter is
        // 1-based as well, such as 3/5.
        tvTitle.setText(photoList.get(newPosition).getTitle() != null ? photoList.get(this.newPosition).getTitle() : "Photo " + (this.newPosition + 1));
        tvImageNumber.setText((this.newPosition + 1) + "/" + photoList.size());

        // At either end the matching arrow is disabled and greyed. With a single photo, both
        // arrows are.
        if (this.newPosition == 0) {
            ivPrevious.setEnabled(false);
            ivPrevious.setImageResource(R.drawable.ic_chevron_left_gray_24dp);
        }

        if (this.newPosition == photoList.size() - 1) {
            ivNext.setEnabled(false);
            ivNext.setImageResource(R.drawable.ic_chevron_right_gray_24dp);
        }

        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving back re-enables the next arrow, because the photo just left now lies
                // after the current one. The previous arrow is greyed again on reaching index 0.
                if (PhotoListAdapter.this.newPosition > 0) {
                    PhotoListAdapter.this.newPosition = PhotoListAdapter.this.newPosition - 1;

                    // Paging loads newly added photos from the local file and others in the
                    // "large" size from BASE_URL_IMAGE plus the stored image path.
                    loadPopupPhoto(ivPhoto, photoList.get(PhotoListAdapter.this.newPosition));

                    ivNext.setEnabled(true);
                    ivNext.setImageResource(R.drawable.ic_chevron_right_orange_24dp);
                    ivNext.setVisibility(View.VISIBLE);
                    tvImageNumber.setText((PhotoListAdapter.this.newPosition + 1) + "/" + photoList.size());
                    tvTitle.setText(photoList.get(PhotoListAdapter.this.newPosition).getTitle() != null ? photoList.get(PhotoListAdapter.this.newPosition).getTitle() : "Photo " + (PhotoListAdapter.this.newPosition + 1));

                    if (PhotoListAdapter.this.newPosition == 0) {
                        ivPrevious.setEnabled(false);
                        ivPrevious.setImageResource(R.drawable.ic_chevron_left_gray_24dp);
                    }
                }

            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the previous arrow: stepping forward re-enables previous and disables
                // next on reaching the last index, e.g. going from index 3 to 4 in a five-photo
                // list.
                if (PhotoListAdapter.this.newPosition < photoList.size() - 1) {
                    PhotoListAdapter.this.newPosition = PhotoListAdapter.this.newPosition + 1;

                    loadPopupPhoto(ivPhoto, photoList.get(PhotoListAdapter.this.newPosition));

                    ivPrevious.setEnabled(true);
                    ivPrevious.setImageResource(R.drawable.ic_chevron_left_orange_24dp);
                    ivPrevious.setVisibility(View.VISIBLE);
                    tvImageNumber.setText((PhotoListAdapter.this.newPosition + 1) + "/" + photoList.size());
                    tvTitle.setText(photoList.get(PhotoListAdapter.this.newPosition).getTitle() != null ? photoList.get(PhotoListAdapter.this.newPosition).getTitle() : "Photo " + (PhotoListAdapter.this.newPosition + 1));

                    if (PhotoListAdapter.this.newPosition == photoList.size() - 1) {
                        ivNext.setEnabled(false);
                        ivNext.setImageResource(R.drawable.ic_chevron_right_gray_24dp);
                    }
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the popup's current index and photo to deleteDialog. When that reports
                // success, the viewer is closed through the cancel button's listener.
                boolean deleteStatus = deleteDialog(PhotoListAdapter.this.newPosition, photoList.get(PhotoListAdapter.this.newPosition));
                if (deleteStatus) {
                    ivCancel.performClick();
                }
            }
        });
    }

    /**
     * Shows a yes/no confirmation. On yes, both the confirmation and the photo popup are dismissed
     * and PhotoEditableFragment's deleteImageApi performs the deletion. Its result goes into a
     * one-element array because the anonymous listener cannot assign a local variable, and the
     * method returns whatever the array holds once show() has returned.
     */
    private boolean deleteDialog(final int position, final PhotoModel photo) {
        final boolean[] isDeleted = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.want_to_delete)

                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        photoDialog.dismiss();
                        isDeleted[0] = PhotoEditableFragment.getInstance().deleteImageApi(position, photo);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setIcon(R.drawable.kolorob_logo);


        AlertDialog alertDialog = builder.create();
        // The window attributes are read before show, given the DialogAnimation style, and written
        // back after show.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(lp);


        return isDeleted[0];


    }

    /**
     * Serialises the photo to JSON, keeping null fields as explicit entries, and logs the result.
     */
    public void deleteImageApi(int position, PhotoModel photo) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();


        String params = gsonBuilder.create().toJson(photo);
        Log.d(TAG, "getEmploymentParams = " + params);

    }


}

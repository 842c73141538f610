/*
 * Shows announcements as cards with a shortened preview, and opens a near-full-screen popup that
 * steps through the whole list with previous and next arrows. When the adapter is built with edit
 * permission, the popup offers a delete action. That action closes the popup, asks for
 * confirmation, and then calls the delete API with the stored bearer token. A successful response
 * removes the announcement from the shared list and refreshes the adapter; an error response shows
 * the server's message or a generic error. The popup's current index is kept in the newPosition
 * field, which openAnnouncement and its button listeners share.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.model.params.AnnouncementDeleteParam;
import demo.kolorob.kolorobdemoversion.model.response.Announcement;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementListAdapter extends RecyclerView.Adapter<AnnouncementListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Announcement> announcements;
    private Operations operations;
    private PersistData persistData;
    private String TAG = getClass().getSimpleName();
    /**
     * Set once in the constructor; it decides whether the popup shows the delete action.
     */
    private Boolean editPermission;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        private TextView tvAnnouncement, tvDateTime;

        public MyViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardAnnouncement);
            tvAnnouncement = (TextView) view.findViewById(R.id.tvAnnouncement);
            tvDateTime = (TextView) view.findViewById(R.id.tvAnnouncementDateTime);
        }
    }

    /**
     * newPosition is the index of the announcement shown in the open popup; the arrow listeners
     * change it, and opening a popup resets it.
     */
    private int tag, newPosition;

    public AnnouncementListAdapter(Context context, ArrayList<Announcement> announcements, int tag, boolean editPermission) {
        this.context = context;
        this.announcements = announcements;
        this.tag = tag;
        this.editPermission = editPermission;
        operations = new Operations(context);
        persistData = new PersistData(context);
    }

    /**
     * Sends a delete request for the given announcement; without a connection it only shows a
     * toast and sends nothing.
     */
    private void deleteAnnouncementApi(int position, Announcement announcement) {

        if (operations.isConnected()) {
            // The progress dialog opened here is closed in the success branch, in the error branch
            // when an error body exists, and in onFailure.
            operations.buildProgressDialog(null, context.getResources().getString(R.string.please_wait), false);

            ApiInterface service = new ApiClient().getClient().create(ApiInterface.class);
            // The access token is read from PersistData at call time, sent as a Bearer
            // authorization value, and the request body carries only the announcement's id.
            Call<MessageResponse> responseCall = service.deleteAnnouncement("Bearer " + persistData.getStringData("access_token", null), new AnnouncementDeleteParam(announcement.getId()));
            responseCall.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        operations.dismissProgressDialog();

                        // remove(Object) drops the announcement by equality rather than by index,
                        // and notifyDataSetChanged rebinds every row. That also recomputes card
                        // widths, since a single remaining item gets the full screen width.
                        announcements.remove(announcement);
                        notifyDataSetChanged();
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is parsed as JSON and its message field is shown;
                                // a body that is not JSON or has no message field makes getString
                                // throw, so the catch shows the generic add_error text.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                Toast.makeText(BaseActivity.appContext, jsonObject.getString("message") != null ? jsonObject.getString("message") : context.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(BaseActivity.appContext, context.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                            }
                            operations.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog; no message is shown and
                    // the list stays unchanged.
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation between the popup's delete action and the API call; only the positive button
     * goes on to deleteAnnouncementApi.
     */
    private void deleteDialog(final int position, final Announcement announcement) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name).setMessage(R.string.want_to_delete).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAnnouncementApi(position, announcement);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(R.drawable.kolorob_logo);

        AlertDialog alert = builder.create();
        // The animation style is put into the window attributes, and these are applied again after
        // show.
        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        alert.show();
        alert.getWindow().setAttributes(wmlp);
    }

    private void openAnnouncement(int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_full_announcement);

        // Display metrics calculation
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Calculation for required width and height of popup
        int width = point.x - 10;
        // As with the feedback popup, the size is the screen less 10 px wide and 80 px high, e.g.
        // 1070x1840 on a 1080x1920 display.
        int height = point.y - 80;

        // Setting popup width and height
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        // Cancelable, so back presses and outside taps close it as well as ivCancel.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final ImageView btnPrevious = (ImageView) dialog.findViewById(R.id.btnPrevious);
        final ImageView btnNext = (ImageView) dialog.findViewById(R.id.btnNext);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.tvDelete);
        final TextView tvImageNumber = dialog.findViewById(R.id.tvImageNumber);
        final TextView tvAnnouncement = dialog.findViewById(R.id.tvAnnouncement);
        final TextView tvAnnouncementDateTime = dialog.findViewById(R.id.tvAnnouncementDateTime);

        RelativeLayout layoutMain = (RelativeLayout) dialog.findViewById(R.id.layoutMain);


        // Delete is offered only when the adapter was built with edit permission.
        if (editPermission) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }


        // Current position of announcement
        newPosition = position;

        // newPosition, set just above to the tapped row, is a field so the anonymous arrow
        // listeners can change it. Text and date are updated only for a non-null body; otherwise
        // the views keep their current content.
        if (announcements.get(newPosition).getBody() != null) {
            tvAnnouncement.setText(announcements.get(newPosition).getBody());
            String createdDate = String.format("Published at - %s", announcements.get(newPosition).getCreatedAt());
            tvAnnouncementDateTime.setText(createdDate);
        }

        // Setting announcement number according to position
        tvImageNumber.setText((newPosition + 1) + "/" + announcements.size());

        // Previous button enable/disable
        if (newPosition == 0) {
            // At the first item the previous arrow is disabled and its icon greyed, so it cannot
            // step below index 0.
            btnPrevious.setEnabled(false);
            btnPrevious.setImageResource(R.drawable.ic_chevron_left_gray_24dp);
        }

        // Next button enable/disable
        if (newPosition == announcements.size() - 1) {
            // At the last item the next arrow is disabled in the same way; with a single
            // announcement both arrows are disabled and the counter reads 1/1.
            btnNext.setEnabled(false);
            btnNext.setImageResource(R.drawable.ic_chevron_right_gray_24dp);
        }
        // An arrow at either end starts out invisible as well. Stepping away makes it visible
        // again, while reaching an end later only disables it and greys its icon, so it stays
        // visible.
        btnPrevious.setVisibility(newPosition == 0 ? View.INVISIBLE : View.VISIBLE);
        btnNext.setVisibility(newPosition == announcements.size() - 1 ? View.INVISIBLE : View.VISIBLE);


        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newPosition > 0) {
                    newPosition = newPosition - 1;

                    // Stepping back always leaves a later item, so the next arrow is re-enabled
                    // with its orange icon and shown.
                    btnNext.setEnabled(true);
                    btnNext.setImageResource(R.drawable.ic_chevron_right_orange_24dp);
                    btnNext.setVisibility(View.VISIBLE);

                    // The counter is one-based; stepping back from 3/5 reads 2/5.
                    tvImageNumber.setText((newPosition + 1) + "/" + announcements.size());

                    if (announcements.get(newPosition).getBody() != null) {
                        tvAnnouncement.setText(announcements.get(newPosition).getBody());
                        String createdDate = String.format("Published at - %s", announcements.get(newPosition).getCreatedAt());
                        tvAnnouncementDateTime.setText(createdDate);
                    }


                    // Arriving at index 0 disables the previous arrow and greys it, but it stays
                    // visible.
                    if (newPosition == 0) {
                        btnPrevious.setEnabled(false);
                        btnPrevious.setImageResource(R.drawable.ic_chevron_left_gray_24dp);
                    }

                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The last valid index is size - 1; with 5 announcements, next stops once
                // newPosition is 4.
                if (newPosition < announcements.size() - 1) {
                    newPosition = newPosition + 1;

                    // Stepping forward always leaves an earlier item, so the previous arrow is
                    // re-enabled, coloured orange and shown.
                    btnPrevious.setEnabled(true);
                    btnPrevious.setImageResource(R.drawable.ic_chevron_left_orange_24dp);
                    btnPrevious.setVisibility(View.VISIBLE);

                    tvImageNumber.setText((newPosition + 1) + "/" + announcements.size());

                    if (announcements.get(newPosition).getBody() != null) {
                        tvAnnouncement.setText(announcements.get(newPosition).getBody());
                        String createdDate = String.format("Published at - %s", announcements.get(newPosition).getCreatedAt());
                        tvAnnouncementDateTime.setText(createdDate);
                    }


                    // Arriving at the last item disables the next arrow and greys it, but it stays
                    // visible.
                    if (newPosition == announcements.size() - 1) {
                        btnNext.setEnabled(false);
                        btnNext.setImageResource(R.drawable.ic_chevron_right_gray_24dp);
                    }

                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup and asks to delete the announcement it showed.
                dialog.dismiss();
                // The index is newPosition after any arrow steps, not the position the popup
                // opened with, so the delete targets the announcement currently shown.
                deleteDialog(newPosition, announcements.get(newPosition));

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcement_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Announcement announcement = announcements.get(position);
        // A lone announcement spans the full screen width; otherwise each card is two thirds of
        // it, e.g. 1080 px gives 720 px cards.
        if (getItemCount() == 1) {
            holder.cardView.getLayoutParams().width = Operations.getScreenWidth(context);
        } else {
            holder.cardView.getLayoutParams().width = (int) (Operations.getScreenWidth(context) / 1.5);
        }

        String announcement_msg = announcement.getBody();
        if (announcement_msg != null) {
            // Bodies longer than 30 characters are cut to their first 29 and given "..": a
            // 40-character body becomes 31 characters, while a 30-character body is kept whole.
            if (announcement_msg.length() > 30) {
                String text = announcement_msg.substring(0, 29);
                announcement_msg = String.format("%s..", text);
            }
        }

        holder.tvAnnouncement.setText(announcement_msg);

        holder.tvDateTime.setText(announcement.getCreatedAt());


        // position is the index at bind time; the full rebind after a deletion refreshes these
        // captured indices.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnnouncement(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

}

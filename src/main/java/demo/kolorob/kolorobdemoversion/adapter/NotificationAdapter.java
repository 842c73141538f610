/*
 * Shows notifications from a Firebase database query in a RecyclerView, with
 * FirebaseRecyclerAdapter supplying the items and their count. The flag passed to the constructor
 * decides which side the list is viewed from. It picks which model id is compared with the sender
 * to decide highlighting, which profile image is loaded, and which screen a tap opens. Each bind
 * fills the title, a shortened body and the time, marks unseen items, and sets a click handler.
 * That handler packs the notification's fields into a Bundle for SpDetailActivity or
 * ReplyActivity.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.ReplyActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.NotificationsModel;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class NotificationAdapter extends FirebaseRecyclerAdapter<NotificationsModel, NotificationAdapter.ViewHolder> {

    private Context context;
    private String flagNotificationFrom;
    private PersistData persistData;
    private String userId;

    /**
     * The options carry the database query; the superclass listens for changes and keeps the item
     * list.
     */
    public NotificationAdapter(Context context, FirebaseRecyclerOptions<NotificationsModel> options, String flagNotificationFrom) {
        super(options);
        this.context = context;
        this.flagNotificationFrom = flagNotificationFrom;
        persistData = new PersistData(context);
        userId = persistData.getStringData("user_id", "");
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, final NotificationsModel model) {
        String notificationTo = model.getSenderId();

        // With the "flag_notification_from_sp" flag this id is the model's sp id; with any other
        // flag it is the model's user id. It is compared with the sender id below to tell whether
        // this side sent the notification.
        final String spId;
        if (flagNotificationFrom.equals("flag_notification_from_sp")) {
            spId = model.getSpId();
            holder.tvTitle.setText(model.getTitle());
        } else {
            holder.tvTitle.setText(model.getTitle());
            spId = model.getUserId();
        }
        String body = model.getSubTitle();
        // Bodies longer than 40 characters show only their first 39, so a 50-character body is cut
        // to 39 while a 40-character body stays whole. A null body passes through unchanged.
        if (body != null && body.length() > 40) {
            body = body.substring(0, 39);
        }
        holder.tvSubTitle.setText(body);

        // Time comes before date, joined by one space.
        String time = model.getTime() + " " + model.getDate();
        holder.tvDateTime.setText(time);


        // A row gets the unseen colour and a bold title only when its sender differs from the id
        // chosen above and its status is "Unseen" in any letter case. All other rows get white and
        // a normal title, which also resets recycled rows.
        if (!(spId.equalsIgnoreCase(notificationTo)) && model.getSeenStatus().equalsIgnoreCase("Unseen")) {

            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.unseen));
            holder.tvTitle.setTypeface(null, Typeface.BOLD);
        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvTitle.setTypeface(null, Typeface.NORMAL);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In user mode the category picks the target. "Announcement" opens the detail
                // screen, "reply" opens the reply screen with the feedback and its date, "Survey"
                // opens the detail screen with the feedback fields, and any other category does
                // nothing. Every branch needs the sp id to hold a decimal integer, since parseInt
                // throws otherwise.
                if (flagNotificationFrom.equalsIgnoreCase("flag_notification_from_user")) {

                    if (model.getCategory().equalsIgnoreCase("Announcement")) {
                        Intent intent = new Intent(context, SpDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("service_point_id", Integer.parseInt(model.getSpId()));
                        bundle.putString("service_point_name", model.getSpName());
                        bundle.putInt("notificationId", model.getNotificationId());
                        bundle.putString("notificationCategory", model.getCategory());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    } else if (model.getCategory().equalsIgnoreCase("reply")) {
                        Intent intent = new Intent(context, ReplyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("feedback_id", model.getFeedbackId());
                        bundle.putString("feedback_text", model.getSubTitle());
                        bundle.putString("user_id", model.getUserId());
                        bundle.putInt("service_point_id", Integer.parseInt(model.getSpId()));
                        bundle.putString("service_point_name", model.getSpName());
                        bundle.putInt("notificationId", model.getNotificationId());
                        bundle.putString("notificationCategory", model.getCategory());
                        bundle.putString("DATE_TIME", model.getDate());
                        bundle.putString("flag_notification_from", flagNotificationFrom);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    } else {
                        if (model.getCategory().equalsIgnoreCase("Survey")) {
                            Intent intent = new Intent(context, SpDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("feedback_id", model.getFeedbackId());
                            bundle.putString("feedback_text", model.getSubTitle());
                            bundle.putString("user_id", model.getUserId());
                            bundle.putInt("service_point_id", Integer.parseInt(model.getSpId()));
                            bundle.putString("service_point_name", model.getSpName());
                            bundle.putInt("notificationId", model.getNotificationId());
                            bundle.putString("notificationCategory", model.getCategory());
                            bundle.putString("flag_notification_from", flagNotificationFrom);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }

                } else {
                    // Any flag other than user mode always opens the reply screen, with the same
                    // fields as a reply except DATE_TIME.
                    Intent intent = new Intent(context, ReplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("feedback_id", model.getFeedbackId());
                    bundle.putString("feedback_text", model.getSubTitle());
                    bundle.putString("user_id", model.getUserId());
                    bundle.putInt("service_point_id", Integer.parseInt(model.getSpId()));
                    bundle.putString("service_point_name", model.getSpName());
                    bundle.putInt("notificationId", model.getNotificationId());
                    bundle.putString("notificationCategory", model.getCategory());
                    bundle.putString("flag_notification_from", flagNotificationFrom);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // User mode shows the image at the sp url and other modes the image at the user url; an
        // empty url falls back to the profile drawable. Picasso is given the application context
        // kept in BaseActivity, not this adapter's context.
        if (flagNotificationFrom.equalsIgnoreCase("flag_notification_from_user")) {
            if (model.getSpUrl().length() > 0) {
                Picasso.with(BaseActivity.appContext).load(model.getSpUrl()).into(holder.ivImage);
            } else {
                holder.ivImage.setImageResource(R.drawable.ic_profile);
            }
        } else {
            if (model.getUserUrl().length() > 0) {
                Picasso.with(BaseActivity.appContext).load(model.getUserUrl()).into(holder.ivImage);
            } else {
                holder.ivImage.setImageResource(R.drawable.ic_profile);
            }
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the number of snapshots the Firebase adapter currently holds.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvTitle, tvSubTitle, tvDateTime;
        public CardView cardView;
        public LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            cardView = view.findViewById(R.id.cardView);
            itemLayout = view.findViewById(R.id.itemLayout);
        }
    }

}

/*
 * Shows stored notifications in row_notification rows, styling unseen ones (seen == 0) with the
 * unseen background and a bold title. Tapping a row marks it seen in NotificationTable and in
 * memory, redraws the list, and opens the activity whose class name the notification stores. The
 * extras depend on the category: feedback and comment add data from their reply record, and
 * categories containing "community" add their post id. The list reference can be replaced through
 * setNotificationList.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.database.models.CommunityPostNotification;
import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.models.ReplyNotification;
import demo.kolorob.kolorobdemoversion.database.tables.CommunityPostNotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.ReplyNotificationTable;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

public class NotificationAdapterNew extends RecyclerView.Adapter<NotificationAdapterNew.ViewHolder> {
    private Context context;
    private List<NotificationModel> notificationList;
    private String flagNotificationFrom;
    private PersistData persistData;
    private String userId;

    public NotificationAdapterNew(Context context, List<NotificationModel> notificationList, String flagNotificationFrom) {
        this.context = context;
        this.flagNotificationFrom = flagNotificationFrom;
        this.notificationList = notificationList;
        persistData = new PersistData(context);
        // Read once at construction, so a stored user id that changes later is not picked up by
        // this adapter.
        userId = persistData.getStringData("user_id", "");
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Returns the live list, not a copy, so edits through it affect what the adapter binds.
     */
    public List<NotificationModel> getNotificationList() {
        return notificationList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NotificationModel notificationModel = notificationList.get(position);
        holder.tvTitle.setText(notificationModel.getBody());

        flagNotificationFrom.equals("flag_notification_from_sp");

        String date_time = notificationModel.getCreatedAt();
        holder.tvDateTime.setText(date_time);

        // Only 0 counts as unseen; any other value gets the white background and a normal title.
        if (notificationModel.getSeen() == 0) {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.unseen));
            holder.tvTitle.setTypeface(null, Typeface.BOLD);
        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvTitle.setTypeface(null, Typeface.NORMAL);
        }
        // Every row gets the same notification icon, whatever its category.
        holder.ivImage.setImageResource(R.drawable.ic_notification_primary);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = new Bundle();
                Intent intent = null;
                try {
                    // The target activity is resolved from its stored class name by reflection. If
                    // the class is missing, the trace is printed and intent stays null, so the row
                    // is still marked seen but nothing is launched.
                    intent = new Intent(context, Class.forName(notificationModel.getActivityName()));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                NotificationTable notificationTable = new NotificationTable(context);
                // The seen state is written to the database first, then to the in-memory item, and
                // notifyDataSetChanged rebinds all rows so this one switches to the seen style.
                notificationTable.markAsChanged(notificationModel.getId(), "seen");
                notificationList.get(position).setSeen(1);
                notifyDataSetChanged();
                String category = notificationModel.getCategory();

                // The service point id is stored as a string and parsed here; a non-numeric value
                // throws NumberFormatException.
                bundle.putInt("service_point_id", Integer.parseInt(notificationModel.getSpId()));
                bundle.putString("service_point_name", notificationModel.getSpName());
                bundle.putInt("notificationId", notificationModel.getId());
                bundle.putString("notificationCategory", category);

                if (category.equalsIgnoreCase("survey")) {
                } else if (category.equalsIgnoreCase("feedback") ||
                        category.equalsIgnoreCase("comment")) {
                    ReplyNotificationTable replyNotificationTable = new ReplyNotificationTable(context);

                    // Takes the first reply row linked to this notification id; an empty result
                    // throws IndexOutOfBoundsException.
                    ReplyNotification replyNotification = replyNotificationTable
                            .getDataListFromForeignKey(notificationModel.getId()).get(0);


                    bundle.putString("feedback_text", replyNotification.getText());
                    bundle.putString("DATE_TIME", notificationModel.getCreatedAt());
                    // An owner value of 1 marks the reply as coming from the service point; any
                    // other value marks it as coming from the user.
                    bundle.putString("flag_notification_from", replyNotification.getIsOwner() == 1 ?
                            "flag_notification_from_sp" : "flag_notification_from_user");
                    bundle.putInt("feedback_id", Integer.parseInt(replyNotification.getFeedbackId()));


                } else if (category.contains("community")) {
                    CommunityPostNotificationTable table = new CommunityPostNotificationTable(context);

                    // The community match uses a case-sensitive contains. It is tested only after
                    // feedback and comment have not matched.
                    CommunityPostNotification communityPostNotification = table
                            .getDataListFromForeignKey(notificationModel.getId()).get(0);

                    // The post id and single_post are added only when the record has a post id;
                    // that id is parsed as an int.
                    if (communityPostNotification.getCommunityPostId() != null) {
                        bundle.putInt("community_post_id", Integer.parseInt(communityPostNotification.getCommunityPostId()));
                        bundle.putBoolean("single_post", true);
                    }


                }

                // Launches only when the class name resolved, with the category-specific extras
                // added on top of the common ones.
                if (intent != null) {
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces the list reference without notifying, so the caller must trigger a refresh.
     */
    public void setNotificationList(List<NotificationModel> notificationList) {
        this.notificationList = notificationList;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvDateTime;
        public CardView cardView;
        public LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        }

    }
}

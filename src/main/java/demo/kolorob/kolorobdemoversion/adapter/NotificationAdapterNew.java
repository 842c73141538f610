/*
 * Shows notifications read from local database tables as RecyclerView rows with body text,
 * creation time and an unseen highlight. A tap marks the item seen both in NotificationTable and
 * in the in-memory list, then builds a Bundle whose extra fields depend on the category. For some
 * categories it reads the first matching row from the reply or community-post table. It then
 * starts the activity whose class name the notification stores. The list passed in is the one read
 * and changed here, and setNotificationList swaps it without refreshing the view.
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
    private String flagNotificationFrom;
    private PersistData persistData;
    private String userId;
    private List<NotificationModel> notificationList;

    public NotificationAdapterNew(Context context, List<NotificationModel> notificationList, String flagNotificationFrom) {
        this.context = context;
        this.flagNotificationFrom = flagNotificationFrom;
        this.notificationList = notificationList;
        persistData = new PersistData(context);
        userId = persistData.getStringData("user_id", "");
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Returns the same list the adapter binds from, so the caller sees seen flags set by taps.
     */
    public List<NotificationModel> getNotificationList() {
        return notificationList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NotificationModel model = notificationList.get(position);

        holder.tvTitle.setText(model.getBody());

        boolean isServicePoint = flagNotificationFrom.equals("flag_notification_from_sp");

        String timeDate = model.getCreatedAt();
        holder.tvDateTime.setText(timeDate);

        // A seen value of 0 means unseen and any other value shows the row as read. Both branches
        // set colour and typeface so a recycled row never keeps the previous item's look.
        if (model.getSeen() == 0) {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.unseen));
            holder.tvTitle.setTypeface(null, Typeface.BOLD);
        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tvTitle.setTypeface(null, Typeface.NORMAL);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                Bundle bundle = new Bundle();

                // The target screen is looked up by the full class name stored in the
                // notification. If no such class exists the intent stays null and nothing is
                // launched, though the item is still marked seen.
                try {
                    intent = new Intent(context, Class.forName(model.getActivityName()));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                // Marking as seen
                NotificationTable table = new NotificationTable(context);
                // Stores the seen state in the table and mirrors it on the list entry at the bound
                // position, then refreshes every row so the highlight disappears at once.
                table.markAsChanged(model.getId(), "seen");

                notificationList.get(position).setSeen(1);
                notifyDataSetChanged();
                String category = model.getCategory();
                
                // Every category gets these four fields; the sp id must be a decimal integer or
                // parseInt throws.
                bundle.putInt("service_point_id", Integer.parseInt(model.getSpId()));
                bundle.putString("service_point_name", model.getSpName());
                bundle.putInt("notificationId", model.getId());
                bundle.putString("notificationCategory", category);

                if (category.equalsIgnoreCase("survey")) {
                    // Survey notifications carry no extra data
                } else if (category.equalsIgnoreCase("feedback") || category.equalsIgnoreCase("comment")) {
                    // Feedback and comment notifications read their detail rows by this
                    // notification's id and use only the first; an empty result makes get(0)
                    // throw. An owner flag of 1 opens the reply screen in sp mode, and any other
                    // value opens it in user mode.
                    ReplyNotificationTable rpTable = new ReplyNotificationTable(context);
                    List<ReplyNotification> rows = rpTable.getDataListFromForeignKey(model.getId());
                    ReplyNotification row = rows.get(0);
                    bundle.putString("feedback_text", row.getText());
                    bundle.putString("DATE_TIME", model.getCreatedAt());
                    if(row.getIsOwner() == 1) {
                        bundle.putString("flag_notification_from", "flag_notification_from_sp");
                    } else {
                        bundle.putString("flag_notification_from", "flag_notification_from_user");
                    }
                    bundle.putInt("feedback_id", Integer.parseInt(row.getFeedbackId()));
                } else if (category.contains("community")) {
                    CommunityPostNotificationTable cpTable = new CommunityPostNotificationTable(context);
                    List<CommunityPostNotification> rows = cpTable.getDataListFromForeignKey(model.getId());
                    CommunityPostNotification row = rows.get(0);
                    if (row.getCommunityPostId() != null) {
                        bundle.putInt("community_post_id", Integer.parseInt(row.getCommunityPostId()));
                        bundle.putBoolean("single_post", true);
                    }
                }

                if (intent != null) {
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // Every row shows the same notification icon.
        holder.ivImage.setImageResource(R.drawable.ic_notification_primary);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces only the list reference, so the caller must notify the adapter for the rows to
     * change.
     */
    public void setNotificationList(List<NotificationModel> notificationList) {
        this.notificationList = notificationList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvTitle, tvDateTime;
        public CardView cardView;
        public LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            cardView = view.findViewById(R.id.cardView);
            itemLayout = view.findViewById(R.id.itemLayout);
        }
    }

}

/*
 * Lists notification models in a RecyclerView, filling each row's title, subtitle and time from
 * the English fields. The list passed to the constructor is kept and read directly, so its size is
 * the row count and its order is the display order.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.NotificationModel;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<NotificationModel> notificationList = new ArrayList<>();

    public NotificationListAdapter(Context context, ArrayList<NotificationModel> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationModel model = notificationList.get(position);

        holder.tvTitle.setText(model.getTitleEn());
        holder.tvSubTitle.setText(model.getSubTitleEn());

        // Time and date are shown as one string, time first, separated by a space.
        String time = model.getTime() + " " + model.getDate();
        holder.tvDateTime.setText(time);

        // Unseen items get the unseen background and seen ones white; setting both cases resets
        // recycled rows.
        if (!model.isSeenStatus()) {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.unseen));

        } else {
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Finds the row's views once, when the row is inflated, so binding reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle, tvSubTitle, tvDateTime;
        public CardView cardView;


        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            cardView = (CardView) view.findViewById(R.id.cardView);

        }
    }
}

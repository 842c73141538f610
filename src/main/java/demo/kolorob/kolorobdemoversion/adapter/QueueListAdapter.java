/*
 * Lists queued service-point contributions. Each row shows the name and address in Bangla or
 * English, a request label taken from the status, and a location icon that reflects approval.
 * Tapping a row opens SpDetailActivity with a bundle whose id and temp_sp flag depend on whether
 * the item is approved.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.response.SpItem;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class QueueListAdapter extends RecyclerView.Adapter<QueueListAdapter.MyViewHolder> {
    private ArrayList<SpItem> queueList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle, tvSubTitle, tvStatus;
        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            tvStatus = view.findViewById(R.id.tvStatus);
            cardView = view.findViewById(R.id.cardView);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }

    public QueueListAdapter(Context context, ArrayList<SpItem> queueList) {
        this.context = context;
        this.queueList = queueList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contribution_queue_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SpItem spItem = queueList.get(position);
        final String name;
        final String address;

        // The language setting is read from PersistData on every bind and defaults to en. In
        // Bangla mode, a missing Bangla name or address falls back to the English one.
        boolean isBnMood = new PersistData(context).getStringData("language", "en").equalsIgnoreCase("bn");
        name = isBnMood && spItem.getNameBn() != null ? spItem.getNameBn() : spItem.getName();
        address = isBnMood && spItem.getAddressBn() != null ? spItem.getAddressBn() : spItem.getAddress();

        holder.tvTitle.setText(name);
        Log.e("queue3", name + " " + address);
        holder.tvSubTitle.setText(address);

        // The status is matched by substring, and "ADD" is checked first, so a status containing
        // both words shows the add label. A null status, or one matching neither, leaves tvStatus
        // empty.
        holder.tvStatus.setText("");
        if (spItem.getStatus() != null) {
            if (spItem.getStatus().contains("ADD")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                holder.tvStatus.setText(context.getString(R.string.add_request));
            } else if (spItem.getStatus().contains("EDIT")) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.light_green));
                holder.tvStatus.setText(context.getString(R.string.edit_request));
            }
        }

        // Approved items show the coloured location icon and all others the grey one.
        if (spItem.getApproved()) {
            holder.ivImage.setImageResource(R.drawable.ic_location);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_location_gray);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name passed to the detail screen is always the English name, whatever the
                // language setting.
                Intent intent = new Intent(context, SpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("service_point_name", spItem.getName());
                // An approved item is opened by its servicePointId with temp_sp false, and an
                // unapproved one by its own id with temp_sp true, so the flag tells the receiver
                // which kind of id it got.
                if (spItem.getApproved()) {
                    bundle.putBoolean("temp_sp", false);
                    bundle.putInt("service_point_id", spItem.getServicePointId());
                } else {
                    bundle.putBoolean("temp_sp", true);
                    bundle.putInt("service_point_id", spItem.getId());
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return queueList.size();
    }
}

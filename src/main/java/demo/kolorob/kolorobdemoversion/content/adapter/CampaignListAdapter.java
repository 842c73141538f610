/*
 * Binds campaign rows in a RecyclerView: each row shows the campaign title and an image that Glide
 * loads from the campaign's URL. A menu icon on each row opens a popup through
 * WatchLaterOperations.popupMenu2. The "watch later" and "report" items show a toast, and "share"
 * creates a ShareOperations for the adapter's context and stores it in the public field.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MenuItemClickListener;
import demo.kolorob.kolorobdemoversion.content.model.CampaignInfo;
import demo.kolorob.kolorobdemoversion.content.utils.WatchLaterOperations;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class CampaignListAdapter extends
        RecyclerView.Adapter<CampaignListAdapter.MyViewHolder> {
    public ShareOperations shareOperations;
    /**
     * Holds the caller's list reference, so getItemCount reads its current size on every call.
     */
    private ArrayList<CampaignInfo> contentInfos;
    private Context context;
    private int listStyle;
    private PersistData persistData;

    public CampaignListAdapter(Context context, ArrayList<CampaignInfo> contentInfos) {
        this.context = context;
        this.contentInfos = contentInfos;
        persistData = new PersistData(context);

    }

    @Override
    public int getItemCount() {
        return contentInfos.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every listener is set again on each bind because holders are recycled, and old listeners
        // would otherwise stay attached to rows now showing other positions.
        CampaignInfo contentInfo = contentInfos.get(position);

        holder.tvTitle.setText(contentInfo.getCampaignTitle());
        Glide.with(holder.ivImage.getContext())
                .load(contentInfo.getCampaignImageUrl())
                .into(holder.ivImage);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A new popup and callback are built per click, using the adapter's context rather
                // than the clicked view's.
                WatchLaterOperations.popupMenu2(context, v, new MenuItemClickListener() {
                    @Override
                    public void onClick(MenuItem item) {

                        // The three checks are independent ifs on distinct ids, so at most one
                        // branch runs; any other item id does nothing.
                        int itemId = item.getItemId();

                        if (itemId == R.id.action_watch_later) {
                            Toast.makeText(context, "Watch Later", Toast.LENGTH_SHORT).show();
                        }

                        if (itemId == R.id.action_share) {
                            // Each share tap replaces the field with a fresh ShareOperations
                            // instance.
                            shareOperations = new ShareOperations(context);
                        }

                        if (itemId == R.id.action_report) {
                            Toast.makeText(context, "Report", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_campaign, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage, ivMenu;
        public TextView tvTitle, tvSubTitle, tvDateTime, tvDuration;
        public CardView cardView;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            // The views are looked up once per holder, so onBindViewHolder can reuse them without
            // searching the row again.
            ivImage = view.findViewById(R.id.ivImage);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSubTitle = view.findViewById(R.id.tvSubTitle);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvDuration = view.findViewById(R.id.tvDuration);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }

}

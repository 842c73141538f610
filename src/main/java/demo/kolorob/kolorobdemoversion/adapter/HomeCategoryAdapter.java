/*
 * Shows the home screen's categories as cards with a title and an icon, and turns a tap into a
 * launch of ExploreActivity for that category. The constructor reads the stored language once, and
 * onBindViewHolder uses it to pick the Bangla or English name for each row. Icons come from a
 * fixed table keyed by row position through setPerfectIcon, or from a web image when isItFromWeb
 * is set. A tap reads the current location from the HomeFragment singleton at that moment, and
 * shows a toast instead of navigating when there is none.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ExploreActivity;
import demo.kolorob.kolorobdemoversion.fragment.HomeFragment;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.MyViewHolder> {
    private PersistData persistData;
    /**
     * True when the stored language is "bn" in any case. It is read only once, so a later language
     * change shows only in a newly built adapter.
     */
    private boolean isBnMood;

    private Context context;
    private ArrayList<CategoryResponse> activitiesList = new ArrayList<>();
    /**
     * Chooses web images over the built-in icon table in onBindViewHolder, and starts as false.
     */
    private boolean isItFromWeb = false;
    /**
     * Holds the location read by the latest click, and is shared by every row's listener.
     */
    private Location location;

    public HomeCategoryAdapter(Context context, ArrayList<CategoryResponse> activitiesList) {
        this.context = context;
        this.activitiesList = activitiesList;

        persistData = new PersistData(context);
        // A missing "language" entry defaults to "en", so English names are the fallback.
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    /**
     * Icons follow row order, not category data. Position 3 gets the government icon whatever
     * category sits there, and position 9 or beyond falls through to the placeholder image.
     */
    private void setPerfectIcon(int position, MyViewHolder holder) {
        if (position == 0) {
            holder.ivImage.setImageResource(R.drawable.ic_category_education);
        } else if (position == 1) {
            holder.ivImage.setImageResource(R.drawable.ic_category_health);
        } else if (position == 2) {
            holder.ivImage.setImageResource(R.drawable.ic_category_recreational);
        } else if (position == 3) {
            holder.ivImage.setImageResource(R.drawable.ic_category_government);
        } else if (position == 4) {
            holder.ivImage.setImageResource(R.drawable.ic_category_legal);
        } else if (position == 5) {
            holder.ivImage.setImageResource(R.drawable.ic_category_finance);
        } else if (position == 6) {
            holder.ivImage.setImageResource(R.drawable.ic_category_ngo);
        } else if (position == 7) {
            holder.ivImage.setImageResource(R.drawable.ic_category_shelter);
        } else if (position == 8) {
            holder.ivImage.setImageResource(R.drawable.ic_category_other);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_no_image_3);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView ivImage;
        public CardView cardView;
        public LinearLayout mailLayout;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            cardView = (CardView) view.findViewById(R.id.cardView);
            mailLayout = (LinearLayout) view.findViewById(R.id.mailLayout);
        }
    }

    @Override
    public int getItemCount() {
        return activitiesList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CategoryResponse activitiesVC = activitiesList.get(position);

        if (isBnMood) {
            holder.tvTitle.setText(activitiesVC.getNameBn());
        } else {
            holder.tvTitle.setText(activitiesVC.getName());
        }

        // In web mode the URL is the image base, then "medium/", then the category's path. A
        // category with a null path gets the placeholder drawable instead.
        if (isItFromWeb) {
            String url = null;
            if (activitiesVC.getCategoryUrl() != null) {
                holder.ivImage.setVisibility(View.VISIBLE);
                url = AppUrl.BASE_URL_IMAGE + "medium/" + activitiesVC.getCategoryUrl();
                Picasso.with(holder.itemView.getContext()).load(url).into(holder.ivImage);
            } else {
                holder.ivImage.setVisibility(View.VISIBLE);
                holder.ivImage.setImageResource(R.drawable.ic_no_image_3);
            }
        } else {
            setPerfectIcon(position, holder);
        }

        // row click listener
        holder.mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location is read when the row is clicked, not when it is bound, so a fix
                // that arrives after the list was drawn is still used.
                location = HomeFragment.getInstance().location;
                if (location != null) {
                    Intent intent = new Intent(context, ExploreActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("current_lat", location.getLatitude());
                    bundle.putDouble("current_lon", location.getLongitude());
                    // CATEGORY_INDEX is the position captured at bind time, which is the same
                    // index that chose the icon in setPerfectIcon.
                    bundle.putInt("CATEGORY_INDEX", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.location_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_category, parent, false);
        return new MyViewHolder(itemView);
    }
}

/*
 * Binds search results into a RecyclerView list and sends a tapped row either to a detail screen
 * or back into the search screen. The constructor reads the saved language once, so every row
 * shows the Bangla or the English name as the setting stood when the adapter was built.
 * onCreateViewHolder inflates a row, MyViewHolder caches its views, and onBindViewHolder fills
 * them and attaches the click action. A result whose latitude and longitude are both exactly zero
 * is treated as a prompt row. Its rating, address and photo are hidden, and tapping it re-runs the
 * search by its name around the stored current position; any other result opens its detail screen.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.fragment.SearchFragment;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {

    private String TAG = "SearchListAdapter";
    /**
     * Holds the caller's own list object, because the constructor assigns it by reference, so
     * items the caller adds show up after a notify call.
     */
    private ArrayList<SearchResponse> searchList = new ArrayList<>();
    private Context context;
    private Operations operations;
    private PersistData persistData;
    /**
     * True when the stored "language" value equals "bn" ignoring case; it falls back to "en" when
     * nothing is stored and is fixed for the adapter's lifetime.
     */
    private boolean isBnMood;

    /**
     * Looks up each row view once per inflated row, so rebinding a recycled row does no further
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvServicePointName, tvAddress, tvCategoryName;
        public ImageView ivImage, ivPhoto, ivClaimed;
        public RatingBar ratingBar;
        public LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);

            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivClaimed = (ImageView) view.findViewById(R.id.ivClaimed);
            tvServicePointName = (TextView) view.findViewById(R.id.tvServicePointName);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        }
    }


    /**
     * The helpers are built from the same context that later starts activities and loads images.
     */
    public SearchListAdapter(Context context, ArrayList<SearchResponse> searchList) {
        this.context = context;
        this.searchList = searchList;
        persistData = new PersistData(context);
        operations = new Operations(context);
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    /**
     * Maps one of nine category codes, the multiples of 10000 from 10000 to 90000, to an English
     * label; any other code, e.g. 10001, returns null, and a null argument throws
     * NullPointerException when the switch unboxes it.
     */
    private String getCategoryName(Integer categoryId) {
        String categoryName = null;
        switch (categoryId) {
            case 10000:
                categoryName = "Education";
                break;

            case 20000:
                categoryName = "Health";
                break;

            case 30000:
                categoryName = "Recreation";
                break;

            case 40000:
                categoryName = "Government Services";
                break;

            case 50000:
                categoryName = "Legal";
                break;

            case 60000:
                categoryName = "Finance";
                break;

            case 70000:
                categoryName = "NGO";
                break;

            case 80000:
                categoryName = "Shelter";
                break;

            case 90000:
                categoryName = "Other Categories";
                break;
        }
        return categoryName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the click listener created below can capture this row's result.
        final SearchResponse searchResponse = searchList.get(position);

        holder.tvServicePointName.setText(isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
        // A null area becomes an empty string, so a recycled row never keeps the previous item's
        // address.
        holder.tvAddress.setText(searchResponse.getAreaName() != null ? searchResponse.getAreaName() : "");

        if (searchResponse.getOwnerId() != null) {
            //this sp is claimed
            holder.ivClaimed.setVisibility(View.VISIBLE);
        } else {
            holder.ivClaimed.setVisibility(View.GONE);
        }

        // Exact double comparison: only (0.0, 0.0) takes this branch, while (0.0, 90.4) is shown
        // as a normal result.
        if (searchResponse.getLatitude() == 0d && searchResponse.getLongitude() == 0d) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.tvCategoryName.setText(R.string.click_here_to_see_nearby_place);
            // The address and photo are hidden here and made visible again in the other branch,
            // because a recycled row may carry either state.
            holder.tvAddress.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);

        }
        else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            // The rating arrives as a numeric string, e.g. "3.5" fills three and a half stars.
            holder.ratingBar.setRating(Float.parseFloat(searchResponse.getAvgRating()));
            holder.tvCategoryName.setText(searchResponse.getCategory());
            holder.tvAddress.setVisibility(View.VISIBLE);

            // Photo rule: a logo URL wins, a claimed point without a logo gets the placeholder,
            // and an unclaimed point without a logo hides the photo.
            if (searchResponse.getLogoUrl() != null) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
                // The logo path is appended to the image base URL under the "medium/" size folder.
                String url = AppUrl.BASE_URL_IMAGE + "medium/" + searchResponse.getLogoUrl();
                Log.d(TAG, "url = " + url);
                // Picasso loads asynchronously into the view and shows the placeholder if the load
                // fails.
                Picasso.with(context)
                        .load(url)
                        .error(R.drawable.ic_no_image_3)
                        .into(holder.ivPhoto);

            } else if (searchResponse.getOwnerId() != null) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
                holder.ivPhoto.setImageResource(R.drawable.ic_no_image_3);

            } else {
                holder.ivPhoto.setVisibility(View.GONE);
            }
        }

        // Each bind sets a new listener, replacing the one left from the item this row showed
        // before.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Repeats the zero-coordinate test from binding: a prompt row searches by its
                // English name, passing the stored current_lat and current_lon as strings, which
                // default to "0.0"; every other row opens its detail screen.
                if (searchResponse.getLatitude() == 0d && searchResponse.getLongitude() == 0d) {
                    //navigate to nearby location
                    SearchFragment.getInstance().getSearchData(searchResponse.getName(), String.valueOf(persistData.getDoubleData("current_lat", 0.00)), String.valueOf(persistData.getDoubleData("current_lon", 0.00)));


                } else {
                    intent = new Intent(context, SpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the service point's id and its English name.
                    bundle.putInt("service_point_id", searchResponse.getId());
                    bundle.putString("service_point_name", searchResponse.getName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                // Runs after either action, so the keyboard from the search field is gone when the
                // next screen or result appears.
                Operations.hideKeyboard(context);
            }
        });
    }
    
}

/*
 * Shows service-point search results in a RecyclerView. In each row, the bound SearchResponse
 * gives a name in the persisted language, an area name, a category, a star rating, a badge for
 * claimed entries and a logo or placeholder. A tap on the row opens SpDetailActivity for that
 * service point. The language choice is read once, in the constructor, and applies to every row.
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
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class ExploreListAdapter extends RecyclerView.Adapter<ExploreListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SearchResponse> searchList = new ArrayList<>();
    private PersistData persistData;
    private Operations operations;
    /**
     * Set once in the constructor from the persisted "language" value, true only for "bn" in any
     * case; a language change made later needs a new adapter to take effect.
     */
    private boolean isBnMood;

    private static final String TAG = "ExploreListAdapter";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvServicePointName, tvAddress, tvCategoryName;
        public RatingBar ratingBar;
        public ImageView ivImage,ivPhoto,ivClaimed;
        public LinearLayout textLayout, layoutMain;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivClaimed = (ImageView) view.findViewById(R.id.ivClaimed);
            tvServicePointName = (TextView) view.findViewById(R.id.tvServicePointName);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        }
    }

    public ExploreListAdapter(Context context, ArrayList<SearchResponse> searchList) {
        this.context = context;
        this.searchList = searchList;
        this.persistData = new PersistData(context);
        this.operations = new Operations(context);
        String locale = persistData.getStringData("language", "en");
        isBnMood = locale.equalsIgnoreCase("bn");
    }

    private String getCategoryName(Integer categoryId){
        switch (categoryId){
            case 10000:
                return "Education";
            case 20000:
                return "Health";
            case 30000:
                return "Recreation";
            case 40000:
                return "Government Services";
            case 50000:
                return "Legal";
            case 60000:
                return "Finance";
            case 70000:
                return "NGO";
            case 80000:
                return "Shelter";
            case 90000:
                 return "Other Categories";

                default:
                    return null;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchResponse searchResponse = searchList.get(position);

        // Shows the Bengali name when isBnMood is set and the English name otherwise.
        holder.tvServicePointName.setText(isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
        // A null area becomes an empty string, so the recycled row's previous address is cleared.
        holder.tvAddress.setText(searchResponse.getAreaName() != null ? searchResponse.getAreaName() : "");

        // A non-null owner id marks a claimed service point and shows the badge.
        if(searchResponse.getOwnerId() != null){
            holder.ivClaimed.setVisibility(View.VISIBLE);
        }else{
            holder.ivClaimed.setVisibility(View.GONE);
        }

        // Three cases. With a logo, it is loaded from "medium/" with a fallback image for errors.
        // With no logo but an owner, the placeholder is shown. With neither, the photo view is
        // hidden.
        if(searchResponse.getLogoUrl() != null){
            holder.ivPhoto.setVisibility(View.VISIBLE);
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + searchResponse.getLogoUrl();
            Picasso.with(context).load(url).error(R.drawable.ic_no_image_3).into(holder.ivPhoto);
            Log.d(TAG, "url = " + url);
        }else if(searchResponse.getOwnerId() != null){
            holder.ivPhoto.setVisibility(View.VISIBLE);
            // Cancelling any pending load for this recycled view stops an earlier row's logo from
            // arriving later and replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.ivPhoto);
            holder.ivPhoto.setImageResource(R.drawable.ic_no_image_3);
        }else{
            holder.ivPhoto.setVisibility(View.GONE);
        }

        // The average rating arrives as text and must be numeric; parseFloat throws on null or
        // non-numeric values.
        holder.ratingBar.setRating(Float.parseFloat(searchResponse.getAvgRating()));
        holder.tvCategoryName.setText(searchResponse.getCategory());

        // The large image view is hidden on every bind, so it never shows for search rows.
        holder.ivImage.setVisibility(View.GONE);

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("service_point_id", searchResponse.getId());
                // The detail screen gets the English name whatever the language setting, together
                // with the id.
                bundle.putString("service_point_name", searchResponse.getName());
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }


}

/*
 * Binds a list of search results into RecyclerView rows, each showing a name, area, category,
 * average rating, logo and a claimed marker. The constructor reads the stored language once, and
 * every later bind uses that one flag to choose the Bengali or the default name.
 * onCreateViewHolder inflates the row layout and MyViewHolder looks up its views once.
 * onBindViewHolder then fills those views for each position from the shared list and attaches a
 * click handler that opens SpDetailActivity for that result.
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
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class NearbySpListAdapter extends RecyclerView.Adapter<NearbySpListAdapter.MyViewHolder> {

    private static final String TAG = "NearbySpListAdapter";
    private Context context;
    private PopupWindow popupWindow;
    private Operations operations;
    private PersistData persistData;
    private ArrayList<SearchResponse> spList = new ArrayList<>();

    private boolean isBnMood;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's changes show up once the
     * adapter is notified. The language flag is true only when the stored "language" value equals
     * "bn" ignoring case; with nothing stored, the default "en" makes it false. The flag is read
     * only here, so a language change takes effect only in a new adapter.
     */
    public NearbySpListAdapter(Context context, ArrayList<SearchResponse> spList, PopupWindow popupWindow) {
        this.context = context;
        this.spList = spList;
        this.popupWindow = popupWindow;
        persistData = new PersistData(context);
        operations = new Operations(context);
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

    }

    @Override
    public int getItemCount() {
        return spList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchResponse searchResponse = spList.get(position);
        holder.tvServicePointName.setText(isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
        holder.tvAddress.setText(searchResponse.getAreaName() != null ? searchResponse.getAreaName() : "");

        // Rows are recycled, so both branches set visibility explicitly; otherwise a row could
        // keep the claimed marker of an earlier result. Any non-null owner id counts as claimed.
        if (searchResponse.getOwnerId() != null) {
            holder.ivClaimed.setVisibility(View.VISIBLE);
        } else {
            holder.ivClaimed.setVisibility(View.GONE);
        }

        // A logo name such as "x.png" becomes BASE_URL_IMAGE + "medium/x.png". Picasso shows the
        // placeholder if loading fails, and the same placeholder is set directly when there is no
        // logo name.
        if (searchResponse.getLogoUrl() != null) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + searchResponse.getLogoUrl();
            Picasso.with(context).load(url).error(R.drawable.ic_no_image_3).into(holder.ivPhoto);
            Log.d(TAG, "url = " + url);
        } else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivPhoto.setImageResource(R.drawable.ic_no_image_3);
        }

        // The average rating arrives as text, so a value such as "3.5" fills three and a half
        // stars. Text that is not a number makes parseFloat throw.
        holder.ratingBar.setRating(Float.parseFloat(searchResponse.getAvgRating()));

        holder.tvCategoryName.setText(searchResponse.getCategory());

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the id and the default-language name, whichever
                // language the row displays.
                Intent intent = new Intent(context, SpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("service_point_id", searchResponse.getId());
                bundle.putString("service_point_name", searchResponse.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nearby_sp_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RatingBar ratingBar;
        public ImageView ivPhoto;
        public TextView tvServicePointName, tvAddress, tvCategoryName;
        public CardView cardView;
        public LinearLayout linearLayout, textLayout;
        public ImageView ivClaimed;
        public LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivClaimed = view.findViewById(R.id.ivClaimed);
            tvServicePointName = (TextView) view.findViewById(R.id.tvServicePointName);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
            layoutMain = view.findViewById(R.id.layoutMain);
        }
    }
}

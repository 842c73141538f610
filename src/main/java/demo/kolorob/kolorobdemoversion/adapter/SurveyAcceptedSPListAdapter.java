/*
 * Shows the service points that can be rated for one survey and opens the survey detail for the
 * point the user picks. The constructor stores the survey, that survey's position in its own list
 * and the language choice read once from storage. Binding fills each row with the point's name,
 * area, claimed marker, logo and rating. The click listener joins the row's service-point id with
 * the survey's id, name and reason in the detail screen's extras and sets UNREGISTER_USER_SURVEY
 * to 1.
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
import demo.kolorob.kolorobdemoversion.activity.SurveyDetailActivity;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class SurveyAcceptedSPListAdapter extends RecyclerView.Adapter<SurveyAcceptedSPListAdapter.MyViewHolder> {

    private static final String TAG = "NearbySpListAdapter";
    /**
     * The caller's list, used by reference.
     */
    private ArrayList<SearchResponse> spList = new ArrayList<>();
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Supplies the survey id, name and reason sent with every row's click.
     */
    private SurveyModel surveyModel;
    /**
     * Passed through unchanged as LIST_POSITION so the detail screen knows which survey entry it
     * came from.
     */
    private int surveyPosition;
    private PersistData persistData;
    private Operations operations;
    /**
     * True when the stored "language" value is "bn" ignoring case; it picks the Bangla name for
     * every row.
     */
    private boolean isBnMood;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvServicePointName, tvAddress, tvCategoryName;
        public RatingBar ratingBar;
        public CardView cardView;
        public LinearLayout linearLayout, textLayout, layoutMain;
        public ImageView ivPhoto, ivClaimed;

        public MyViewHolder(View view) {
            super(view);

            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            ivClaimed = (ImageView) view.findViewById(R.id.ivClaimed);
            tvServicePointName = (TextView) view.findViewById(R.id.tvServicePointName);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            textLayout = (LinearLayout) view.findViewById(R.id.textLayout);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);

        }
    }


    public SurveyAcceptedSPListAdapter(Context context, ArrayList<SearchResponse> spList, SurveyModel surveyModel, PopupWindow popupWindow, int surveyPosition) {
        this.context = context;
        this.spList = spList;
        this.popupWindow = popupWindow;
        this.surveyModel = surveyModel;
        this.surveyPosition = surveyPosition;
        persistData = new PersistData(context);
        operations = new Operations(context);
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_nearby_sp_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return spList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the click listener can read this row's id.
        final SearchResponse searchResponse = spList.get(position);

        holder.tvServicePointName.setText(isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
        // An empty string replaces a null area so a recycled row drops the previous address.
        holder.tvAddress.setText(searchResponse.getAreaName() != null ? searchResponse.getAreaName() : "");

        // A point counts as claimed whenever its owner id is non-null.
        if (searchResponse.getOwnerId() != null) {
            //this sp is claimed
            holder.ivClaimed.setVisibility(View.VISIBLE);
        } else {
            holder.ivClaimed.setVisibility(View.GONE);
        }

        // Unlike the search list, every row here shows the photo view, using the placeholder when
        // there is no logo.
        if (searchResponse.getLogoUrl() != null) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            // The logo path is appended to the image base URL under the "medium/" size folder.
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + searchResponse.getLogoUrl();
            Picasso.with(context)
                    .load(url)
                    .error(R.drawable.ic_no_image_3)
                    .into(holder.ivPhoto);
            Log.d(TAG, "url = " + url);

        } else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            // Cancels any load still pending for this recycled view, which could otherwise finish
            // later and replace the placeholder with the previous row's logo.
            Picasso.with(context).cancelRequest(holder.ivPhoto);
            holder.ivPhoto.setImageResource(R.drawable.ic_no_image_3);
        }

        // avgRating must be a numeric string when present; a null or empty value shows no rating.
        String avgRating = searchResponse.getAvgRating();
        holder.ratingBar.setRating(avgRating == null || avgRating.isEmpty() ? 0f : Float.parseFloat(avgRating));
        holder.tvCategoryName.setText(searchResponse.getCategory());


        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(context, SurveyDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads these keys: survey id, list position, chosen point, the
                // flag set to 1, reason and survey name.
                bundle.putInt("survey_id", surveyModel.getSurveyId());
                bundle.putInt("LIST_POSITION", surveyPosition);
                bundle.putInt("service_point_id", searchResponse.getId());
                bundle.putInt("UNREGISTER_USER_SURVEY", 1);
                bundle.putString("SURVEY_REASON", surveyModel.getSurveyReason());
                bundle.putString("survey_name", surveyModel.getSurveyName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    
}

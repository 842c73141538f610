/*
 * Shows recommended service points as cards, each with a name in the chosen language, a claimed
 * marker and a logo, and opens SpDetailActivity for the one tapped. The language choice is read
 * once in the constructor, so a later change in settings only shows up in a newly created adapter.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.MyViewHolder> {
    private ArrayList<SearchResponse> activitiesList = new ArrayList<>();
    private Context context;
    private PersistData persistData;
    /**
     * True when the saved language is bn. It is read once and used both for the card title and for
     * the name passed on tap.
     */
    private boolean isBnMood;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle, tvClaimed;
        public CardView cardView;
        public LinearLayout mailLayout;

        public MyViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvClaimed = view.findViewById(R.id.tvClaimed);
            cardView = view.findViewById(R.id.cardView);
            mailLayout = view.findViewById(R.id.mailLayout);
        }
    }

    public RecommendationAdapter(Context context, ArrayList<SearchResponse> activitiesList) {
        this.context = context;
        this.activitiesList = activitiesList;
        persistData = new PersistData(context);

        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recommendation, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SearchResponse searchResponse = activitiesList.get(position);

        // With more than one item each card is narrowed to a third of the screen, e.g. 360 px on a
        // 1080 px screen; a single item keeps the width set in its layout.
        if (getItemCount() > 1) {
            holder.cardView.getLayoutParams().width = (Operations.getScreenWidth(context)) / 3;
        }

        // Bangla mode has no fallback here, so a null Bangla name shows an empty title.
        holder.tvTitle.setText(isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
        // A non-null owner id marks the service point as claimed.
        if (searchResponse.getOwnerId() != null) {
            holder.tvClaimed.setVisibility(View.VISIBLE);
        } else {
            holder.tvClaimed.setVisibility(View.GONE);
        }
        // Logos are loaded in medium size from BASE_URL_IMAGE plus the logo path, with the
        // no-image drawable shown if the load fails. Without a logo, the pending request is
        // cancelled so a recycled holder keeps the placeholder.
        if (searchResponse.getLogoUrl() != null) {
            holder.ivImage.setVisibility(View.VISIBLE);
            final String imagePath = AppUrl.BASE_URL_IMAGE + "medium/" + searchResponse.getLogoUrl();
            Picasso.with(holder.itemView.getContext()).load(imagePath).error(R.drawable.ic_no_image_3).into(holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.ic_no_image_3);
        }


        holder.mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and the displayed name are passed to the detail screen.
                Intent intent = new Intent(context, SpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("service_point_id", searchResponse.getId());
                bundle.putString("service_point_name", isBnMood ? searchResponse.getNameBn() : searchResponse.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return activitiesList.size();
    }
}

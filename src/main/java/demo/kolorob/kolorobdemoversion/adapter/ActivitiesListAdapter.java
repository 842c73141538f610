/*
 * Binds a list of ActivitiesModel entries to card rows inflated from row_activities for a
 * RecyclerView. The adapter keeps a reference to the list passed to its constructor and reads it
 * on each bind and count. Changes to that list therefore show only after the caller notifies the
 * adapter. Each row shows the English title and subtitle, the time followed by the date, and a
 * background colour that marks whether the entry has been seen.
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
import demo.kolorob.kolorobdemoversion.model.ActivitiesModel;

import java.util.ArrayList;

public class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.MyViewHolder> {

    private Context context;
    /**
     * The empty list is replaced in the constructor, so row count and binding always use the
     * caller's list.
     */
    private ArrayList<ActivitiesModel> activitiesList = new ArrayList<>();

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


    /**
     * Context is kept only to resolve colour resources during binding.
     */
    public ActivitiesListAdapter(Context context, ArrayList<ActivitiesModel> activitiesList) {
        this.context = context;
        this.activitiesList = activitiesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_activities, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ActivitiesModel activityModel = activitiesList.get(position);

        holder.tvTitle.setText(activityModel.getTitleEn());
        holder.tvSubTitle.setText(activityModel.getSubTitleEn());
        // Time comes first, then a single space, then the date; a null part appears as the text
        // null through string concatenation.
        holder.tvDateTime.setText(activityModel.getTime() + " " + activityModel.getDate());

        // Both branches set a colour because holders are recycled: a holder that last showed an
        // unseen row would otherwise keep the unseen colour on a seen one.
        if (!activityModel.isSeenStatus()) {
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
    public int getItemCount() {
        return activitiesList.size();
    }

}

package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.Leader;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.ArrayList;

/**
 * Rows of the volunteer leaderboard: rank (list position + 1, the server sends the list ordered),
 * picture, name, code name and points. The activity owns the list and changes it in place before
 * calling notifyDataSetChanged, so this adapter keeps the caller's reference.
 */
public class VolunteerLeaderboardAdapter extends RecyclerView.Adapter<VolunteerLeaderboardAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Leader> leaderList;

    public VolunteerLeaderboardAdapter(Context context, ArrayList<Leader> leaderList) {
        this.context = context;
        this.leaderList = leaderList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRank, tvName, tvCodeName, tvPoints;
        public ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.tvRank);
            tvName = view.findViewById(R.id.tvName);
            tvCodeName = view.findViewById(R.id.tvCodeName);
            tvPoints = view.findViewById(R.id.tvPoints);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_volunteer_leaderboard, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Leader leader = leaderList.get(position);

        holder.tvRank.setText(String.valueOf(position + 1));
        holder.tvName.setText(leader.getName() != null ? leader.getName() : "");

        String codeName = leader.getCodeName();
        if (codeName != null && !codeName.isEmpty()) {
            holder.tvCodeName.setVisibility(View.VISIBLE);
            holder.tvCodeName.setText(codeName);
        } else {
            holder.tvCodeName.setVisibility(View.GONE);
        }

        // points is a boxed Integer that is null when the key is missing.
        int points = leader.getPoints() != null ? leader.getPoints() : 0;
        holder.tvPoints.setText(String.valueOf(points));

        // A full URL is loaded as it is; a bare file name is looked up in the image folder, as
        // the profile picture is elsewhere.
        String picture = leader.getPicture();
        if (picture != null && !picture.isEmpty() && !picture.equalsIgnoreCase("null")) {
            String url = picture.startsWith("http") ? picture : AppUrl.BASE_URL_IMAGE + "medium/" + picture;
            Picasso.with(context).load(url).placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile).into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_profile);
        }
    }

    @Override
    public int getItemCount() {
        return leaderList == null ? 0 : leaderList.size();
    }
}

/*
 * Shows community comments with author, shortened timestamp, reply count and an optional service
 * point logo, and turns taps into navigation. onCreateViewHolder inflates a comment row and
 * MyViewHolder caches its views. onBindViewHolder fills them from the Datum at that position and
 * attaches listeners. Tapping the author opens the service point detail screen for service point
 * posts, while tapping the post body or the reply label opens the reply screen for that comment.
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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.CommunityReplyActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.Datum;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class CommunityCommentListAdapter extends RecyclerView.Adapter<CommunityCommentListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Datum> commentList = new ArrayList<>();
    private ArrayList<demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply.Datum> replyList = new ArrayList<>();
    private PersistData persistData;
    private Operations operations;
    private boolean isLoading = false;

    /**
     * The list passed in is stored by reference, so the count and bound rows follow later changes
     * to it once the adapter is notified.
     */
    public CommunityCommentListAdapter(Context context, ArrayList<Datum> commentList) {
        this.context = context;
        this.commentList = commentList;
        persistData = new PersistData(context);
        operations = new Operations(context);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the click listeners created below capture this row's comment.
        final Datum comment = commentList.get(position);

        holder.tvComment.setText(comment.getComment());

        // Anonymous comments show a fixed string in place of the poster's name.
        if (comment.getIsAnon()) {
            holder.tvUserName.setText(R.string.anonymous);
        } else {
            holder.tvUserName.setText(comment.getName());
        }

        // Timestamps longer than 19 characters are cut to their first 19, so a 26-character value
        // keeps 19; null or shorter values are shown unchanged.
        String createdTimeStamp = comment.getCreatedAt().getDate();
        if (createdTimeStamp != null && createdTimeStamp.length() > 19) {
            createdTimeStamp = createdTimeStamp.substring(0, 19);
        }
        holder.tvPostDateTime.setText(createdTimeStamp);

        // A positive count such as 3 shows "View replies (3)"; zero or less shows the plain reply
        // label.
        int replyCount = comment.getReplyCount();
        if (replyCount > 0) {
            holder.tvReply
                    .setText(String.format("View replies (%s)", Integer.toString(replyCount)));
        } else {
            holder.tvReply.setText(context.getString(R.string.reply));
        }

        // Only service point posts that have a logo show it, loaded from the image base URL's
        // medium folder; otherwise the logo is hidden and the profile photo view shown. Both
        // branches set both visibilities so a recycled row never keeps the other state.
        if (comment.getSpPost() && comment.getSpLogo() != null) {
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.ivProfilePhoto.setVisibility(View.GONE);
            String logoImageUrl = AppUrl.BASE_URL_IMAGE + "medium/" + comment.getSpLogo();
            Picasso.with(BaseActivity.appContext)
                    .load(logoImageUrl)
                    .into(holder.ivLogo);
        } else {
            holder.ivLogo.setVisibility(View.GONE);
            holder.ivProfilePhoto.setVisibility(View.VISIBLE);
        }

        // Taps on the author area do nothing for ordinary comments; for service point posts they
        // open the detail screen with the service point id and the poster name, or the comment's
        // name when poster is null.
        holder.layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment.getSpPost()) {
                    Intent intent = new Intent(context, SpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("service_point_id", comment.getSpId());
                    bundle.putString("service_point_name", comment.getPoster() != null
                            ? comment.getPoster() : comment.getName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // Forwards to the reply label's listener so a tap anywhere on the post body opens the same
        // reply screen.
        holder.layoutPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvReply.performClick();
            }
        });

        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment id and text go to the reply screen under the keys
                // community_comment_id and community_comment_text.
                Intent intent = new Intent(context, CommunityReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("community_comment_id", comment.getId());
                bundle.putString("community_comment_text", comment.getComment());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_community_comment_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds the row views found once at creation, so binding only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUserName, tvComment, tvReply, tvPostDateTime;
        private ImageView ivProfilePhoto;
        private CircleImageView ivLogo;
        private LinearLayout layoutUser, layoutPost;
        private CommunityReplyListAdapter communityReplyListAdapter;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvReply = itemView.findViewById(R.id.tvReply);
            tvPostDateTime = itemView.findViewById(R.id.tvPostDateTime);
            ivProfilePhoto = itemView.findViewById(R.id.ivProfilePhoto);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            layoutUser = itemView.findViewById(R.id.layoutUser);
            layoutPost = itemView.findViewById(R.id.layoutPost);
        }
    }
}

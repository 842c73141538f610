/*
 * Shows the replies to a community post in a RecyclerView. Each row shows the reply text, the
 * author or an anonymous label, a timestamp cut to 19 characters and a service-point logo or the
 * default profile picture. For replies from a service point, a tap on the author area opens
 * SpDetailActivity. The adapter keeps the list reference passed to its constructor and reads it on
 * every bind.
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
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply.Datum;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class CommunityReplyListAdapter extends RecyclerView.Adapter<CommunityReplyListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Datum> replyList = new ArrayList<>();
    private PersistData persistData;
    private Operations operations;

    /**
     * Looks up each child view once per inflated row; the reply text view has the id tvComment in
     * the row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName, tvReply, tvPostDateTime;
        private ImageView ivProfilePhoto;
        private LinearLayout layoutUser, layoutPost;
        private CircleImageView ivLogo;

        public MyViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvReply = (TextView) view.findViewById(R.id.tvComment);
            tvPostDateTime = (TextView) view.findViewById(R.id.tvPostDateTime);
            ivProfilePhoto = (ImageView) view.findViewById(R.id.ivProfilePhoto);
            ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
            layoutUser = (LinearLayout) view.findViewById(R.id.layoutUser);
            layoutPost = (LinearLayout) view.findViewById(R.id.layoutPost);
        }
    }


    public CommunityReplyListAdapter(Context context, ArrayList<Datum> replyList) {
        this.context = context;
        this.replyList = replyList;
        this.persistData = new PersistData(context);
        this.operations = new Operations(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_community_reply_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Datum reply = replyList.get(position);
        holder.tvReply.setText(reply.getReply());

       // Anonymous replies show a fixed string instead of the author's name, and every bind sets
       // the name, so a recycled row never keeps an earlier author.
       if(reply.getAnon()){
            holder.tvUserName.setText(R.string.anonymous);
        }else{
            holder.tvUserName.setText(reply.getName());
        }

        // Only the first 19 characters of the timestamp are kept; null or shorter strings pass
        // through unchanged.
        String dateTime=reply.getCreatedAt().getDate();
        if(dateTime != null && dateTime.length()>19)
            dateTime = dateTime.substring(0,19);
        holder.tvPostDateTime.setText(dateTime);

        // The logo is loaded from the image server's "medium/" folder only for service-point
        // replies that have a logo; otherwise the default profile image is shown. Both branches
        // set visibility for recycled rows.
        if(reply.getSpPost() && reply.getSpLogo() != null){
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.ivProfilePhoto.setVisibility(View.GONE);
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + reply.getSpLogo();
            Picasso.with(BaseActivity.appContext).load(url).into(holder.ivLogo);
        }else {
            holder.ivLogo.setVisibility(View.GONE);
            holder.ivProfilePhoto.setVisibility(View.VISIBLE);
        }

        holder.layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to Sp Details
                if(reply.getSpPost()) {
                    Intent i = new Intent(context, SpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("service_point_id", reply.getSpId());
                    // The name passed to the detail screen is the poster field when present, and
                    // the reply's name otherwise.
                    bundle.putString("service_point_name", reply.getPoster() != null ? reply.getPoster() : reply.getName());
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

}

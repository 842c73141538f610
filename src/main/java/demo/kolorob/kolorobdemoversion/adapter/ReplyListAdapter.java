/*
 * Renders a reply thread as chat bubbles. Replies from the service owner are right-aligned with
 * the user border and the service point's name; all others are left-aligned with the friend border
 * and a generic user label plus the user id. Each row also shows the reply text and its created-at
 * value.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyListData;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.MyViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, so the adapter shows the caller's
     * list object.
     */
    private ArrayList<ReplyListData> replyList = new ArrayList<>();
    private Context context;
    private PersistData persistData;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage, ivLike, ivDislike;
        public TextView tvName, tvReplyText, tvDateTime, tvLike, tvDislike;
        public LinearLayout layoutLike, layoutDislike, indicatorLayout, chatColorControlLayout, selectedLayout;
        public Button btnReply;

        public MyViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);
            ivLike = view.findViewById(R.id.ivLike);
            ivDislike = view.findViewById(R.id.ivDislike);
            tvName = view.findViewById(R.id.tvName);
            tvReplyText = view.findViewById(R.id.tvReplyText);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvLike = view.findViewById(R.id.tvLike);
            tvDislike = view.findViewById(R.id.tvDislike);
            layoutLike = view.findViewById(R.id.layoutLike);
            layoutDislike = view.findViewById(R.id.layoutDislike);
            chatColorControlLayout = view.findViewById(R.id.chatColorControlLayout);
            selectedLayout = view.findViewById(R.id.selectedLayout);
            btnReply = view.findViewById(R.id.btnReply);
        }
    }

    public ReplyListAdapter(Context context, ArrayList<ReplyListData> replyList) {
        this.context = context;
        this.replyList = replyList;
        persistData = new PersistData(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reply, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ReplyListData replyListData = replyList.get(position);
        // The owner flag decides name, alignment and bubble style together, so all three switch at
        // once. A reply from the owner needs a non-null service point to supply the name.
        if (replyListData.getIsServiceOwner()) {
            holder.tvName.setText(replyListData.getServicePoint().getName());
            holder.selectedLayout.setGravity(Gravity.RIGHT);
            holder.chatColorControlLayout.setBackgroundResource(R.drawable.chat_border_user);
        } else {
            // Non-owners are labelled with the kolorob_user string, a space and their user id,
            // e.g. the label followed by 42.
            holder.tvName.setText(context.getString(R.string.kolorob_user) + " " + replyListData.getUserId());
            holder.selectedLayout.setGravity(Gravity.LEFT);
            holder.chatColorControlLayout.setBackgroundResource(R.drawable.chat_border_friend);
        }
        String replyText = replyListData.getReply();
        holder.tvReplyText.setText(replyText);
        // The timestamp string is shown exactly as the model returns it, with no date formatting.
        holder.tvDateTime.setText(replyListData.getCreatedAt());

    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }
}

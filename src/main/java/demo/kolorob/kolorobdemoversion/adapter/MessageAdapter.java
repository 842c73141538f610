/*
 * Lists chat conversations fed live from a Firebase query through FirebaseRecyclerAdapter, with
 * one row per message summary. flagMessageFrom, fixed at construction, sets which party is
 * viewing. In service-point mode rows are titled by user id and show the user's avatar; otherwise
 * they show the service point's name and avatar. A row is highlighted while its status is "Unseen"
 * and its sender is not the party the mode picks. Tapping a row passes the conversation's ids,
 * names, key and avatar URLs to ChatActivity.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.ChatActivity;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class MessageAdapter extends FirebaseRecyclerAdapter<MessageModel, MessageAdapter.ViewHolder> {

    private PersistData persistData;
    private Context context;
    /**
     * Compared exactly with "flag_message_from_sp" for titles, and case-insensitively with
     * "flag_message_from_user" for avatars. It is also forwarded to ChatActivity.
     */
    private String flagMessageFrom;
    public ArrayList<MessageModel> selectedList = new ArrayList<>();
    private boolean isSelected = false;
    private DatabaseReference mRootRef;
    private String userId;

    public MessageAdapter(Context context, FirebaseRecyclerOptions<MessageModel> options, String flagMessageFrom) {
        super(options);
        this.context = context;
        this.flagMessageFrom = flagMessageFrom;

        // A base URL that contains one specific server address selects a separately named database
        // instance. Any other base uses the app's default instance.
        mRootRef = AppUrl.BASE_URL.contains("203.0.113.10") ?
                FirebaseDatabase.getInstance("https://app-test.firebaseio.example/").getReference() :
                FirebaseDatabase.getInstance().getReference();

        persistData = new PersistData(context);
        // Holds an empty string when no user id is stored.
        userId = persistData.getStringData("user_id", "");
    }

    @Override
    protected void onBindViewHolder(ViewHolder h, final int position, final MessageModel m) {
        String visitId = m.getSenderId();
        String message = m.getMessageText();

        // Previews keep at most 40 characters. A 55-character message shows its first 40, and a
        // null message passes through unchanged.
        if (message != null && message.length() > 40) {
            message = message.substring(0, 40);
        }

        String receiverId;
        // Only the exact service-point flag takes this branch, which uses the service point id as
        // this side's id and labels the row by user id.
        if (flagMessageFrom.equals("flag_message_from_sp")) {
            receiverId = m.getSpId();
            h.tvTitle.setText(context.getString(R.string.kolorob_user) + " " + m.getUserId());
        } else {
            h.tvTitle.setText(m.getSpName());
            receiverId = m.getUserId();
        }
        h.tvSubTitle.setText(message);
        h.tvDateTime.setText(m.getTime() + " " + m.getDate());

        // Styling is plain when the sender is the mode's own party or the status is anything other
        // than "Unseen", in any case. For example, in service-point mode a message sent by that
        // service point stays white even while it is unseen.
        if (receiverId.equalsIgnoreCase(visitId) || !m.getSeenStatus().equalsIgnoreCase("Unseen")) {
            h.cardView.setBackgroundColor(context.getResources().getColor(R.color.white));
            h.tvTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            h.cardView.setBackgroundColor(context.getResources().getColor(R.color.unseen));
            h.tvTitle.setTypeface(null, Typeface.BOLD);
        }

        h.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatActivity.class);
                Bundle bundle = new Bundle();
                // The service point id must be a decimal integer string, because parseInt throws
                // on anything else and the tap then fails.
                bundle.putInt("service_point_id", Integer.parseInt(m.getSpId()));
                bundle.putString("service_point_name", m.getSpName());
                bundle.putString("flag_message_from", flagMessageFrom);
                bundle.putString("sender_id", m.getSenderId());
                bundle.putString("user_id", m.getUserId());
                bundle.putString("user_name", m.getUserName());
                bundle.putString("chat_key", m.getMessageKey());
                bundle.putString("user_avatar_url", m.getUserUrl());
                bundle.putString("sp_avatar_url", m.getSpUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Users see the service point's avatar and others see the user's, and an empty URL falls
        // back to the profile icon. Picasso loads through the app-wide context held by
        // BaseActivity.
        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_user")) {
            if (m.getSpUrl().length() > 0) {
                Picasso.with(BaseActivity.appContext).load(m.getSpUrl()).into(h.ivImage);
            } else {
                h.ivImage.setImageResource(R.drawable.ic_profile);
            }
        } else {
            if (m.getUserUrl().length() > 0) {
                Picasso.with(BaseActivity.appContext).load(m.getUserUrl()).into(h.ivImage);
            } else {
                h.ivImage.setImageResource(R.drawable.ic_profile);
            }
        }

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_message, parent, false);
        // Each row is inflated from row_message, and the parent supplies its layout params without
        // attaching it.
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvDateTime;
        public CardView cardView;
        public LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            cardView = (CardView) view.findViewById(R.id.cardView);
            itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
        }
    }
}

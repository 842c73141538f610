/*
 * Binds Firebase-backed chat messages to rows, with a date header for each day, sides chosen by
 * sender, a seen status on the last row and a multi-select mode for deletion. The Firebase adapter
 * hands each ChatModel to onBindViewHolder, which fills a ViewHolder created from the chat row
 * layout. Selection is tracked both in each model's selected flag and in the shared selectedList.
 * Every change calls notifyDataSetChanged, so rebinding recomputes isSelected and the delete menu
 * item's visibility through ChatActivity.getInstance().
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.ChatActivity;
import demo.kolorob.kolorobdemoversion.model.ChatModel;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class ChatAdapter extends FirebaseRecyclerAdapter<ChatModel, ChatAdapter.ViewHolder> {

    private Context context;
    private PersistData persistData;
    /**
     * flag picks which id in a message counts as the viewer's own side; userId is read once from
     * persisted data when the adapter is built.
     */
    private String flag, userId;
    /**
     * Messages chosen for deletion; the click listeners keep it in step with each model's selected
     * flag.
     */
    public ArrayList<ChatModel> selectedList = new ArrayList<>();
    /**
     * True while any message is selected; a plain tap toggles selection only when this is true, so
     * the first selection must come from a long-click.
     */
    private boolean isSelected = false;

    /**
     * The stored user id defaults to an empty string when none has been saved.
     */
    public ChatAdapter(Context context, FirebaseRecyclerOptions<ChatModel> options, String flag){
        super(options);
        this.context = context;
        this.flag = flag;
        persistData = new PersistData(context);
        userId = persistData.getStringData("user_id", "");
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_for_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ChatModel model) {
        // When flag equals "flag_message_from_sp" the viewer's id is the message's service point
        // id, otherwise its user id; a message whose sender id matches it is drawn as the viewer's
        // own.
        String flg;
        if (flag.equals("flag_message_from_sp")) {
            flg = model.getSpId();
        } else {
            flg = model.getUserId();
        }

        String merchant_Id = model.getSenderId();

        // A date header shows on the first row and on any row whose date differs from the previous
        // message's, so messages from one day share a single header.
        if (position != 0) {
            ChatModel previousModel = getItem(position - 1);
            if (previousModel != null) {
                // The first three hyphen-separated parts are joined and parsed as one integer, so
                // a date must hold at least three numeric parts; fewer parts or non-digits throw
                // during binding. Parts "1", "2" and "3" give 123.
                String dateText = model.getDate().split("-")[0] + model.getDate().split("-")[1] + model.getDate().split("-")[2];
                String previousDateText = previousModel.getDate().split("-")[0] + previousModel.getDate().split("-")[1] + previousModel.getDate().split("-")[2];
                if (Integer.parseInt(dateText) == (Integer.parseInt(previousDateText))) {
                    holder.layoutDate.setVisibility(View.GONE);
                } else {
                    holder.layoutDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(model.getDate());
                }
            }
        } else {
            holder.layoutDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(model.getDate());
        }

        // A matching sender is right-aligned with the user bubble, any other left-aligned with the
        // friend bubble; both branches set gravity and background so a recycled row never keeps
        // the old side.
        if (merchant_Id.equals(flg)) {
            holder.selectedLayout.setGravity(Gravity.RIGHT);
            holder.chatColorControlLayout.setBackgroundResource(R.drawable.chat_border_user);
        } else {
            holder.selectedLayout.setGravity(Gravity.LEFT);
            holder.chatColorControlLayout.setBackgroundResource(R.drawable.chat_border_friend);
        }

        holder.timeDateTv.setText(model.getDate() + ", " + model.getTime());

        if (model.getChatText().length() > 0) {
            holder.chatTextTv.setText(model.getChatText());
        } else {
            holder.chatTextTv.setText("");
        }

        // A status of "Unseen", in any case, shows as "Sent"; any other status shows followed by
        // its seen time and date.
        if (model.getSeenStatus().equalsIgnoreCase("Unseen")) {
            holder.seenStatusTv.setText("Sent");
        } else {
            holder.seenStatusTv.setText(model.getSeenStatus()
                    + " at " + model.getSeenTime() + ", " + model.getSeenDate());
        }

        // Only the last row shows the seen status; every other row hides it so recycled views
        // don't carry it over.
        if (position == getItemCount() - 1) {
            holder.seenStatusTv.setVisibility(View.VISIBLE);
        } else {
            holder.seenStatusTv.setVisibility(View.GONE);
        }

        if (model.isSelected()) {
            holder.selectedLayout.setBackgroundColor(Color.parseColor("#d4bfbf"));
        } else {
            holder.selectedLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Runs on every bind, so after notifyDataSetChanged isSelected and the delete item's
        // visibility follow whether selectedList is empty; the null checks cover the menu item not
        // existing yet.
        if(selectedList.size() > 0){
            isSelected = true;
            if (ChatActivity.getInstance().mIDelete != null) {
                ChatActivity.getInstance().mIDelete.setVisible(true);
            }
        } else {
            isSelected = false;
            if (ChatActivity.getInstance().mIDelete != null) {
                ChatActivity.getInstance().mIDelete.setVisible(false);
            }
        }

        // A long-click adds an unselected message and enters selection mode; returning true
        // consumes the event so no plain click fires after it.
        holder.selectedLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!model.isSelected()){
                    isSelected = true;
                    ChatActivity.getInstance().mIDelete.setVisible(true);
                    model.setSelected(true);
                    selectedList.add(model);
                    notifyDataSetChanged();
                }
                return true;
            }
        });

        // In selection mode a tap toggles this message in or out of selectedList; removal finds
        // the entry through the list's equals lookup.
        holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelected){
                    if (model.isSelected()){
                        model.setSelected(false);
                        selectedList.remove(model);
                        notifyDataSetChanged();
                    } else {
                        model.setSelected(true);
                        selectedList.add(model);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Only URLs longer than four characters are loaded with Picasso; shorter ones, including
        // empty, fall back to the default icon, which also replaces an image left from a recycled
        // row.
        if(model.getProfileImageUrl().length()>4){
            Picasso.with(BaseActivity.appContext)
                    .load(model.getProfileImageUrl())
                    .into(holder.profileImageView);
        }else{
            holder.profileImageView.setImageResource(R.drawable.ic_profile);
        }
    }

    /**
     * Finds each row view once so binding makes no repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout chatSideControlLayout;
        public LinearLayout chatColorControlLayout;
        public RelativeLayout layoutDate;
        public LinearLayout selectedLayout;
        public TextView timeDateTv;
        public TextView chatTextTv;
        public TextView seenStatusTv;
        public TextView tvDate;
        public ImageView profileImageView;
        public ImageView shareImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            chatSideControlLayout = itemView.findViewById(R.id.chatSideControlLayout);
            chatColorControlLayout = itemView.findViewById(R.id.chatColorControlLayout);
            layoutDate = itemView.findViewById(R.id.layoutDate);
            selectedLayout = itemView.findViewById(R.id.selectedLayout);
            timeDateTv = itemView.findViewById(R.id.timeDateTv);
            chatTextTv = itemView.findViewById(R.id.chatTextTv);
            seenStatusTv = itemView.findViewById(R.id.seenStatusTv);
            tvDate = itemView.findViewById(R.id.tvDate);
            profileImageView = itemView.findViewById(R.id.profileImageView);
            shareImageView = itemView.findViewById(R.id.shareImageView);
        }
    }

    /**
     * Delegates to the Firebase adapter's count, on which the last-row check in binding depends.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}

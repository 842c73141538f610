/*
 * Binds feedback entries to recycler rows: a user label, the feedback text or a grey placeholder,
 * a timestamp, and buttons for per-criterion ratings and for replies. The constructor's flag picks
 * the rule for showing the reply button. A reply tap either opens ReplyActivity with the
 * feedback's ids and text, or, for a logged-in user, opens a dialog whose submit calls
 * addReplyApi. A successful reply response marks the item as replied and rebinds the list, so the
 * button label switches from add to view. Login status and the bearer token are read from
 * PersistData, and Operations shows and hides the progress dialog.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ReplyActivity;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedbacks;
import demo.kolorob.kolorobdemoversion.model.params.AddReply;
import demo.kolorob.kolorobdemoversion.model.reply.AddReplyResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListAdapter  extends RecyclerView.Adapter<FeedbackListAdapter.MyViewHolder> {

    private String TAG = FeedbackListAdapter.class.getSimpleName();

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list object itself, so the
     * adapter reads the caller's list and setHasReply changes the caller's Feedbacks objects.
     */
    private ArrayList<Feedbacks> feedbackList = new ArrayList<>();

    private PersistData persistData;
    private Operations operations;

    /**
     * Chooses the reply-button rule in onBindViewHolder: 1 shows the button whenever the feedback
     * has text. Any other value also needs SpInfoFragment.getInstance().hasOwner, and leaves the
     * button's visibility and text as they were when that instance is null.
     */
    private int flag;

    /**
     * PersistData and Operations are built once here from the same context and are used by every
     * click handler and network call.
     */
    public FeedbackListAdapter(Context context, ArrayList<Feedbacks> feedbackList, int flag) {
        this.context = context;
        this.feedbackList = feedbackList;
        this.flag=flag;

        persistData=new PersistData(context);
        operations=new Operations(context);
    }
    /**
     * Looks up each row view once per holder, so rebinding a recycled row only sets values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage,ivLike,ivDislike;
        public TextView tvName,tvFeedbackText,tvDateTime,tvLike,tvDislike;
        public LinearLayout indicatorLayout,layoutLike,layoutDislike;
        public Button btnReply,btnIndicator;

        public MyViewHolder(View view) {
            super(view);
            ivImage=(ImageView) view.findViewById(R.id.ivImage);
            ivLike=(ImageView) view.findViewById(R.id.ivLike);
            ivDislike=(ImageView) view.findViewById(R.id.ivDislike);
            tvName=(TextView) view.findViewById(R.id.tvName);
            tvFeedbackText=(TextView) view.findViewById(R.id.tvFeedbackText);
            tvDateTime=(TextView) view.findViewById(R.id.tvDateTime);
            tvLike=(TextView) view.findViewById(R.id.tvLike);
            tvDislike=(TextView) view.findViewById(R.id.tvDislike);
            indicatorLayout=(LinearLayout)view.findViewById(R.id.indicatorLayout);
            layoutLike=(LinearLayout) view.findViewById(R.id.layoutLike);
            layoutDislike=(LinearLayout) view.findViewById(R.id.layoutDislike);
            btnReply=(Button)view.findViewById(R.id.btnReply);
            btnIndicator=(Button)view.findViewById(R.id.btnIndicator);
        }
    }


    @Override
    public int getItemCount() {
        return feedbackList.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Every field and listener is set again on each bind because RecyclerView reuses holders,
        // and a missed case would keep the previous row's state.
        final Feedbacks feedback=feedbackList.get(position);

        // Row title is the localized user label followed by the numeric id, e.g. user 42 gives the
        // label, a space, then 42, with digits formatted for the default locale.
        holder.tvName.setText(String.format(Locale.getDefault(),"%s %d",context.getString(R.string.kolorob_user),feedback.getUserId()));

        // "N/A" in any letter case counts the same as an empty description. equalsIgnoreCase is
        // called on getDescription(), so that value must not be null.
        if(feedback.getDescription().equalsIgnoreCase("N/A") || feedback.getDescription().equalsIgnoreCase("")){
            holder.tvFeedbackText.setText(R.string.this_user_didnot_write_feedback_text);
            holder.tvFeedbackText.setTextColor(Color.parseColor("#94918d"));
        }
        else{
            holder.tvFeedbackText.setText(feedback.getDescription());
            holder.tvFeedbackText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // The creation time is shown exactly as received, with no parsing or formatting.
        holder.tvDateTime.setText(feedback.getCreatedAt());

        // An empty list hides the indicator button. A null list also hides it.
        if(feedback.getRatingHistories()!=null){
            if(feedback.getRatingHistories().size()==0){
                holder.btnIndicator.setVisibility(View.GONE);
            }else{
                holder.btnIndicator.setVisibility(View.VISIBLE);
            }
        }else{
            holder.btnIndicator.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden, and it captures this bind's
        // feedback object.
        holder.btnIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupIndicator(v,feedback);
            }
        });

        // With flag 1, visibility depends only on whether the feedback has text, not on hasOwner.
        if(flag==1){
            if(feedback.getDescription().equalsIgnoreCase("N/A") || feedback.getDescription().equalsIgnoreCase("")){
                holder.btnReply.setVisibility(View.GONE);
            }
            else{
                holder.btnReply.setVisibility(View.VISIBLE);
                // The label chosen here later decides the click action, because the reply handler
                // compares the button text with the add_reply string.
                if(!feedback.isHasReply()){
                    holder.btnReply.setText(R.string.add_reply);
                }else{
                    holder.btnReply.setText(R.string.view_reply);
                }
            }
        }
        else{
            if(SpInfoFragment.getInstance()!=null){
                if(!SpInfoFragment.getInstance().hasOwner || feedback.getDescription().equalsIgnoreCase("N/A") || feedback.getDescription().equalsIgnoreCase("")){
                    holder.btnReply.setVisibility(View.GONE);
                }
                else{
                    holder.btnReply.setVisibility(View.VISIBLE);
                    if(!feedback.isHasReply()){
                        holder.btnReply.setText(R.string.add_reply);
                    }else{
                        holder.btnReply.setText(R.string.view_reply);
                    }
                }
            }
        }
        // Like and dislike taps only prompt for login, and for a logged-in user they do nothing.
        holder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!persistData.getBooleanData("login_status",false)){
                    Operations.popupUserLoginRegistration(context);
                }

            }
        });
        holder.layoutDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!persistData.getBooleanData("login_status",false)){
                    Operations.popupUserLoginRegistration(context);
                }
            }
        });
        holder.btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the button's current text, not from isHasReply. Only the
                // add path checks login. The view path opens ReplyActivity whether or not the user
                // is logged in.
                if(holder.btnReply.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.add_reply))){
                    if (persistData.getBooleanData("login_status", false)) {
                        popupReplytWindow(context,feedback,position);
                    } else {
                        Operations.popupUserLoginRegistration(context);
                    }
                }
                else{
                    // Reached only if the button is visible for text-less feedback, for example
                    // after a recycled row kept its visibility when SpInfoFragment had no
                    // instance.
                    if(feedback.getDescription().equalsIgnoreCase("N/A") || feedback.getDescription().equalsIgnoreCase("")){
                        Toast.makeText(context,context.getString(R.string.this_user_didnot_write_feedback_text),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Intent intent = new Intent(context, ReplyActivity.class);
                        Bundle bundle = new Bundle();
                        // These keys, including "DATE_TIME" and the user id sent as a String, must
                        // match what ReplyActivity reads.
                        bundle.putInt("feedback_id", feedback.getId());
                        bundle.putInt("service_point_id", feedback.getServicePointId());
                        bundle.putString("user_id", String.valueOf(feedback.getUserId()));
                        bundle.putString("service_point_name", feedback.getServicePointName());
                        bundle.putString("feedback_text", feedback.getDescription());
                        bundle.putString("DATE_TIME", feedback.getCreatedAt());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }

            }
        });

    }

    /**
     * Inflates one indicator row, sets its criterion label and star value, and appends it below
     * any rows already in the container.
     */
    private void makeIndicatorLayout(String ratingCriterionName, float rating, LinearLayout indicatorLayout){

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.indicator_layout, null);

        TextView tvIndicatorRatingText = (TextView)view.findViewById(R.id.tvIndicatorRatingText);
        RatingBar indicatorRatingBar=(RatingBar)view.findViewById(R.id.indicatorRatingBar);

        tvIndicatorRatingText.setText(ratingCriterionName);
        indicatorRatingBar.setRating(rating);

        indicatorLayout.addView(view);

    }

    /**
     * Casts the context to Activity, so the adapter must be built with an Activity. The rating
     * history list must be non-null, which holds because the indicator button is visible only when
     * that list is non-empty.
     */
    private void popupIndicator(View parentLayout,Feedbacks feedback){
        final LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        final View customLayout = inflater.inflate(R.layout.popup_show_indicator, null);

        final PopupWindow popupWindow =new PopupWindow(customLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The full-screen popup is shown before its rows are built. The rows are added to its live
        // view afterwards.
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);

        final TextView title = (TextView) customLayout.findViewById(R.id.tvTitle);
        final TextView hintText = (TextView) customLayout.findViewById(R.id.tvHintText);
        final Button btnCancel = (Button) customLayout.findViewById(R.id.btnCancel);
        final Button btnSubmit = (Button) customLayout.findViewById(R.id.btnSave);
        final LinearLayout indicatorLayout = (LinearLayout) customLayout.findViewById(R.id.indicatorLayout);

        // One indicator row is added per rating history entry, in list order.
        for(int i=0;i<feedback.getRatingHistories().size();i++){
            // prefer the Bengali criterion name when available
            String ratingCriterionName=feedback.getRatingHistories().get(i).getRatingCriterion().getName();
            if(feedback.getRatingHistories().get(i).getRatingCriterion().getNameBn()!=null)
                ratingCriterionName=feedback.getRatingHistories().get(i).getRatingCriterion().getNameBn();

            // intValue() drops any fraction, so a rating of 3.7 shows as 3 stars.
            makeIndicatorLayout(ratingCriterionName, feedback.getRatingHistories().get(i).getRating().intValue(),indicatorLayout);
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The save button only dismisses the popup, like cancel; nothing is sent.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }
    /**
     * The dialog is sized from the display, e.g. 1080x1920 gives 1070x1840. Because it is not
     * cancelable, only the cancel button or a successful reply closes it.
     */
    private void popupReplytWindow(final Context context, final Feedbacks feedback, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_feedback_reply);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x-10;
        int height=size.y-80;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // copyFrom keeps the window's existing attributes, so only width and height are
        // overridden.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height =height;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnSubmit=(Button)dialog.findViewById(R.id.btnSubmit);
        Button btnCancel=(Button)dialog.findViewById(R.id.btnCancel);

        final EditText etReply=(EditText)dialog.findViewById(R.id.feedback_reply_editText);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, and the trimmed text is what gets sent.
                if(etReply.getText().toString().trim().isEmpty()){
                    Toast.makeText(context,context.getString(R.string.required_field),Toast.LENGTH_SHORT).show();
                }
                else{
                    addReplyApi(feedback,etReply.getText().toString().trim(),position,dialog);
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows a progress dialog, then enqueues the reply request with the stored token as a bearer
     * header. Retrofit delivers the callbacks on the main thread. Each callback path dismisses the
     * progress dialog, and the reply dialog stays open on failure so the user can retry.
     */
    public void addReplyApi(final Feedbacks feedback,String reply, final int position, final Dialog dialog){
        operations.buildProgressDialog("", context.getString(R.string.please_wait),true);

        Call<AddReplyResponse> call = new ApiClient().getClient().create(ApiInterface.class).addReply("Bearer " + persistData.getStringData("access_token",null),new AddReply(feedback.getId(),reply));

        Log.d(TAG,"params " + feedback.getId());

        call.enqueue(new Callback<AddReplyResponse>() {
            @Override
            public void onResponse(Call<AddReplyResponse> call, Response<AddReplyResponse> response) {
                if (response.isSuccessful())
                {
                    // A successful response with no body changes nothing and leaves the reply
                    // dialog open. Only the progress dialog is dismissed.
                    if(response.body()!=null){

                        Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        feedback.setHasReply(true);
                        // Rebinding every row makes this feedback's button show view_reply, which
                        // then routes taps to ReplyActivity.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
                else{
                    if(response.errorBody()!=null){
                        Toast.makeText(context,R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<AddReplyResponse> call, Throwable t) {
                Log.e(TAG,"error " + t.toString());
                Toast.makeText(context,R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    @Override
    public FeedbackListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feedback, parent, false);

        return new MyViewHolder(itemView);
    }


}

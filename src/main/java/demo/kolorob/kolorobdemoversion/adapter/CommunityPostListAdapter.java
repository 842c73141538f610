/*
 * Shows community posts in a RecyclerView and sends like changes to the server. onCreateViewHolder
 * inflates a row and caches its views in MyViewHolder. onBindViewHolder fills the row from one
 * Datum: title, description, like and comment counts, poster or an anonymous label, a trimmed
 * timestamp, an optional post image and service-point logo, and tags that setTagLayout wraps into
 * rows. The like button flips the Datum's liked flag and count on the spot, then callLikeApi sends
 * the new state, authorised by the stored access_token. Taps on the post or comment area open
 * CommunityCommentsActivity; taps on a service point's user area open SpDetailActivity.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.CommunityCommentsActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.community_post.LikeParam;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Datum;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Name;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Tag;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityPostListAdapter extends RecyclerView.Adapter<CommunityPostListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so the like toggles below change the same
     * Datum objects the caller holds; the constructor replaces the initial empty list.
     */
    private ArrayList<Datum> postList = new ArrayList<>();
    private PersistData persistData;
    private Operations operations;

    /**
     * Looks up each child view once per inflated row so binding does no lookups. Holders are
     * reused for many posts, so every bind must reset whatever it changed before.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName, tvPostDateTime, tvSubject, tvText, tvLikeCounter, tvCommentCounter;
        private ImageView ivLike, ivComment, ivProfilePhoto, ivPostPhoto;
        private LinearLayout layoutUser, layoutPost, layoutMain, tagLayout, commentLayout;
        private CircleImageView ivLogo;

        public MyViewHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvPostDateTime = (TextView) view.findViewById(R.id.tvPostDateTime);
            tvSubject = (TextView) view.findViewById(R.id.tvSubject);
            tvText = (TextView) view.findViewById(R.id.tvText);
            tvLikeCounter = (TextView) view.findViewById(R.id.tvLikeCounter);
            tvCommentCounter = (TextView) view.findViewById(R.id.tvCommentCounter);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);
            ivProfilePhoto = (ImageView) view.findViewById(R.id.ivProfilePhoto);
            ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
            ivPostPhoto = (ImageView) view.findViewById(R.id.ivPostPhoto);
            layoutUser = (LinearLayout) view.findViewById(R.id.layoutUser);
            layoutPost = (LinearLayout) view.findViewById(R.id.layoutPost);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
            tagLayout= (LinearLayout) view.findViewById(R.id.tag_layout);
            commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        }
    }


    public CommunityPostListAdapter(Context context, ArrayList<Datum> postList) {
        this.context = context;
        this.postList = postList;
        this.persistData = new PersistData(context);
        this.operations = new Operations(context);
    }

    /**
     * With a connection, shows a non-cancelable progress dialog, builds the request with the
     * stored access_token as a Bearer header and enqueues it, so the result arrives in the
     * callback after the click has returned. Without a connection it only shows a toast and sends
     * nothing.
     */
    private void callLikeApi(LikeParam param) {
        if(operations.isConnected()){
            operations.buildProgressDialog(null,
                    context.getString(R.string.please_wait), false);
            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call = apiService.likeCommunityPost(
                    "Bearer " + persistData.getStringData("access_token",null), param);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                    // On success the server message is read but not shown; the icon and counter
                    // were already updated by the click handler before this request was sent.
                    if (response.isSuccessful()) {
                        String message;
                        if (response.body() != null) {
                            message = response.body().getMessage();
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        // A non-success status is expected to carry a JSON body whose "message"
                        // field is shown in a long toast; any parse error is swallowed, and
                        // control then reaches the dismiss call below.
                        try {
                            JSONObject object = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext,
                                    object.getString("message") != null
                                            ? object.getString("message")
                                            : context.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                    // Runs when no HTTP response arrives at all, for example on a network error;
                    // it shows a generic retry toast and closes the dialog.
                    Toast.makeText(context,context.getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        }else{
            Toast.makeText(BaseActivity.appContext,context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lays tags out left to right in horizontal rows and starts a new row when the running width
     * reaches the display width minus 50 px. The running width starts at 30, and each tag adds its
     * measured width plus 33. Nothing is added for an empty list.
     */
    private void setTagLayout(LinearLayout mainLayout, List<Tag> tagList){
        int screenWidth = BaseActivity.appContext.getWindowManager().getDefaultDisplay().getWidth()-50;
        int fullWidth = 30;
        String locale = persistData.getStringData("language", "en");
        boolean isBnMood = locale.equalsIgnoreCase("bn");
        if (tagList.size() > 0) {
            LinearLayout.LayoutParams firstLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout firstRowLayout = new LinearLayout(BaseActivity.appContext);
            firstRowLayout.setLayoutParams(firstLayoutParam);
            firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (Tag tag : tagList) {
                TextView textView = new TextView(BaseActivity.appContext);
                Name name = tag.getName();
                // The persisted language decides the label: "bn" in any case gives the Bengali
                // name, and any other value (default "en") gives the English one.
                textView.setText(isBnMood ?
                        name.getBn() : name.getEn());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int mLeft = 0;
                int mTop = 0;
                int mRight = 10;
                int mBottom = 10;
                lp.setMargins(mLeft, mTop, mRight, mBottom);
                textView.setLayoutParams(lp);
                int left = 10;
                int top = 5;
                int right = 10;
                int bottom = 5;
                textView.setPadding(left, top, right, bottom);
                textView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                textView.setBackgroundColor(context.getResources().getColor(R.color.bisc));
                textView.setTextSize(12);
                // measure(0, 0) passes UNSPECIFIED specs, so the detached view reports its natural
                // width from text, padding and text size, and that width drives the wrap test.
                textView.measure(0, 0);
                // Example with a 720 px display, so a 670 px limit, and tags 200 px wide:
                // 30+233=263, then 496, then 729, which is at least 670, so the third tag starts
                // the second row.
                fullWidth += (textView.getMeasuredWidth()+33);
                if (fullWidth >= screenWidth) {
                    // The new row's running width restarts at the tag's bare width, without the 33
                    // or the initial 30, and the finished row is attached before the new one is
                    // created.
                    fullWidth = textView.getMeasuredWidth();
                    mainLayout.addView(firstRowLayout);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    firstRowLayout = new LinearLayout(BaseActivity.appContext);
                    firstRowLayout.setLayoutParams(layoutParam);
                    firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    firstRowLayout.addView(textView);
                } else {
                    firstRowLayout.addView(textView);
                }
            }
            // Rows are attached only when a later tag overflows, so this adds the last, partly
            // filled row; a single tag yields exactly one row.
            mainLayout.addView(firstRowLayout);

        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_community_post_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Datum post = postList.get(position);
        holder.tvSubject.setText(post.getTitle());
        String currentTitle = post.getDescription();
        holder.tvText.setText(currentTitle);
        // Counts are formatted with the device's default locale, so the digits follow that
        // locale's formatting rules.
        holder.tvLikeCounter.setText(String.format(Locale.getDefault(), "%d", post.getLikeCount()));
        holder.tvCommentCounter.setText(String.format(Locale.getDefault(), "%d", post.getCommentCount()));
        if(post.getAnonymous()){
            holder.tvUserName.setText(R.string.anonymous);
        }else {
            holder.tvUserName.setText(post.getPoster());
        }
        // Only the first 19 characters of the timestamp are kept; null or shorter strings pass
        // through unchanged.
        String dateTime=post.getCreatedAt().getDate();
        if(dateTime != null && dateTime.length()>19)
            dateTime = dateTime.substring(0,19);
        holder.tvPostDateTime.setText(dateTime);

        // Both branches set visibility because a recycled row may still show the previous post's
        // image state.
        if(post.getImage() == null){
            holder.ivPostPhoto.setVisibility(View.GONE);
        }else {
            holder.ivPostPhoto.setVisibility(View.VISIBLE);
            // The image URL is the base image URL, then the "large/" folder, then the post's image
            // file name.
            String url = AppUrl.BASE_URL_IMAGE + "large/" + post.getImage();
            Picasso.with(BaseActivity.appContext).load(url).into(holder.ivPostPhoto);
        }

        if (post.getLiked()) {
            holder.ivLike.setImageResource(R.drawable.ic_like_orange);
        } else {
            holder.ivLike.setImageResource(R.drawable.ic_like);
        }
        // Clearing first is required because tags are added views; without it a recycled row would
        // keep the tags of the post it showed before.
        holder.tagLayout.removeAllViews();
        if(post.getTags() != null && post.getTags().size() > 0){
            setTagLayout(holder.tagLayout, post.getTags());
        }
        // The circular logo replaces the profile picture only when the post is from a service
        // point and has a logo; otherwise the default profile image is shown.
        if(post.getSpPost() && post.getSpLogo() != null){
            holder.ivLogo.setVisibility(View.VISIBLE);
            holder.ivProfilePhoto.setVisibility(View.GONE);
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + post.getSpLogo();
            Picasso.with(BaseActivity.appContext).load(url).into(holder.ivLogo);
        }else {
            holder.ivLogo.setVisibility(View.GONE);
            holder.ivProfilePhoto.setVisibility(View.VISIBLE);
        }

        // Only service-point posts respond; a tap on the user area of any other post does nothing.
        holder.layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go to Sp Details
                if(post.getSpPost()) {
                    Intent i = new Intent(context, SpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("service_point_id", post.getSpId());
                    bundle.putString("service_point_name", post.getPoster());
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });
        holder.layoutPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, CommunityCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("community_post_id", post.getId());
                // The position captured at bind time is sent along with the post id.
                bundle.putInt("community_comment_position", position);
                i.putExtras(bundle);
                context.startActivity(i);
            }
        });

        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the comment area go to ivComment, which passes them to layoutPost, so
                // all three open the same comments screen.
                holder.ivComment.performClick();
            }
        });

        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users get the login/registration popup, and neither the post nor the
                // icon changes.
                if (persistData.getBooleanData("login_status", false)) {
                    // The flag, icon and count change at once, before the server replies; for
                    // example, a liked post with 5 likes becomes unliked with 4.
                    if (post.getLiked()) {
                        holder.ivLike.setImageResource(R.drawable.ic_like);
                        post.setLiked(false);
                        post.setLikeCount(post.getLikeCount()-1);
                    } else {
                        holder.ivLike.setImageResource(R.drawable.ic_like_orange);
                        post.setLiked(true);
                        post.setLikeCount(post.getLikeCount()+1);
                    }
                    holder.tvLikeCounter.setText(String.format(Locale.getDefault(), "%d", post.getLikeCount()));
                    // The parameter carries the post's new liked state after the toggle, not the
                    // state before the click.
                    LikeParam param = new LikeParam(post.getId(), post.getLiked());
                    callLikeApi(param);
                }else{
                    Operations.popupUserLoginRegistration(context);
                }

            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.layoutPost.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

}

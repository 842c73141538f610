/*
 * Shows one feedback entry with its replies and lets the user post new replies to it. onCreate
 * calls initialize, which reads the feedback from the launching intent's extras, binds replyList
 * to the adapter and starts the first page request; onClick then wires the three reply inputs.
 * getReplyData appends each server page to replyList, the same list the adapter renders, so the
 * list changes and is re-notified only inside response callbacks. A successful addReplyApi empties
 * the list and reloads it from the start, and isLoading gates the scroll listener so it starts no
 * second page request while one is waiting.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.ReplyListAdapter;
import demo.kolorob.kolorobdemoversion.interfaces.ResponseInterface;
import demo.kolorob.kolorobdemoversion.model.params.AddReply;
import demo.kolorob.kolorobdemoversion.model.reply.AddReplyResponse;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyListData;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyListResponse;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyModel;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyParams;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplyActivity extends BaseActivity {

    private String TAG = ReplyActivity.this.getClass().getSimpleName();
    private RecyclerView recyclerView;
    private TextView tvEmpty, tvFeedbackText, tvDateTime;
    private String feedBackText, dateTime, feedbackUserId, servicePointName, userId, userName;
    /**
     * feedBackId keys both the reply list request and each new reply; a notificationId of 0 means
     * no notification to cancel.
     */
    private int feedBackId, notificationId, servicePointId;
    private ReplyModel replyModel;
    /**
     * Shared by reference with replyListAdapter: adding to or clearing it changes what the adapter
     * shows once it is notified.
     */
    private ArrayList<ReplyListData> replyList;
    private ReplyListAdapter replyListAdapter;
    private static ReplyActivity instance;
    private Toolbar toolbar;
    /**
     * True means another page may be requested: it is set after a page arrives and cleared just
     * before the scroll listener asks for the next one. It starts false, so scrolling before the
     * first page arrives requests nothing.
     */
    private boolean isLoading = false;
    /**
     * Scratch values rewritten by the scroll listener on each downward scroll.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Returns the last ReplyActivity that passed through initialize, or null before any has or
     * once it is destroyed.
     */
    public static ReplyActivity getInstance() {
        return instance;
    }

    private EditText etReply, messageEditText;
    private ImageView ivAddReply;
    private ImageButton sendButton;
    private String notificationCategory, flagNotificationFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initialize();
        onClick();
    }

    private void getReplyData(){
        // Sends the feedback id with the count of replies already held, so each request reflects
        // how many are loaded; after addReplyApi clears the list that count is 0.
        ReplyParams replyParams = new ReplyParams(feedBackId, replyList.size());
        GsonBuilder builder = new GsonBuilder();
        // serializeNulls keeps null fields in the JSON rather than dropping them; this JSON is
        // only logged.
        builder.serializeNulls();
        String replyParamsjson = builder.create().toJson(replyParams);
        Log.d(TAG,"getReplyDataParams = "+replyParamsjson);

        // The access token is read from PersistData on every call and prefixed with "Bearer ".
        Call<ReplyListResponse> call = new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class).getReplyList("Bearer " + persistData.getStringData("access_token", null),
                replyParams);
        call.enqueue(new Callback<ReplyListResponse>() {
                         @Override
                         public void onResponse(Call<ReplyListResponse> call, Response<ReplyListResponse> response) {
                             if (response.isSuccessful()) {
                                 if (response.body() != null) {
                                     GsonBuilder builder = new GsonBuilder();
                                     builder.serializeNulls();
                                     String getFeedbackData = builder.create().toJson(response.body());
                                     Log.d(TAG,"getFeedbackDataResponse = "+getFeedbackData);
                                     // Each page is appended after the replies already held, so
                                     // pages accumulate in the order they arrive.
                                     for(ReplyListData replyData:response.body().getData()){
                                         replyList.add(replyData);
                                     }
                                     // Refreshes the adapter and re-arms isLoading so the next
                                     // scroll to the bottom may fetch again; an empty page re-arms
                                     // it too.
                                     setSetFeedbckData();
                                 }
                             } else if (response.errorBody() != null) {
                                 try {
                                     // The error body can be read only once and may throw
                                     // IOException; here it is only logged.
                                     Log.d(TAG, "response.errorBody " + response.errorBody().string());
                                 } catch (IOException e) {
                                     e.printStackTrace();
                                 }
                             }
                            // Runs for successful and failed HTTP responses alike, so the dialog
                            // closes and the empty-text view matches replyList in every case that
                            // reaches onResponse.
                            operations.dismissProgressDialog();
                            setEmptyView();
                         }

                         @Override
                         public void onFailure(Call<ReplyListResponse> call, Throwable t) {
                             // A network or conversion failure adds nothing; the view is
                             // re-evaluated against what replyList already holds, and isLoading
                             // stays false, so scrolling does not retry.
                             Log.e(TAG, "errorForReplyList" + t.toString());
                             operations.dismissProgressDialog();
                             setEmptyView();
                         }
                     }
        );
    }

    private void initialize() {
        int replyActivityScreenId = 11;

        // Logs the screen view to Firebase Analytics and, below, to the inherited Google Analytics
        // tracker.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", replyActivityScreenId);
        mFirebaseAnalytics.logEvent("Reply_activity", bundle);

        //google
        tracker.setScreenName("Reply_activity");
        analyticsApplication.trackScreenView("Reply_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Slide-in on entry; the home button and back press use the matching slide-out.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar above.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvFeedbackText = findViewById(R.id.tvFeedbackText);
        tvDateTime = findViewById(R.id.tvDateTime);

        etReply = findViewById(R.id.etReply);
        messageEditText = findViewById(R.id.messageEditText);
        ivAddReply = findViewById(R.id.ivAddReply);
        sendButton = findViewById(R.id.sendButton);

        instance = this;
        // operations and persistData must exist before getReplyData, which closes the dialog
        // through operations and reads the access token from persistData.
        operations = new Operations(this);
        persistData = new PersistData(this);

        // Every extra is optional: without a bundle the fields keep their defaults (0 ids, null
        // strings), and a missing key falls back to the default given, e.g. no feedback_id leaves
        // feedBackId at 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            feedBackId = extras.getInt("feedback_id",0);
            feedBackText = extras.getString("feedback_text","");
            dateTime = extras.getString("DATE_TIME","");
            servicePointId = extras.getInt("service_point_id",0);
            feedbackUserId = extras.getString("user_id","null");
            servicePointName = extras.getString("service_point_name","null");
            notificationId = extras.getInt("notificationId",0);
            notificationCategory = extras.getString("notificationCategory","");
            flagNotificationFrom = extras.getString("flag_notification_from","null");
        }

        userId = persistData.getStringData("user_id", "null");
        userName = persistData.getStringData("user_name", "null");

        tvFeedbackText.setText(feedBackText);
        tvDateTime.setText(String.format("%s %s", getString(R.string.commented_on), dateTime));

        // The scroll listener reads positions from this same layout manager, so it has to stay a
        // LinearLayoutManager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Created before the adapter and afterwards only cleared, never replaced, so the adapter
        // keeps the same reference.
        replyList = new ArrayList<>();
        replyListAdapter = new ReplyListAdapter(ReplyActivity.this, replyList);
        recyclerView.setAdapter(replyListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger a page load.
                if(dy > 0){
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if(isLoading){
                        // The end is reached when the first visible position plus the visible row
                        // count covers the item count: with 20 items, 8 rows on screen and
                        // position 12 first, 12 + 8 = 20 triggers a load, while position 11 gives
                        // 19 and does not.
                        if((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                            // Cleared before the request so further scroll events during the call
                            // start no second request.
                            isLoading = false;
                            getReplyData();
                        }
                    }
                }
            }
        });

        // getReplyData's callbacks both dismiss this dialog.
        operations.buildProgressDialog(null, getString(R.string.please_wait), true);
        getReplyData();
    }

    private void onClick() {
        // ivAddReply and etReply open the same reply popup; a user whose login_status is false or
        // absent gets the login/registration popup instead.
        ivAddReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginStatus = persistData.getBooleanData("login_status", false);
                if(loginStatus == true){
                    Operations.writeReplyPopup(ReplyActivity.this, v, new ResponseInterface() {
                        @Override
                        public void submit(PopupWindow popupWindow, EditText editText) {
                            // Whitespace-only text counts as empty and keeps the popup open;
                            // otherwise the popup closes before the request and the trimmed text
                            // is sent.
                            if(editText.getText().toString().trim().isEmpty()){
                                Toast.makeText(ReplyActivity.this, getString(R.string.text_is_empty), Toast.LENGTH_SHORT).show();
                            }else{
                                popupWindow.dismiss();
                                addReplyApi(editText.getText().toString().trim());
                            }
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }else{
                    Operations.popupUserLoginRegistration(ReplyActivity.this);
                }
            }
        });

        // etReply serves only as a tap target here; the text sent comes from the popup's own
        // EditText.
        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginStatus = persistData.getBooleanData("login_status", false);
                if(loginStatus == true){
                    Operations.writeReplyPopup(ReplyActivity.this, v, new ResponseInterface() {
                        @Override
                        public void submit(PopupWindow popupWindow, EditText editText) {
                            if(editText.getText().toString().trim().isEmpty()){
                                Toast.makeText(ReplyActivity.this, getString(R.string.text_is_empty), Toast.LENGTH_SHORT).show();
                            }else{
                                popupWindow.dismiss();
                                addReplyApi(editText.getText().toString().trim());
                            }
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }else{
                    Operations.popupUserLoginRegistration(ReplyActivity.this);
                }
            }
        });

        // Sends the inline messageEditText text without a popup; the field is cleared only after
        // the server accepts the reply, so a failed send keeps the text.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(messageEditText.getText().toString().trim().isEmpty()){
                    Toast.makeText(ReplyActivity.this, getString(R.string.text_is_empty), Toast.LENGTH_SHORT).show();
                }else{

                    addReplyApi(messageEditText.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Called after every reply page response; an empty list swaps the RecyclerView for the prompt
     * text.
     */
    private void setEmptyView(){
        if(replyList.size() == 0){
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_reply_please_you_can_start_reply);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * notificationId is 0 when the extra is absent, meaning no notification was posted for this
     * screen.
     */
    private void setFeedbackAndReplyNotificationSeen() {
        if (notificationId != 0) {
            NotificationManager man = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            man.cancel(notificationId);
        }
    }

    /**
     * Chooses the avatar by stored gender: "male" in any letter case selects boy_default_avatar,
     * anything else, including no gender, selects girl_default_avatar; it is then replaced by
     * SpDetailActivity.spAvatarUrl when SPActivity.spAvatarUrl is null.
     */
    private void setNotification(ReplyModel reply) {

        String userPhotoUrl;

        if(persistData.getStringData("gender","").equalsIgnoreCase("male")){
            userPhotoUrl = persistData.getStringData("boy_default_avatar","");
        }else{
            userPhotoUrl = persistData.getStringData("girl_default_avatar","");
        }

        if(SPActivity.spAvatarUrl == null){
            userPhotoUrl = SpDetailActivity.spAvatarUrl;
        }
    }

    /**
     * Notifies the whole data set because pages are appended without tracking positions, then
     * re-enables paging.
     */
    private void setSetFeedbckData() {
        replyListAdapter.notifyDataSetChanged();
        isLoading = true;
    }

    /**
     * Shows a dialog, posts the reply for feedBackId with the Bearer token and toasts the server's
     * message. On success the list is emptied and reloaded from the start so the new reply appears
     * as the server returns it; isLoading is cleared first so the scroll listener waits for that
     * reload.
     */
    public void addReplyApi(String replyBody) {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);
        Call<AddReplyResponse> call = new ApiClient().getClient().create(ApiInterface.class).addReply("Bearer " + persistData.getStringData("access_token", null),
                new AddReply(feedBackId,replyBody));

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        // A second AddReply is built here only for the log line.
        String addReplyParamsJson = builder.create().toJson(new AddReply(feedBackId,replyBody));
        Log.d(TAG, "params " + addReplyParamsJson);
        call.enqueue(new Callback<AddReplyResponse>() {
            @Override
            public void onResponse(Call<AddReplyResponse> call, Response<AddReplyResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Toast.makeText(ReplyActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        setNotification(response.body().getReplyModel());
                        replyList.clear();
                        replyListAdapter.notifyDataSetChanged();
                        isLoading = false;
                        messageEditText.getText().clear();
                        getReplyData();
                    }
                } else if (response.errorBody() != null) {
                    try {
                        // The error body must be JSON with a "message" key; a missing key or a
                        // non-JSON body throws, and the catch shows operation_failed_try_again
                        // instead.
                        JSONObject errorMsgObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(ReplyActivity.this, errorMsgObj.getString("message") != null ? errorMsgObj.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(ReplyActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                // Closes the dialog for every HTTP response; the reload started above runs without
                // a dialog of its own.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<AddReplyResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(ReplyActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes with the slide-out that mirrors the entry animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open if the activity goes away while a request is pending.
        operations.dismissProgressDialog();
        // Clears the static reference only while it still points here, so a newer ReplyActivity
        // already registered is not lost when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }
}

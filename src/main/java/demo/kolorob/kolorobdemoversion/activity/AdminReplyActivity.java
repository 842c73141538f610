/*
 * Lists the user's feedback entries, fetched page by page from the server with the stored access
 * token. onCreate runs initialize, which wires the views, the adapter and a scroll listener and
 * requests the first page, then onClick hooks up the floating button. getFeedbackData appends each
 * page to feedbackReplyList, the list the adapter also holds. setEmptyView then switches the
 * screen between the spinner, the list and an empty message. The isLoading flag gates paging: it
 * is set after a page is appended or a request fails, and the scroll listener clears it before
 * asking for the next page.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.AdminReplyListAdapter;
import demo.kolorob.kolorobdemoversion.google_analytics.AnalyticsApplication;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.AdminFeedbackParams;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.Datum;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.UserFeedbacks;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdminReplyActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static handle to the live screen, set in initialize and cleared in onDestroy, so other
     * classes can reach it through getInstance; it is null before creation and after destruction.
     */
    private static AdminReplyActivity instance;

    /**
     * Paging gate rather than an in-flight flag: true means another page may be requested. It
     * starts false, so scrolling cannot fire a request before the first response is handled.
     */
    private boolean isLoading = false;
    /**
     * Scratch values refreshed on each downward scroll to test whether the last row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;

    /**
     * Shared with the adapter; its size is also the offset sent with each request, so entries are
     * only ever appended.
     */
    public ArrayList<Datum> feedbackReplyList;
    private RecyclerView recyclerView;
    private AdminReplyListAdapter adminReplyListAdapter;
    private TextView tvEmpty;
    private SpinKitView spinKitView;
    private FloatingActionButton fab;


    public static AdminReplyActivity getInstance() {
        return instance;
    }

    private void initialize() {

        // Logs the screen to Firebase and to a Google Analytics tracker; this class builds its own
        // AnalyticsApplication rather than using the one BaseActivity creates.
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 5);
        mFirebaseAnalytics.logEvent("AdminReplyActivity", bundle);

        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName("AdminReplyActivity");
        application.trackScreenView("AdminReplyActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Entry animation, paired with the exit animation used by onBackPressed and the up arrow.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_admin_reply);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.feedback_reply);

        // Both helpers must be set here, before getFeedbackData reads the access token from
        // persistData.
        persistData = new PersistData(this);
        operations = new Operations(this);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        spinKitView = (SpinKitView) findViewById(R.id.spinKitView);

        getIntent().getExtras();

        instance = this;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        feedbackReplyList = new ArrayList<>();
        adminReplyListAdapter = new AdminReplyListAdapter(this, feedbackReplyList);
        recyclerView.setAdapter(adminReplyListAdapter);

        // Only the spinner shows until the first response reaches setEmptyView.
        spinKitView.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        //load the recycler view onScrolled
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (dy > 0) //check for scroll down
                {
                    // Example: 10 rows on screen, first visible position 30 and 40 items in total
                    // gives 10 + 30 >= 40, so the end of the list has been reached.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {

                            // End of the list reached, load the next page
                            isLoading = false;
                            getFeedbackData();
                        }
                    }
                }
            }
        });

        getFeedbackData();

    }

    private void onClick() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the feedback popup owned by ContactUsActivity through its static
                // getInstance handle.
                ContactUsActivity.getInstance().popupFeedback(AdminReplyActivity.this);
            }
        });

    }

    /**
     * Redraws the whole list and reopens the paging gate after a page has been appended.
     */
    private void setSetFeedbackData() {
        adminReplyListAdapter.notifyDataSetChanged();
        isLoading = true;
    }

    /**
     * Requests the next page using the bearer token from PersistData. The current list size is the
     * offset, so with 20 entries loaded the request asks for entries from 20 onward. Retrofit on
     * Android delivers the callback on the main thread, so it can update views directly.
     */
    public void getFeedbackData() {

        ApiClient client = new ApiClient();
        Retrofit retrofit = client.getClientWithURL(AppUrl.BASE_URL);
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        retrofit2.Call<UserFeedbacks> adminFeedbackCall = apiInterface.getUserFeedbackList("Bearer " + persistData.getStringData("access_token", null), (new AdminFeedbackParams(feedbackReplyList.size())));

        adminFeedbackCall.enqueue(new Callback<UserFeedbacks>() {
            @Override
            public void onResponse(Call<UserFeedbacks> call, Response<UserFeedbacks> response) {
                if (response.isSuccessful()) {

                    // A successful response with no body returns before setEmptyView and leaves
                    // isLoading false, so the spinner stays and scrolling requests nothing
                    // further.
                    if (response.body() == null) return;

                    // Serializes the body with nulls kept only to log the full response; the JSON
                    // string is used for nothing else.
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();

                    String getFeedbackListResponse = gson.toJson(response.body());
                    Log.d(TAG, "getFeedbackListResponse" + " = " + getFeedbackListResponse);

                    for (Datum data : response.body().getData()) {
                        feedbackReplyList.add(data);
                    }
                    setSetFeedbackData();

                } else if (response.errorBody() == null) {
                    // Reached when the response failed and carries no error body; the views are
                    // left unchanged.
                    return;
                }

                // Reached after a successful page, or after an unsuccessful response that has an
                // error body.
                setEmptyView();
            }

            @Override
            public void onFailure(Call<UserFeedbacks> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                // Reopening the gate lets a later scroll retry the same offset.
                isLoading = true;
                setEmptyView();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        onClick();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same exit animation as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void setEmptyView() {

        // With no entries, the empty message shows and the feedback popup opens through
        // ContactUsActivity's static instance; otherwise the list replaces the spinner.
        if (feedbackReplyList.size() == 0) {

            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            spinKitView.setVisibility(View.GONE);
            tvEmpty.setText(getString(R.string.you_don_t_send_any_feedback_to_admin));

            ContactUsActivity.getInstance().popupFeedback(this);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            spinKitView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        }
    }
}

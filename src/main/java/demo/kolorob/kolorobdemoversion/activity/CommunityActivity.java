/*
 * Shows community posts, either as an endlessly scrolling list or, when launched with the
 * single_post extra, as one post loaded by id. onCreate calls initialize, which reads the launch
 * extras, sets up the RecyclerView over postList and picks getPostData or getPostDetails. It then
 * calls onClick, which wires the floating button to open the add-post screen or a login prompt.
 * Both fetches send the stored access token and add to postList, the list the adapter renders. The
 * isLoading flag gates paging: it is set after each list page is handled and cleared by the scroll
 * listener before it requests the next page.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.CommunityPostListAdapter;
import demo.kolorob.kolorobdemoversion.model.Search;
import demo.kolorob.kolorobdemoversion.model.community_post.CommunityPostDetailsParam;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.CommunityPostResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Datum;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Details.CommunityPostDetailsResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Details.Data;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityActivity extends BaseActivity {

    private String TAG = "CommunityActivity";
    private Search search;
    private RecyclerView recyclerView;
    private SpinKitView progressBar;
    private TextView tvEmpty;
    private CommunityPostListAdapter communityPostListAdapter;
    private Toolbar toolbar;
    private String resultKeyword;
    private String keyWord;
    /**
     * These stay null when the activity starts without extras; onClick forwards them to the
     * add-post screen only when both are set.
     */
    private Double lat, lon;
    /**
     * Last post fetched by getPostDetails, kept after it has been copied into postList.
     */
    private Data data;
    /**
     * When true, the list holds one post, the scroll listener never pages and getPostDetails is
     * used instead of getPostData.
     */
    private boolean isSinglePost = false;

    /**
     * Paging gate: true means another page may be requested. It stays false until the first page
     * is handled.
     */
    private boolean isLoading = false;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private ArrayList<Datum> postList;

    private static CommunityActivity instance;
    private boolean isBnMode;
    /**
     * Read from the extras only in single-post mode; otherwise it stays 0.
     */
    private int postId = 0;

    public static CommunityActivity getInstance() {
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
        onClick();
    }

    private void initialize() {
        instance = this;

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 21);
        mFirebaseAnalytics.logEvent("Community_Activity", bundle);

        // Uses the tracker and analyticsApplication built in BaseActivity.onCreate, which has
        // already run through super.onCreate.
        tracker.setScreenName("Community_Activity");
        analyticsApplication.trackScreenView("Community_Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.activity_community);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appContext = this;
        operations = new Operations(this);

        persistData = new PersistData(this);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Coordinates default to 0.0 when extras exist but lack these keys; with no extras at
            // all they stay null.
            lat = extras.getDouble("current_lat", 0.0);
            lon = extras.getDouble("current_lon", 0.0);
            isSinglePost = extras.getBoolean("single_post", false);
            if (isSinglePost) {
                postId = extras.getInt("community_post_id", 0);
            }
            Log.d(TAG, "Lat = " + lat + ", Lon = " + lon);
        }

        setTitle(R.string.community);

        // True when the stored language preference is bn, compared case-insensitively; en is
        // assumed when nothing is stored.
        isBnMode = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        progressBar = (SpinKitView) findViewById(R.id.progressbar);

        instance = this;
        operations = new Operations(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        postList = new ArrayList<>();
        communityPostListAdapter = new CommunityPostListAdapter(this, postList);
        recyclerView.setAdapter(communityPostListAdapter);

        //load the recycler view onScrolled
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // A single post has no further pages, so scrolling never triggers loading in that
                // mode.
                if (!isSinglePost) {
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        // Example: 5 rows on screen starting at position 15, with 20 items in
                        // total, gives 5 + 15 >= 20, so the next page is fetched.
                        pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (isLoading) {
                            if (visibleItemCount + pastVisibleItems >= totalItemCount) {

                                // End of the list reached, load the next page
                                isLoading = false;
                                getPostData();
                            }
                        }
                    }
                }
            }
        });

        // The launch mode chosen from the extras decides which single fetch starts the screen.
        if (isSinglePost) {
            getPostDetails(postId);
        } else {
            getPostData();
        }
    }

    /**
     * Fetches the next page only when a connection is available; otherwise it just shows a
     * connect-to-internet toast. The offset is postList.size(), so after 20 posts the request asks
     * for items from 20 on.
     */
    private void getPostData() {
        if (operations.isConnected()) {

            // The blocking progress dialog appears only for the first page; later pages load while
            // the list stays visible.
            if (postList.size() == 0)
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            Call<CommunityPostResponse> call = apiService.getCommunityPostList("Bearer " + persistData.getStringData("access_token", null), new ItemNumber(postList.size()));

            call.enqueue(new Callback<CommunityPostResponse>() {
                @Override
                public void onFailure(Call<CommunityPostResponse> call, Throwable e) {
                    Toast.makeText(CommunityActivity.this, getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }

                @Override
                public void onResponse(Call<CommunityPostResponse> call, Response<CommunityPostResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            CommunityPostResponse communityPostResponse = response.body();
                            // Appends rather than replaces, which keeps earlier pages in place and
                            // keeps the list size in step with the next offset.
                            postList.addAll(communityPostResponse.getData());
                            // The empty message shows only if nothing has loaded at all; an empty
                            // later page leaves the list visible.
                            if (postList.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                communityPostListAdapter.notifyDataSetChanged();
                            }
                            // The gate reopens even when the page came back empty, so reaching the
                            // end again re-requests the same offset.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Shows the server's "message" field. If the error body is not JSON or
                            // lacks that key, the exception is caught and a generic error toast appears.
                            Toast.makeText(appContext, jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Reached after a success or a handled error body, and closes the first-page
                    // dialog.
                    operations.dismissProgressDialog();

                }
            });
        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one post by id into the same list; the progress dialog shows because postList is still
     * empty at that point.
     */
    private void getPostDetails(int postId) {
        if (operations.isConnected()) {

            if (postList.size() == 0)
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            Call<CommunityPostDetailsResponse> call = apiService.getCommunityPostDetails("Bearer " + persistData.getStringData("access_token", null), new CommunityPostDetailsParam(postId));

            call.enqueue(new Callback<CommunityPostDetailsResponse>() {
                @Override
                public void onFailure(Call<CommunityPostDetailsResponse> call, Throwable e) {
                    Toast.makeText(CommunityActivity.this, getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }

                @Override
                public void onResponse(Call<CommunityPostDetailsResponse> call, Response<CommunityPostDetailsResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            CommunityPostDetailsResponse communityPostResponse = response.body();
                            data = communityPostResponse.getData();
                            // Copies the detail fields into a list-item Datum so the list adapter
                            // can render the single post like any other.
                            Datum datum = new Datum(data.getId(), data.getTitle(),
                                    data.getDescription(), data.getImage(), data.getLikeCount(),
                                    data.getCreatedAt(), data.getPublishedAt(), data.getPoster(),
                                    data.getCommentCount(), data.getSpPost(), data.getAnonymous(),
                                    data.getLiked(), data.getSpId(), data.getSpLogo(), data.getTags());
                            postList.add(datum);


                            communityPostListAdapter.notifyDataSetChanged();

                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Same handling as in getPostData: the server's message if present,
                            // otherwise the generic error text.
                            Toast.makeText(appContext, jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        }
                    }
                    operations.dismissProgressDialog();

                }
            });
        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void onClick() {

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user, per the stored login_status flag, can open the add-post
                // screen; others get the login or registration popup.
                if (persistData.getBooleanData("login_status", false)) {
                    Intent intent = new Intent(CommunityActivity.this, AddPostActivity.class);
                    // Coordinates are forwarded only when both were provided at launch.
                    if (null != lat && null != lon) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("current_lat", lat);
                        bundle.putDouble("current_lon", lon);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    Operations.popupUserLoginRegistration(CommunityActivity.this);
                }
            }
        });
    }

    /**
     * Adds one to the comment count of the post at position and redraws the list; position must be
     * a valid index into postList, for example 0 for the only post in single-post mode.
     */
    public void incrementComment(int position) {
        int c = postList.get(position).getCommentCount();
        c++;
        postList.get(position).setCommentCount(c);
        communityPostListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the slide-down exit pairs with the
        // slide-up entry set in initialize.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be displayed.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the back button, with the same slide-down exit.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}

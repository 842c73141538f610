/*
 * Shows a paged, searchable list of volunteer leaders loaded from the server. initialize records
 * analytics, builds the views and the adapter over the shared volunteerList, and sends the first
 * request. getVolunteerList asks for items starting at the current list size, appends the leaders
 * it gets back, and sets isLoading so the scroll listener can ask for the next page once the end
 * of the list is reached. Swipe-to-refresh and search text changes clear the list and request
 * again from offset zero. After each reply, setEmptyView chooses between the list and the empty
 * message.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.VolunteerLeaderboardAdapter;
import demo.kolorob.kolorobdemoversion.google_analytics.AnalyticsApplication;
import demo.kolorob.kolorobdemoversion.model.Leader;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.volunteer_leaderboard.VolunteerLeaderboardResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.Retrofit;

public class VolunteerLeaderboardActivity extends BaseActivity {

    private static VolunteerLeaderboardActivity instance;
    private String TAG = "VolunteerLeaderboard";
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private VolunteerLeaderboardAdapter volunteerLeaderboardAdapter;
    /**
     * The adapter and the requests share this list. Its size is the offset sent with each request,
     * so clearing it restarts paging from the first item.
     */
    private ArrayList<Leader> volunteerList;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True means a page has arrived and the next one may be requested. The scroll listener sets it
     * back to false before each page request.
     */
    private boolean isLoading = false;
    /**
     * Limits the progress dialog to the first request only. Later pages, refreshes and searches
     * load without it.
     */
    private boolean firstTimeLoad = true;
    private FloatingActionButton fab;
    /**
     * Holds the trimmed search text, which is sent with every request. It stays null until the
     * search field is first edited.
     */
    private String search;
    private LinearLayout successStoryLayout;
    private LinearLayout successStoryListLayout;
    private ImageView ivSuccessStory;
    private EditText etSearch;
    private MenuItem miSearch, miCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
        onClick();
    }

    private void initialize() {
        //  logging clicked screen tracking data for google analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 28);
        mFirebaseAnalytics.logEvent("VolunteerLeaderboard", bundle);

        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();

        mTracker.setScreenName("VolunteerLeaderboard");
        application.trackScreenView("VolunteerLeaderboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        //enables Activity transitions
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_volunteer_leaderboard);

        //  Instantiate toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.volunteer_leaderboard));

        //  to access the objects of Operations class
        operations = new Operations(this);

        //  to access the objects of PersistData class
        persistData = new PersistData(this);

        //  get view by id
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        etSearch = findViewById(R.id.etSearch);
        tvEmpty = findViewById(R.id.tvEmpty);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fab = findViewById(R.id.fab);

        volunteerList = new ArrayList<>();

        volunteerLeaderboardAdapter = new VolunteerLeaderboardAdapter(this, volunteerList);
        recyclerView.setAdapter(volunteerLeaderboardAdapter);

        //  show and hide request volunteer floating button
        String role = persistData.getStringData("user_role", "null\u215a");
        if (role != null) {
            // Shown when the role contains "collector" and lacks "d_c".
            if (role.contains("collector") && !role.contains("d_c")) {
                fab.setVisibility(View.VISIBLE);
            } else {
                fab.setVisibility(View.GONE);
            }
        }

        //  listener of recyclerView
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load. Upward scrolls and layout passes with
                // dy of zero are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    Log.i("queue_pending", "listener3 " + visibleItemCount + " " + totalItemCount +
                            " " + pastVisiblesItems);

                    Log.i("queue_pending", isLoading + "");
                    if (isLoading) {
                        // Example: 10 items loaded, 5 on screen and the first visible at position
                        // 5 gives 5 + 5 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the call so further scroll events do not send
                            // duplicate requests. Only a successful, current reply sets it true
                            // again.
                            isLoading = false;
                            getVolunteerList();
                        }
                    }
                }
            }
        });

        //  get volunteer list
        getVolunteerList();
    }

    private void getVolunteerList() {

        //  check internet connection at first
        if (operations.isConnected()) {

            //  show progress dialog for the first time
            if (firstTimeLoad) {
                operations.buildProgressDialog("", getResources().getString(R.string.please_wait),
                        true);
                // Cleared here rather than in the reply, so a failed first request still never
                // shows the dialog again.
                firstTimeLoad = false;
            }

            //  creating an instance of the ApiClient class
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            final ApiInterface requestInterface = retrofit.create(ApiInterface.class);
            // The search text and offset at send time are captured so the reply can be checked
            // against the state when it arrives.
            final String requestSearch = search;
            final int requestOffset = volunteerList.size();

            retrofit2.Call<VolunteerLeaderboardResponse> call =
                    requestInterface.getVolunteerList(new ItemNumber(search, volunteerList.size()));
            call.enqueue(new retrofit2.Callback<VolunteerLeaderboardResponse>() {
                @Override
                public void onResponse(retrofit2.Call<VolunteerLeaderboardResponse> call, Response<VolunteerLeaderboardResponse> response) {
                    
                    //check weather the response is success or not
                    if (response.isSuccessful()) {
                        // A stale reply is dropped. Example: a request is sent at offset 20, the
                        // user then types, and the list is cleared to 0. The reply's offset 20 no
                        // longer matches 0, so its leaders are not appended and isLoading stays
                        // unchanged.
                        if (response.body() != null && TextUtils.equals(requestSearch, search)
                                && requestOffset == volunteerList.size()) {
                            volunteerList.addAll(response.body().getLeaders());
                            volunteerLeaderboardAdapter.notifyDataSetChanged();
                            isLoading = true;
                        }
                        // The dialog is dismissed for every successful response, including a
                        // dropped stale one.
                        operations.dismissProgressDialog();
                    } else {
                        // For an unsuccessful response the dialog is dismissed only when an error
                        // body is present.
                        if (response.errorBody() != null) {
                            operations.dismissProgressDialog();
                        }
                    }
                    // Runs after every reply, so the empty message reflects the list even when a
                    // reply was discarded.
                    setEmptyView();

                }

                @Override
                public void onFailure(retrofit2.Call<VolunteerLeaderboardResponse> call, Throwable t) {
                    // A failure leaves isLoading as it was. If it was false, scrolling will not
                    // retry until a refresh or a search edit calls getVolunteerList again.
                    Log.e(TAG, "error " + t.toString());
                    operations.dismissProgressDialog();
                    setEmptyView();
                }
            });
        } else {
            // No request is sent while offline. The list and isLoading keep their current values.
            Toast.makeText(this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides the list and shows the no-search-result text when nothing is loaded, otherwise shows
     * the list. It also runs after the first load, so an empty first page shows the same text.
     */
    public void setEmptyView() {
        if (volunteerList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_search_result);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private void onClick() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // to check whether user is logged in into app or not
                if (!persistData.getBooleanData("login_status", false)) {
                    //show an alert about log in
                    Operations.popupUserLoginRegistration(VolunteerLeaderboardActivity.this);
                } else {
                    String role = persistData.getStringData("user_role", "null\u215a");
                    if (role != null) {
                        if (!role.contains("collector") || !role.contains("volunteer") || !role.contains("d_c")) {
                            Intent intent = new Intent(VolunteerLeaderboardActivity.this, VolunteerRequestActivity.class);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                Handler handler = new Handler();
                // The list is cleared first, so a refresh loads again from the first page. The
                // spinner is stopped 500 ms later whether or not the response has arrived.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        volunteerList.clear();
                        volunteerLeaderboardAdapter.notifyDataSetChanged();
                        getVolunteerList();
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }, 500);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears the list and sends a fresh request from offset 0. Replies to
                // earlier keystrokes are then rejected by the search and offset check in
                // onResponse.
                volunteerList.clear();
                volunteerLeaderboardAdapter.notifyDataSetChanged();
                // Trimmed, so "ab " and "ab" send the same search text.
                search = s.toString().trim();
                getVolunteerList();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // enables Activity transitions
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manu_volunteer_leaderboard, menu);
        // The menu items are kept so the search and cancel actions can swap their visibility
        // later.
        miSearch = menu.findItem(R.id.action_search);
        miCancel = menu.findItem(R.id.action_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            // finish the activity
            finish();

            // enables Activity transitions
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        } else if (id == R.id.action_search) {
            // Shows the search field, swaps the search icon for the cancel icon and opens the
            // keyboard on the field.
            etSearch.setVisibility(View.VISIBLE);
            miSearch.setVisible(false);
            miCancel.setVisible(true);
            etSearch.requestFocus();
            Operations.showKeyboard(this, etSearch);
            return true;
        } else if (id == R.id.action_cancel) {
            etSearch.setVisibility(View.GONE);
            miCancel.setVisible(false);
            miSearch.setVisible(true);
            Operations.hideKeypad(this, etSearch);
            // Clearing the text fires afterTextChanged. That resets search to an empty string and
            // reloads the list from the start.
            etSearch.getText().clear();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}

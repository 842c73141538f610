/*
 * Builds an explore screen that shows one tab and page per category fetched from the server, plus
 * a collapsible horizontal success story panel. onCreate runs initialize, which logs the screen to
 * analytics, finds the views, reads the language preference and the optional location and category
 * extras, then starts the category request. onClick then attaches listeners to those views. When
 * the response holds at least one category, setViewPager builds the pages through CustomAdepter,
 * labels the tabs and later jumps to the requested category. A static instance field exposes the
 * live activity through getInstance until it is destroyed.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.SuccessStoryListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.ExploreFragment;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryModel;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreActivity extends BaseActivity {
    private String TAG = "ExploreActivity";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private MenuItem miSearch;
    private MenuItem miCancel;

    private EditText etSearch;

    private List<CategoryResponse> responseList;

    private int numberOfFragment = 0;

    /**
     * Set in initialize and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance never clears a newer one.
     */
    private static ExploreActivity instance;

    /**
     * Boxed values that stay null when the intent carries no extras; they are passed unchanged to
     * every ExploreFragment page.
     */
    private Double lat, lon;

    private LinearLayout successStoryListLayout;
    private LinearLayout successStoryLayout;
    private ImageView ivSuccessStory;
    private RecyclerView recyclerSuccessStory;
    private SuccessStoryListAdapter successStoryListAdapter;

    private ArrayList<SuccessStoryModel> successStoryList;

    /**
     * True when the persisted "language" value equals "bn" ignoring case; it picks which category
     * name labels each tab.
     */
    private boolean isBnMood;
    private boolean successStoryIsVisible;

    /**
     * Public and not assigned anywhere in this class; when it is true, every tab selection
     * collapses the success story panel.
     */
    public boolean successStoryIsFirstTimeVisible;

    private boolean isLoading = false;

    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private int i = 0;
    /**
     * Page to show once the pager is ready; it comes from the CATEGORY_INDEX extra and defaults to
     * 0.
     */
    private int categoryIndex = 0;

    @Override
    public void onBackPressed() {
        // The slide-down exit pairs with the slide-up entry applied in initialize.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize must run first, because onClick attaches listeners to views that initialize
        // looks up; reversing the calls would leave tabLayout null.
        initialize();
        onClick();
    }

    // Fetch category list from the server and set them to viewPager
    private void getCategoryList() {

        // The dialog is dismissed in both onResponse and onFailure, so it closes whatever the
        // outcome of the request.
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait),true);
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        Call<List<CategoryResponse>> categoryCall = apiService.getCategories();
        categoryCall.enqueue(new Callback<List<CategoryResponse>>() {
            private void retry() {
                categoryCall.clone().enqueue(this);
            }

            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {

                // Reset to an empty list first, so an error response or a null body leaves it
                // empty rather than holding an earlier result.
                responseList= new ArrayList<>();

                if (response.isSuccessful()) {

                    if(response.body()!=null) {
                        responseList = response.body();

                        // With zero categories no adapter is set, so the pager and tab bar stay
                        // empty.
                        if (responseList.size() > 0)
                            setViewPager(responseList);
                    }
                } else {
                    if (response.errorBody() != null) {
                        // Any exception while reading the error body is ignored, so the dismiss
                        // call below still runs.
                        try {
                            Log.d("", "category " + response.errorBody().string());
                        } catch (Exception e) {
                        }
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                Log.e("", "error "+t.toString());
                operations.dismissProgressDialog();
            }
        });

    }

    public static ExploreActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    private void initialize() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 20);
        mFirebaseAnalytics.logEvent("Explore_Activity", bundle);

        // The screen view is reported both to Firebase above and to the tracker here.
        tracker.setScreenName("Explore_Activity");
        analyticsApplication.trackScreenView("Explore_Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Entry animation for this screen; the matching exit is set in onBackPressed.
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.activity_explore);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Published before the story adapter is built and the category request starts, so
        // getInstance returns this activity from then on.
        instance = this;

        operations = new Operations(this);
        persistData = new PersistData(this);

        // Without extras, lat and lon remain null and categoryIndex stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            lat = extras.getDouble("current_lat", 0.0);
            lon = extras.getDouble("current_lon", 0.0);
            categoryIndex = extras.getInt("CATEGORY_INDEX", 0);
        }

        setTitle(R.string.explore);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        recyclerSuccessStory=(RecyclerView)findViewById(R.id.recyclerSuccessStory);

        successStoryListLayout=(LinearLayout)findViewById(R.id.successStoryListLayout);
        successStoryLayout=(LinearLayout)findViewById(R.id.successStoryLayout);
        ivSuccessStory=(ImageView)findViewById(R.id.ivSuccessStory);

        etSearch=(EditText)findViewById(R.id.etSearch);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the success story cards scroll sideways in a single row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerSuccessStory.setLayoutManager(mLayoutManager);
        recyclerSuccessStory.setItemAnimator(new DefaultItemAnimator());
        successStoryList=new ArrayList<>();
        successStoryListAdapter = new SuccessStoryListAdapter(ExploreActivity.this, successStoryList);
        recyclerSuccessStory.setAdapter(successStoryListAdapter);
        // Called only after the adapter is attached to the recycler view.
        successStoryListAdapter.getSuccessStoryList();

        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        // Started last, so every view the callback touches has already been found.
        getCategoryList();
    }

    private void onClick() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("tab_selection", "position "+tab.getPosition()+" pager position "+viewPager.getCurrentItem());

                // Collapses the story panel on each tab change only while the public flag is set.
                if(successStoryIsFirstTimeVisible)
                    successStoryLayoutVisibilityGone();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        successStoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag records the current state, so each tap switches the panel to the
                // opposite one.
                if(successStoryIsVisible)
                    successStoryLayoutVisibilityGone();
                else
                    successStoryLayoutVisibilityVisible();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // This will set the viewPager
    private void setViewPager(final List<CategoryResponse> categories) {

        // Drives both the adapter page count and the tab labelling loop, so the tab count and the
        // page count match.
        numberOfFragment = categories.size();

        CustomAdepter customAdepter = new CustomAdepter(getSupportFragmentManager());
        viewPager.setAdapter(customAdepter);
        // The limit equals the category count, so, for example, with 5 categories all 5 fragments
        // stay created and swiping never rebuilds them.
        viewPager.setOffscreenPageLimit(numberOfFragment);

        // Posted so that the tabs are wired after the current layout pass; setupWithViewPager
        // creates one tab per page, and since getPageTitle returns null the text is set here by
        // index.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);

                for (int i = 0; i < numberOfFragment; i++) {

                    if (isBnMood)
                        tabLayout.getTabAt(i).setText(categories.get(i).getNameBn());
                    else
                        tabLayout.getTabAt(i).setText(categories.get(i).getName());
                }
                // Tab 0 is selected first; the delayed runnable below then moves to the requested
                // category.
                tabLayout.getTabAt(0).select();
            }
        });

        //Select tab on category click
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after setup, after the posted tab setup; with CATEGORY_INDEX 2 the
                // third page is shown half a second later.
                viewPager.setCurrentItem(categoryIndex);
            }
        }, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.manu_volunteer_leaderboard, menu);

        miSearch = menu.findItem(R.id.action_search);
        miCancel = menu.findItem(R.id.action_cancel);

        // Both search actions start hidden when the menu is built.
        miSearch.setVisible(false);
        miCancel.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up navigation finishes with a slide to the right, unlike the back button, which slides
        // down.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        if (id == R.id.action_search) {
            // Shows the search field, focuses it and opens the keyboard for it.
            etSearch.setVisibility(View.VISIBLE);
            miSearch.setVisible(false);
            miCancel.setVisible(false);
            etSearch.requestFocus();
            Operations.showKeyboard(this, etSearch);
            return true;
        }

        if (id == R.id.action_cancel) {
            // Hides the field and the keyboard and clears the typed text, so a later search starts
            // empty.
            etSearch.setVisibility(View.GONE);
            miCancel.setVisible(false);
            miSearch.setVisible(false);

            Operations.hideKeypad(this, etSearch);
            etSearch.getText().clear();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions whose fragment is not already held by
     * the fragment manager, so each category page is built once and then reused.
     */
    private class CustomAdepter extends FragmentPagerAdapter {

        public CustomAdepter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Reads the responseList field, which holds the same list setViewPager received, and
            // always passes the getName value whatever the language setting.
            return ExploreFragment.newInstance(lat, lon, responseList.get(position).getName());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No adapter titles are given; the tab text is set in setViewPager instead.
            return null;
        }

        @Override
        public int getCount() {
            // Zero until setViewPager runs, so the pager shows no pages before categories arrive.
            return numberOfFragment;
        }

    }

    /**
     * Keeps the panel visibility, the flag and the arrow in step: collapsed shows an up arrow.
     */
    public void successStoryLayoutVisibilityGone(){
        successStoryListLayout.setVisibility(View.GONE);
        successStoryIsVisible=false;
        ivSuccessStory.setImageResource(R.drawable.ic_arrow_up);
    }

    /**
     * Expanded shows a down arrow, the opposite of successStoryLayoutVisibilityGone.
     */
    public void successStoryLayoutVisibilityVisible(){
        successStoryListLayout.setVisibility(View.VISIBLE);
        successStoryIsVisible=true;
        ivSuccessStory.setImageResource(R.drawable.ic_arrow_down);
    }
}

/*
 * Shows the images of one content item as swipeable pages with a tab strip, plus a horizontal list
 * of success stories. initialize() reads the launch extras and, only when the ID extra is
 * non-zero, asks NetworkCall for that item's details. On success the item's image list is stored,
 * the pager is built and the toolbar title is set from the item. The pager adapter makes one
 * GalleryFragment per image from the image's file name, and takes its page count from
 * numberOfFragment, which setViewPager() sets before attaching the adapter.
 */
package demo.kolorob.kolorobdemoversion.content.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.adapter.SuccessStoryListAdapter;
import demo.kolorob.kolorobdemoversion.content.fragment.GalleryFragment;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentDetails;
import demo.kolorob.kolorobdemoversion.content.model.content.ImageInfo;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryModel;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {


    //widgets
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView recyclerSuccessStory;
    private LinearLayout successStoryListLayout;
    private LinearLayout successStoryLayout;

    //custom object
    private static GalleryActivity instance;

    //variables
    private String TAG = getClass().getSimpleName();
    private Toolbar toolbar;
    private String path;
    private String title;
    private int position;
    private int listStyle;
    private int videoType;
    private String category;
    /**
     * Page count reported by the pager adapter; it stays 0 until setViewPager() copies the image
     * count into it.
     */
    private int numberOfFragment = 0;
    private boolean isBnMood;
    private int i = 0;
    private int categoryIndex = 0;
    private int gridNumber = 1;
    private int id = 0;

    /**
     * Starts empty and is replaced by the list from the details response; getItem indexes it by
     * page position, so its size must match numberOfFragment.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<>();
    private ArrayList<SuccessStoryModel> successStoryList;
    private SuccessStoryListAdapter successStoryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();

        onClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
                return true;
            }

            case R.id.action_search: {

                return true;
            }

            case R.id.action_cancel: {

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        finish();
        // Back slides the screen down, matching the slide_in_up entry, whereas the up arrow uses
        // slide_out_right.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    /**
     * initialize
     */
    private void initialize() {

        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);//show icon on titlebar

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setSelected(true);

        // Set on each creation, so getInstance() returns the most recently created gallery;
        // nothing in this class resets it when the activity finishes.
        instance = this;
        operations = new Operations(this);
        persistData = new PersistData(this);
        networkCall = new NetworkCall(this);

        // Each extra falls back to its default when missing; with no extras at all every field
        // keeps its initial value, so id stays 0.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            path = bundle.getString("PATH", "");
            title = bundle.getString("TITLE", "");
            position = bundle.getInt("POSITION", 0);
            listStyle = bundle.getInt("LIST_STYLE", 0);
            videoType = bundle.getInt("VIDEO_TYPE", 0);
            id = bundle.getInt("ID", 0);
            category = bundle.getString("CATEGORY", "");
        }

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        recyclerSuccessStory = findViewById(R.id.recyclerSuccessStory);
        successStoryListLayout = findViewById(R.id.successStoryListLayout);
        successStoryLayout = findViewById(R.id.successStoryLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerSuccessStory.setLayoutManager(mLayoutManager);
        recyclerSuccessStory.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts on an empty list and then loads its stories itself through
        // getSuccessStoryList().
        successStoryList = new ArrayList<>();
        successStoryListAdapter = new SuccessStoryListAdapter(this, successStoryList);
        recyclerSuccessStory.setAdapter(successStoryListAdapter);
        successStoryListAdapter.getSuccessStoryList();

        // True only when the saved language is "bn"; the default is "en".
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        Operations.subscribeToTopic("kolorob_image");

        imageList.clear();



        // An id of 0 means no item was passed, so no request is made and the pager stays empty.
        if (id != 0) {
            getContentDetails();
        }
    }

    /**
     * onClick
     */
    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);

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
                Log.d("tab_selection", "position " + tab.getPosition() + " pager position " + viewPager.getCurrentItem());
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
            public void onClick(View view) {
            }
        });
    }

    private NetworkCall networkCall;

    private void getContentDetails() {
        // The result arrives through the listener; onSuccess replaces imageList before calling
        // setViewPager() so the new adapter reads the new images.
        networkCall.getContentDetails(id, new NetworkListener<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails contentDetails) {

                imageList = contentDetails.getContentInfo().getImageList();
                setViewPager();
                tvTitle.setText(contentDetails.getContentInfo().getContentTitle());
            }

            // Failures are logged and shown in a toast, and the pager keeps whatever it showed
            // before.
            @Override
            public void onFailure(Throwable e) {
                Log.e(TAG, "getContentDetails failed for id " + id, e);
                Toast.makeText(GalleryActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getCount reads numberOfFragment and getItem reads imageList when they are called, so both
     * fields must be set before this adapter is attached.
     */
    private class CustomAdepter extends FragmentPagerAdapter {

        public CustomAdepter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return numberOfFragment;
        }

        @Override
        public Fragment getItem(int position) {
            return GalleryFragment.newInstance(imageList.get(position).getFileName());
        }



        /**
         * Returns no title for every page, so the tabs made by setupWithViewPager carry no text.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * setViewPager
     */
    private void setViewPager() {

        // An empty result returns early, leaving the pager, its adapter and numberOfFragment as
        // they were.
        if (imageList.size() == 0) {
            return;
        }

        numberOfFragment = imageList.size();
        viewPager.setAdapter(new CustomAdepter(getSupportFragmentManager()));
        // Keeps every page alive, e.g. 5 images give a limit of 5, so no image fragment is
        // recreated when swiping back.
        viewPager.setOffscreenPageLimit(numberOfFragment);

        // setupWithViewPager is posted to the tab layout's queue, so it runs after the current
        // callback returns, with the adapter already in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    public static GalleryActivity getInstance() {
        return instance;
    }
}

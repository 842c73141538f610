/*
 * Shows the watch-later list as a paged grid, loading each page from the network and appending it
 * to a shared static list that the adapter reads. onCreate builds the views and listeners, then
 * requests the first page from offset 0. Scrolling to the end requests the next page at the
 * current list size, gated by isLoading, which each successful reply sets true and the scroll
 * handler sets false. Swipe-to-refresh bumps requestGeneration, clears the lists and reloads from
 * 0, so replies to earlier requests are dropped. Choosing a different style from the menu saves it
 * and rebuilds the adapter over the same list.
 */
package demo.kolorob.kolorobdemoversion.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.WatchLaterAdapter;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.VideoItem;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentData;
import demo.kolorob.kolorobdemoversion.content.model.watchlater.WatchLaterListParams;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class WatchLaterActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    private Spinner spinner;
    private CommonOperations commonOperations;
    private TextView tvTitle,tvEmptyMessage;

    private int listStyle;
    private int gridNumber=2;
    private NetworkCall networkCall;
    /**
     * The adapter is given this same list object, so appending to it and calling
     * notifyDataSetChanged updates the grid; initialize replaces it with a fresh list each time
     * the activity is created.
     */
    public static ArrayList<ContentInfo> list;
    public static ArrayList<VideoItem> videoList;
    /**
     * Written by the scroll listener on each downward scroll and read only there to decide whether
     * the last item is on screen.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True means another page may be requested. It starts false, so scrolling requests nothing
     * until the first page has arrived. A failed request leaves it unchanged.
     */
    private boolean isLoading = false;
    /**
     * Each getList call captures this value, and its success handler discards the reply if a
     * refresh has incremented it since.
     */
    private int requestGeneration = 0;

    private WatchLaterAdapter watchLaterAdapter;
    private EditText etSearch;
    private MenuItem search,cancel;

    /**
     * Called after every reply and every adapter rebuild, so the grid and the empty text are never
     * shown together.
     */
    private void emptyMessage() {
        if(list.isEmpty()){
            tvEmptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            tvEmptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set in initialize to the most recently created activity; getInstance returns null before any
     * activity has been created.
     */
    private static WatchLaterActivity instance;
    public static WatchLaterActivity getInstance(){
        return instance;
    }

    private void getList(int offset){
        // Example: a page at offset 20 is requested with generation 0, then a refresh raises
        // requestGeneration to 1. When the old reply arrives, 0 != 1, so it is not appended to the
        // cleared list.
        final int generation = requestGeneration;

        networkCall.getWatchLaterList(new WatchLaterListParams(offset), new NetworkListener<ContentData>() {
            @Override
            public void onFailure(Throwable e) {
                // The failure path does not check the generation; it only re-evaluates which view
                // to show.
                emptyMessage();
            }

            @Override
            public void onSuccess(ContentData contentData) {
                if (generation != requestGeneration) return;
                // Reopens paging so the next scroll to the end may request another page.
                isLoading = true;
                list.addAll(contentData.getList());
                watchLaterAdapter.notifyDataSetChanged();
                emptyMessage();
            }
        });

    }

    private void initialize(){

        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_watch_later);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        instance = this;
        list = new ArrayList<ContentInfo>();
        videoList = new ArrayList<VideoItem>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvEmptyMessage = (TextView) findViewById(R.id.tvEmptyMessage);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etSearch = (EditText) findViewById(R.id.etSearch);
        spinner = (Spinner) findViewById(R.id.spinner);
        persistData = new PersistData(WatchLaterActivity.this);
        commonOperations = new CommonOperations(WatchLaterActivity.this);
        networkCall = new NetworkCall(WatchLaterActivity.this);


        // Two columns, matching gridNumber, which setAdapter uses when it rebuilds the layout.
        int columns = 2;
        final GridLayoutManager layoutManager
                = new GridLayoutManager(this,columns);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Style 1 is the default when no style has been saved.
        listStyle = persistData.getIntData("LIST_STYLE",1);
        watchLaterAdapter = new WatchLaterAdapter(WatchLaterActivity.this, list, listStyle);
        recyclerView.setAdapter(watchLaterAdapter);

        // Load the next page once the list has been scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Only downward scrolling can trigger a load; upward scrolls and layout passes
                // with dy of 0 are ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    Log.i("queue_pending","listener3 "+visibleItemCount+" "+totalItemCount+" "+pastVisiblesItems);
                    Log.i("queue_pending",""+isLoading);
                    if (isLoading)
                    {
                        // Example: 6 visible children starting at position 14 with 20 items in
                        // total gives 6 + 14 = 20 >= 20, so getList(20) fetches the page after the
                        // last loaded item.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // Cleared before the request so the stream of scroll events that
                            // follows does not send the same request again before the reply
                            // arrives.
                            isLoading = false;
                            getList(list.size());
                        }
                    }
                }
            }
        });
    }

    private void onClick(){

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The grid is hidden at once and stays hidden until emptyMessage runs on the next
                // reply.
                recyclerView.setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        // Incremented before clearing, so any reply still in flight from before
                        // the refresh is ignored instead of being mixed into the new list.
                        requestGeneration++;
                        videoList.clear();
                        list.clear();
                        getList(0);
                        // Only the spinner is stopped here; the reload started above is still
                        // pending when this runs.
                        if(swipeRefresh.isRefreshing()){
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                },200);
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every activity result to the callback manager held by the adapter's
        // shareOperations.
        watchLaterAdapter.shareOperations.callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide-out animation mirrors the slide-in set in initialize; the up button in
        // onOptionsItemSelected does the same.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run first because onClick and getList use the views, the list and the
        // networkCall it creates.
        initialize();
        onClick();
        getList(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        if (id == R.id.action_style_1) {
            // The grid is rebuilt only when the chosen style differs from the saved one.
            if(persistData.getIntData("LIST_STYLE",1)!=1) {
                persistData.saveIntData("LIST_STYLE", 1);
                setAdapter();
            }
            return true;
        }

        if (id == R.id.action_style_2) {
            if(persistData.getIntData("LIST_STYLE",1)!=2) {
                persistData.saveIntData("LIST_STYLE", 2);
                setAdapter();
            }
            return true;
        }

        if (id == R.id.action_style_3) {
            if(persistData.getIntData("LIST_STYLE",1)!=3) {
                persistData.saveIntData("LIST_STYLE", 3);
                setAdapter();
            }
            return true;
        }

        // Search swaps the search item for the cancel item and the title for the text field.
        if (id == R.id.action_search) {
            search.setVisible(false);
            cancel.setVisible(true);
            etSearch.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            return true;
        }

        if (id == R.id.action_cancel) {
            search.setVisible(true);
            cancel.setVisible(false);
            etSearch.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            // Cancelling also empties the field, so the next search starts blank.
            etSearch.getText().clear();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new layout manager with gridNumber columns and a new adapter over the same list,
     * using the saved style. The scroll listener from initialize stays attached and casts the
     * layout manager to GridLayoutManager, which still holds after this rebuild.
     */
    public void setAdapter(){
        recyclerView.setLayoutManager(new GridLayoutManager(WatchLaterActivity.this, gridNumber));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listStyle = persistData.getIntData("LIST_STYLE",1);
        watchLaterAdapter = new WatchLaterAdapter(WatchLaterActivity.this, list, listStyle);
        watchLaterAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(watchLaterAdapter);
        emptyMessage();
    }

}

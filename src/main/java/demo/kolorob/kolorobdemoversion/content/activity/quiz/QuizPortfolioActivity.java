/*
 * Shows a paged list of quiz answers that this device has submitted, fetched from the server.
 * onCreate must call initialize() first, because it creates quizList, the adapter and the helpers
 * that later steps use; it then wires the listeners and requests the first page. Each successful
 * response is appended to quizList, the adapter is refreshed and setEmptyView() picks between the
 * list and the "no quiz" text. isLoading is set after each response and cleared by the scroll
 * listener when it requests the next page. Swipe refresh empties the list and bumps
 * requestGeneration, so replies to earlier requests are dropped before it starts again from offset
 * 0.
 */
package demo.kolorob.kolorobdemoversion.content.activity.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.QuizPortfolioAdapter;
import demo.kolorob.kolorobdemoversion.content.model.QuizAnsParams;
import demo.kolorob.kolorobdemoversion.content.model.SubmittedData;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

public class QuizPortfolioActivity extends BaseActivity {
    private static QuizPortfolioActivity instance;
    private final String TAG = this.getClass().getSimpleName();
    public ArrayList<SubmittedData> quizList;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private DatabaseManager databaseManager;
    private List<CategoryResponse> categoryResponseList = new ArrayList<>();
    private NetworkCall networkCall;
    private TextView tvEmpty;
    private QuizPortfolioAdapter quizListAdapter;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * True means a response has come back and the scroll listener may ask for the next page; it
     * starts false, so scrolling does nothing until the first reply arrives.
     */
    private boolean isLoading = false;
    /**
     * Each request captures this value, and a refresh increments it, so callbacks from older
     * requests see a mismatch and return without touching the list, the dialog or isLoading.
     */
    private int requestGeneration = 0;

    public static QuizPortfolioActivity getInstance() {
        return instance;
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
        onClick();
        operations.buildProgressDialog(null, getString(R.string.please_wait), true);
        // quizList.size() is 0 here, so the first request asks from the start; later requests pass
        // the current item count as the page argument, which makes it an item offset rather than a
        // page number.
        getQuizAnsList(quizList.size());


    }

    //init and setting layout and initializing all the view and object of this class
    private void initialize() {
        // Sets the enter animation here; both exit paths (back and the toolbar home button) use
        // the matching slide-out.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_quiz_portfolio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        super.setTitle(R.string.quiz_portfolio);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        tvEmpty = findViewById(R.id.tvEmpty);


        databaseManager = new DatabaseManager(this);
        operations = new Operations(this);
        persistData = new PersistData(this);
        networkCall = new NetworkCall(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        quizList = new ArrayList<>();

        quizListAdapter = new QuizPortfolioAdapter(this, quizList);
        recyclerView.setAdapter(quizListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    Log.i("queue_pending", "listener3 " + visibleItemCount + " " + totalItemCount + " " + pastVisiblesItems);
                    Log.i("queue_pending", "" + isLoading);

                    if (isLoading) {
                        // Worked example: with 5 children visible, the first visible item at 15
                        // and a total of 20, 5 + 15 = 20 >= 20, so the request asks for offset 20.
                        // isLoading is cleared first so later scroll events cannot send duplicate
                        // requests before this one answers.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = false;
                            getQuizAnsList(quizList.size());
                        }
                    }
                }
            }
        });
    }

    //initializing all the onclick listener
    private void onClick() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list stays hidden until setEmptyView() runs on the next response, so stale
                // rows are not shown while it reloads.
                recyclerView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        recyclerView.setVisibility(View.GONE);
                        quizList.clear();
                        // The increment happens before the new request so that the new request
                        // captures the new value and every older in-flight reply is discarded.
                        requestGeneration++;
                        getQuizAnsList(0);
                        // The spinner stops as soon as the request is sent, not when the reply
                        // arrives.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }, 200);
            }
        });
    }

    //set empty view
    private void setEmptyView() {
        // Runs after every handled reply, success or failure, so after a failed first load an
        // empty list shows the "no quiz" text.
        if (quizList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_quiz_found);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar up arrow behaves exactly like back: finish with the slide-out-right
        // animation.
        if (id == android.R.id.home) {

            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //get quiz ans list from server
    private void getQuizAnsList(int pageCount) {
        // The request carries the item offset and this device's Android id, so only this device's
        // submissions are asked for.
        QuizAnsParams quizAnsParams = new QuizAnsParams(pageCount, operations.getDeviceInfo().getAndroid_device_id());
        final int generation = requestGeneration;
        networkCall.getQuizAnsList(quizAnsParams, new NetworkListener<ArrayList<SubmittedData>>() {
            @Override
            public void onFailure(Throwable throwable) {
                if (generation != requestGeneration) {
                    return;
                }
                // Let a later scroll try the next page again.
                isLoading = true;
                operations.dismissProgressDialog();
                setEmptyView();
            }

            @Override
            public void onSuccess(ArrayList<SubmittedData> submittedDataArrayList) {
                // Stale replies return here before isLoading is set, so they cannot re-enable
                // paging for the refreshed list.
                if (generation != requestGeneration) {
                    return;
                }
                // The scroll listener may ask for the next page once this one is in.
                isLoading = true;
                // Pages are appended, not replaced; an empty page leaves the list unchanged but
                // still sets isLoading, so the next scroll to the end asks for the same offset
                // again.
                quizList.addAll(submittedDataArrayList);
                quizListAdapter.notifyDataSetChanged();
                operations.dismissProgressDialog();
                setEmptyView();
            }
        });
    }
}

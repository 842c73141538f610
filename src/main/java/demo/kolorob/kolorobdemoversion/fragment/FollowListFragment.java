/*
 * Lists followed entries fetched page by page from the server, using the stored access token.
 * initialize sets up the list and adapter and requests the first page. Scrolling to the end
 * requests the next page, using the list size as the offset. Pull-to-refresh clears the list and
 * reloads from offset 0. Each request records requestGeneration when it is sent, and a refresh
 * increments that field, so replies to requests sent before the refresh are ignored. isLoading
 * lets a scroll start a fetch only after the previous reply's rows have been appended.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.FollowListAdapter;
import demo.kolorob.kolorobdemoversion.model.FollowModel;
import demo.kolorob.kolorobdemoversion.model.params.FollowingParams;
import demo.kolorob.kolorobdemoversion.model.response.Following;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowListFragment extends BaseV4Fragment {

    private String TAG = "FollowListFragment";
    private View view;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private SwipeRefreshLayout swipeRefresh;
    public FollowListAdapter followListAdapter;
    /**
     * Rows behind the adapter; its size is the offset of the next request.
     */
    public ArrayList<Following> followingList;
    private FollowModel followModel;
    private static FollowListFragment instance;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Cleared when a scroll or a refresh starts a fetch, and set by setSetFeedbckData after rows
     * arrive. While it is false, scrolling requests nothing.
     */
    private boolean isLoading = false;
    /**
     * Counts refreshes; a reply is applied only if this has not changed since its request was
     * sent.
     */
    private int requestGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_follow_list, container, false);

        initialize();
        onClick();

        return view;
    }


    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        instance = this;

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        followingList = new ArrayList<>();
        followListAdapter = new FollowListAdapter(getActivity(), followingList);
        recyclerView.setAdapter(followListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        // When the count of visible children plus the first visible position
                        // reaches the item count, the last row is on screen.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = false;
                            // Do pagination.. i.e. fetch new data
                            getFollowingListData();
                        }
                    }
                }

            }
        });

        // First page, at offset 0, since the list was just created.
        getFollowingListData();

    }

    private void onClick() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh clears the list and reloads from the first page; replies to earlier
                // requests are ignored.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before clearing, so any reply still in flight for the old
                        // list is dropped instead of appended.
                        requestGeneration++;
                        // Blocks scroll paging until the first page of the reload arrives.
                        isLoading = false;
                        followingList.clear();
                        followListAdapter.notifyDataSetChanged();
                        getFollowingListData();
                        // The spinner stops as soon as the reload is sent, not when its reply
                        // comes back.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }, 500);

            }
        });
    }

    private void setSetFeedbckData() {
        // Refreshes the rows after appending and re-enables scroll paging for the next page.
        followListAdapter.notifyDataSetChanged();
        isLoading = true;
    }

    /**
     * Returns the fragment that most recently ran initialize, or null before any has.
     */
    public static FollowListFragment getInstance() {
        return instance;
    }


    public void getFollowingListData() {

        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class);
        // Example: with 10 rows loaded, FollowingParams carries 10, so the server returns the rows
        // after them. The token read from PersistData is sent as a Bearer header value.
        Call<ArrayList<Following>> call = apiInterface.getFollowingList("Bearer " + persistData.getStringData("access_token", null), new FollowingParams(followingList.size()));
        // Captured when the request is built; a refresh changes the field, not this copy.
        final int generation = requestGeneration;

        call.enqueue(new Callback<ArrayList<Following>>() {
            @Override
            public void onResponse(Call<ArrayList<Following>> call, Response<ArrayList<Following>> response) {
                // Example: a page request sent at generation 0 is still pending when a refresh
                // makes the field 1. Its reply sees 0 != 1 and returns without touching the list
                // or the views.
                if (generation != requestGeneration) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Serializes the body back to JSON, keeping null fields, only for the
                        // debug log.
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        String callResponse = gson.toJson(response.body());
                        Log.d(TAG, "getFollowingListResponse = " + callResponse);

                        for (Following following : response.body()) {
                            followingList.add(following);
                        }

                        setSetFeedbckData();

                    }
                } else {
                    ResponseBody responseBody = response.errorBody();
                }
                // Runs after a success or an error status; a stale reply has already returned and
                // skips it.
                setEmptyView();
            }

            @Override
            public void onFailure(Call<ArrayList<Following>> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                setEmptyView();
            }
        });

    }

    public void setEmptyView() {
        // An empty list shows the not-following text in place of the RecyclerView.
        if (followingList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.you_have_not_follow_any_service_point);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }

    }
}

/*
 * Lists the pending items of a paged server queue and loads the next page when the user scrolls to
 * the bottom. initialize sets up the list, adapter and scroll listener, then sends the first
 * request. callQueueListApi appends each page to spItemList, and setLayout switches between the
 * list and the empty text. The isLoading flag links the scroll listener and the callbacks: the
 * listener clears it before a request, and both callbacks set it again as their first step, so a
 * new page is requested only after the previous request has answered.
 */
package demo.kolorob.kolorobdemoversion.fragment.VolunteerSpList;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.adapter.QueueListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.response.QueueListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SpItem;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingSpListFragment extends BaseV4Fragment {
    private View view;
    private RecyclerView recyclerView;
    private QueueListAdapter queueListAdapter;
    /**
     * Holds every item fetched so far; it is passed to the adapter, and its size is the offset of
     * the next request.
     */
    private ArrayList<SpItem> spItemList;
    private TextView tvEmpty;
    private SpinKitView spinKitView;

    //this boolean will tell whether to load more items or not
    private boolean isLoading = false;
    //visible, total and topmost item positions in the list
    private int visibleItemCount,totalItemCount,pastVisibleItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_sp_list, container, false);

        initialize();
        onClick();

        return view;
    }

    /**
     * Sends the count of items already held as the start of the next page, so with 20 items loaded
     * the request carries ItemNumber(20). The offline branch makes no request but still sets
     * isLoading again, so a later scroll can retry.
     */
    private void callQueueListApi() {
        if (operations.isConnected()) {
            // Hidden again when a callback calls setLayout.
            spinKitView.setVisibility(View.VISIBLE);
            final ApiInterface anInterface = new ApiClient().getClient().create(ApiInterface.class);
            Log.i("queue_pending",spItemList.size()+"");
            Call<QueueListResponse> call = anInterface.getPendingQueueList("Bearer " + persistData.getStringData("access_token", null),
                    new ItemNumber(spItemList.size()));
            call.enqueue(new Callback<QueueListResponse>() {
                @Override
                public void onResponse(Call<QueueListResponse> call, Response<QueueListResponse> response) {
                    // Set before any branch, so a successful response without a body also lets
                    // scrolling request again.
                    isLoading=true;
                    // Retrofit counts only 2xx statuses as successful; network and conversion
                    // errors go to onFailure instead.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // New items are appended after the existing ones, so earlier pages
                            // stay in the list.
                            spItemList.addAll(response.body().getList());
                            queueListAdapter.notifyDataSetChanged();
                            if (spItemList != null) {
                                setLayout();
                            }
                            // Paging is re-armed after every response and failure, so scrolling
                            // can fetch again.
                            isLoading=true;
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        JSONObject jObjError = null;
                        try {
                            // The error body is parsed as JSON, and its message field is shown to
                            // the user.
                            jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext,
                                    jObjError.getString("message") != null ?
                                            jObjError.getString("message") : getString(R.string.add_error)
                                    , Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                            // Covers a body that is not JSON, cannot be read, or lacks a message
                            // key, since JSONObject.getString throws when the key is missing.
                            Toast.makeText(BaseActivity.appContext, BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        }
                        if (spItemList != null) {
                            setLayout();
                        }
                    }
                    // Runs after both the success and the error branch, unless the early return
                    // above was taken.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<QueueListResponse> call, Throwable t) {
                    // Network errors and unconvertible responses arrive here, and the items
                    // already loaded stay in place.
                    isLoading=true;
                    if (spItemList != null) {
                        setLayout();
                    }
                    operations.dismissProgressDialog();
                }


            });
        } else {
            isLoading=true;
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after inflation, because the widgets are looked up in view. The first request is
     * sent while isLoading is still false, so scrolling cannot start another request until it
     * answers.
     */
    private void initialize() {
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        spinKitView= view.findViewById(R.id.spinKitView);

        LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spItemList = new ArrayList<>();
        queueListAdapter = new QueueListAdapter(getActivity(), spItemList);
        recyclerView.setAdapter(queueListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.i("queue_pending","listener1");

                // Upward scrolls and the zero-offset calls after layout changes are skipped.
                if (dy > 0) //check for scroll down
                {
                    Log.i("queue_pending","listener2");

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    Log.i("queue_pending","listener3 "+visibleItemCount+" "+totalItemCount+" "+pastVisibleItems);
                    Log.i("queue_pending",isLoading+"");
                    if (isLoading) {
                        // Fires when the last attached row reaches the end of the data: 8 rows on
                        // screen starting at position 12, with 20 items, gives 8 + 12 >= 20.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared first so that further scroll events start nothing until a
                            // callback sets it again.
                            isLoading = false;
                            Log.i("queue_pending","call 1");
                            callQueueListApi();
                        }
                    }
                }
            }
        });
        Log.i("queue_pending","call 2");
        callQueueListApi();

    }

    private void onClick() {
    }

    /**
     * Shows the empty text when no item is held and the list otherwise, then hides the spinner in
     * either case.
     */
    private void setLayout() {
        if (spItemList.size()<1){
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        spinKitView.setVisibility(View.GONE);
    }
}

/*
 * Shows the approved items of a paged server queue in a scrolling list and fetches more when the
 * user scrolls to the bottom. initialize sets up the list, adapter and scroll listener, then sends
 * the first request. callQueueListApi appends each returned page to spItemList, and setLayout
 * switches between the list and the empty text. The isLoading flag links the scroll listener and
 * the request callbacks: the listener clears it before a request, and only a callback or the
 * offline branch sets it again, so the listener starts no new request while one is pending.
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

public class ApprovedSpListFragment extends BaseV4Fragment {
    private View view;
    private RecyclerView recyclerView;
    private QueueListAdapter queueListAdapter;
    /**
     * Holds every item fetched so far; it is passed to the adapter, and its size is sent as the
     * start of the next request.
     */
    private ArrayList<SpItem> spItemList;
    private TextView tvEmpty;
    //this boolean will tell whether to load more items or not
    private boolean isLoading = false;
    //visible, total and topmost item positions in the list
    private int visibleItemCount,totalItemCount,pastVisibleItems;
    private SpinKitView spinKitView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_approved_sp_list, container, false);

        initialize();

        return view;
    }


    /**
     * Asks for the next page, using the current item count as the place to continue from; with 20
     * items held, the request carries ItemNumber(20). The callbacks run later, so isLoading keeps
     * the caller's value until one of them changes it.
     */
    private void callQueueListApi() {
        if (operations.isConnected()) {
            // Hidden again by setLayout, which each callback path below reaches; the offline
            // branch never shows it.
            spinKitView.setVisibility(View.VISIBLE);
            final ApiInterface anInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<QueueListResponse> call = anInterface.getApprovedQueueList("Bearer " + persistData.getStringData("access_token", null),
                    new ItemNumber(spItemList.size()));
            call.enqueue(new Callback<QueueListResponse>() {
                @Override
                public void onResponse(Call<QueueListResponse> call, Response<QueueListResponse> response) {
                    // Retrofit treats only 2xx statuses as successful; other statuses go to the
                    // else branch, and network or conversion errors go to onFailure.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Pages are appended rather than swapped in, so earlier pages stay and
                            // the list grows with each request.
                            spItemList.addAll(response.body().getList());
                            queueListAdapter.notifyDataSetChanged();
                            // Scroll paging is re-armed after a body arrives, and also after an
                            // error or a failure so that further scrolling can try again.
                            isLoading=true;
                        }
                        operations.dismissProgressDialog();
                        if (spItemList != null) {
                            // setLayout hides the spinner and chooses between the list and the
                            // empty text. It also runs after an error or a failure.
                            setLayout();
                        }
                    } else {
                        // The error body is read as JSON, and its message field is shown in a
                        // toast.
                        if (response.errorBody() != null) {
                            JSONObject jObjError = null;
                            try {
                                jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(BaseActivity.appContext,
                                        jObjError.getString("message") != null ?
                                                jObjError.getString("message") : getString(R.string.add_error)
                                        , Toast.LENGTH_LONG).show();
                            } catch (Exception ignored) {
                                // Reached when the body is not JSON, cannot be read, or has no
                                // message key, because JSONObject.getString throws on a missing
                                // key instead of returning null.
                                Toast.makeText(BaseActivity.appContext,
                                        BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                            }
                            operations.dismissProgressDialog();
                        }
                        isLoading=true;
                        setLayout();
                    }
                }

                @Override
                public void onFailure(Call<QueueListResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                    isLoading=true;
                    setLayout();
                }


            });
        } else {
            // Offline, no request is made. The paging flag is re-armed so that a later scroll can
            // try again.
            isLoading=true;
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs the inflated view, since it looks up its widgets there. The first request starts while
     * isLoading is still false, so scrolling cannot start a second request before the first
     * answers.
     */
    private void initialize() {
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        tvEmpty = view.findViewById(R.id.tvEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        spinKitView= view.findViewById(R.id.spinKitView);

        spItemList = new ArrayList<>();
        LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        queueListAdapter = new QueueListAdapter(getActivity(), spItemList);
        recyclerView.setAdapter(queueListAdapter);
        Log.e("queueAdapter",queueListAdapter.getItemCount()+"");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so upward scrolls and the zero-offset calls
                // that RecyclerView makes after a layout change are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        // True once the last attached row reaches the end of the data: 5 rows on
                        // screen starting at position 15, with 20 items, gives 5 + 15 >= 20.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the call so that later scroll events ignore the
                            // bottom until the request ends.
                            isLoading = false;
                            callQueueListApi();
                        }
                    }
                }
            }
        });
        callQueueListApi();
    }

    /**
     * An empty list means a size below 1, so one loaded item is enough to show the list. This
     * method only changes visibility and never touches the data.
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

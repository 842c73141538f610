/*
 * Searches by category near a location and lists the results with paging. newInstance packs
 * latitude, longitude and a category name into arguments. initialize reads them, sets up the list
 * and, for a nonzero latitude, requests the first page. Typing restarts a 500 ms timer whose task
 * clears the list and searches the new term from offset 0. Scrolling to the end requests the next
 * page, using the list size as the offset, and isLoading decides when scrolling may do so.
 * setEmptyView ends every request by choosing the list or the empty text and hiding the spinner.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ExploreActivity;
import demo.kolorob.kolorobdemoversion.adapter.ExploreListAdapter;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreFragment extends BaseV4Fragment {
    private String TAG = "ExploreFragment";
    private View view;
    private static ExploreFragment instance;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private EditText etSearch;
    private SpinKitView progressBar;

    private ExploreListAdapter exploreListAdapter;
    /**
     * Rows shown by the adapter; its size is the paging offset sent with each request.
     */
    public ArrayList<SearchResponse> exploreList;
    private Timer timer;
    /**
     * Current typed term, trimmed. It is empty until the first edit, is sent with every request
     * and is compared with each reply's keyword.
     */
    private String search = "";
    private String keyWord, resultKeyword, idOrName;
    /**
     * Becomes true once a reply has added rows, which lets a scroll to the end request another
     * page. It is reset before that request, so one scroll triggers one fetch.
     */
    private boolean isLoading = false;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private Double lat, lon;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_explore, container, false);

        initialize();
        onClick();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending debounced search so its task does not touch this view after it is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initialize() {
        if (getArguments() != null) {
            // getDouble returns 0.0 when a key is missing, and that value is boxed into the Double
            // field.
            lat = getArguments().getDouble("current_lat", 0.0);
            lon = getArguments().getDouble("current_lon", 0.0);
            idOrName = getArguments().getString("CATEGORY_ID_NAME", "");

            Log.d(TAG, "Lat = " + lat + ", Lon = " + lon + ", name = " + idOrName);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        progressBar = (SpinKitView) view.findViewById(R.id.progressbar);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.setHint(getActivity().getString(R.string.search) + " (" + idOrName + ")");
        instance = this;

        operations = new Operations(getActivity());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        exploreList = new ArrayList<>();
        exploreListAdapter = new ExploreListAdapter(getActivity(), exploreList);
        recyclerView.setAdapter(exploreListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: with 5 children visible, the first visible at position 15 and 20 items
                // in all, 5 + 15 = 20 >= 20, so the end is reached and the next page is fetched.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = false;
                            // Do pagination.. i.e. fetch new data
                            if (lat != null && lat != 0) {
                                getSearchData(2);
                            }
                        }
                    }
                }

                // Runs on every scroll, in either direction, and hides the activity's
                // success-story layout while its first-time flag is set.
                if (ExploreActivity.getInstance().successStoryIsFirstTimeVisible)
                    ExploreActivity.getInstance().successStoryLayoutVisibilityGone();
            }
        });


        // Mode 2 shows the progress bar for this first load.
        if (lat != null && lat != 0) {
            getSearchData(2);
        }
    }

    public static ExploreFragment newInstance(Double lat, Double lon, String name) {
        ExploreFragment fragment = new ExploreFragment();
        // A zero latitude leaves the fragment without arguments, so initialize keeps lat null and
        // skips the automatic first load.
        if (lat != 0) {
            Bundle bundle = new Bundle();
            bundle.putDouble("current_lat", lat);
            bundle.putDouble("current_lon", lon);
            bundle.putString("CATEGORY_ID_NAME", name);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    private void getSPList() {
    }

    private void onClick() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke cancels the pending search, so only an edit followed by 500 ms of
                // quiet reaches the server.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Hides the list and the empty text and shows the spinner while waiting;
                // setEmptyView later hides the spinner.
                setView();

                // The Timer's own thread hands the search to the UI thread, where the list and its
                // adapter live. Clearing the list resets the paging offset to 0 for the new term.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        etSearch.post(new Runnable() {
                            @Override
                            public void run() {
                                /** clear the List Values */
                                exploreList.clear();
                                exploreListAdapter.notifyDataSetChanged();

                                // Read inside the posted task, so the term is the text as it
                                // stands when the timer fires.
                                search = s.toString().trim();

                                // Mode 1 leaves the progress bar as setView already set it.
                                getSearchData(1);
                            }
                        });

                    }
                }, 500);

            }
        });
    }

    public void getSearchData(final int isLoadMore) {

        // isLoadMore only controls the spinner: mode 2 shows it, and other values leave it as it
        // is.
        if (isLoadMore == 2) {
            progressBar.setVisibility(View.VISIBLE);
        }

        keyWord = idOrName;

        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        // The offset is the current row count. With 20 rows loaded, the next page starts at 20;
        // after the list is cleared it is 0.
        Call<SearchResult> call = apiInterface.explore(idOrName, lat, lon, exploreList.size(), search);

        call.enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Drops replies for a term that is no longer current, ignoring case. If
                        // the typed term is "school", a reply for "scho" is discarded and one for
                        // "SCHOOL" is kept. A reply with a null keyword is never discarded,
                        // because the null check is false and the return is skipped.
                        if (!search.equalsIgnoreCase(response.body().getKeyword()) && response.body().getKeyword() != null)
                            return;

                        // Only a page with rows re-enables scroll paging; an empty page leaves
                        // isLoading unchanged.
                        if (response.body().getResults().size() > 0) {
                            exploreList.addAll(response.body().getResults());
                            Log.d(TAG, "ListSize" + response.body().getResults().size());
                            exploreListAdapter.notifyDataSetChanged();
                            isLoading = true;
                        }
                        setEmptyView();

                    }
                } else {
                    ResponseBody responseBody = response.errorBody();
                    // Error replies and failures still call setEmptyView, so the spinner is
                    // hidden.
                    setEmptyView();
                }
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                setEmptyView();
            }
        });
    }

    public void setEmptyView() {
        if (exploreList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_result);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }

        // Hidden on every outcome, which ends the spinner started by setView or by mode 2.
        progressBar.setVisibility(View.GONE);
    }

    public void setView() {
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}

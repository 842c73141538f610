/*
 * Runs a keyword search whose results fill a list headed by a row for the keyword itself, and
 * appends further pages when scrolling reaches the end. The keyword is read from MainActivity at
 * request time, and a first-page reply is applied only if its keyword still matches, so late
 * replies for earlier keywords are dropped. isLoading gates paging, and setEmptyView swaps the
 * list for an empty message. A separate search by location and distance shows its results in a
 * nearby-places popup instead of the list. The view is animated in on creation and out on
 * destruction.
 */
package demo.kolorob.kolorobdemoversion.fragment;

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

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.adapter.SearchListAdapter;
import demo.kolorob.kolorobdemoversion.model.Search;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseFragment {

    private String TAG = "SearchFragment";

    private View view;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private SearchListAdapter searchListAdapter;
    /**
     * After a keyword reply, the first entry is a made-up row that carries only the keyword with
     * zero coordinates; paging offsets subtract it.
     */
    public ArrayList<SearchResponse> searchList;
    private String resultKeyword;
    private Search search;

    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Gates paging: it is false until a keyword reply is accepted, is cleared when a page is
     * requested, and is set again when that request ends in any way.
     */
    private boolean isLoading = false;

    /**
     * Holds the most recently created instance, set in initialize; it is null before any view
     * exists.
     */
    private static SearchFragment instance;

    public static SearchFragment getInstance() {
        return instance;
    }

    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        instance = this;
        operations = new Operations(getActivity());
        // Starts the entry animation on the searchFragment view; onDestroy runs the same call with
        // the last two offsets swapped.
        operations.translateAnimation(view, R.id.searchFragment, 0.0f, 0.0f, 3000.0f, 0.0f, 500);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        searchList = new ArrayList<>();
        searchListAdapter = new SearchListAdapter(getActivity(), searchList);
        recyclerView.setAdapter(searchListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Any downward scroll hides the soft keyboard, whether or not a page is
                    // requested.
                    Operations.hideKeyboard(getActivity());
                    if (isLoading) {
                        // The end is reached when the first visible position plus the visible
                        // child count reaches the item count, for example 12 + 8 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = false;
                            getSearchDataFromScroll();
                        }
                    }
                }
            }
        });
        setEmptyView();
    }

    private void setSearchData(ArrayList<SearchResponse> searchResponses) {
        // Installs a new adapter over the given list, so afterwards searchListAdapter shows
        // searchList only if that same list was passed in.
        searchListAdapter = new SearchListAdapter(getActivity(), searchResponses);
        recyclerView.setAdapter(searchListAdapter);
    }

    /**
     * Empties the shared list, but the empty message does not appear until setEmptyView runs
     * again.
     */
    public void cleanAdapter() {
        searchList.clear();
        searchListAdapter.notifyDataSetChanged();
    }

    public void finishFragment() {
        getActivity().onBackPressed();
    }

    private String keyWord;

    /**
     * Requests the first page, at offset 0, for the keyword MainActivity holds now, so
     * MainActivity must already exist.
     */
    public void getSearchData() {
        keyWord = MainActivity.getInstance().searchKeyWord;
        ApiClient apiClient = new ApiClient();
        final ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<SearchResult> callSearch = apiInterface.search(keyWord, 0);
        callSearch.enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        String returnKeyword = response.body().getKeyword();
                        // keyWord is a field reread on every request. If the user searched "sch"
                        // and then "school" before the first reply came back, the "sch" reply no
                        // longer matches and is ignored.
                        if (keyWord.equalsIgnoreCase(returnKeyword)) {
                            searchList.clear();
                            // The keyword itself becomes row 0, ahead of the results.
                            SearchResponse keywordItem = new SearchResponse(keyWord, 0.0, 0.0);
                            searchList.add(keywordItem);
                            searchList.addAll(response.body().getResults());
                            searchListAdapter.notifyDataSetChanged();
                            isLoading = true;
                        }

                        // Runs even for an ignored reply and reflects whatever the list holds.
                        setEmptyView();
                    }
                } else {
                    if (response.errorBody() == null) return;
                }


            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                setEmptyView();
            }
        });
    }

    /**
     * Location search sends its results to a nearby-places popup rather than searchList, and an
     * empty result gives a toast. The dialog is only attempted while the fragment is attached, and
     * any exception from building it is ignored.
     */
    public void getSearchData(String lat, String point, String distance) {
        if (isAdded())
            try {
                operations.buildProgressDialog(null, getActivity().getResources().getString(R.string.please_wait), true);
            } catch (Exception e) {
            }
        ApiClient apiClient = new ApiClient();
        final ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<SearchResult> callSearch = apiInterface.search(lat, point, distance);
        callSearch.enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A null result list shows nothing but still closes the dialog.
                        if (response.body().getResults() != null) {
                            if (response.body().getResults().size() > 0) {
                                Operations.hideKeyboard(getActivity());
                                operations.popupShowNearByPlaceList(response.body().getResults(),true);
                            } else {
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), R.string.no_service_point_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    response.errorBody();
                }

                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                operations.dismissProgressDialog();
                Log.e(TAG, "error " + t.toString());
            }
        });
    }

    public void getSearchDataFromScroll() {
        keyWord = MainActivity.getInstance().searchKeyWord;
        ApiClient apiClient = new ApiClient();
        final ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        // The offset is the list size minus the keyword row; for example, the keyword row plus 20
        // results sends 20.
        Call<SearchResult> callSearch = apiInterface.search(keyWord, searchList.size() - 1);
        callSearch.enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Each page is appended after the rows already listed.
                        for (SearchResponse searchResponse : response.body().getResults()) {
                            searchList.add(searchResponse);
                        }
                        searchListAdapter.notifyDataSetChanged();
                        isLoading = true;
                    }
                } else {
                    // isLoading is set again on error and on failure, so the next scroll to the
                    // end retries.
                    isLoading = true;
                    if (response.errorBody() == null) return;
                }
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                isLoading = true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        initialize();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the exit animation after the base teardown.
        operations.translateAnimation(view, R.id.searchFragment, 0.0f, 0.0f, 0.0f, 3000.0f, 500);
    }

    public void setEmptyView() {
        // After an accepted keyword reply the list holds at least the keyword row, so the empty
        // message shows only when no reply has been accepted or the list has been cleared.
        if (searchList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.no_search_result);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }
}

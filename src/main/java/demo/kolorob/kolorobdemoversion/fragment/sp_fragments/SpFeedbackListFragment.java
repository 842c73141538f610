/*
 * Shows a scrolling, page-by-page list of feedback for the current service point. onCreateView
 * inflates the layout, and initialize wires the RecyclerView to the shared feedbackList, opens a
 * progress dialog and requests the first page. A scroll listener asks for the next page once the
 * last row is on screen. getFeedbackData appends each page to feedbackList, refreshes the adapter
 * through setSetFeedbckData and lets setEmptyView pick between the list and an empty message. The
 * static instance is set only in initialize, so getInstance returns null until the view has been
 * created once.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.FeedbackActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.adapter.FeedbackListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.FeedbackModel;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedback;
import demo.kolorob.kolorobdemoversion.model.feedback.FeedbackParams;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedbacks;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpFeedbackListFragment extends BaseV4Fragment {

    private View view;
    public int flagForRefresh = 0;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private ImageView ivAddFeedback;
    private ArrayList<Feedbacks> feedbackList;
    private FeedbackListAdapter feedbackListAdapter;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private String TAG = "SpFeedbackFragment";
    private static SpFeedbackListFragment instance;
    private boolean isAddFeedback;
    private int servicePointId;
    private boolean hasOwner = true;
    private FeedbackParams feedbackParams;
    private FeedbackModel feedbackModel;
    private Feedback feedback;
    private boolean isLoading = false;


    /*
        Get Feedback List Data from server
     */
    private void getFeedbackData() {
        // The service point id comes from SPActivity's static field, and the second argument is
        // the number of items already listed. It is 0 on the first request and 10 after a first
        // page of 10 items, so each request continues from what is shown.
        FeedbackParams feedbackParams = new FeedbackParams(SPActivity.servicePointId, feedbackList.size());

        //JSON
        GsonBuilder builderJ = new GsonBuilder();
        // serializeNulls makes null fields appear explicitly in the logged request JSON instead of
        // being dropped.
        builderJ.serializeNulls();
        Gson gsonO = builderJ.create();
        String point1 = gsonO.toJson(feedbackParams);
        Log.d(TAG, "getFeedbackDataParams = " + point1);

        ApiClient retrofitClient = new ApiClient();
        // A new client and interface are built on every call, including each scroll-triggered
        // page.
        ApiInterface apiInterface = retrofitClient.getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class);
        Call<Feedback> getFeedbackData = apiInterface.getFeedbackList(feedbackParams);
        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can update views directly.
        getFeedbackData.enqueue(new Callback<Feedback>() {
            @Override
            public void onResponse(Call<Feedback> call, Response<Feedback> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        //JSON
                        GsonBuilder builderJ = new GsonBuilder();
                        builderJ.serializeNulls();
                        Gson gsonO = builderJ.create();
                        String point1 = gsonO.toJson(response.body());
                        Log.d(TAG, "getFeedbackDataResponse = " + point1);

                        // New items are appended to the same list object the adapter was given, so
                        // the adapter sees them once it is notified.
                        for (Feedbacks feedbacks : response.body().getData().getFeedbacks())
                            feedbackList.add(feedbacks);
                        // Runs only when a body arrived. It both redraws the list and re-arms
                        // paging.
                        setSetFeedbckData();
                    }
                } else {
                    Log.e(TAG, "getFeedbackData error code = " + response.code());
                    isLoading = true;
                }
                // These two steps run after both a successful and an unsuccessful response, so the
                // dialog never stays open and the empty message reflects the current list.
                operations.dismissProgressDialog();
                setEmptyView();
            }

            @Override
            public void onFailure(Call<Feedback> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                isLoading = true;
                setEmptyView();
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Returns null before the first initialize, and afterwards returns the most recently created
     * fragment.
     */
    public static SpFeedbackListFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sp_feedback, container, false);
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        ivAddFeedback = (ImageView) view.findViewById(R.id.ivAddFeedback);
        // Reaches the host through SPActivity's static instance, so that activity must already
        // exist when this view is created.
        SPActivity.getInstance().tvSpTitle.setText(R.string.feedback);
        instance = this;
        // Assigned before the first request because both callbacks dismiss the dialog through
        // operations.
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        feedbackList = new ArrayList<>();
        // The adapter holds a reference to feedbackList itself, not a copy of it.
        feedbackListAdapter = new FeedbackListAdapter(getActivity(), feedbackList, 1);
        recyclerView.setAdapter(feedbackListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls never trigger loading.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // isLoading means "ready to fetch the next page", not "a fetch is running". It
                    // turns true only after a page is added, and is cleared before the request so
                    // further scroll events can't send the same page twice. If a request returns no
                    // body, it stays false and scrolling fetches nothing more. After a failed
                    // request it is set again, so a later scroll retries the same page.
                    if (isLoading) {
                        // The check passes when the last row is visible. With 5 rows on screen,
                        // the first at position 15 and 20 items in total, 5 + 15 >= 20 triggers a
                        // fetch. With the first row at position 10, 15 < 20 and nothing happens.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            isLoading = false;
                            getFeedbackData();
                        }
                    }

                }
            }
        });

        // The dialog is opened before the first request, and the callbacks of getFeedbackData
        // close it.
        operations.buildProgressDialog(null, getString(R.string.please_wait), false);
        getFeedbackData();

    }

    private void onClick() {
        // The button is hidden here, although its listener is still attached below.
        ivAddFeedback.setVisibility(View.GONE);

        ivAddFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get the login/registration popup instead of the
                // feedback screen.
                if (persistData.getBooleanData("login_status", false)) {
                    isAddFeedback = true;

                    // Requires SpDetailActivity's static instance and its loaded data.
                    // isAddFeedback was set true just above, so the outcome depends only on
                    // whether rating criteria exist and are non-empty.
                    if (SpDetailActivity.getInstance().data.getRatingCriteria() != null
                            && SpDetailActivity.getInstance().data.getRatingCriteria().size() > 0
                            && isAddFeedback) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("service_point_id", servicePointId);
                        bundle.putBoolean("has_owner", hasOwner);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), R.string.there_is_no_feedback_mechanism, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
        Show the list or the empty message depending on the loaded feedback
     */
    private void setEmptyView() {
        // Evaluated after every response or failure, so a failed first page shows the empty
        // message rather than a blank list.
        if (feedbackList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_feedback);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Called only after a page has been appended, which is the point where scrolling may request
     * the next page.
     */
    private void setSetFeedbckData() {
        feedbackListAdapter.notifyDataSetChanged();
        isLoading = true;
    }
}

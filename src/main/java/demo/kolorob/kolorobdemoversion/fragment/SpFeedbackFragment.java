/*
 * Shows a paged list of feedback for the current service point and lets a signed-in user open the
 * feedback form. onCreateView inflates the layout, then initialize sets up the list, the scroll
 * listener and the first request, and onClick sets up the add button. getFeedbackData asks the
 * server for the next page, using the number of items already held as the offset. It appends the
 * results to feedbackList, which the adapter shares, and then refreshes the empty view. The
 * isLoading flag gates paging: a response re-arms it, and the scroll listener clears it before
 * asking again.
 */
package demo.kolorob.kolorobdemoversion.fragment;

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

import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.FeedbackActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.adapter.FeedbackListAdapter;
import demo.kolorob.kolorobdemoversion.model.FeedbackModel;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedback;
import demo.kolorob.kolorobdemoversion.model.feedback.FeedbackParams;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedbacks;
import demo.kolorob.kolorobdemoversion.model.response.SpDetailResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpFeedbackFragment extends BaseV4Fragment {
    /**
     * Set in initialize and cleared in onDestroyView, so other classes can reach the fragment
     * whose view is live; it is null before the first view exists and after that view is torn
     * down.
     */
    private static SpFeedbackFragment instance;
    private View view;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private ImageView ivAddFeedback;
    /**
     * The adapter is built on this same list object, so appending here and then calling
     * notifyDataSetChanged is how new pages appear; its size is the offset of the next request.
     */
    public ArrayList<Feedbacks> feedbackList;
    private FeedbackListAdapter feedbackListAdapter;
    private int servicePointId;
    public int flagForRefresh = 0;
    private String TAG = "SpFeedbackFragment";
    private FeedbackModel feedbackModel;
    private Feedback feedback;
    private FeedbackParams feedbackParams;
    private boolean isAddFeedback;
    /**
     * Scratch values from the last downward scroll, used only to decide whether the end of the
     * list is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean hasOwner = true;
    /**
     * True means another page may be requested. It starts false, so no scroll request fires before
     * the first response, and it is set after a successful or error-status response.
     */
    private boolean isLoading = false;

    public static SpFeedbackFragment getInstance() {
        return instance;
    }


    /**
     * Must run after the view is inflated, since every lookup goes through it; it ends by
     * requesting the first page.
     */
    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        ivAddFeedback = (ImageView) view.findViewById(R.id.ivAddFeedback);
        instance = this;

        operations = new Operations(getActivity());
        // persistData is read later by the click handler and by the detail request.
        persistData = new PersistData(getActivity());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        feedbackList = new ArrayList<>();
        feedbackListAdapter = new FeedbackListAdapter(getActivity(), feedbackList, 2);
        recyclerView.setAdapter(feedbackListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        // Fires when the last item is on screen. For example, with 10 items, 4
                        // visible and the first visible at position 6, 4 + 6 = 10 >= 10, so the
                        // next page is requested with offset 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the call. It is set again in setSetFeedbckData or after an error status,
                            // so after a failed call, scrolling requests nothing more.
                            isLoading = false;

                            getFeedbackData();

                        }
                    }
                }
            }
        });
        // First request, sent with offset 0 because feedbackList is still empty here.
        getFeedbackData();

    }

    private void onClick() {
        ivAddFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not signed in gets the login or registration popup instead of the
                // form.
                if (persistData.getBooleanData("login_status", false)) {
                    isAddFeedback = true;
                    // The form is offered only when the service point data held by
                    // SpDetailActivity has at least one rating criterion; otherwise a toast says
                    // there is no feedback mechanism.
                    if (SpDetailActivity.data.getRatingCriteria() != null
                            &&
                            SpDetailActivity.data.getRatingCriteria().size() > 0 && isAddFeedback) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        Bundle bundle = new Bundle();
                        // The id, owner flag and name go into the extras only when those screens
                        // still have a live instance; otherwise those keys are left out of the
                        // bundle.
                        if (SpDetailActivity.getInstance() != null) {
                            bundle.putInt("service_point_id", SpDetailActivity.getInstance().servicePointId);
                        }
                        bundle.putInt("flag_from", 1);
                        if (SpInfoFragment.getInstance() != null) {
                            bundle.putBoolean("has_owner", SpInfoFragment.getInstance().hasOwner);
                            bundle.putString("sp_name", SpInfoFragment.getInstance().servicePointName);
                        }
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

    /**
     * Called after every response, failures included, so the message also appears when the first
     * request fails and nothing has loaded.
     */
    private void setEmptyView() {
        if (feedbackList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_feedback_please_you_can_start_feedback);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a page has been appended: it redraws the list and re-arms paging for the next
     * end-of-list scroll.
     */
    private void setSetFeedbckData() {
        feedbackListAdapter.notifyDataSetChanged();
        isLoading = true;
    }


    public void getFeedbackData() {
        // Reads the service point id from the live SpInfoFragment instance and uses the list size
        // as the offset, so pages follow one another without a separate page counter.
        FeedbackParams params = new FeedbackParams(SpInfoFragment.getInstance().servicePointId, feedbackList.size());
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        // This JSON text is built only for the log line; the request below is given the params
        // object itself.
        String getFeedbackDataParams = builder.create().toJson(params);
        Log.d(TAG, "getFeedbackDataParams = " + getFeedbackDataParams);
        new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class).getFeedbackList(params)
                .enqueue(new Callback<Feedback>() {
                    @Override
                    public void onResponse(Call<Feedback> call, Response<Feedback> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                final GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                String getFeedbackDataResponse = builder.create().toJson(response.body());
                                Log.d(TAG, "getFeedbackDataResponse = " + getFeedbackDataResponse);

                                for (Feedbacks feedbacks : response.body().getData().getFeedbacks())
                                    feedbackList.add(feedbacks);

                                setSetFeedbckData();
                            }
                        } else {
                            response.errorBody();
                            Log.e(TAG, "getFeedbackData error " + response.code());
                            // An error status re-arms paging, so the next end-of-list scroll
                            // retries with the same offset.
                            isLoading = true;
                        }

                        setEmptyView();
                    }

                    @Override
                    public void onFailure(Call<Feedback> call, Throwable t) {
                        Log.e(TAG, "error " + t.toString());
                        setEmptyView();
                    }
                });
    }

    /**
     * Fetches a service point's full details, sending the stored access token as a bearer header
     * and the path service/<spId>. It hands the result to SpInfoFragment when that fragment is
     * live; failures are only logged.
     */
    public void getSpDetailData(int spId) {
        String token = "Bearer " + persistData.getStringData("access_token", null);
        new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class).getSpDetail(token, "service/" + spId)
                .enqueue(new Callback<SpDetailResponse>() {
                    @Override
                    public void onResponse(Call<SpDetailResponse> call, Response<SpDetailResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getData() != null
                                    && SpInfoFragment.getInstance() != null) {
                                SpInfoFragment.getInstance().setSpDetailData(response.body().getData());
                            }
                        } else {
                            response.errorBody();
                        }

                    }

                    @Override
                    public void onFailure(Call<SpDetailResponse> call, Throwable t) {
                        Log.e(TAG, "error " + t.toString());
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must come before initialize and onClick, because both look up views in it.
        view = inflater.inflate(R.layout.fragment_sp_feedback, container, false);

        initialize();
        onClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static is cleared only if it still points here, so a newer fragment that has already
        // registered itself keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }
}

/*
 * Shows a horizontally scrolling list of a service point's announcements, fetched page by page
 * from the REST API. onCreateView binds the views, takes the edit permission from whichever screen
 * opened it, and sends the first request. Each successful reply is appended to the shared
 * announcements list that the adapter also reads, and then either the spinner or the list is
 * shown. The isLoading flag gates the scroll listener: it is false while a request is out and set
 * true once a reply, failure or offline toast ends it, so only one page is requested at a time.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.adapter.AnnouncementListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.model.response.Announcement;
import demo.kolorob.kolorobdemoversion.model.response.AnnouncementParams;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.AnnouncementResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementFragment extends BaseFragment {

    public static final int DELAY_TIME_MS = 50;
    private final String TAG = getClass().getSimpleName();

    private View view;
    /**
     * Set in initialize(), so getInstance() returns null until the first view is created and
     * afterwards returns the most recently created fragment until it is destroyed.
     */
    private static AnnouncementFragment instance;

    private RecyclerView recyclerView;
    private AnnouncementListAdapter announcementListAdapter;
    private TextView tvAnnouncementEmptyView;
    private SpinKitView progressbar;
    /**
     * isNative is true when the stored "language" preference is "bn", case ignored.
     */
    private boolean active, isNative;
    /**
     * flag comes from the "info_edit_add" argument: 1 means opened from the edit screen, 2 from
     * the service point info screen, and any other value leaves data null and editing off.
     */
    private int flag, servicePointId;
    private boolean editPermission = false;
    /**
     * Holds every announcement fetched so far. The adapter is built on this same list, so
     * appending here and calling notifyDataSetChanged is how new pages reach the screen. Its size
     * is the offset for the next request.
     */
    private ArrayList<Announcement> announcements = new ArrayList<>();
    private Data data;
    /**
     * Scroll positions sampled in onScrolled to detect that the last item is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True only when a further page may be requested. It starts false, so scrolling does nothing
     * until the first reply arrives.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_announcement, container, false);
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            flag = bundle.getInt("info_edit_add", 0);
            servicePointId = bundle.getInt("service_point_id", 0);
        }

        // This branch must run before the adapter is built below, because the adapter takes
        // editPermission when it is constructed. Flag 1 always allows editing, while flag 2 asks
        // SpInfoFragment. Both read static instances, so the matching fragment must exist at this
        // point.
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
            editPermission = true;
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
            editPermission = SpInfoFragment.getInstance().getEditPermissionAdditional();
        }

        instance = this;
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        active = true;
        String ln = persistData.getStringData("language", "en");
        isNative = ln.equalsIgnoreCase("bn");
        tvAnnouncementEmptyView = (TextView) view.findViewById(R.id.tvAnnouncementEmptyView);

        recyclerView = view.findViewById(R.id.recyclerViewAnnouncement);
        progressbar = view.findViewById(R.id.progressbar);


        // The layout is horizontal, so paging is driven by dx rather than dy.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        announcementListAdapter = new AnnouncementListAdapter(BaseActivity.appContext, announcements,1, editPermission);
        recyclerView.setAdapter(announcementListAdapter);
        // The spinner stays up and the list stays hidden until items are held.
        setAnnaouncementData();
        // Load the next page when scrolled to the end of the horizontal list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only rightward scrolls can reach the end. Example: 3 children visible, first
                // visible at position 7 and 10 items held gives 3 + 7 = 10 >= 10, so the next page
                // is requested. isLoading is cleared first so further scroll events during the
                // request are ignored.
                if (dx > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (isLoading) {
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            isLoading = false;
                            Log.i("testing", "popular api 1");
                            getAnnouncementData();
                        }
                    }
                }
            }
        });
        // First page: the list is empty, so the offset sent is 0.
        getAnnouncementData();
    }

    private void onClick() {

    }

    public static AnnouncementFragment getInstance(){
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared with this so that destroying an older fragment does not clear a newer one
        // registered since.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds a new adapter over the announcements held in data rather than over the paged list. An
     * empty or null list hides the recycler, and a null data does nothing.
     */
    private void getData() {
        if (data != null) {
            ArrayList<Announcement> announcements = data.getAnnouncements();

            if (announcements != null && announcements.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // Collections.reverse reorders the list returned by data.getAnnouncements() in
                // place.
                Collections.reverse(announcements);
                announcementListAdapter = new AnnouncementListAdapter(BaseActivity.appContext, announcements, 1, editPermission);
                recyclerView.setAdapter(announcementListAdapter);
                Log.i("announcement", "total item: " + announcementListAdapter.getItemCount());
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the page that starts after the items already held. When offline it shows a
     * toast and sets isLoading so a later scroll can try again.
     */
    private void getAnnouncementData() {
        if (operations.isConnected()) {

            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // The offset is the count already held; for example, with 20 items held the next
            // request starts at 20.
            final AnnouncementParams announcementParams = new AnnouncementParams(servicePointId, announcements.size());
            Call<AnnouncementResponse> call = apiInterface.getAnnouncementDataApi(announcementParams);
            GsonBuilder builderInner2 = new GsonBuilder();
            // serializeNulls makes the logged JSON include null fields, so every parameter appears
            // in the log.
            builderInner2.serializeNulls();
            Gson gson2 = builderInner2.create();
            String bodyResponse2 = gson2.toJson(announcementParams);
            Log.d(TAG, "AnnouncementParams " + bodyResponse2);

            call.enqueue(new Callback<AnnouncementResponse>() {
                @Override
                public void onResponse(Call<AnnouncementResponse> call, Response<AnnouncementResponse> response) {

                    // A failed HTTP status with an error body re-enables paging so a later scroll
                    // retries. With no error body the method returns without touching isLoading.
                    if (!response.isSuccessful()) {
                        if (response.errorBody() == null) {
                            return;
                        }

                        Log.i("testing", "error popular");
                        isLoading = true;
                        return;
                    }

                    AnnouncementResponse apiResponse = response.body();
                    if (apiResponse == null) {
                        return;
                    }

                    GsonBuilder builderInner2 = new GsonBuilder();
                    builderInner2.serializeNulls();
                    Gson gson2 = builderInner2.create();
                    String bodyResponse2 = gson2.toJson(apiResponse);
                    Log.d(TAG, "AnnouncementResponse = " + bodyResponse2);


                    ArrayList<Announcement> announcements2 = apiResponse.getAnnouncements();
                    // An empty page ends paging: isLoading stays false, so no later scroll sends
                    // another request.
                    if (announcements2.isEmpty()) return;

                    // Appending to the list the adapter shares and then notifying shows the new
                    // items. isLoading is set only afterwards, so a retry cannot start before the
                    // list has grown.
                    announcements.addAll(announcements2);
                    setAnnaouncementData();
                    isLoading = true;

                }

                @Override
                public void onFailure(Call<AnnouncementResponse> call, Throwable t) {
                    // On a network or parse failure, paging is re-enabled so the next scroll to
                    // the end retries the same offset.
                    Log.i(TAG, "error " + t.toString());
                    Log.i("testing", "failure popular");
                    isLoading = true;
                }
            });

        } else {
            // When offline nothing is sent, and isLoading is set so a later scroll retries.
            Toast.makeText(getActivity(), getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            isLoading = true;
        }
    }

    /**
     * With no items held the spinner stays and the list is hidden, so an empty first reply leaves
     * the spinner up.
     */
    private void setAnnaouncementData(){
        if (announcements.size() > 0) {

            progressbar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            announcementListAdapter.notifyDataSetChanged();
        } else {
            progressbar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void callSubmitApi() {

    }

    /**
     * Public toggle between the list and the empty-view text. No held announcements shows the
     * text; otherwise the list is shown.
     */
    public void emptyViewForAnnouncements() {
        if (announcements == null || announcements.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            tvAnnouncementEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvAnnouncementEmptyView.setVisibility(View.GONE);
        }
    }

}

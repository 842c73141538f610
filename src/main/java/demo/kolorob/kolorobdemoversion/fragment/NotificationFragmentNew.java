/*
 * Shows the signed-in user's notifications in a scrolling list that is read from a local
 * notification table, and keeps that table in step with a paged server endpoint. When the view is
 * created, the table fills the list and callNotificationApi fetches a page. Each reply goes
 * through sync, which stores uuids not yet in the table, adds their category-specific rows, and
 * reloads the adapter from the table. Scrolling to the bottom asks for the next page, while the
 * sync icon and pull-to-refresh ask for the newest page without advancing the page count. When
 * opened from the dashboard, the list is limited to one service point, and "mark as read" flags
 * every row locally before telling the server.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.adapter.NotificationAdapterNew;
import demo.kolorob.kolorobdemoversion.database.models.CommunityPostNotification;
import demo.kolorob.kolorobdemoversion.database.models.NotificationModel;
import demo.kolorob.kolorobdemoversion.database.models.ReplyNotification;
import demo.kolorob.kolorobdemoversion.database.models.SurveyNotification;
import demo.kolorob.kolorobdemoversion.database.tables.CommunityPostNotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.ReplyNotificationTable;
import demo.kolorob.kolorobdemoversion.database.tables.SurveyNotificationTable;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.Notification;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.NotificationListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the most recently created instance in a static field, set in initialize, so it can be
 * reached through getInstance; that field is null until a view has been created.
 */
public class NotificationFragmentNew extends BaseV4Fragment {

    /**
     * userId and userName come from persisted data, with the literal text "null" as the default,
     * and userId filters every table query below.
     */
    private String TAG = "NotificationFragment", userId, userName;
    private View view;
    public RecyclerView recyclerView;
    public TextView tvEmpty, tvMarkAsRead;
    private ImageView ivSync;
    /**
     * Holds one entry per paged reply with a non-null body; its size is the offset sent with the
     * next paged request.
     */
    public ArrayList<NotificationListResponse> notificationListResponses = new ArrayList<>();
    /**
     * Holds the rows currently listed, reloaded after each sync; mark-as-read walks it to set seen
     * on the same model objects the adapter shows.
     */
    private ArrayList<NotificationModel> notificationList;
    private NotificationAdapterNew notificationAdapter;
    private MessageModel messageModel;
    private boolean isFirstTime = true;
    private SwipeRefreshLayout swipeRefresh;
    private static NotificationFragmentNew instance;
    private NotificationTable notificationTable;
    /**
     * Holds the "notification_flag" argument; "dashboard", in any case, switches the fragment to
     * service-point mode.
     */
    private String lastScreen = "";
    /**
     * Holds the service point from the "dashboard_sp_id" argument, used only in dashboard mode and
     * 0 when absent.
     */
    private int spId = 0;

    private NotificationListResponse notificationListResponse;

    public static NotificationFragmentNew getInstance() {
        return instance;
    }

    private LinearLayoutManager linearLayoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * Gates scroll paging: it is false until a reply has been handled and is set false again as
     * each scroll request is sent, so one arrival at the bottom triggers one page request.
     */
    private boolean isLoading = false;
    /**
     * Is 1 in dashboard mode and 0 otherwise; callNotificationApi uses it only to decide whether
     * to show a progress dialog.
     */
    private int flag = 0;
    /**
     * Is set by the sync icon and consumed by the next callNotificationApi, which then asks for
     * offset 0 and does not record the reply.
     */
    private boolean fetchNewest = false;
    private int servicePointId;

    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvMarkAsRead = (TextView) view.findViewById(R.id.tv_mark_as_read);
        ivSync = (ImageView) view.findViewById(R.id.iv_sync);

        instance = this;
        // operations and persistData must exist before setAdapterInRecyclerView, because its first
        // request uses both.
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        userId = persistData.getStringData("user_id", "null");
        userName = persistData.getStringData("user_name", "null");

        recyclerView.setHasFixedSize(true);

        setAdapterInRecyclerView();
    }

    /**
     * Sends the server-side mark-all-read request with the stored access token. The caller has
     * already updated the table and the list, so the rows show as seen whatever the server
     * answers.
     */
    private void markAsRead() {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiClient apiClient = new ApiClient();
            final ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
            Call<MessageResponse> callMarkAsRead = apiInterface.markNotificationAsRead("Bearer " + persistData.getStringData("access_token", null));
            callMarkAsRead.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        // The success body is not used; only the dialog is dismissed.
                        response.body();
                    } else {
                        if (response.errorBody() == null) return;
                        try {
                            // The error body is read as JSON and its "message" is shown. A body
                            // that is not JSON or lacks "message" throws and falls through to the
                            // generic short toast.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String error = jObjError.getString("message");
                            if (error != null) {
                                Toast.makeText(BaseActivity.appContext, error, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void onClick() {

        tvMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state changes before the server call, so the rows redraw as seen at once
                // instead of waiting for the reply.
                notificationTable = new NotificationTable(getActivity());
                notificationTable.markAsChangedAll("seen");
                for (int i = 0; i < notificationList.size(); i++) {
                    notificationList.get(i).setSeen(1);
                }
                notificationAdapter.notifyDataSetChanged();
                markAsRead();
            }
        });

        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses offset 0 and its reply is not recorded, so the page count used
                // by scrolling stays the same and scrolling resumes where it left off.
                fetchNewest = true;
                callNotificationApi(flag);
            }
        });

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // After 500 ms the refresh simply clicks the sync icon. The spinner stops
                        // right after the request is sent, not when its reply arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivSync.performClick();
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                        }, 500);
                    }
                }
        );
    }

    private void setAdapterInRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        NotificationTable notificationTable = new NotificationTable(getActivity());
        // Before anything is listed, every table row is marked through markAsChangedAll with
        // "notified", and MainActivity is told that notifications were seen.
        notificationTable.markAsChangedAll("notified");

        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().isNotificationSeen = true;
        }

        Bundle keyBundle = getArguments();
        if (keyBundle != null) {
            lastScreen = keyBundle.getString("notification_flag", "");
        }

        Log.d(TAG, "lastScreen = " + lastScreen);

        if (lastScreen.equalsIgnoreCase("dashboard")) {
            spId = keyBundle != null ? keyBundle.getInt("dashboard_sp_id", 0) : 0;
            flag = 1;
            // This first dashboard list is not filtered by category; only sync drops announcement
            // and survey rows.
            notificationList = notificationTable.getAllData("sp_id", String.valueOf(spId), "user_id", userId, "DESC");

            ArrayList<NotificationModel> notificationModels = new ArrayList<>(notificationList);
            notificationAdapter = new NotificationAdapterNew(getActivity(), notificationModels, "flag_notification_from_sp");
        } else {
            notificationList = notificationTable.getAllData("user_id", userId, "DESC");
            notificationAdapter = new NotificationAdapterNew(getActivity(), notificationList, "flag_notification_from_sp");
        }
        recyclerView.setAdapter(notificationAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The end is reached when the first visible
                // position plus the visible child count reaches the item count, for example 10 + 5
                // >= 15.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isLoading = false;
                            callNotificationApi(flag);
                        }
                    }
                }
            }
        });
        // The first request sends offset 0 because no reply has been recorded yet.
        callNotificationApi(flag);
    }

    private void sync() {
        NotificationTable notificationTable = new NotificationTable(getActivity());

        List<Notification> notifications = notificationListResponse.getNotifications();

        // Walks the page from last to first, so rows are inserted in the reverse of the reply's
        // order. Uuids already in the table are skipped, so repeated or overlapping pages add
        // nothing twice.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification notification = notifications.get(i);
            if (!notificationTable.isUuidExists(notification.getData().getUuid())) {
                // This local spId shadows the field, and a missing service point is stored as "0";
                // after the loop, spId means the field again.
                String spId = notification.getData().getSpId() != null ? Integer.toString(notification.getData().getSpId()) : "0";
                String notificationTime = notification.getData().getTime() != null ? notification.getData().getTime().getDate() : "";
                // Times longer than 20 characters are cut to their first 19, while a time of
                // exactly 20 characters is kept whole. For example, a 27-character value keeps
                // characters 0 to 18.
                if (notificationTime != null && notificationTime.length() > 20) {
                    notificationTime = notificationTime.substring(0, 19);
                }
                String notificationType = notification.getData().getCategory();
                String icon = Operations.getClassBasedOnCategory(notificationType, notification.getData().getStatus());
                int seen = 0;
                // Any non-null read time stores the row as seen.
                if (notification.getReadAt() != null) {
                    seen = 1;
                    Log.i("read", notification.getReadAt());
                }

                NotificationModel notificationModel = new NotificationModel(notification.getData().getUuid(), userId,
                        notification.getData().getBody(), spId, notification.getData().getSpName(), notification.getData().getCategory(), icon, seen, 1, 1, notificationTime);
                // The returned id is -1 on failure; otherwise it is passed to the detail rows
                // below to link them to this row.
                int id = (int) notificationTable.insertItem(notificationModel);

                if (id == -1) {
                    Toast.makeText(getActivity(), "DB error", Toast.LENGTH_SHORT).show();
                } else {
                    // The category picks the detail table: "survey" gets a survey row, a category
                    // containing "community" (a case-sensitive check, unlike the others) gets a
                    // post row, "feedback" and "comment" get a reply row, and any other category
                    // gets only the main row.
                    if (!notificationType.equalsIgnoreCase("feedback") && !notificationType.equalsIgnoreCase("comment")) {
                        if (notificationType.equalsIgnoreCase("survey")) {
                            SurveyNotificationTable surveyNotificationTable = new SurveyNotificationTable(getActivity());
                            SurveyNotification surveyNotification = new SurveyNotification(notificationModel, id, Integer.toString(notification.getData().getSurveyId()), notification.getData().getSurveyName());
                            surveyNotificationTable.insertItem(surveyNotification);
                        } else if (notificationType.contains("community")) {
                            CommunityPostNotificationTable communityPostNotificationTable = new CommunityPostNotificationTable(getActivity());
                            CommunityPostNotification communityPostNotification = new CommunityPostNotification(notificationModel, id, notification.getData().getPostId());
                            communityPostNotificationTable.insertItem(communityPostNotification);
                        }
                    } else {
                        ReplyNotificationTable replyNotificationTable = new ReplyNotificationTable(getActivity());
                        int owner = 0;
                        // Owner is 1 for every comment, and for feedback it follows the reply's
                        // owner flag.
                        if (notificationType.equalsIgnoreCase("feedback")) {
                            owner = notification.getData().getOwner() ? 1 : 0;
                        } else {
                            owner = 1; // comment
                        }
                        ReplyNotification replyNotification = new ReplyNotification(notificationModel, id, Integer.toString(notification.getData().getFeedbackId()), notification.getData().getComment(), owner);
                        replyNotificationTable.insertItem(replyNotification);
                    }
                }
            }
        }

        // The list is rebuilt from the table rather than from the reply, so it also holds rows
        // stored earlier.
        notificationList.clear();
        if (lastScreen.equalsIgnoreCase("dashboard")) {
            ArrayList<NotificationModel> notificationModels = notificationTable.getAllData("sp_id", String.valueOf(spId), "user_id", userId, "DESC");
            ArrayList<NotificationModel> notificationModels2 = new ArrayList<>();
            for (NotificationModel notificationModel : notificationModels) {
                // In dashboard mode, announcement and survey rows are left out after each sync.
                if (!notificationModel.getCategory().equalsIgnoreCase("announcement") &&
                        !notificationModel.getCategory().equalsIgnoreCase("survey")) {
                    notificationModels2.add(notificationModel);
                }
            }
            notificationAdapter.setNotificationList(notificationModels2);
            // notificationList gets a separate list that holds the same model objects given to the
            // adapter, which lets mark-as-read update the rows shown.
            notificationList = new ArrayList<>(notificationModels2);
        } else {
            ArrayList<NotificationModel> allModels = notificationTable.getAllData("user_id", userId, "DESC");
            notificationAdapter.setNotificationList(allModels);
            notificationList = new ArrayList<>(allModels);
        }
        notificationAdapter.notifyDataSetChanged();
        // Mark-as-read becomes visible only once a reply has been synced.
        tvMarkAsRead.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter shadows the field of the same name. The value sent is the number of responses
     * already received, not the number of notifications, or 0 for a sync request. Example: after
     * two pages it sends ItemNumber(2).
     */
    public void callNotificationApi(final int flag) {
        if (operations.isConnected()) {
            if (notificationListResponses.size() == 0 && flag == 1) {
                // The progress dialog appears only for the first dashboard request; later pages
                // and non-dashboard loads run without it.
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            }
            ApiClient apiClient = new ApiClient();
            final ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
            // The flag is copied and then cleared so that only this call asks for the newest page.
            // The callback uses the copy because the field may be set again before the reply
            // arrives.
            final boolean newest = fetchNewest;
            fetchNewest = false;
            // The header is "Bearer " followed by the stored token, or "Bearer null" when no token
            // is stored.
            Call<NotificationListResponse> callNotificationList = apiInterface.getNotificationList("Bearer " + persistData.getStringData("access_token", null), new ItemNumber(newest ? 0 : notificationListResponses.size()));
            callNotificationList.enqueue(new Callback<NotificationListResponse>() {
                @Override
                public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            notificationListResponse = response.body();
                            // Every non-null paged body is kept, even an empty page, so the next
                            // request's count still advances.
                            if (!newest) {
                                notificationListResponses.add(notificationListResponse);
                            }
                            if (notificationListResponse != null) {
                                sync();
                            }
                            // Scroll paging is enabled again after any non-null reply, newest
                            // replies included.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null) return;
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        // initialize must run before onClick, because the listeners use views, notificationList
        // and the adapter that it sets up.
        initialize();
        onClick();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Shows the user's notifications from the local database and fills that database from a paged
 * server API. initialize loads the stored rows for the user, or for one service point when the
 * arguments name the dashboard, and then requests the first page. Each page received is kept in
 * notificationListResponses, whose size becomes the next offset, and sync stores new entries by
 * uuid in the main table and a category table before reloading the adapter from the database.
 * Scrolling to the bottom asks for the next page, while the sync icon and swipe refresh restart at
 * offset 0.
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

public class NotificationFragment extends BaseV4Fragment {

    public TextView tvEmpty;
    public RecyclerView recyclerView;
    public TextView tvMarkAsRead;
    private NotificationTable notificationTable;
    private LinearLayoutManager linearLayoutManager;
    private View view;
    private SwipeRefreshLayout swipeRefresh;
    private NotificationListResponse notificationListResponse;
    private NotificationAdapterNew notificationAdapter;
    private String TAG = "NotificationFragment";
    private String userName;
    private String userId;
    private boolean isFirstTime = true;
    /**
     * Holds one entry per page received since the last refresh. Its size is sent as the offset,
     * and together with flag it decides whether the progress dialog is shown.
     */
    public ArrayList<NotificationListResponse> notificationListResponses = new ArrayList<>();
    private ImageView ivSync;
    private static NotificationFragment instance;
    private ArrayList<NotificationModel> notificationList;
    /**
     * Read from the notification_flag argument. The value dashboard switches both the initial load
     * and sync to the rows of a single service point.
     */
    private String lastScreen = "";
    private int spId = 0;
    private int servicePointId;

    //multiple callApi
    private boolean isLoading = false;
    /**
     * Scratch values written by the scroll listener on each downward scroll.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Set to 1 only in dashboard mode. It is passed to callNotificationApi, where it allows the
     * progress dialog for the first page.
     */
    private int flag = 0;
    private MessageModel messageModel;

    public static NotificationFragment getInstance(){
        return instance;
    }

    private void initialize(){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvMarkAsRead = (TextView) view.findViewById(R.id.tv_mark_as_read);
        ivSync = (ImageView) view.findViewById(R.id.iv_sync);
        // Set before any request is made, so callbacks and other code can reach this fragment
        // through getInstance. onDestroy clears it.
        instance = this;

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        // A missing user id is stored as the text null, and that text is then used as the user_id
        // filter in every local query.
        userId = persistData.getStringData("user_id", "null");
        userName = persistData.getStringData("user_name", "null");
        recyclerView.setHasFixedSize(true);
        setAdapterInRecyclerView();
    }

    private void markAsRead() {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface client = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call = client.markNotificationAsRead("Bearer " + persistData.getStringData("access_token", null));
            call.enqueue(new Callback<MessageResponse>() {

                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

                    if (response.isSuccessful()) {
                        MessageResponse responseData = response.body();
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // The error body is parsed as JSON and its message field is shown. If
                            // the body is not JSON or has no message field, the generic add_error
                            // text is shown instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMessage = jObjError.getString("message");
                            Toast.makeText(BaseActivity.appContext, errorMessage != null ? errorMessage : getString(R.string.add_error), Toast.LENGTH_LONG).show();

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

    private void onClick(){

        tvMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTable = new NotificationTable(getActivity());
                // Local rows and the rows the adapter shows are marked seen before the server call.
                // A failed call does not revert them.
                notificationTable.markAsChangedAll("seen");//Updated All Notification
                        // Updates the adapter's model objects as well, so the list on screen shows
                        // every row as seen without reloading it from the table.
                        for (int i = 0; i < notificationAdapter.getNotificationList().size(); i++) {
                            notificationAdapter.getNotificationList().get(i).setSeen(1);
                        }
                notificationAdapter.notifyDataSetChanged();
                markAsRead();
            }
        });

        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping the stored pages resets the offset to 0, so the newest page is fetched
                // again. Rows already in the table are kept, and sync skips them by uuid.
                notificationListResponses.clear();
                callNotificationApi(flag);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 500 ms the refresh runs through the sync icon's click handler. The spinner
                // stops at that point, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivSync.performClick();
                        if(swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });

    }

    private void setAdapterInRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        notificationTable = new NotificationTable(getActivity());
        // Every stored row is marked notified when the screen opens, and MainActivity, if it
        // exists, is told that the notifications were seen.
        notificationTable.markAsChangedAll("notified");
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().isNotificationSeen = true;
        }

        //Get the bundle info
        Bundle bundle = getArguments();
        // Without arguments lastScreen stays empty, and the full list for the user is used.
        if (bundle !=null) {
            lastScreen = bundle.getString("notification_flag","");
        }

        Log.d(TAG,"lastScreen = " +lastScreen);

        // Dashboard mode filters by the dashboard_sp_id argument, which is 0 when missing, and
        // sets flag so the first fetch shows a progress dialog.
        if(lastScreen.equalsIgnoreCase("dashboard"))
        {
            if(bundle !=null)
                spId = bundle.getInt("dashboard_sp_id",0);
            flag = 1;

            notificationList = notificationTable.getAllData("sp_id",String.valueOf(spId),"user_id", userId,"DESC");
            // The adapter gets a copy, so the later notificationList.clear in sync does not empty
            // it. Unlike the list built after sync, this first list still includes announcement
            // and survey rows.
            ArrayList<NotificationModel> notificationListCopy = new ArrayList<>(notificationList);
            notificationAdapter = new NotificationAdapterNew(getActivity(), notificationListCopy, "flag_notification_from_sp");
        }
        else {
            notificationList = notificationTable.getAllData("user_id", userId,"DESC");
            // Here the adapter is handed notificationList itself, not a copy.
            notificationAdapter = new NotificationAdapterNew(getActivity(), notificationList, "flag_notification_from_sp");
        }

        recyclerView.setAdapter(notificationAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the last item is on screen. With 10 items, 4 visible and the
                    // first visible at position 6, 4 + 6 = 10 reaches the total. isLoading becomes
                    // true only after a page arrives and is cleared before the call, so a scroll
                    // sequence sends at most one request until the next reply.
                    if (isLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        isLoading = false;
                        callNotificationApi(flag);
                    }
                }
            }
        });

        // The first page is requested after the adapter already shows the stored rows, so cached
        // notifications appear before the network reply.
        callNotificationApi(flag);

    }

    /**
     * Needs notificationListResponse to hold a page, which is the case because it is called only
     * from the successful response callback.
     */
    private void sync(){
        notificationTable = new NotificationTable(getActivity());
        List<Notification> notifications = notificationListResponse.getNotifications();
        // Walks the page from its last entry to its first, so rows are inserted in the reverse of
        // the order the server sent.
        for (int i = notifications.size()-1;i>=0;i--) {
            Notification notification = notifications.get(i);
            // Entries whose uuid is already stored are skipped entirely, category rows included,
            // so fetching a page again adds no duplicates.
            if(!notificationTable.isUuidExists(notification.getData().getUuid())) {
                // A missing service point id is stored as 0, and a missing time as an empty date.
                String servicePointId = notification.getData().getSpId() != null
                        ? Integer.toString(notification.getData().getSpId()) : "0";
                String date = notification.getData().getTime() != null
                        ? notification.getData().getTime().getDate() : "";
                // Dates longer than 20 characters are cut to their first 19. A 25-character
                // timestamp becomes 19 characters, while one of exactly 20 is kept whole.
                if(date != null && date.length() > 20)
                    date = date.substring(0,19);
                String category = notification.getData().getCategory();
                String iconName = Operations.getClassBasedOnCategory(category, notification.getData().getStatus());
                int status;
                // A read_at value from the server stores the row as read (1); otherwise it is
                // stored as unread (0).
                if(notification.getReadAt() != null){
                    Log.i("read", notification.getReadAt());
                    status = 1;
                } else {
                    status = 0;
                }
                NotificationModel notificationModel = new NotificationModel(notification.getData().getUuid(), userId,
                        notification.getData().getBody(), servicePointId, notification.getData().getSpName(),
                        notification.getData().getCategory(), iconName, status,  1, 1, date);
                // insertItem returns -1 on failure. In that case only a toast is shown and no
                // category row is written. Otherwise the returned id links the category row to its
                // main row.
                int id = (int) notificationTable.insertItem(notificationModel);
                if(id == -1){
                    Toast.makeText(getActivity(),"DB error",Toast.LENGTH_SHORT).show();
                } else {
                    if(category.equalsIgnoreCase("feedback") ||
                            category.equalsIgnoreCase("comment")){
                        ReplyNotificationTable replyNotificationTable = new ReplyNotificationTable(getActivity());
                        // Feedback rows take the server's owner flag, while comment rows are
                        // always stored with owner 1.
                        int owner = category.equalsIgnoreCase("feedback")
                                ? (notification.getData().getOwner() ? 1 : 0) : 1;
                        replyNotificationTable.insertItem(new ReplyNotification(notificationModel, id,
                                Integer.toString(notification.getData().getFeedbackId()),
                                notification.getData().getComment(),
                                owner));
                    } else if(category.equalsIgnoreCase("survey")){
                        SurveyNotificationTable surveyNotificationTable =
                                new SurveyNotificationTable(getActivity());
                        surveyNotificationTable.insertItem(new SurveyNotification(notificationModel,
                                id, Integer.toString(notification.getData().getSurveyId()),
                                notification.getData().getSurveyName()));
                    } else if(category.contains("community")){
                        CommunityPostNotificationTable communityPostNotificationTable =
                                new CommunityPostNotificationTable(getActivity());
                        communityPostNotificationTable.insertItem(new CommunityPostNotification
                                (notificationModel, id, notification.getData().getPostId()));
                    }
                }

            }
        }

        // The list shown is rebuilt from the table rather than from the page, so it holds
        // everything stored for the user, not only the new entries.
        notificationList.clear();
        if(lastScreen.equalsIgnoreCase("dashboard"))
        {
                ArrayList<NotificationModel> totalNotification  = notificationTable.getAllData("sp_id",String.valueOf(spId),"user_id", userId,"DESC");

                ArrayList<NotificationModel> filterNotification = new ArrayList<>();
                for(int i=0;i< totalNotification.size();i++)
                {
                    NotificationModel aModel = totalNotification.get(i);
                    // In dashboard mode, announcement and survey rows are left out of the
                    // refreshed list.
                    if(!aModel.getCategory().equalsIgnoreCase("announcement") && !aModel.getCategory().equalsIgnoreCase("survey"))
                    {
                        filterNotification.add(aModel);
                    }
                }
                notificationAdapter.setNotificationList(filterNotification);


        }
        else {
            notificationAdapter.setNotificationList(
                    notificationTable.getAllData("user_id", userId,"DESC"));
        }

        notificationAdapter.notifyDataSetChanged();
        // The mark-as-read control is made visible after every sync.
        tvMarkAsRead.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter, not the field, decides the dialog. It appears only when no page is stored and
     * flag is 1, which covers the dashboard's first load and its refreshes; scroll loads run
     * without it.
     */
    public void callNotificationApi(int flag) {

        if (operations.isConnected()) {
            if (notificationListResponses.size() == 0 && flag == 1) {
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            }
            ApiInterface client = new ApiClient().getClient().create(ApiInterface.class);
            // The offset is the number of pages received so far, 0 on the first call. A scroll asks
            // for the page after the last one; a refresh clears the count first and asks for page 0.
            Call<NotificationListResponse> call = client.getNotificationList("Bearer " + persistData.getStringData("access_token", null),new ItemNumber(notificationListResponses.size()));
            call.enqueue(new Callback<NotificationListResponse>() {

                @Override
                public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {

                    if (response.isSuccessful()) {

                        if(response.body() != null){

                            notificationListResponse = response.body();
                            // The page is recorded before sync runs, so the next request's offset
                            // already counts it.
                            notificationListResponses.add(notificationListResponse);

                            if (notificationListResponse != null) {
                                sync();
                            }

                            // isLoading is set to true only here, so after an unsuccessful reply
                            // scrolling sends no further request until another request succeeds.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null) {

                            return;
                        }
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notification, container, false);

        // find view and initialize
        initialize();

        // add click event
        onClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this fragment, so a newer
        // instance registered in initialize is left in place.
        if (instance == this) {
            instance = null;
        }
    }
}

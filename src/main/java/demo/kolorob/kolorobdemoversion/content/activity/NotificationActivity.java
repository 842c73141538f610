/*
 * Shows the signed-in user's notifications in a list. The list is first built from the local
 * notification table and then merged with pages fetched from the server. On creation the activity
 * reads user data, builds the list adapter from stored rows and requests the first page. Each
 * successful response is written to the tables by sync(), which then reloads the list from the
 * database. Scrolling to the end, pressing the sync icon or pulling to refresh requests more data,
 * and the mark-as-read label updates both the local rows and the server. When the screen is opened
 * from the dashboard, the list is limited to one sp id.
 */
package demo.kolorob.kolorobdemoversion.content.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.NotificationAdapterNew;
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

public class NotificationActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private NotificationAdapterNew notificationAdapter;
    public RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView ivSync;
    private MessageModel messageModel;
    public TextView tvMarkAsRead, tvEmpty;
    /**
     * Filled on each downward scroll from the layout manager and compared to decide when the last
     * row is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private boolean isFirstTime = true;
    /**
     * Holds one entry per successful page response. Its size is sent as the item number of the
     * next request, so clearing it restarts from zero.
     */
    public ArrayList<NotificationListResponse> notificationListResponses = new ArrayList<>();
    private NotificationListResponse notificationListResponse;
    private NotificationTable notificationTable;
    private ArrayList<NotificationModel> notificationList;
    /**
     * Set in initialize and cleared in onDestroy only while it still refers to this activity.
     */
    private static NotificationActivity instance;
    private int servicePointId;
    private String userId;
    private String userName;
    /**
     * Read from the "notification_flag" extra. The value "dashboard", in any case, switches both
     * the first load and the rebuilt list to the sp id filter.
     */
    private String lastScreen = "";
    private int spId = 0;
    /**
     * Set true after a successful page and reset before the next scroll-triggered request, so at
     * most one such request starts per page received.
     */
    private boolean isLoading = false;
    /**
     * Set to 1 for the dashboard entry, otherwise 0. It is passed to callNotificationApi, where it
     * only controls whether the first-load progress dialog is shown.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run before onClick, because the listeners are attached to views and
        // fields it looks up.
        initialize();
        onClick();
    }

    private void initialize() {
        // Paired with the slide_out_right exit animations in onOptionsItemSelected and
        // onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvMarkAsRead = findViewById(R.id.tv_mark_as_read);
        ivSync = findViewById(R.id.iv_sync);

        instance = this;
        operations = new Operations(this);
        persistData = new PersistData(this);
        // Both values fall back to the string "null" when nothing is stored. userId is then used
        // as the filter for every table query below.
        userId = persistData.getStringData("user_id", "null");
        userName = persistData.getStringData("user_name", "null");


        recyclerView.setHasFixedSize(true);
        // Also sends the first notification request, so the views, operations and persistData must
        // be set before this call.
        setAdapterInRecyclerView();
    }

    /**
     * Asks the server to mark the user's notifications read. The caller has already changed the
     * local rows, so a failed request only shows a message and does not undo them.
     */
    private void markAsRead() {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            // The token is sent as a Bearer authorization value read from the persisted
            // "access_token".
            Call<MessageResponse> call = apiService.markNotificationAsRead("Bearer " + persistData.getStringData("access_token", null));
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        MessageResponse messageResponse = response.body();
                    } else {
                        if (response.errorBody() == null)
                            return;
                        try {
                            // On an error status the body is parsed as JSON and its "message"
                            // field is shown. Any parse failure falls back to the generic
                            // add_error text.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(appContext, jsonObject.getString("message") != null ? jsonObject.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    private void onClick() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        tvMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates every stored row's seen state first, then the in-memory models, so the
                // list redraws as read before the server call returns.
                notificationTable = new NotificationTable(NotificationActivity.this);
                notificationTable.markAsChangedAll("seen");
                for (int index = 0; index < notificationList.size(); index++)
                    notificationList.get(index).setSeen(1);
                if (notificationAdapter != null)
                    notificationAdapter.notifyDataSetChanged();

                markAsRead();
            }
        });

        ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the page list resets the item number sent with the request to 0, so the
                // sync starts over from the first page.
                notificationListResponses.clear();
                callNotificationApi(flag);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the refresh reuses the sync icon's click handler, then
                // hides the spinner if it is still showing.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivSync.performClick();
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    private void setAdapterInRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        NotificationTable notificationTable = new NotificationTable(this);
        // Opening this screen marks every stored notification as notified and tells MainActivity,
        // if an instance exists, that notifications have been seen.
        notificationTable.markAsChangedAll("notified");

        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().isNotificationSeen = true;

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            lastScreen = extras.getString("notification_flag", "");

        Log.d(TAG, "lastScreen = " + lastScreen);

        // Only the dashboard entry sets flag to 1 and filters by its sp id (0 if missing); any other
        // entry loads every notification for the user.
        if (lastScreen.equalsIgnoreCase("dashboard")) {
            spId = extras != null ? extras.getInt("dashboard_sp_id", 0) : 0;
            flag = 1;

            // The dashboard adapter gets a copy of the loaded list, so later changes to
            // notificationList do not reach it. sync() therefore hands it a new list through
            // setNotificationList.
            notificationList = notificationTable.getAllData("sp_id", String.valueOf(spId),
                    "user_id", userId, "DESC");
            ArrayList<NotificationModel> notificationModelArrayList = new ArrayList<>(notificationList);
            notificationAdapter = new NotificationAdapterNew(this, notificationModelArrayList, "flag_notification_from_sp");
        } else {
            // Here the adapter holds notificationList itself, so refilling that list in sync() and
            // notifying the adapter is enough.
            notificationList = notificationTable.getAllData("user_id", userId, "DESC");
            notificationAdapter = new NotificationAdapterNew(this, notificationList, "flag_notification_from_sp");
        }

        recyclerView.setAdapter(notificationAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading more data.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        // Example: with 5 rows on screen, the first visible at position 15 and 20
                        // items in total, 5 + 15 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            isLoading = false;
                            callNotificationApi(flag);
                        }
                    }
                }
            }
        });

        // The first page is requested after the stored rows are already shown.
        callNotificationApi(flag);
    }

    /**
     * Writes the latest response into the local tables and reloads the list from them. It relies
     * on callNotificationApi having set notificationListResponse first.
     */
    private void sync() {
        NotificationTable notificationTable = new NotificationTable(this);
        List<Notification> notifications = notificationListResponse.getNotifications();
        Notification notification;
        String classColor = "", text = "", uuid, category, date, notifiedAt,
                sp_id, sp_name;

        // Walks the page from its last item to its first and skips any uuid already stored, so a
        // page fetched twice adds no duplicate rows.
        for (int i = notifications.size() - 1; i >= 0; i--) {
            notification = notifications.get(i);
            uuid = notification.getData().getUuid();
            if (notificationTable.isUuidExists(uuid))
                continue;

            // The sp id falls back to "0" when missing. The date variable briefly holds it before
            // being reassigned to the time.
            date = notification.getData().getSpId() != null ? Integer.toString(notification.getData().getSpId()) : "0";
            sp_id = date;
            date = notification.getData().getTime() != null ? notification.getData().getTime().getDate() : "";
            // A date longer than 20 characters is cut to its first 19. For example, a 26-character
            // value keeps only characters 0 to 18, while one of exactly 20 is kept whole.
            if (date != null && date.length() > 20)
                date = date.substring(0, 19);

            category = notification.getData().getCategory();
            sp_name = notification.getData().getSpName();
            text = notification.getData().getBody();
            classColor = Operations.getClassBasedOnCategory(category, notification.getData().getStatus());
            notifiedAt = date;
            // A notification counts as seen when the server supplied a read time.
            int seen = notification.getReadAt() != null ? 1 : 0;
            if (seen == 1)
                Log.i("read", notification.getReadAt());

            NotificationModel notificationModel = new NotificationModel(uuid, userId, text, sp_id, sp_name,
                    category, classColor, seen, 1, 1, notifiedAt);
            // The value returned by insertItem is cast to int and passed to the child record
            // constructors below. A value of -1 is treated as a failed insert.
            int status = (int) notificationTable.insertItem(notificationModel);

            if (status == -1) {
                Toast.makeText(this, "DB error", Toast.LENGTH_SHORT).show();
            } else {
                // Feedback and comment items get a reply record with the feedback id and comment
                // text. The owner flag comes from the server only for feedback and is always 1 for
                // comments.
                if (category.equalsIgnoreCase("feedback") || category.equalsIgnoreCase("comment")) {
                    ReplyNotificationTable replyNotificationTable = new ReplyNotificationTable(this);
                    int owner = category.equalsIgnoreCase("feedback") ? (notification.getData().getOwner() ? 1 : 0) : 1;
                    date = Integer.toString(notification.getData().getFeedbackId());
                    sp_name = notification.getData().getComment();
                    replyNotificationTable.insertItem(new ReplyNotification(notificationModel, status, date, sp_name, owner));
                } else if (category.equalsIgnoreCase("survey")) {
                    SurveyNotificationTable surveyNotificationTable = new SurveyNotificationTable(this);
                    date = Integer.toString(notification.getData().getSurveyId());
                    sp_name = notification.getData().getSurveyName();
                    surveyNotificationTable.insertItem(new SurveyNotification(notificationModel, status, date, sp_name));
                } else if (category.contains("community")) {
                    CommunityPostNotificationTable communityPostNotificationTable = new CommunityPostNotificationTable(this);
                    date = notification.getData().getPostId();
                    communityPostNotificationTable.insertItem(new CommunityPostNotification(notificationModel, status, date));
                }
            }
        }

        // The list is rebuilt from the table rather than from the response, so it also includes
        // rows stored earlier, newest first.
        notificationList.clear();
        if (lastScreen.equalsIgnoreCase("dashboard")) {
            ArrayList<NotificationModel> arrayList = notificationTable.getAllData("sp_id", String.valueOf(spId),
                    "user_id", userId, "DESC");
            ArrayList<NotificationModel> spNotificationList = new ArrayList<>();

            // The dashboard view leaves out announcement and survey items, even though they are
            // stored under the sp id.
            for (NotificationModel model : arrayList) {
                if (model.getCategory().equalsIgnoreCase("announcement") || model.getCategory().equalsIgnoreCase("survey"))
                    continue;

                spNotificationList.add(model);
            }
            notificationList.addAll(spNotificationList);
            notificationAdapter.setNotificationList(spNotificationList);
        } else
            notificationList.addAll(notificationTable.getAllData("user_id", userId, "DESC"));
        notificationAdapter.notifyDataSetChanged();
        tvMarkAsRead.setVisibility(View.VISIBLE);
    }

    public void callNotificationApi(int flag) {
        if (operations.isConnected()) {
            // The progress dialog appears only for the first dashboard request. Later pages and
            // the non-dashboard entry load without it.
            if (notificationListResponses.size() == 0 && flag == 1)
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            // The number of responses received so far is sent as the item number.
            Call<NotificationListResponse> call1 = apiService.getNotificationList("Bearer " + persistData.getStringData("access_token", null), new ItemNumber(notificationListResponses.size()));
            call1.enqueue(new Callback<NotificationListResponse>() {
                @Override
                public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            notificationListResponse = response.body();
                            // The response is added before sync runs, so the next request's item
                            // number already counts it.
                            notificationListResponses.add(notificationListResponse);
                            if (notificationListResponse != null)
                                sync();

                            // Re-arms the scroll listener so that reaching the end of the list
                            // asks for the next page.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null)
                           return;
                    }

                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with the same exit animation as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this activity, so a newer
        // instance is not lost.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }
}

/*
 * Drives the service-provider dashboard screen. It wires each card to open a sub-screen in the
 * activity's sp_frame container and hosts a four-tab pager of dashboard sub-fragments, which are
 * filled from a Retrofit dashboard request through their static getInstance accessors. Two badges
 * are kept current: unread messages from a live Firebase query on the service point's Message
 * node, and unseen notifications from a local NotificationTable. An announcement passes from a
 * popup dialog, through a confirmation dialog, to a REST publish call; on success a background
 * task writes one Firebase notification per follower loaded at startup. initialize must run before
 * onClick and onResume, because they use the views and helpers it sets.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.GsonBuilder;
import com.nex3z.notificationbadge.NotificationBadge;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.database.tables.NotificationTable;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.fragment.NotificationFragment;
import demo.kolorob.kolorobdemoversion.model.FollowerModel;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.model.NotificationsModel;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.model.params.AnnouncementParam;
import demo.kolorob.kolorobdemoversion.model.params.ServicePointId;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseV4Fragment {
    /**
     * Set in initialize, so getInstance returns null until a dashboard view has been created, and
     * then returns the most recently created one.
     */
    private static DashboardFragment instance;
    private String TAG = "DashboardFragment";
    /**
     * Sets both the pager's page count and its offscreen limit, so with four pages every tab
     * fragment stays alive once built.
     */
    private int numberOfFragment = 4;
    private CardView cvInfo, cvNotification, cvMessages, cvHistory, cvAnnouncements, cvSurvey, cvControlPanel, survey_report_card, feedback_card;
    private NotificationBadge nbNumberOfNotifications, nbNumberOfMessages;
    private View rootView;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Running count of unread messages from users. The child listener adjusts it one at a time and
     * nothing in this class resets it.
     */
    private int numberOfMessage = 0;
    /**
     * A non-null messageQuery means the message listener is already attached, which keeps repeated
     * onResume calls from attaching it twice.
     */
    private Query notificationQuery, messageQuery;
    private ChildEventListener messageListener;
    private int servicePointId;
    private SPMessageFragment spMessageFragment;
    public DashboardResponse dashboardResponse;
    /**
     * Stays null until the single follower read below completes. callAnnouncementApi checks for
     * null before fanning out notifications.
     */
    public ArrayList<FollowerModel> followerList;

    public static DashboardFragment getInstance() {
        return instance;
    }

    /**
     * Order matters here: views first, then the persistData and operations helpers that later
     * calls depend on, and then the progress dialog, opened before the asynchronous follower read
     * so that its callbacks can close it.
     */
    private void initialize() {
        cvInfo = rootView.findViewById(R.id.info_card);
        cvNotification = rootView.findViewById(R.id.notification_card);
        cvMessages = rootView.findViewById(R.id.message_card);
        cvHistory = rootView.findViewById(R.id.history_card);
        cvAnnouncements = rootView.findViewById(R.id.announcement_card);
        cvSurvey = rootView.findViewById(R.id.survey_card);
        feedback_card = rootView.findViewById(R.id.feedback_card);
        survey_report_card = rootView.findViewById(R.id.survey_report_card);
        cvControlPanel = rootView.findViewById(R.id.admin_card);
        nbNumberOfNotifications = rootView.findViewById(R.id.badgeNotification);
        nbNumberOfMessages = rootView.findViewById(R.id.badgeMessage);

        instance = this;
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        persistData = new PersistData(getActivity());
        operations = new Operations(getActivity());
        spMessageFragment = new SPMessageFragment();
        // Copied from the activity's static field and then used in the Firebase paths, the
        // fragment arguments, the notifications and the API request body.
        servicePointId = SPActivity.servicePointId;
        SPActivity.getInstance().tvSpTitle.setText(getResources().getString(R.string.title_dashboard) + " - " + SPActivity.servicePointName);

        // Closed by either callback of the follower read below, or by a failing dashboard request.
        // The dashboard success path does not close it.
        operations.buildProgressDialog(null,getString(R.string.please_wait),true);

        if (MainActivity.getInstance() != null) {
            // This single read keeps the point's followers for the announcement notifications and
            // closes the progress dialog once the node has loaded.
            MainActivity.getInstance().mRootRefSP.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The list is rebuilt from scratch on each read, with every child of
                            // the Follower node deserialized into a FollowerModel.
                            followerList = new ArrayList<>();
                            for (DataSnapshot follower : dataSnapshot.child("Follower").getChildren()) {
                                followerList.add(follower.getValue(FollowerModel.class));
                            }
                            operations.dismissProgressDialog();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            operations.dismissProgressDialog();
                            Toast.makeText(getActivity(), R.string.not_possible_try_again_later, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter is attached before the dashboard request is sent. The response later reaches
        // the tabs through their static accessors.
        setViewPager();

        getDashboardData();
    }

    /**
     * The message card reuses the single spMessageFragment created in initialize, while the other
     * cards build a new fragment on each tap. The history and control panel cards only show a
     * toast.
     */
    private void onClick() {
        cvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new EditInfoFragment(), "edit_info");
            }
        });
        cvNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new NotificationFragment(), "notification");
            }
        });
        cvMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(spMessageFragment, "message");
            }
        });
        cvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.on_progress, Toast.LENGTH_SHORT).show();
            }
        });
        cvAnnouncements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupAnnouncementWindow(getActivity());
            }
        });
        cvSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new SurveyFragment(), "survey");
            }
        });
        feedback_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new SpFeedbackListFragment(), "feedback_list");
            }
        });
        cvControlPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.on_progress, Toast.LENGTH_SHORT).show();
            }
        });
        survey_report_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callFragment(new SurveyReportListFragment(), "survey_report_list");
            }
        });
    }

    /**
     * Every destination receives the same two arguments, the "dashboard" flag and the service
     * point id. The transaction replaces the content of sp_frame and is pushed onto a back stack
     * entry named "Dashboard", so Back returns to this screen.
     */
    private void callFragment(BaseV4Fragment f, String tag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("notification_flag", "dashboard");
        bundle.putInt("dashboard_sp_id", servicePointId);
        f.setArguments(bundle);
        ft.replace(R.id.sp_frame, f, tag);
        ft.addToBackStack("Dashboard");
        ft.commit();
    }

    /**
     * Sizes the announcement popup to the screen minus 10 pixels of width and 80 of height; a
     * 1080x1920 display, for example, gives a 1070x1840 dialog.
     */
    private void popupAnnouncementWindow(Context context) {
        final Dialog announcementDialog = new Dialog(context);
        announcementDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        announcementDialog.setContentView(R.layout.popup_announcement);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        width = width - 10;
        height = height - 80;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // copyFrom keeps the dialog's other window attributes, so only the width and height are
        // overridden.
        params.copyFrom(announcementDialog.getWindow().getAttributes());
        params.width = width;
        params.height = height;

        announcementDialog.getWindow().setAttributes(params);
        announcementDialog.show();
        // With cancel disabled, the popup closes only through its Cancel button or a confirmed
        // announcement.
        announcementDialog.setCancelable(false);
        announcementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button btnSubmit = announcementDialog.findViewById(R.id.btnSubmit);
        Button btnCancel = announcementDialog.findViewById(R.id.btnCancel);
        final EditText announcementEditText = announcementDialog.findViewById(R.id.announcement_editText);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and then checked in order: empty gives the required-field
                // toast, and fewer than 15 characters gives the minimum-length toast. "Closed
                // tomorrow" (15 characters) passes, while "Closed today" (12) is rejected.
                String announcementText = announcementEditText.getText().toString().trim();
                if (announcementText.isEmpty()) {
                    Toast.makeText(context, getString(R.string.required_field), Toast.LENGTH_SHORT).show();
                } else if (announcementText.length() < 15) {
                    Toast.makeText(context, R.string.min_announcement, Toast.LENGTH_SHORT).show();
                } else {
                    announcementPermissionDialog(announcementDialog, announcementText);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announcementDialog.dismiss();
            }
        });
    }

    /**
     * On Yes the confirmation dismisses itself. It then either shows a retry toast when
     * MainActivity is absent, or opens the progress dialog and publishes the announcement. In both
     * cases the popup is dismissed afterwards at the end of the handler.
     */
    private void announcementPermissionDialog(final Dialog dialog, final String announcementText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.announcement_note)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.dismiss();
                        if (MainActivity.getInstance() == null) {
                            Toast.makeText(getActivity(), R.string.not_possible_try_again_later, Toast.LENGTH_SHORT).show();
                        } else {
                            operations.buildProgressDialog(null,getResources().getString(R.string.please_wait),true);
                            callAnnouncementApi(dialog, new AnnouncementParam(SPActivity.servicePointId, announcementText));

                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.kolorob_logo);

        // The animation style is set on the window attributes and applied again after show, so the
        // dialog opens with DialogAnimation.
        Dialog alertDialog = builder.create();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Writes one Firebase notification per follower off the main thread, using followerList as it
     * was loaded when the dashboard opened. When the loop finishes, onPostExecute dismisses the
     * popup and the shared progress dialog.
     */
    private void backgroundTask(final Dialog progressDialog, final String announcementText) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                for (FollowerModel user : followerList) {
                    setNotification(user, announcementText);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                progressDialog.dismiss();
                operations.dismissProgressDialog();
                super.onPostExecute(o);
            }
        }.execute();

    }

    /**
     * Requests are authorised with the stored access_token sent as a Bearer header. When there is
     * no connection, the progress dialog opened by the caller is closed and a connect-to-internet
     * toast is shown instead.
     */
    private void callAnnouncementApi(final Dialog dialog, final AnnouncementParam param) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null,getResources().getString(R.string.please_wait),false);
            ApiClient apiClient = new ApiClient();
            ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
            Call<MessageResponse> call = apiInterface.publishAnnouncement("Bearer " + persistData.getStringData("access_token", null), param);
            // Logs the request body as pretty-printed JSON, limited to the fields marked with
            // @Expose.
            Log.e("json", "JSON POST: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create().toJson(param));
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    MessageResponse message = response.body();
                                    if (message.getMessage() != null) {
                                        Toast.makeText(getActivity(), message.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    // The fan-out starts only after the server accepts the
                                    // announcement. The progress dialog is dismissed below right
                                    // after the task starts, not when it ends.
                                    if (followerList != null) {
                                        backgroundTask(dialog, param.getBody());
                                    }
                                }
                    } else if(response.errorBody() != null) {
                        try{
                            // the error body can only be read once
                            String errorBody = response.errorBody().string();
                            JSONObject jsonError = new JSONObject(errorBody);
                            Log.i("announcement_error", errorBody);
                            // org.json's getString throws when the "message" key is missing, so
                            // that case falls into the catch and shows the generic add_error
                            // toast.
                            String errorMsg=jsonError.getString("message") !=null ? jsonError.getString("message") : getString(R.string.add_error);
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                        catch (Exception e){
                                Toast.makeText(getActivity(), getString(R.string.add_error), Toast.LENGTH_SHORT).show();                }
                            } else {
                        // Returns early, so the dismiss below runs only for a successful response
                        // or for a response with an error body.
                        return;
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else {
            operations.dismissProgressDialog();
            Toast.makeText(getActivity(), getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The avatar is picked by the follower's gender: "male" in any case selects the boy default
     * and anything else selects the girl default, with an empty string when nothing is stored.
     */
    private void setNotification(FollowerModel follower, String messageTxt) {
        String userAvatar;
        if (follower.getGender().equalsIgnoreCase("male")) {
            userAvatar = persistData.getStringData("boy_default_avatar", "");
        } else {
            userAvatar = persistData.getStringData("girl_default_avatar", "");
        }

        // Chooses between two Firebase database instances according to whether the base URL
        // contains a particular address. The notification is written to the chosen one under
        // Users/<userId>/Notification.
        FirebaseDatabase db = AppUrl.BASE_URL.contains("203.0.113.10") ? FirebaseDatabase.getInstance("https://app-test-db.example/") : FirebaseDatabase.getInstance();
        // push() creates a new unique child key, and that key is also stored inside the model, so
        // each record carries its own id.
        DatabaseReference messageRef = db.getReference()
                .child("Users")
                .child(follower.getUserId())
                .child("Notification")
                .push();
        String spAvatar = SPActivity.spAvatarUrl != null ? SPActivity.spAvatarUrl : "";
        // Arguments are positional. The title names the follower's service provider, the status
        // starts as "Unseen", and the service point id is passed in two places.
        NotificationsModel message = new NotificationsModel
                (
                        0, "0",
                        "A new announcement from " + follower.getSpName(),
                        messageTxt,
                        "Announcement",
                        follower.getUserName(),
                        follower.getUserId(),
                        follower.getSpName(),
                        String.valueOf(servicePointId),
                        operations.getTodayTime(),
                        operations.getTodayDate(), "Unseen",
                        "null",
                        "null",
                        follower.getUserUrl(),
                        spAvatar,
                        String.valueOf(servicePointId),
                        messageRef.getKey()
                );
        // setValue is asynchronous and its result is not observed, so the background task finishes
        // once every write has been queued.
        messageRef.setValue(message);
    }

    /**
     * The child fragment manager nests the tab fragments inside this fragment. setupWithViewPager
     * is posted so that it runs on a later pass of the main thread.
     */
    private void setViewPager() {
        viewPager.setAdapter(new CustomAdepter(getChildFragmentManager()));
        viewPager.setOffscreenPageLimit(numberOfFragment);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initialize();
        onClick();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getNumberOfUnseenMessage();
        getNumberOfUnseenNotification();
    }

    @Override
    public void onDestroy() {
        if (messageQuery != null && messageListener != null) {
            messageQuery.removeEventListener(messageListener);
        }
        super.onDestroy();
    }

    /**
     * First shows the current count, or hides the badge at zero, then attaches the query listener
     * once. On attach, Firebase calls onChildAdded for each existing match, so the count is built
     * up from zero. Messages whose senderId equals this service point are skipped. A child that
     * stops matching "Unseen" triggers onChildRemoved and lowers the count: for example, 3 unseen
     * user messages plus 1 own message show 3, and marking one user message seen shows 2.
     */
    public void getNumberOfUnseenMessage() {
        if (numberOfMessage == 0) {
            nbNumberOfMessages.setVisibility(View.GONE);
        } else {
            nbNumberOfMessages.setVisibility(View.VISIBLE);
            nbNumberOfMessages.setText(String.valueOf(numberOfMessage));
        }

        if (MainActivity.getInstance() == null) {
            return;
        }

        if (messageQuery != null) {
            return;
        }

        if (MainActivity.getInstance() != null) {
            messageQuery = MainActivity.getInstance().mRootRefSP
                    .child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("Message")
                    .orderByChild("seenStatus")
                    .equalTo("Unseen");
        }

        messageListener = messageQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                MessageModel messageModel = dataSnapshot.getValue(MessageModel.class);
                if (!String.valueOf(servicePointId).equalsIgnoreCase(messageModel.getSenderId())) {
                    numberOfMessage++;
                    nbNumberOfMessages.setVisibility(View.VISIBLE);
                    nbNumberOfMessages.setText(String.valueOf(numberOfMessage));
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                MessageModel messageModel = dataSnapshot.getValue(MessageModel.class);
                if (!String.valueOf(servicePointId).equalsIgnoreCase(messageModel.getSenderId())) {
                    numberOfMessage--;
                    nbNumberOfMessages.setVisibility(View.VISIBLE);
                    nbNumberOfMessages.setText(String.valueOf(numberOfMessage));
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Counts local rows whose notified column is "0" and whose sp_id matches. The id comes from
     * the activity here rather than from the field, and a count of zero hides the badge.
     */
    public void getNumberOfUnseenNotification() {
        NotificationTable notificationTable = new NotificationTable(getActivity());
        int servicePointId = ((SPActivity) getActivity()).getServicePointId();
        String sent = String.valueOf(0);
        String sp_id = String.valueOf(servicePointId);
        int numberOfItem = notificationTable.getNumberOfItem("notified", sent, "sp_id", sp_id);

        if (numberOfItem == 0) {
            nbNumberOfNotifications.setVisibility(View.GONE);
        } else {
            nbNumberOfNotifications.setVisibility(View.VISIBLE);
            nbNumberOfNotifications.setText(String.valueOf(numberOfItem));
        }
    }

    /**
     * On success the response is passed to the four tab fragments in order. If one of them has not
     * been created, its getInstance returns null and the resulting NullPointerException is
     * swallowed, which also skips every later tab: when RatingGraphFragment is missing, for
     * instance, RatingVsWeekLineGraphFragment is not updated either.
     */
    private void getDashboardData() {
        ServicePointId servicePointId = new ServicePointId(this.servicePointId);
        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<DashboardResponse> call = apiInterface.getDashboardData("Bearer " + persistData.getStringData("access_token", null), servicePointId);
        call.enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        DashboardResponse dashboardResponse = response.body();
                        try {
                            FollowerGraphFragment.getInstance().setFollowerData(dashboardResponse);
                            DashboardBasicInfoFragment.getInstance().setData(dashboardResponse);
                            RatingGraphFragment.getInstance().setRatingData(dashboardResponse);
                            RatingVsWeekLineGraphFragment.getInstance().setData(dashboardResponse.getMonthlyRatings());
                        } catch (NullPointerException e) {
                        }

                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        String json = builder.create().toJson(dashboardResponse);
                        Log.d(TAG, "getDashboardResponse = " + json);
                    }
                } else {
                    // Only error responses and failures close the progress dialog here; on success
                    // the follower read closes it.
                    response.errorBody();
                    Log.e(TAG, "error code " + response.code());
                    operations.dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.not_possible_try_again_later, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Positions 0 to 3 map to four fragment classes and their tab titles. Because getCount returns
     * numberOfFragment, no position beyond 3 is requested while that value is 4.
     */
    private class CustomAdepter extends FragmentPagerAdapter {
        public CustomAdepter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return numberOfFragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new DashboardBasicInfoFragment();
            } else if (position == 1) {
                return new FollowerGraphFragment();
            } else if (position == 2) {
                return new RatingGraphFragment();
            } else if (position == 3) {
                return new RatingVsWeekLineGraphFragment();
            } else {
                return null;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return DashboardFragment.this.getString(R.string.basic_Info);
            else if (position == 1)
                return DashboardFragment.this.getString(R.string.follower_graph);
            else if (position == 2)
                return DashboardFragment.this.getString(R.string.rating_graph);
            else if (position == 3)
                return DashboardFragment.this.getString(R.string.rating_day);
            else
                return null;
        }

    }

    /**
     * Shows the notification badge with the given text, whatever its value, without checking the
     * local table.
     */
    public void setNotificationBadge(String num) {
        nbNumberOfNotifications.setVisibility(View.VISIBLE);
        nbNumberOfNotifications.setText(num);
    }

}

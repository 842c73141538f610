/*
 * Runs a one-to-one chat screen between an app user and a service point, backed by Firebase
 * Realtime Database. initialize reads the intent extras and decides which side is viewing: a
 * flag_message_from of "flag_message_from_sp" selects the provider tree, and anything else selects
 * the user tree. It then builds a recycler adapter over the last 30 PrivateChat entries, and
 * getQuery also attaches a limitToLast(1) listener that scrolls, marks incoming messages seen and
 * plays a tone. textSend writes every message into both the Users and ServiceProvider trees under
 * one shared push key. A status listener attached at menu creation toggles the online and offline
 * icons, and onDestroy detaches the long-lived listeners.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.ChatAdapter;
import demo.kolorob.kolorobdemoversion.model.ChatModel;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.model.ProfileInformationModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Keeps its conversation identity in fields filled once by initialize, and its Firebase listeners
 * in fields so that onCreateOptionsMenu and onDestroy can detach them later.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Assigned in initialize and handed out by getInstance, so other classes can reach the screen
     * that was created most recently.
     */
    private static ChatActivity instance;

    /**
     * Read from the "user_id" extra. It names the node under Users and is also the first half of
     * the conversation key.
     */
    private String userId;

    private TextView tvSpTitle;
    /**
     * Shown in the title on the user side, and copied into every ChatModel and MessageModel
     * written by textSend.
     */
    private String servicePointName;

    /**
     * Read from the "service_point_id" extra, with 0 when the extra is absent. It names the node
     * under ServiceProvider and is the second half of the conversation key.
     */
    private int servicePointId;
    /**
     * Compared case-insensitively with "flag_message_from_sp". A match switches every path,
     * database choice and sender id to the provider side.
     */
    private String flagMessageFrom;
    /**
     * Holds the viewer's own id: servicePointId as text on the provider side, or userId on the
     * user side. Incoming messages whose sender id equals it are treated as the viewer's own and
     * are not marked seen.
     */
    private String idFromInternal;
    private String senderId;

    private EditText messageEditText;

    private Toolbar toolbar;

    /**
     * Its selectedList holds the messages picked for deletion, and deleteOperation walks that
     * list.
     */
    private ChatAdapter chatListAdapter;

    private LinearLayoutManager linearLayoutManager;

    public RecyclerView recyclerView;

    /**
     * Replaced on every status callback, and stays null until the first callback delivers a
     * non-empty Information node; onlineTimeSet reads lastOnline from it.
     */
    private ProfileInformationModel profileInformationModel;

    private String userName;

    /**
     * True from the start of deleteOperation until one second later. While it is set, the
     * newest-message listener ignores onChildAdded. With limitToLast(1), removing the last child
     * moves the previous child into the window, and that move arrives as an add; ignoring it
     * avoids scrolling, seen-marking and playing a tone for an old message.
     */
    boolean isDeleting = false;

    /**
     * Incoming messages are marked seen only while this is true.
     */
    boolean isResumed = false;

    /**
     * The first onChildAdded after the listener attaches carries the message that was already
     * newest. This flag lets that first delivery pass without playing a tone.
     */
    boolean isInitialLoad = true;

    private String chatKey;

    /**
     * Conversation node name shared by both trees. For example, userId "17" and servicePointId 42
     * give "1742".
     */
    private String userIdAndServicePointId;

    /**
     * Avatar URLs passed in by the opening screen. Both default to the literal text "null" when
     * the extra is absent.
     */
    private String userAvatarUrlFromAdapter;

    private String spAvatarUrlFromAdapter;

    /**
     * The online and offline items are both assigned in onCreateOptionsMenu, and
     * setOnlineStatusIcon shows exactly one of them.
     */
    private MenuItem menuItemOnline;

    private MenuItem menuItemOffline;

    /**
     * Hidden when the menu is built; it is public so that code outside this class can show it.
     */
    public MenuItem mIDelete;

    /**
     * Only one status query and listener pair is held at a time. removeStatusListener detaches the
     * pair before a new one is attached.
     */
    private Query statusQuery;

    private ValueEventListener statusListener;

    /**
     * Same path as the adapter query but limited to one child. onDestroy uses the stored pair to
     * detach the listener.
     */
    private Query newestMessageQuery;

    private ChildEventListener newestMessageListener;

    /**
     * Asks for confirmation before deleting the selected messages; only the positive button runs
     * deleteOperation.
     */
    private void deleteAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);

        builder.setTitle(R.string.app_name)
                .setMessage(R.string.want_to_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        dialogInterface.dismiss();

                        deleteOperation();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(R.drawable.kolorob_logo);

        Dialog d = builder.create();
        // The attributes are read before show and written back after it, so the DialogAnimation
        // window style is applied to the dialog that is actually displayed.
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();

        wmlp.windowAnimations = R.style.DialogAnimation;
        d.show();
        d.getWindow().setAttributes(wmlp);
    }

    /**
     * Removes every selected message from the viewer's own tree only. The provider side deletes
     * under ServiceProvider/<spId>/PrivateChat/<conversation>/<privateChatKey>, and the user side
     * deletes under Users/<userId>/PrivateChat/<conversation>/<privateChatKey>. The matching copy
     * in the other party's tree is left untouched.
     */
    private void deleteOperation() {

        isDeleting = true;

        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_sp")) {

            for (int i = 0; i < chatListAdapter.selectedList.size(); i++) {

                String baseUrl;
                // When AppUrl.BASE_URL contains the fixed host string, the first provider database
                // URL is used; otherwise the second one is. The same choice is repeated wherever
                // the provider tree is opened.
                if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                    baseUrl = "https://backend-db.example/";
                } else {
                    baseUrl = "https://provider-db.example";
                }

                FirebaseDatabase.getInstance(baseUrl).getReference()
                        .child("ServiceProvider")
                        .child(String.valueOf(servicePointId))
                        .child("PrivateChat")
                        .child(userIdAndServicePointId)
                        .child(chatListAdapter.selectedList.get(i).getPrivateChatKey())
                        .removeValue();
            }
        } else {

            for (int i = 0; i < chatListAdapter.selectedList.size(); i++) {
                // The user tree lives either in the alternate user database or in the default
                // FirebaseDatabase instance, selected by the same host check.
                if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                    FirebaseDatabase.getInstance("https://test-db.example/").getReference()
                            .child("Users")
                            .child(userId)
                            .child("PrivateChat")
                            .child(userIdAndServicePointId)
                            .child(chatListAdapter.selectedList.get(i).getPrivateChatKey())
                            .removeValue();
                } else {
                    FirebaseDatabase.getInstance().getReference()
                            .child("Users")
                            .child(userId)
                            .child("PrivateChat")
                            .child(userIdAndServicePointId)
                            .child(chatListAdapter.selectedList.get(i).getPrivateChatKey())
                            .removeValue();
                }

            }

        }

        // Runs right after the removals are queued, which are asynchronous. The selection is
        // cleared and the list is redrawn so that no item still appears selected.
        chatListAdapter.selectedList.clear();
        chatListAdapter.notifyDataSetChanged();

        // Keeps isDeleting set for 1000 ms, so onChildAdded events caused by the removals within
        // that window are ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isDeleting = false;
            }
        }, (long) 1000);
    }

    /**
     * Returns the activity stored by initialize, or null if no ChatActivity has been created yet.
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    /**
     * Used on the provider side to watch the user's profile at Users/<id>/Information. Every
     * change replaces profileInformationModel and refreshes the status icon. The parameter shadows
     * the int field of the same name.
     */
    private void getProfileData(String servicePointId) {

        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
            statusQuery = FirebaseDatabase.getInstance("https://test-db.example/").getReference()
                    .child("Users")
                    .child(servicePointId)
                    .child("Information");
            statusListener = statusQuery.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // getValue returns null when the Information node is missing, and the
                            // null check then leaves the icons unchanged.
                            profileInformationModel = dataSnapshot.getValue(ProfileInformationModel.class);

                            if (profileInformationModel != null) {

                                setOnlineStatusIcon(profileInformationModel.getOnlineStatus());
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        } else {
            statusQuery = FirebaseDatabase.getInstance().getReference()
                    .child("Users")
                    .child(servicePointId)
                    .child("Information");
            statusListener = statusQuery.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            profileInformationModel = dataSnapshot.getValue(ProfileInformationModel.class);

                            if (profileInformationModel != null) {

                                setOnlineStatusIcon(profileInformationModel.getOnlineStatus());
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        }
    }

    /**
     * Used on the user side to watch the provider's profile at ServiceProvider/<spId>/Information
     * in the provider database. Each change feeds setOnlineStatusIcon.
     */
    private void getSpInfoData(String spId) {
        String baseUrl;
        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
            baseUrl = "https://backend-db.example/";
        } else {
            baseUrl = "https://provider-db.example";
        }
        statusQuery = FirebaseDatabase.getInstance(baseUrl).getReference()
                .child("ServiceProvider")
                .child(spId)
                .child("Information");
        statusListener = statusQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        profileInformationModel = dataSnapshot.getValue(ProfileInformationModel.class);

                        if (profileInformationModel != null) {

                            setOnlineStatusIcon(profileInformationModel.getOnlineStatus());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Detaches the current status listener and clears the field, so a second call does nothing.
     * onCreateOptionsMenu calls this before attaching a new listener, so repeated menu creation
     * does not pile up listeners.
     */
    private void removeStatusListener() {
        if (statusListener != null) {
            statusQuery.removeEventListener(statusListener);
            statusListener = null;
        }
    }

    /**
     * The order matters. Extras and mRootRef must be set before setAdapterInRecyclerView, because
     * getQuery reads flagMessageFrom, userId, servicePointId and mRootRef to build its paths.
     */
    private void initialize() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 4);
        firebaseAnalytics.logEvent("Chat_activity", bundle);

        tracker.setScreenName("Chat_activity");
        analyticsApplication.trackScreenView("Chat_activity");

        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Called before setContentView so that the opening slide-in animation applies to this
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_chat);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        operations = new Operations(this);
        persistData = new PersistData(this);
        instance = this;

        messageEditText = findViewById(R.id.messageEditText);
        tvSpTitle = findViewById(R.id.tvSpTitle);

        // A TextView's marquee scrolls only while the view is selected, so long titles can scroll.
        tvSpTitle.setSelected(true);

        // Receives SP id and Name
        Bundle extras = getIntent().getExtras();
        // The string defaults are the literal text "null", not Java null. A missing extra
        // therefore shows up as that text in titles and stored models.
        if (extras != null) {
            servicePointId = extras.getInt("service_point_id", 0);
            servicePointName = extras.getString("service_point_name", "null");
            flagMessageFrom = extras.getString("flag_message_from", "null");
            userId = extras.getString("user_id", "null");
            senderId = extras.getString("sender_id", "null");
            userName = extras.getString("user_name", "null");
            chatKey = extras.getString("chat_key", "null");
            userAvatarUrlFromAdapter = extras.getString("user_avatar_url", "null");
            spAvatarUrlFromAdapter = extras.getString("sp_avatar_url", "null");
        }

        // Provider side: the title shows the user id, the viewer's id is the service point id, and
        // the root reference points at the provider database.
        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_sp")) {
            tvSpTitle.setText(getString(R.string.chat_with_kolorob_user) + " " + userId);
            idFromInternal = String.valueOf(servicePointId);
            String baseUrl;

            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                baseUrl = "https://backend-db.example/";
            } else {
                baseUrl = "https://provider-db.example";
            }

            mRootRef = FirebaseDatabase.getInstance(baseUrl).getReference();
        } else {
            // User side: the title shows the service point name, the viewer's id is userId, and
            // the root reference is the user database.
            tvSpTitle.setText(getString(R.string.chat_with) + " " + servicePointName);

            idFromInternal = userId;
            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                mRootRef = FirebaseDatabase.getInstance("https://test-db.example/").getReference();
            } else {
                mRootRef = FirebaseDatabase.getInstance().getReference();
            }
        }

        // Java string concatenation. For example, userId "17" and servicePointId 42 give "1742",
        // the same string getQuery builds with userId + servicePointId.
        userIdAndServicePointId = userId + String.valueOf(servicePointId);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // for linear layout
        setAdapterInRecyclerView();
    }

    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Computes the seconds since lastOnline and shows them in a toast. getTimeInMillis returns
     * epoch milliseconds whatever time zone is given. For example, a current time of 1,000,000 ms
     * and a lastOnline of 940,000 ms give (1,000,000 − 940,000) / 1000 = 60, which is passed to
     * Operations.calculateTime(60, 2). Nothing is shown when lastOnline is 0 or negative.
     */
    private void onlineTimeSet() {

        if (profileInformationModel.getLastOnline() > 0) {

            long currentTimeMillis = Calendar.getInstance(TimeZone.getTimeZone("gmt")).getTimeInMillis();
            long remainTimeInSecond = (currentTimeMillis - profileInformationModel.getLastOnline()) / 1000;
            String time = "Active " + Operations.calculateTime(remainTimeInSecond, 2) + " ago.";

            Toast.makeText(ChatActivity.this, time, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * stackFromEnd anchors the list to the bottom, so the newest messages are in view. Building
     * the options calls getQuery, which also attaches the newest-message listener. startListening
     * begins the adapter's live updates, and onDestroy stops them.
     */
    private void setAdapterInRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        FirebaseRecyclerOptions<ChatModel> options =
                new FirebaseRecyclerOptions.Builder<ChatModel>()
                        .setQuery((getQuery(mRootRef)), ChatModel.class)
                        .build();

        chatListAdapter = new ChatAdapter(this, options, flagMessageFrom);

        chatListAdapter.startListening();
        recyclerView.setAdapter(chatListAdapter);
    }

    /**
     * Waits 200 ms on the main thread before touching the menu items. The comparison ignores case,
     * and any status other than "Online" or "Offline" leaves both items as they are.
     */
    private void setOnlineStatusIcon(final String status) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (status.equalsIgnoreCase("Online")) {
                    menuItemOnline.setVisible(true);
                    menuItemOffline.setVisible(false);
                } else if (status.equalsIgnoreCase("Offline")) {
                    menuItemOnline.setVisible(false);
                    menuItemOffline.setVisible(true);
                }
            }
        }, 200);

    }

    /**
     * Writes one message four times: a ChatModel under each tree's PrivateChat conversation, and a
     * MessageModel summary under each tree's Message conversation. Both PrivateChat copies use the
     * same push key, which lets deletion and seen-marking address either copy by
     * getPrivateChatKey. The two branches differ in which id is stored as the sender and which
     * avatar is used.
     */
    private void textSend(String message) {

        String avatar;

        // Chooses the "boy_default_avatar" value only when the stored gender equals "male",
        // ignoring case. Any other value, including an empty one, chooses the girl avatar.
        if (persistData.getStringData("gender", "").equalsIgnoreCase("male")) {

            avatar = persistData.getStringData("boy_default_avatar", "");
        } else {
            avatar = persistData.getStringData("girl_default_avatar", "");
        }

        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_sp")) {

            DatabaseReference databaseReference;

            DatabaseReference serviceProviderDatabaseReference;

            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                databaseReference = FirebaseDatabase.getInstance("https://test-db.example/").getReference();
            } else {
                databaseReference = FirebaseDatabase.getInstance().getReference();
            }

            // push() creates a unique, time-ordered key on the client before anything is written.
            // That key is then reused for the provider copy.
            DatabaseReference chatReference = databaseReference.child("Users")
                    .child(userId)
                    .child("PrivateChat")
                    .child(userIdAndServicePointId)
                    .push();

            // Uses SPActivity's static avatar URL when it is set, and an empty string otherwise.
            String avatarFromSPAdapter = "";
            if (SPActivity.spAvatarUrl != null) {
                avatarFromSPAdapter = SPActivity.spAvatarUrl;
            }

            String pushKey = chatReference.getKey();

            // On the provider side the final sender argument is the service point id. The
            // newest-message listener compares it with idFromInternal, so the provider's own
            // messages are not marked seen on its screen.
            ChatModel chatModel = new ChatModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    operations.getTodayTime(),
                    operations.getTodayDate(),
                    "Unseen",
                    "null",
                    "null",
                    message,
                    avatarFromSPAdapter,
                    "null",
                    pushKey,
                    String.valueOf(servicePointId)
            );

            // setValue is asynchronous, and no completion listener is attached here.
            chatReference.setValue(chatModel);

            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://backend-db.example/").getReference();
            } else {
                serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://provider-db.example").getReference();
            }

            // Stores the same ChatModel under the provider tree, using the same pushKey as the
            // user copy.
            serviceProviderDatabaseReference.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("PrivateChat")
                    .child(userIdAndServicePointId)
                    .child(pushKey)
                    .setValue(chatModel);

            // The input is cleared and the list scrolled as soon as the writes are queued, without
            // waiting for the server.
            messageEditText.getText().clear();

            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());

            chatListAdapter.notifyDataSetChanged();

            // The user-tree summary fills the second avatar slot with the provider avatar, while
            // the provider-tree summary below fills the first slot with the user avatar. Both
            // start as "Unseen" and carry the current epoch milliseconds as text.
            MessageModel messageModel = new MessageModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    message,
                    "Message",
                    pushKey,
                    operations.getTodayDate(),
                    operations.getTodayTime(),
                    "",
                    avatarFromSPAdapter,
                    "Unseen",
                    "",
                    "",
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(servicePointId)
            );

            MessageModel messageModelForSP = new MessageModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    message,
                    "Message",
                    pushKey,
                    operations.getTodayDate(),
                    operations.getTodayTime(),
                    userAvatarUrlFromAdapter,
                    "",
                    "Unseen",
                    "",
                    "",
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(servicePointId)
            );

            // setValue replaces the whole Message/<conversation> node, so it always holds only the
            // latest message summary.
            databaseReference.child("Users")
                    .child(userId)
                    .child("Message")
                    .child(userIdAndServicePointId)
                    .setValue(messageModel);

            serviceProviderDatabaseReference.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("Message")
                    .child(userIdAndServicePointId)
                    .setValue(messageModelForSP);

        } else {

            // User side: the same four writes as above, but the sender id is userId and the avatar
            // comes from the stored gender.
            DatabaseReference databaseReference;

            DatabaseReference serviceProviderDatabaseReference;

            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                databaseReference = FirebaseDatabase.getInstance("https://test-db.example/").getReference();
            } else {
                databaseReference = FirebaseDatabase.getInstance().getReference();
            }

            // The key generated here is reused for the provider copy, so both trees hold the
            // message under the same child name.
            DatabaseReference chatReference = databaseReference.child("Users").child(userId).child("PrivateChat")
                    .child(userIdAndServicePointId).push();
            String key = chatReference.getKey();
            // The final sender argument is userId. It equals idFromInternal on this side, so the
            // user's own messages are not marked seen by their own screen.
            ChatModel chatModel = new ChatModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    operations.getTodayTime(),
                    operations.getTodayDate(),
                    "Unseen",
                    "null",
                    "null",
                    message,
                    avatar,
                    "null",
                    key,
                    userId
            );
            chatReference.setValue(chatModel);

            if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://backend-db.example/").getReference();
            } else {
                serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://provider-db.example").getReference();
            }

            // Mirrors the user copy into ServiceProvider/<spId>/PrivateChat/<conversation>/<key>
            // in the provider database.
            serviceProviderDatabaseReference.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("PrivateChat")
                    .child(userIdAndServicePointId)
                    .child(key)
                    .setValue(chatModel);

            messageEditText.getText().clear();

            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());

            chatListAdapter.notifyDataSetChanged();

            // The user-tree summary carries spAvatarUrlFromAdapter in the second avatar slot. The
            // provider-tree summary below carries the gender-based avatar in the first slot.
            MessageModel messageModel = new MessageModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    message,
                    "Message",
                    key,
                    operations.getTodayDate(),
                    operations.getTodayTime(),
                    "",
                    spAvatarUrlFromAdapter,
                    "Unseen",
                    "",
                    "",
                    String.valueOf(System.currentTimeMillis()),
                    userId
            );

            MessageModel messageModelForSP = new MessageModel(
                    userName,
                    userId,
                    servicePointName,
                    String.valueOf(servicePointId),
                    message,
                    "Message",
                    key,
                    operations.getTodayDate(),
                    operations.getTodayTime(),
                    avatar,
                    "",
                    "Unseen",
                    "",
                    "",
                    String.valueOf(System.currentTimeMillis()),
                    userId
            );

            // Overwrites the previous summary on each send, in both trees.
            databaseReference.child("Users")
                    .child(userId)
                    .child("Message")
                    .child(userIdAndServicePointId)
                    .setValue(messageModel);

            serviceProviderDatabaseReference.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("Message")
                    .child(userIdAndServicePointId)
                    .setValue(messageModelForSP);

        }
    }

    /**
     * Returns the last-30 query used by the adapter. As a side effect, it attaches a listener to
     * the last single child of the same path and keeps that listener in newestMessageListener. It
     * is called once, from setAdapterInRecyclerView.
     */
    public Query getQuery(DatabaseReference mRootRef) {

        Query query;

        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_sp")) {
            // userId + servicePointId concatenates a String and an int, giving the same text as
            // userIdAndServicePointId.
            query = mRootRef.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("PrivateChat")
                    .child(userId + servicePointId)
                    .limitToLast(30);

            newestMessageQuery = mRootRef.child("ServiceProvider")
                    .child(String.valueOf(servicePointId))
                    .child("PrivateChat")
                    .child(userId + servicePointId)
                    .limitToLast(1);
            // onChildAdded fires once at attach for the existing newest child, again for each
            // newly added message, and again when a removal moves an older child into the one-item
            // window.
            newestMessageListener = newestMessageQuery.addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                            if (!isDeleting) {

                                // Scrolls to the end only when the adapter already holds more than
                                // one item.
                                if (chatListAdapter.getItemCount() > 1) {
                                    recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount());
                                    chatListAdapter.notifyDataSetChanged();
                                }

                                // Messages that arrive while the screen is stopped stay "Unseen",
                                // because seen-marking runs only while isResumed is true.
                                if (isResumed) {

                                    ChatModel chatModel = dataSnapshot.getValue(ChatModel.class);

                                    // Skips the viewer's own messages. For example, on the
                                    // provider side idFromInternal is "42"; a message whose sender
                                    // id is the user's id does not match, so it is marked seen.
                                    if (!idFromInternal.equalsIgnoreCase(chatModel.getSenderId())) {

                                        DatabaseReference databaseReference;

                                        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                                            databaseReference = FirebaseDatabase.getInstance("https://test-db.example/").getReference();
                                        } else {
                                            databaseReference = FirebaseDatabase.getInstance().getReference();
                                        }

                                        // The Message summary's seenStatus is read once and
                                        // written as "seen" only if it already exists. This avoids
                                        // creating a summary node that holds nothing but a
                                        // seenStatus field.
                                        final DatabaseReference seenStatusReference = databaseReference.child("Users")
                                                .child(userId)
                                                .child("Message")
                                                .child(userIdAndServicePointId)
                                                .child("seenStatus");

                                        seenStatusReference.addListenerForSingleValueEvent(new ValueEventListener() {

                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                String seenStatus = dataSnapshot.getValue(String.class);

                                                if (seenStatus != null) {
                                                    seenStatusReference.setValue("seen");
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        DatabaseReference serviceProviderDatabaseReference;

                                        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                                            serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://backend-db.example/").getReference();
                                        } else {
                                            serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://provider-db.example").getReference();
                                        }

                                        // Same check and write for the provider tree's summary
                                        // node.
                                        final DatabaseReference seenStatusReferenceSp = serviceProviderDatabaseReference.child("ServiceProvider")
                                                .child(String.valueOf(servicePointId))
                                                .child("Message")
                                                .child(userIdAndServicePointId)
                                                .child("seenStatus");

                                        seenStatusReferenceSp.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                String seenStatus = dataSnapshot.getValue(String.class);

                                                if (seenStatus != null) {
                                                    seenStatusReferenceSp.setValue("seen");
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // Marks the user-tree copy of this specific message, found
                                        // by its private chat key. The copy is updated only if it
                                        // still exists, so a deleted copy is not recreated as a
                                        // partial node holding just three fields.
                                        DatabaseReference chatRef = databaseReference.child("Users")
                                                .child(userId)
                                                .child("PrivateChat")
                                                .child(userIdAndServicePointId)
                                                .child(chatModel.getPrivateChatKey());

                                        chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue(ChatModel.class) != null) {
                                                    chatRef.child("seenStatus").setValue("seen");
                                                    chatRef.child("seenDate").setValue(operations.getTodayDate());
                                                    chatRef.child("seenTime").setValue(operations.getTodayTime());
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // Same update for the provider-tree copy of the message,
                                        // with the same existence check.
                                        DatabaseReference spChatRef = serviceProviderDatabaseReference.child("ServiceProvider")
                                                .child(String.valueOf(servicePointId))
                                                .child("PrivateChat")
                                                .child(userIdAndServicePointId)
                                                .child(chatModel.getPrivateChatKey());

                                        spChatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue(ChatModel.class) != null) {
                                                    spChatRef.child("seenStatus").setValue("seen");
                                                    spChatRef.child("seenDate").setValue(operations.getTodayDate());
                                                    spChatRef.child("seenTime").setValue(operations.getTodayTime());
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // The first qualifying delivery is the message that was
                                        // already newest at attach time, so it only clears the
                                        // flag. Later incoming messages play a tone.
                                        if (isInitialLoad) {
                                            isInitialLoad = false;
                                        } else {
                                            try {

                                                MediaPlayer player;

                                                // An empty tone_uri plays the bundled raw sound.
                                                // "Silent", in any case, returns from onChildAdded
                                                // before a player is made; the seen writes were
                                                // already queued, so only the sound is skipped. Any
                                                // other value is parsed as a Uri.
                                                String uriString = persistData.getStringData("tone_uri", "");

                                                if (uriString.length() == 0) {
                                                    //Here using one song from raw for play
                                                    player = MediaPlayer.create(ChatActivity.this, R.raw.kolorob);
                                                } else {
                                                    if (!uriString.equalsIgnoreCase("Silent")) {
                                                        Uri songUri = Uri.parse(uriString);
                                                        player = MediaPlayer.create(ChatActivity.this, songUri);
                                                    } else {
                                                        return;
                                                    }
                                                }
                                                // Each tone gets its own MediaPlayer, which releases
                                                // itself when playback completes.
                                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        mp.release();
                                                    }
                                                });
                                                player.start();

                                            } catch (Exception e) {
                                            }
                                        }
                                    } else {
                                        // The viewer's own message also counts as the initial
                                        // delivery, so the next incoming message plays a tone. If
                                        // the first delivery arrives while the screen is not
                                        // resumed, this code is not reached and the flag stays
                                        // true.
                                        isInitialLoad = false;
                                    }

                                }

                            }
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

        } else {

            // User side: the adapter shows the last 30 entries of
            // Users/<userId>/PrivateChat/<conversation> from mRootRef.
            query = mRootRef.child("Users").child(userId).child("PrivateChat")
                    .child(userId + servicePointId)
                    .limitToLast(30);

            newestMessageQuery = mRootRef.child("Users")
                    .child(userId)
                    .child("PrivateChat")
                    .child(userId + servicePointId)
                    .limitToLast(1);
            // Mirrors the provider-side listener over the user tree. It uses the same isDeleting,
            // isResumed, own-message and isInitialLoad rules.
            newestMessageListener = newestMessageQuery.addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                            if (!isDeleting) {

                                if (chatListAdapter.getItemCount() > 1) {
                                    recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount());
                                    chatListAdapter.notifyDataSetChanged();
                                }

                                if (isResumed) {
                                    final ChatModel chatModel = dataSnapshot.getValue(ChatModel.class);

                                    // On this side idFromInternal is userId, so only messages sent
                                    // with the service point id as sender are marked seen.
                                    if (!idFromInternal.equalsIgnoreCase(chatModel.getSenderId())) {

                                        DatabaseReference databaseReference;

                                        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                                            databaseReference = FirebaseDatabase.getInstance("https://test-db.example/").getReference();
                                        } else {
                                            databaseReference = FirebaseDatabase.getInstance().getReference();
                                        }

                                        // Summary seenStatus in the user tree is read once and set
                                        // to "seen" only when a value is present.
                                        final DatabaseReference seenStatusReferenceUser = databaseReference.child("Users")
                                                .child(userId)
                                                .child("Message")
                                                .child(userIdAndServicePointId)
                                                .child("seenStatus");

                                        seenStatusReferenceUser.addListenerForSingleValueEvent(new ValueEventListener() {


                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                String seenStatus = dataSnapshot.getValue(String.class);

                                                if (seenStatus != null) {
                                                    seenStatusReferenceUser.setValue("seen");
                                                }

                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        DatabaseReference serviceProviderDatabaseReference;

                                        if (AppUrl.BASE_URL.contains("203.0.113.55")) {
                                            serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://backend-db.example/").getReference();
                                        } else {
                                            serviceProviderDatabaseReference = FirebaseDatabase.getInstance("https://provider-db.example").getReference();
                                        }

                                        // Same conditional write for the provider tree's summary
                                        // node.
                                        final DatabaseReference seenStatusReference = serviceProviderDatabaseReference.child("ServiceProvider")
                                                .child(String.valueOf(servicePointId))
                                                .child("Message")
                                                .child(userIdAndServicePointId)
                                                .child("seenStatus");

                                        seenStatusReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                String seenStatus = dataSnapshot.getValue(String.class);

                                                if (seenStatus != null) {
                                                    seenStatusReference.setValue("seen");
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // Adds the seen status, date and time to the user-tree
                                        // copy only if that message still exists.
                                        DatabaseReference chatRef = databaseReference.child("Users")
                                                .child(userId)
                                                .child("PrivateChat")
                                                .child(userIdAndServicePointId)
                                                .child(chatModel.getPrivateChatKey());

                                        chatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue(ChatModel.class) != null) {
                                                    chatRef.child("seenStatus").setValue("seen");
                                                    chatRef.child("seenDate").setValue(operations.getTodayDate());
                                                    chatRef.child("seenTime").setValue(operations.getTodayTime());
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // Same for the provider-tree copy, found by the same
                                        // private chat key.
                                        DatabaseReference spChatRef = serviceProviderDatabaseReference.child("ServiceProvider")
                                                .child(String.valueOf(servicePointId))
                                                .child("PrivateChat")
                                                .child(userIdAndServicePointId)
                                                .child(chatModel.getPrivateChatKey());

                                        spChatRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.getValue(ChatModel.class) != null) {
                                                    spChatRef.child("seenStatus").setValue("seen");
                                                    spChatRef.child("seenDate").setValue(operations.getTodayDate());
                                                    spChatRef.child("seenTime").setValue(operations.getTodayTime());
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });

                                        // Suppresses the tone for the message that was already
                                        // newest when the listener attached.
                                        if (isInitialLoad) {
                                            isInitialLoad = false;
                                        } else {
                                            try {

                                                MediaPlayer player;

                                                // Empty means the bundled sound, "Silent" means no
                                                // sound, and anything else is treated as a Uri
                                                // string.
                                                String uriString = persistData.getStringData("tone_uri", "");

                                                if (uriString.length() == 0) {
                                                    //Here using one song from raw for play
                                                    player = MediaPlayer.create(ChatActivity.this, R.raw.kolorob);
                                                } else {
                                                    if (!uriString.equalsIgnoreCase("Silent")) {
                                                        Uri songUri = Uri.parse(uriString);
                                                        player = MediaPlayer.create(ChatActivity.this, songUri);
                                                    } else {
                                                        return;
                                                    }
                                                }
                                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        mp.release();
                                                    }
                                                });
                                                player.start();

                                            } catch (Exception e) {
                                            }
                                        }
                                    } else {
                                        // The user's own message counts as the initial delivery,
                                        // which allows a tone for the next incoming one.
                                        isInitialLoad = false;
                                    }
                                }

                            }
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

        }

        // Only the last-30 query is returned; the one-item listener stays attached until onDestroy
        // removes it.
        return query;
    }

    /**
     * The slide-out animation is applied after super.onBackPressed has started finishing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * initialize must run first, because it sets the content view that onClick searches for the
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
        onClick();
    }

    /**
     * The menu items are looked up before the status listener is attached, because its callback
     * later uses menuItemOnline and menuItemOffline. The provider side watches the user's profile,
     * and the user side watches the service point's profile.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        menuItemOnline = menu.findItem(R.id.online);
        menuItemOffline = menu.findItem(R.id.offline);
        mIDelete = menu.findItem(R.id.action_delete);
        mIDelete.setVisible(false);

        // Detaches any listener from an earlier menu creation before attaching a new one.
        removeStatusListener();
        if (flagMessageFrom.equalsIgnoreCase("flag_message_from_sp")) {
            getProfileData(userId);
        } else {
            getSpInfoData(String.valueOf(servicePointId));
        }


        return true;
    }

    /**
     * Stops the adapter and detaches the newest-message and status listeners. The one-time seen
     * reads need no removal because they fire only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        isResumed = false;
        chatListAdapter.stopListening();
        if (newestMessageListener != null) {
            newestMessageQuery.removeEventListener(newestMessageListener);
        }
        removeStatusListener();
    }

    /**
     * Home finishes the screen with the slide-out animation. Delete asks for confirmation. The
     * offline item shows the last active time, and the online item shows "Active Now".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        if (id == R.id.action_delete) {
            deleteAlert();
            return true;
        }

        // onlineTimeSet reads profileInformationModel, which a status callback has filled by the
        // time the offline icon is visible.
        if (id == R.id.offline) {

            onlineTimeSet();

            return true;
        }
        if (id == R.id.online) {

            Toast.makeText(ChatActivity.this, "Active Now", Toast.LENGTH_SHORT).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // isResumed is set here and cleared in onStop and onDestroy. Incoming messages are marked
        // seen only while it is set.
        isResumed = true;

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        isResumed = false;
    }

    /**
     * Public with a View parameter, the signature Android uses for an onClick attribute set in a
     * layout. The text is trimmed first: "  hi " is sent as "hi", while input made only of spaces
     * shows the empty-text toast.
     */
    public void sendMessageBtn(View view) {

        String message = messageEditText.getText().toString().trim();

        if (!message.isEmpty()) {
            textSend(message);
        } else {
            Toast.makeText(this, R.string.text_is_empty, Toast.LENGTH_SHORT).show();
        }
    }

}

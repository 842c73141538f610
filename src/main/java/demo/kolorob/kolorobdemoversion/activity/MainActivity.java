package demo.kolorob.kolorobdemoversion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.activity.DownloadListActivity;
import demo.kolorob.kolorobdemoversion.content.activity.WatchLaterActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.MakeQuizActivity;
import demo.kolorob.kolorobdemoversion.content.activity.quiz.QuizPortfolioActivity;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.fragment.HomeFragment;
import demo.kolorob.kolorobdemoversion.fragment.SearchFragment;
import demo.kolorob.kolorobdemoversion.receiver.RefreshAccessTokenReceiver;
import demo.kolorob.kolorobdemoversion.service.NotificationService;
import demo.kolorob.kolorobdemoversion.utils.AppIntroOperations;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

/**
 * The main screen. Hosts HomeFragment (androidx) and, on search(), the platform SearchFragment
 * over it with a search field in the toolbar. A navigation drawer leads to the screens that no
 * other screen opens, each shown only to the users it is meant for. Also holds the Firebase
 * roots the message and dashboard fragments read.
 */
public class MainActivity extends BaseActivity {

    /** Request codes used by HomeFragment against this activity. */
    private static final int LOCATION_PERMISSION_REQUEST = 1002;
    private static final int GPS_SETTINGS_REQUEST = 1003;

    private static final String HOME_FRAGMENT_TAG = "home";
    private static final String SEARCH_FRAGMENT_TAG = "search";
    private static final long SEARCH_DELAY = 500;

    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    /** The keyword SearchFragment searches for. */
    public String searchKeyWord = "";

    /** Set to true by the notification screens once they have marked every notification. */
    public boolean isNotificationSeen = false;

    /** Set by InfoFragment after the profile picture changed. */
    private boolean flagInfoFragment = false;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private LinearLayout layoutSearchBar;
    private EditText etSearchMain;
    private FrameLayout frameLayoutSearch;
    private ImageView ivNavProfile;
    private TextView tvNavName, tvNavPhone;
    private TextView navProfile, navMessages, navNotifications, navSignIn, navSignUp,
            navMyServicePoints, navAddSpForm, navLocationDemo, navMakeGeneralSurvey,
            navLiveGeneralSurvey, navMakeQuiz, navQuizPortfolio, navWatchLater, navDownloads,
            navJobs, navLeaderboard, navSettings, navContactUs, navContact, navSignOut;

    private SearchFragment searchFragment;
    private boolean searchOn = false;
    private final Handler handler = new Handler();
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            runSearch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = this;

        // Normally filled by SplashActivity; also needed when the system recreates this screen
        // in a new process.
        if (AppUrl.BASE_URL.isEmpty()) {
            if (AppUrl.isProductionUrl) {
                AppUrl.urlControllerSecure();
                Constant.urlControllerSecure();
            } else {
                AppUrl.urlController();
                Constant.urlController();
            }
        }

        tracker.setScreenName("Main");
        analyticsApplication.trackScreenView("Main");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_main);

        operations = new Operations(this);
        persistData = new PersistData(this);

        setFirebaseReferences();
        initialize();
        onClick();
        callHomeFragment(savedInstanceState);

        setNavImageText();
        setDrawerItems();

        if (persistData.getBooleanData("login_status", false)) {
            if (operations.isConnected()) {
                // Refreshes the access token and the saved profile, roles and own service points.
                sendBroadcast(new Intent(this, RefreshAccessTokenReceiver.class));
                try {
                    startService(new Intent(this, NotificationService.class));
                } catch (Exception e) {
                    // not allowed in the background; CheckInternet starts it later
                }
            }
        }

        if (savedInstanceState == null && persistData.getBooleanData("IsItFirstTimeLunch", true)) {
            new AppIntroOperations(this).showAppTourDialog(true);
        }
    }

    /**
     * The user database holds Users/..., the service-provider database ServiceProvider/...; the
     * test databases are used when BASE_URL points at the test server (as in NotificationService).
     */
    private void setFirebaseReferences() {
        String serviceProviderUrl;
        if (AppUrl.BASE_URL.contains(AppUrl.TEST_URL)) {
            mRootRef = FirebaseDatabase.getInstance(AppUrl.FCM_TEST).getReference();
            serviceProviderUrl = AppUrl.FCM_TEST_SP;
        } else {
            mRootRef = FirebaseDatabase.getInstance().getReference();
            serviceProviderUrl = AppUrl.KOLOROB_SP_FIREBASE_URL;
        }
        mRootRefSP = FirebaseDatabase.getInstance(serviceProviderUrl).getReference();
    }

    private void initialize() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(R.string.app_name);

        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The background login may have changed roles or service points meanwhile.
                setDrawerItems();
            }
        };
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        layoutSearchBar = findViewById(R.id.layoutSearchBar);
        etSearchMain = findViewById(R.id.etSearchMain);
        frameLayoutSearch = findViewById(R.id.frameLayoutSearch);

        ivNavProfile = findViewById(R.id.ivNavProfile);
        tvNavName = findViewById(R.id.tvNavName);
        tvNavPhone = findViewById(R.id.tvNavPhone);

        navProfile = findViewById(R.id.navProfile);
        navMessages = findViewById(R.id.navMessages);
        navNotifications = findViewById(R.id.navNotifications);
        navSignIn = findViewById(R.id.navSignIn);
        navSignUp = findViewById(R.id.navSignUp);
        navMyServicePoints = findViewById(R.id.navMyServicePoints);
        navAddSpForm = findViewById(R.id.navAddSpForm);
        navLocationDemo = findViewById(R.id.navLocationDemo);
        navMakeGeneralSurvey = findViewById(R.id.navMakeGeneralSurvey);
        navLiveGeneralSurvey = findViewById(R.id.navLiveGeneralSurvey);
        navMakeQuiz = findViewById(R.id.navMakeQuiz);
        navQuizPortfolio = findViewById(R.id.navQuizPortfolio);
        navWatchLater = findViewById(R.id.navWatchLater);
        navDownloads = findViewById(R.id.navDownloads);
        navJobs = findViewById(R.id.navJobs);
        navLeaderboard = findViewById(R.id.navLeaderboard);
        navSettings = findViewById(R.id.navSettings);
        navContactUs = findViewById(R.id.navContactUs);
        navContact = findViewById(R.id.navContact);
        navSignOut = findViewById(R.id.navSignOut);
    }

    private void callHomeFragment(Bundle savedInstanceState) {
        // After a recreation the fragment managers have restored their fragments already.
        if (savedInstanceState == null
                || getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutHome, new HomeFragment(), HOME_FRAGMENT_TAG)
                    .commit();
        }
        // A restored search is dropped; the search bar itself is not restored.
        android.app.Fragment restoredSearch = getFragmentManager().findFragmentByTag(SEARCH_FRAGMENT_TAG);
        if (restoredSearch != null) {
            getFragmentManager().beginTransaction().remove(restoredSearch).commitAllowingStateLoss();
        }
    }

    private void onClick() {
        findViewById(R.id.ivCloseSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        etSearchMain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!searchOn)
                    return;
                // Searches 500 ms after the last keystroke.
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, SEARCH_DELAY);
            }
        });

        etSearchMain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handler.removeCallbacks(searchRunnable);
                    Operations.hideKeypad(MainActivity.this, etSearchMain);
                    runSearch();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.layoutNavHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persistData.getBooleanData("login_status", false)) {
                    openScreen(new Intent(MainActivity.this, ProfileActivity.class));
                }
            }
        });

        navProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });
        navMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                intent.putExtra("profile_key", "PROFILE_MESSAGE");
                openScreen(intent);
            }
        });
        navNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                intent.putExtra(ProfileActivity.PROFILE_KEY, ProfileActivity.PROFILE_NOTIFICATION);
                openScreen(intent);
            }
        });
        navSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SignUpActivity.class);
                intent.putExtra("signin_signup", "sign_in");
                openScreen(intent);
            }
        });
        navSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SignUpActivity.class);
                intent.putExtra("signin_signup", "sign_up");
                openScreen(intent);
            }
        });
        navMyServicePoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyServicePoint();
            }
        });
        setScreenItem(navAddSpForm, AddSPDynamicInputActivity.class);
        setScreenItem(navLocationDemo, LocationDemoActivity.class);
        setScreenItem(navMakeGeneralSurvey, MakeGeneralSurveyActivity.class);
        setScreenItem(navLiveGeneralSurvey, LiveGeneralSurveyActivity.class);
        setScreenItem(navMakeQuiz, MakeQuizActivity.class);
        setScreenItem(navQuizPortfolio, QuizPortfolioActivity.class);
        setScreenItem(navWatchLater, WatchLaterActivity.class);
        setScreenItem(navDownloads, DownloadListActivity.class);
        setScreenItem(navJobs, JobListActivity.class);
        setScreenItem(navLeaderboard, VolunteerLeaderboardActivity.class);
        setScreenItem(navSettings, SettingsActivity.class);
        setScreenItem(navContactUs, ContactUsActivity.class);
        setScreenItem(navContact, ContactActivity.class);

        navSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(R.string.sign_out_question)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                logout(MainActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    private void setScreenItem(TextView item, final Class<? extends Activity> screen) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void openScreen(Intent intent) {
        drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(intent);
    }

    /**
     * Shows each drawer item only to those it is meant for: sign-in state from login_status,
     * volunteer / collector / data-collector roles from user_role, owners from numberOfSp.
     */
    private void setDrawerItems() {
        boolean signedIn = persistData.getBooleanData("login_status", false);
        String role = persistData.getStringData("user_role", "null\u215a");
        if (role == null)
            role = "";
        boolean hasCollectorRole = role.contains("volunteer") || role.contains("collector") || role.contains("d_c");
        boolean isOwner = signedIn && getMyServicePointIds().size() > 0;

        showItem(navProfile, signedIn);
        showItem(navMessages, signedIn);
        showItem(navNotifications, signedIn);
        showItem(navSignIn, !signedIn);
        showItem(navSignUp, !signedIn);
        showItem(navMyServicePoints, isOwner);
        showItem(navAddSpForm, signedIn && hasCollectorRole);
        showItem(navLocationDemo, true);
        showItem(navMakeGeneralSurvey, signedIn);
        showItem(navLiveGeneralSurvey, signedIn);
        showItem(navMakeQuiz, signedIn);
        showItem(navQuizPortfolio, signedIn);
        showItem(navWatchLater, signedIn);
        showItem(navDownloads, true);
        showItem(navJobs, true);
        showItem(navLeaderboard, true);
        showItem(navSettings, true);
        showItem(navContactUs, true);
        showItem(navContact, true);
        showItem(navSignOut, signedIn);
    }

    private void showItem(View item, boolean show) {
        item.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The ids in idsOfSp, joined by U+215A; "null" and empty parts are skipped. */
    private ArrayList<Integer> getMyServicePointIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (persistData.getIntData("numberOfSp", 0) <= 0)
            return ids;
        String idsOfSp = persistData.getStringData("idsOfSp", "");
        if (idsOfSp == null)
            return ids;
        for (String id : idsOfSp.split("\u215a")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // "null" or empty
            }
        }
        return ids;
    }

    /** Opens SPActivity for the user's service point, or lets the user pick one of several. */
    private void openMyServicePoint() {
        final ArrayList<Integer> ids = getMyServicePointIds();
        if (ids.isEmpty())
            return;
        String namesOfSp = persistData.getStringData("namesOfSp", "");
        String[] savedNames = namesOfSp == null ? new String[0] : namesOfSp.split("\u215a");
        String idsOfSp = persistData.getStringData("idsOfSp", "");
        String[] savedIds = idsOfSp == null ? new String[0] : idsOfSp.split("\u215a");
        final String[] names = new String[ids.size()];
        for (int i = 0, j = 0; i < ids.size() && j < savedIds.length; j++) {
            try {
                Integer.parseInt(savedIds[j].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            names[i] = j < savedNames.length && !savedNames[j].trim().isEmpty()
                    ? savedNames[j] : String.valueOf(ids.get(i));
            i++;
        }

        if (ids.size() == 1) {
            openServicePoint(ids.get(0), names[0]);
            return;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        new AlertDialog.Builder(this)
                .setTitle(R.string.my_service_points)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openServicePoint(ids.get(which), names[which]);
                    }
                })
                .show();
    }

    private void openServicePoint(int id, String name) {
        Intent intent = new Intent(this, SPActivity.class);
        intent.putExtra("service_point_id", id);
        intent.putExtra("service_point_name", name);
        openScreen(intent);
    }

    /** Opens the search field in the toolbar and the platform SearchFragment over the home. */
    public void search() {
        if (searchOn) {
            Operations.showKeyboard(this, etSearchMain);
            return;
        }
        searchOn = true;
        searchKeyWord = "";
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        layoutSearchBar.setVisibility(View.VISIBLE);
        frameLayoutSearch.setVisibility(View.VISIBLE);

        searchFragment = new SearchFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutSearch, searchFragment, SEARCH_FRAGMENT_TAG)
                .commit();

        etSearchMain.setText("");
        Operations.showKeyboard(this, etSearchMain);
    }

    private void runSearch() {
        if (!searchOn || searchFragment == null || !searchFragment.isAdded() || searchFragment.getView() == null)
            return;

        String keyword = etSearchMain.getText().toString().trim();
        if (keyword.isEmpty()) {
            searchKeyWord = "";
            searchFragment.cleanAdapter();
            searchFragment.setEmptyView();
            return;
        }
        if (!operations.isConnected()) {
            Toast.makeText(this, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        searchKeyWord = keyword;
        searchFragment.getSearchData();
    }

    private void closeSearch() {
        handler.removeCallbacks(searchRunnable);
        searchOn = false;
        searchKeyWord = "";
        Operations.hideKeypad(this, etSearchMain);
        etSearchMain.setText("");
        if (searchFragment != null) {
            getFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            searchFragment = null;
        }
        frameLayoutSearch.setVisibility(View.GONE);
        layoutSearchBar.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (searchOn) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /** Drawer header: the user's name, phone and picture, or the app's own for a guest. */
    public void setNavImageText() {
        if (persistData.getBooleanData("login_status", false)) {
            String firstName = persistData.getStringData("user_first_name", "");
            String lastName = persistData.getStringData("user_last_name", "");
            String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
            if (name.isEmpty())
                name = persistData.getStringData("user_name", "");
            tvNavName.setText(name);
            tvNavPhone.setText(persistData.getStringData("phone_no", ""));

            String picture = persistData.getStringData("user_profile_pic_url", null);
            if (picture != null && !picture.isEmpty() && !picture.equalsIgnoreCase("null")) {
                Picasso.with(this)
                        .load(AppUrl.BASE_URL_IMAGE + "large/" + picture)
                        .placeholder(R.drawable.ic_account_circle_orange_24dp)
                        .error(R.drawable.ic_account_circle_orange_24dp)
                        .into(ivNavProfile);
            } else {
                ivNavProfile.setImageResource(R.drawable.ic_account_circle_orange_24dp);
            }
        } else {
            tvNavName.setText(R.string.app_name);
            tvNavPhone.setText("");
            ivNavProfile.setImageResource(R.drawable.kolorob_logo);
        }
    }

    /** InfoFragment reports a new profile picture; the drawer header is refreshed. */
    public void setFlagInfoFragment(boolean flag) {
        flagInfoFragment = flag;
        if (flag) {
            setNavImageText();
        }
    }

    /**
     * Forgets what sign-in saved, stops the presence service and starts the main screen again as
     * a guest.
     */
    public void logout(Context context) {
        persistData.saveBooleanData("login_status", false);
        String[] keys = {"access_token", "password", "phone_no", "user_id", "user_first_name",
                "user_last_name", "user_name", "user_email", "gender", "birth_day",
                "user_profile_pic_url", "user_role", "temporary_token", "general_survey_permission",
                "idsOfSp", "namesOfSp"};
        for (String key : keys) {
            // A null value removes the key, so readers fall back to their defaults.
            persistData.setStringData(key, null);
        }
        persistData.saveIntData("numberOfSp", 0);
        persistData.saveIntData("user_volunteer_score", 0);

        if (NotificationService.getInstance() != null) {
            context.stopService(new Intent(context, NotificationService.class));
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        appContext = this;
        if (flagInfoFragment) {
            flagInfoFragment = false;
            setNavImageText();
        }
        setDrawerItems();
    }

    /** HomeFragment asks for the location permission with this activity (request 1002). */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
                HomeFragment.getInstance().getCurrentLocation();
            }
        }
    }

    /** HomeFragment's GPS settings dialog reports to this activity (request 1003). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_SETTINGS_REQUEST && resultCode == RESULT_OK) {
            // The fix takes a moment to arrive once GPS is switched on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HomeFragment.getInstance() != null && HomeFragment.getInstance().isAdded()) {
                        HomeFragment.getInstance().getCurrentLocation();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

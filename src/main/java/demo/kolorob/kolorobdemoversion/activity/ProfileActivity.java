/*
 * Builds the user's area in one of two layouts, chosen from the profile_key extra: a single
 * fragment in profile_container, or a tab strip over a ViewPager. initialize reads the extra and
 * the saved user_role, and the role decides whether tabTitles has three or five entries. That
 * array then sets the pager's page count, its tab labels and the toolbar title.
 * ProfilePagerAdapter maps each position to a new fragment in the same order as tabTitles. Camera,
 * crop, gallery, permission and phone-verification results come back to this activity, which
 * passes image work to cameraOperation and checks a verified number against the one typed in
 * InfoFragment.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.android.material.tabs.TabLayout;
import com.soundcloud.android.crop.Crop;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.FollowListFragment;
import demo.kolorob.kolorobdemoversion.fragment.InfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.MessageFragment;
import demo.kolorob.kolorobdemoversion.fragment.MyPlaceListFragment;
import demo.kolorob.kolorobdemoversion.fragment.NotificationFragment;
import demo.kolorob.kolorobdemoversion.fragment.VolunteerSpList.ApprovedSpListFragment;
import demo.kolorob.kolorobdemoversion.fragment.VolunteerSpList.PendingSpListFragment;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;

/**
 * The user's own screens. Without extras it shows three tabs: the profile (InfoFragment), the
 * followed service points (FollowListFragment) and the saved places (MyPlaceListFragment); a
 * volunteer or collector also gets the service points they sent, approved and pending
 * (ApprovedSpListFragment, PendingSpListFragment).
 * HomeFragment's badges pass profile_key: "profile_notification" shows only the notification
 * list, "PROFILE_MESSAGE" only the message list.
 * InfoFragment's photo change and phone verification report back to this activity, so their
 * results are handled here: camera 0, gallery pick 9162, crop 6709, camera/storage permission 401,
 * Account Kit phone verification 2002.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * This extra key has two recognised values; any other value, or no extra at all, opens the tab
     * view.
     */
    public static final String PROFILE_KEY = "profile_key";
    public static final String PROFILE_NOTIFICATION = "profile_notification";
    public static final String PROFILE_MESSAGE = "PROFILE_MESSAGE";

    /**
     * Constant initializers, so they can be used as case labels.
     */
    public final int imageCaptureId = 0;
    /**
     * Results carrying these request codes are routed here rather than left to the base class.
     */
    private final int cameraPermissionRequest = 401;
    private final int phoneVerificationRequest = 2002;
    /**
     * The flag InfoFragment passes to CameraOperation for the profile picture.
     */
    private static final int PROFILE_PICTURE_FLAG = 5;

    private final String TAG = "ProfileActivity";
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout profileContainer;
    /**
     * One helper serves the whole picture flow: the gallery pick, the start of the crop and the
     * crop result all go through this instance.
     */
    private CameraOperation cameraOperation;
    private String profileKey = "";
    /**
     * Holds three or five titles, set once in initialize. Its length is the pager's page count, so
     * positions 3 and 4 exist only in the five-title case.
     */
    private String[] tabTitles;

    /**
     * Must run before showScreen, which needs the extra and tabTitles that are read here.
     */
    private void initialize() {
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        appContext = this;

        operations = new Operations(this);
        persistData = new PersistData(this);
        cameraOperation = new CameraOperation(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        profileContainer = findViewById(R.id.profile_container);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            profileKey = bundle.getString(PROFILE_KEY, "");
        }

        // Three tabs by default; the array is replaced below for matching roles.
        tabTitles = new String[]{getString(R.string.profile), getString(R.string.following), getString(R.string.my_places)};
        String role = persistData.getStringData("user_role", "null\u215a");
        // This is a substring test, so any role text containing volunteer, collector or d_c gets
        // the two extra tabs.
        if (role != null && (role.contains("volunteer") || role.contains("collector") || role.contains("d_c"))) {
            tabTitles = new String[]{getString(R.string.profile), getString(R.string.following), getString(R.string.my_places),
                    getString(R.string.approved), getString(R.string.pending)};
        }
    }

    /**
     * Fresh and recreated activities both come through here; savedInstanceState is passed on so a
     * restored single fragment isn't added twice.
     */
    private void showScreen(Bundle savedInstanceState) {
        if (PROFILE_NOTIFICATION.equals(profileKey)) {
            setTitle(R.string.notifications);
            showSingleFragment(new NotificationFragment(), "notification", savedInstanceState);
        } else if (PROFILE_MESSAGE.equals(profileKey)) {
            setTitle(R.string.messages);
            showSingleFragment(new MessageFragment(), "message", savedInstanceState);
        } else {
            setViewPager();
        }
    }

    private void showSingleFragment(Fragment fragment, String tag, Bundle savedInstanceState) {
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);

        // On a fresh start savedInstanceState is null and the fragment is always added. After
        // recreation it is added only if no fragment with this tag survived, since replace would
        // otherwise throw away the restored fragment and its state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null || fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.profile_container, fragment, tag)
                    .commit();
        }
    }

    private void setViewPager() {
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        profileContainer.setVisibility(View.GONE);

        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        // Keeps all pages alive, so each fragment's static getInstance() stays valid.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        // The toolbar title starts at the first tab, then follows the selected page through the
        // listener below.
        setTitle(tabTitles[0]);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(tabTitles[position]);
            }
        });
    }

    /**
     * Account Kit result of InfoFragment's phone change (request 2002). The verified number must
     * be the one typed in InfoFragment, with the SIM's zip code or the account's country code.
     */
    private void handlePhoneVerification(Intent data) {
        // Each early return drops the result silently: with no intent or no Account Kit result in
        // it, there is nothing to report.
        if (data == null) return;
        AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");
        if (result == null) return;

        // Error, cancel and success are checked in that order; a cancel is only logged.
        if (result.getError() != null) {
            Log.e(TAG, "phone verification error " + result.getError().getErrorType().getMessage());
            Toast.makeText(this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
        } else if (result.wasCancelled()) {
            Log.d(TAG, "phone verification cancelled");
        } else if (result.getAccessToken() != null) {
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(Account account) {
                    InfoFragment infoFragment = InfoFragment.getInstance();
                    // If the profile fragment's static instance is gone, or no number was typed,
                    // the callback shows nothing.
                    if (infoFragment == null || infoFragment.phoneNumber == null) return;

                    String verifiedNumber = account.getPhoneNumber().toString();
                    String countryCode = account.getPhoneNumber().getCountryCode();
                    String typedNumber = infoFragment.phoneNumber;

                    // Two forms are accepted: "+" and the device's zip code, or "+" and the
                    // account's country code, each followed by the typed digits. With code 44 and
                    // typed 7000000000, the verified text must be +447000000000, so a typed
                    // leading 0 or "+" would not match.
                    if (verifiedNumber.equals("+" + operations.getCountryZipCode() + typedNumber)
                            || verifiedNumber.equalsIgnoreCase("+" + countryCode + typedNumber)) {
                        // The server offers no call that changes the phone number, so the
                        // verified number is not stored.
                        Toast.makeText(ProfileActivity.this, R.string.it_will_update_soon, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ProfileActivity.this, R.string.your_phone_vs_verified_phone, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(AccountKitError accountKitError) {
                    Log.e(TAG, "AccountKit " + accountKitError.toString());
                    Toast.makeText(ProfileActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        showScreen(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The phone result is handled before the resultCode check, so its cancel and error cases
        // are read from the Account Kit result in data.
        if (requestCode == phoneVerificationRequest) {
            handlePhoneVerification(data);
            return;
        }

        // Cancelled or failed camera, gallery and crop results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case imageCaptureId:
                    String currentAvatarPath = CameraOperation.getCurrentAvatarPath();
                    if (currentAvatarPath == null) return;
                    // Every crop writes to the same "cropped" file in the cache directory,
                    // replacing the last one. asSquare fixes the aspect ratio, and the crop result
                    // returns here as Crop.REQUEST_CROP.
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(currentAvatarPath)), destination).asSquare().start(this);
                    break;

                case Crop.REQUEST_CROP:
                    // CameraOperation hands the cropped file to InfoFragment.setPhoto.
                    cameraOperation.handleCrop(resultCode, data);
                    break;

                // A gallery pick goes through cameraOperation.beginCrop, so camera and gallery
                // pictures both end in the crop case above.
                case Crop.REQUEST_PICK:
                    if (data != null && data.getData() != null) {
                        cameraOperation.beginCrop(data.getData());
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == cameraPermissionRequest) {
            // Both of the first two results must be granted. Fewer than two results count as
            // denied, as with the empty array that comes back when the request is interrupted.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Once both are granted, the picture-source dialog opens with the profile-photo
                // flag.
                cameraOperation.cameraActionDialog(PROFILE_PICTURE_FLAG);
            } else {
                Toast.makeText(this, R.string.camera_permission, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Other codes go to the base class, which passes them on to any fragment that made the
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity;
        // the null check covers operations not yet created.
        if (operations != null) {
            operations.dismissProgressDialog();
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager and calls
     * getItem only for pages it has not made yet, so each page's fragment below is built once.
     */
    private class ProfilePagerAdapter extends FragmentPagerAdapter {

        ProfilePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions follow the order of tabTitles; position 0, and any position not listed,
            // gives the profile page.
            switch (position) {
                case 1:
                    return new FollowListFragment();
                case 2:
                    return new MyPlaceListFragment();
                case 3:
                    return new ApprovedSpListFragment();
                case 4:
                    return new PendingSpListFragment();
                default:
                    return new InfoFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}

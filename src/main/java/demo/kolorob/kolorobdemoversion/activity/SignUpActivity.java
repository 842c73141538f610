/*
 * Hosts the sign-in and sign-up fragments in a tabbed ViewPager and completes phone verification
 * through Account Kit. When the extra FF_ADD_USER_KEY carries that same string, only one page is
 * shown: sign-up, with the key passed as an argument. Otherwise page 0 is sign-in, page 1 is
 * sign-up, and the "signin_signup" extra picks the starting page. Account Kit results arrive in
 * onActivityResult under 101 or 2008. getAccount then fetches the verified number and compares it
 * with the number typed into the matching fragment before calling back into that fragment.
 * Fragments reach this activity through the static getInstance.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SignInFragment;
import demo.kolorob.kolorobdemoversion.fragment.SignUpFragment;
import demo.kolorob.kolorobdemoversion.receiver.SMSBroadcastReceiver;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class SignUpActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Static, so it refers to the pager of whichever instance ran initialize last.
     */
    public static ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Either 1 or 2, chosen in initialize from ffAddUserKey. It serves as both the adapter's page
     * count and the offscreen page limit.
     */
    private int viewPagerSize;
    /**
     * Stays "" unless the launching intent supplies the extra. The empty value also enables the
     * "signin_signup" start-page choice in setViewPager.
     */
    private String ffAddUserKey = "";
    private final String TAG = "SignUpActivity";
    /**
     * Set in initialize and returned by getInstance. It holds the most recently created activity.
     */
    private static SignUpActivity instance;
    private SignUpFragment signUpFragment;
    private SignInFragment signInFragment;

    private SMSBroadcastReceiver smsBroadcastReceiver;

    /**
     * i is the request code that triggered verification. 101 continues sign-up through
     * SignUpFragment; 2008 continues the forgotten-password flow through SignInFragment.
     */
    private void getAccount(final int i) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            public void onError(AccountKitError accountKitError) {
                Log.e("AccountKit", accountKitError.toString());
                // Account Kit failures are only logged and shown as a toast.
                Toast.makeText(SignUpActivity.this, accountKitError.getErrorType().getMessage(), Toast.LENGTH_LONG).show();

            }

            public void onSuccess(Account account) {
                account.getId();

                String countryCodeIso = account.getPhoneNumber().getCountryCodeIso();
                String countryCode = account.getPhoneNumber().getCountryCode();
                Log.d(TAG, "Country info"+countryCode+" , "+ countryCodeIso);
                String phoneNumber = account.getPhoneNumber().toString();
                if (i == 101) {
                    // The verified number is accepted with either prefix: the code from
                    // Operations.getCountryZipCode or the Account Kit country code. For example,
                    // country code "1" and a typed "5550100" match "+15550100".
                    if (phoneNumber.equals("+" + operations.getCountryZipCode() + SignUpFragment.getInstance().phoneNumber) || phoneNumber.equalsIgnoreCase("+"+countryCode+SignUpFragment.getInstance().phoneNumber)) {
                        SignUpFragment.getInstance().callSignUpApi();
                    } else {
                        Toast.makeText(SignUpActivity.this, R.string.your_phone_vs_verified_phone, Toast.LENGTH_LONG).show();
                    }
                } else if (i == 2008) {
                    Log.d(TAG, "Match Number " + phoneNumber + ", " + "+" + countryCode + SignInFragment.getInstance().phoneNumber);
                    // The open forgotten-password dialog is closed before it is reopened with 2007
                    // on a match or 2006 on a mismatch, passing the verified number both times.
                    if (SignInFragment.getInstance().forgetPasswordDialog.isShowing()) {
                        SignInFragment.getInstance().forgetPasswordDialog.dismiss();
                    }
                    if (phoneNumber.equals("+" + operations.getCountryZipCode() + SignInFragment.getInstance().phoneNumber) || phoneNumber.equalsIgnoreCase("+" + countryCode + SignInFragment.getInstance().phoneNumber)) {
                        SignInFragment.getInstance().forgetPasswordDialog(2007, phoneNumber);
                    } else {
                        Toast.makeText(SignUpActivity.this, R.string.your_phone_vs_verified_phone, Toast.LENGTH_LONG).show();
                        SignInFragment.getInstance().forgetPasswordDialog(2006, phoneNumber);
                    }
                }

            }
        });
    }

    public static SignUpActivity getInstance() {
        return instance;
    }

    /**
     * Publishes this instance, logs analytics, sets the layout and toolbar, then decides the page
     * count before building the pager.
     */
    private void initialize(){
        appContext = this;
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putInt("Screen ID", 12);
        mFirebaseAnalytics.logEvent("Sign_up_sign_in", params);


        tracker.setScreenName("Sign_up_sign_in");
        analyticsApplication.trackScreenView("Sign_up_sign_in");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_sign_up);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        // Assigned before the fragments exist, so they can reach this activity through getInstance
        // once they are attached.
        instance = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        operations = new Operations(this);
        persistData = new PersistData(this);

        setTitle(getResources().getString(R.string.registration));

        // Extras may be absent, in which case ffAddUserKey keeps "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ffAddUserKey = bundle.getString("FF_ADD_USER_KEY", "");
        }

        // A value equal to its own key, ignoring case, selects single-page mode with sign-up only.
        if (ffAddUserKey.equalsIgnoreCase("FF_ADD_USER_KEY")) {
            viewPagerSize = 1;
        } else {
            viewPagerSize = 2;
        }


        operations = new Operations(this);

        // Both fragments are created once and the adapter hands out these same instances.
        signUpFragment = new SignUpFragment();
        signInFragment = new SignInFragment();

        setViewPager();
        // Keeps the title in step with the page. In single-page mode only page 0 sets a title;
        // otherwise page 0 shows sign-in and page 1 shows registration.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int i) {
                if (ffAddUserKey.equalsIgnoreCase("FF_ADD_USER_KEY")) {
                    switch (i) {
                        case 0:
                            setTitle(getResources().getString(R.string.registration));
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            setTitle(getResources().getString(R.string.sign_in));

                            break;

                        case 1:
                            setTitle(getResources().getString(R.string.registration));

                            break;

                        default:
                            break;
                    }
                }
            }
        });

    }

    private void setViewPager() {
        viewPager.setAdapter(new CustomAdepter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(viewPagerSize);
        // Posted to the tab layout so the tabs are linked to the pager on a later pass of the main
        // loop, after this setup returns.
        tabLayout.post(new Runnable() {
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // Only in two-page mode: "sign_in" opens page 0, "sign_up" opens page 1, and any other
        // value keeps page 0 with the title set in initialize.
        if (ffAddUserKey.equalsIgnoreCase("")) {
            Intent intent = getIntent();
            if (intent != null) {
                String string = intent.getStringExtra("signin_signup");
                if ("sign_in".equals(string)) {
                    viewPager.setCurrentItem(0);
                    setTitle(getResources().getString(R.string.sign_in));
                } else if ("sign_up".equals(string)) {
                    viewPager.setCurrentItem(1);
                    setTitle(getResources().getString(R.string.registration));
                }
            }
        }

    }

    /**
     * Creates a new receiver on each call and hands it to Operations to register;
     * broadcastSMSUnregister later passes the same field back.
     */
    public void broadcastSMSRegister() {
        smsBroadcastReceiver = new SMSBroadcastReceiver();
        operations.setSMSBroadcastRegister(smsBroadcastReceiver);
    }

    public void broadcastSMSUnregister() {
        operations.broadcastSMSUnregister(smsBroadcastReceiver);
    }

    /**
     * Reads the Account Kit result from the extra "account_kit_log_in_result" for codes 101 and
     * 2008. Errors and cancellations stop there; any other result calls getAccount with the same
     * code.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        AccountKitLoginResult result = intent.getParcelableExtra("account_kit_log_in_result");

        if (i == 101) {
            if (result.getError() != null) {
                result.getError().getErrorType().getMessage();
            } else if (result.wasCancelled()) {
            } else if (result.getAccessToken().getToken().toString() != null) {
                getAccount(101);
            }
        } else if (i == 2008) {
            if (result.getError() != null) {
                result.getError().getErrorType().getMessage();

            } else if (result.wasCancelled()) {
            } else if (result.getAccessToken().getToken().toString() != null) {
                getAccount(2008);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Unregisters the SMS receiver and closes any progress dialog from Operations as the activity
     * goes away.
     */
    public void onDestroy() {
        super.onDestroy();
        broadcastSMSUnregister();
        operations.dismissProgressDialog();
    }

    /**
     * The up arrow finishes the screen with the same slide-out animation as back.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Supplies viewPagerSize pages from the two shared fragment fields. Positions with no page in
     * the current mode return null.
     */
    private class CustomAdepter extends FragmentPagerAdapter {
        public int getCount() {
            return viewPagerSize;
        }

        public Fragment getItem(int i) {
            if (ffAddUserKey.equalsIgnoreCase("FF_ADD_USER_KEY")) {
                if (i == 0) {
                    // In single-page mode, the sign-up fragment receives FF_ADD_USER_KEY as an
                    // argument before it is returned.
                    Bundle bundle = new Bundle();
                    bundle.putString("FF_ADD_USER_KEY", "FF_ADD_USER_KEY");
                    signUpFragment.setArguments(bundle);
                    return signUpFragment;
                }

            } else if (i == 0) {
                return signInFragment;
            } else {
                if (i == 1) {
                    return signUpFragment;
                }
            }
            return null;
        }

        /**
         * Tab labels use the same strings as the titles set in onPageSelected.
         */
        public CharSequence getPageTitle(int i) {
            if (ffAddUserKey.equalsIgnoreCase("FF_ADD_USER_KEY")) {
                if (i == 0) {
                    return getResources().getString(R.string.registration);
                }
            } else if (i == 0) {
                return getResources().getString(R.string.sign_in);
            } else if (i == 1) {
                return getResources().getString(R.string.registration);
            }
            return null;
        }

        public CustomAdepter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}

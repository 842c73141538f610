/*
 * Shows the detail screen for one service point: an id from the launching intent is fetched
 * through Retrofit, and the result is stored in the static data field. That record then sets the
 * title, the number and order of tabs in the view pager, and which action-bar items are visible. A
 * logged-in user can claim the point with an optional referral code, or, with a matching role,
 * disable it. Both actions confirm in a dialog, then run an asynchronous call that shows a
 * progress dialog and reports the outcome by toast. Logo changes pass from a camera permission
 * request through capture or pick and a square crop, handled by CameraOperation and
 * onActivityResult.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SpFeedbackFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpSurveyFragment;
import demo.kolorob.kolorobdemoversion.model.params.ClaimServicePoint;
import demo.kolorob.kolorobdemoversion.model.params.SpId;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SpDetailResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpDetailActivity extends BaseActivity {
    /**
     * Record from the last successful detail response, shared by all instances through a static
     * field. It stays null until a response arrives, so onPrepareOptionsMenu checks it before
     * touching menu items.
     */
    public static Data data;
    /**
     * Set in initialize and handed out by getInstance so other classes can reach the current
     * screen.
     */
    private static SpDetailActivity instance;
    /**
     * Matched in onRequestPermissionsResult, where a grant starts a phone call to the number held
     * by SpInfoFragment.
     */
    private final int REQUEST_CODE_FOR_PHONE_CALL = 501;
    /**
     * Used as a switch case label in onActivityResult, which is possible because it is a final int
     * holding a constant; 0 marks the camera capture result.
     */
    public final int imageCaptureId = 0;
    private TabLayout tabLayout;
    private TextView tvSpTitle;
    private SpInfoFragment spInfoFragment;
    private SpSurveyFragment spSurveyFragment;
    private SpFeedbackFragment spFeedbackFragment;
    private ViewPager viewPager;
    /**
     * isNative is true when the stored language is "bn". isFf and isDc are filled from the user
     * role in onPrepareOptionsMenu, and isFf later picks the disable endpoint. The two public
     * flags decide how many tabs the pager shows.
     */
    private boolean isNative, isFf, isDc, isSurveyPublic, isFeedbackPublic;
    /**
     * Comes from the "temp_sp" intent extra. It switches the detail request to the queue-list
     * endpoint and is passed on to the info fragment.
     */
    private boolean isTemporary;
    private Toolbar toolbar;
    private ImageView ivLogoChange;
    private CameraOperation cameraOperation;
    private CircleImageView ivLogo;
    /**
     * Zero means no id arrived, and initialize then skips the detail request entirely.
     */
    public int servicePointId = 0;
    public String servicePointName;
    public int followingPosition;
    public int notificationId;
    public String notificationCategory;
    public static String spAvatarUrl = "";
    private String TAG = SpDetailActivity.class.getSimpleName();

    private String categoryName;

    private String subCategoryName;

    public SpDetailActivity() {
    }

    private void claimServicePoint() {
        // Claiming needs the stored login flag; without it the user gets the login/registration
        // popup instead of the claim dialog.
        if (persistData.getBooleanData("login_status", false)) {
            claimServicePointDialog();
        } else {
            Operations.popupUserLoginRegistration(this);
        }
    }

    private void claimServicePointDialog() {
        // Custom claim dialog sized from the display: width minus 10 px and height minus 80 px, so
        // a 1080x1920 screen gives a 1070x1840 dialog.
        final Dialog dialog = new Dialog(SpDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sp_claim);
        //Set dialog size
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int measuredWidth = size.x;
        int measuredHeight = size.y;
        int newWidth = measuredWidth - 10;
        int newHeight = measuredHeight - 80;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        dialog.getWindow().setAttributes(layoutParams);
        //set dialog data
        dialog.show();
        // Not cancelable, so only the Cancel or Save buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // to remove background(black shadow instance)
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvHintText = dialog.findViewById(R.id.tvHintText);
        final EditText etReferralCode = dialog.findViewById(R.id.etReferralCode);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        tvTitle.setText(getResources().getString(R.string.claim_service_point));
        tvHintText.setText(getResources().getString(R.string.sp_claim_alert_message));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String referralCode = etReferralCode.getText().toString().trim();
                ClaimServicePoint sp;
                // An empty code is accepted and sent as is. A non-empty code must start with
                // lowercase "ksa": "ksa12" is sent, while "KSA12" only shows a toast and leaves
                // the dialog open for correction.
                if (!referralCode.isEmpty()) {
                    if (referralCode.startsWith("ksa")) {
                        dialog.dismiss();
                        sp = new ClaimServicePoint(servicePointId, referralCode);
                        claimServicePointApi(sp);
                    } else
                        Toast.makeText(SpDetailActivity.this, R.string.wrong_referral_code, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    sp = new ClaimServicePoint(servicePointId, referralCode);
                    claimServicePointApi(sp);
                }
            }
        });
    }

    private void disableServicePoint() {
        // Same login gate as claiming. The id is read from the loaded record, so this needs a
        // detail request to have completed.
        if (persistData.getBooleanData("login_status", false)) {
            disableServicePointDialog(data.getId());
        } else {
            Operations.popupUserLoginRegistration(this);
        }
    }

    private void disableServicePointDialog(final int id) {
        // Confirmation dialog: Yes runs disableServicePointApi with the given id, and No just
        // dismisses.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(R.string.app_name);

        // Setting Dialog Message
        alertDialog.setMessage(R.string.delete_alert);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                disableServicePointApi(id);
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setIcon(R.drawable.kolorob_logo);
        // Showing Alert Message
        Dialog dialog = alertDialog.create();
        // The attributes are read before show and written back after it, so the animation style
        // applies to the shown window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    public static Data getData() {
        return data;
    }

    public static SpDetailActivity getInstance() {
        return instance;
    }

    private void initialize() {

        // Order matters here: the layout must be set before any findViewById, and persistData and
        // operations must exist before getSpDetailData, which reads the token and checks
        // connectivity.
        appContext = this;

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SpDetailActivity.this);

        // Screen view is reported both to Firebase Analytics and to the analytics tracker under
        // the same "SP_details" name.
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 13);
        mFirebaseAnalytics.logEvent("SP_details", bundle);


        tracker.setScreenName("SP_details");
        analyticsApplication.trackScreenView("SP_details");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_sp_detail);
        toolbar = findViewById(R.id.toolbar);


        ivLogoChange = findViewById(R.id.ivLogoChange);
        ivLogo = findViewById(R.id.ivLogo);

        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        persistData = new PersistData(SpDetailActivity.this);

        // Only "bn" counts as native; any other stored language, or none (default "en"), shows the
        // English name.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        instance = this;

        // Without extras every field keeps its default, including servicePointId 0, which
        // suppresses the fetch below.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            servicePointId = b.getInt("service_point_id", 0);
            servicePointName = b.getString("service_point_name", "null");
            followingPosition = b.getInt("following_position", 0);
            notificationId = b.getInt("notificationId", 0);
            notificationCategory = b.getString("notificationCategory", "");
            isTemporary = b.getBoolean("temp_sp", false);
        }
        tvSpTitle = findViewById(R.id.tvSpTitle);
        tvSpTitle.setSelected(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The three fragments are created once here and returned by the pager adapter for every
        // matching position.
        spInfoFragment = new SpInfoFragment();
        spSurveyFragment = new SpSurveyFragment();
        spFeedbackFragment = new SpFeedbackFragment();

        operations = new Operations(SpDetailActivity.this);
        cameraOperation = new CameraOperation(SpDetailActivity.this);


        // Starts the asynchronous fetch; the tabs and title are filled only when its response
        // arrives.
        if (servicePointId != 0)
            getSpDetailData(servicePointId);

    }

    private void onClick() {
        // Wires click handlers on views found in initialize, so onCreate must call initialize
        // first.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        ivLogoChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the camera permission flow; onRequestPermissionsResult case 401 opens the
                // camera action dialog with the same argument 2 once both permissions are granted.
                cameraOperation.marshmallowPermissions("LOGO_DASHBOARD", 2);
            }
        });
        ivLogo.setImageResource(R.drawable.kolorob_logo);
    }

    private void setSpDetailData() {
        // The Bangla name is used only for a native-language user and only when it is non-empty;
        // otherwise the English name is shown. So an empty Bangla name falls back to the English
        // one.
        boolean isCallCarriesTitle = true;


        if (isNative && data.getNameBn() != null && data.getNameBn().length() > 0) {
            isCallCarriesTitle = false;
            tvSpTitle.setText(data.getNameBn());
        }
        if (isCallCarriesTitle)
            tvSpTitle.setText(data.getName());
        // If either getter throws, the flags keep their earlier values and the tab choice below
        // uses those.
        try {
            isFeedbackPublic = data.getFeedbackPublic();
            isSurveyPublic = data.getHasSurvey();
        } catch (Exception e) {
        }
        // Tab choice: both public gives 3 tabs with flag 1 (info, survey, feedback). Neither gives
        // 1 tab with flag 0 (info only). Survey only gives 2 tabs with flag 3, and feedback only
        // gives 2 tabs with flag 2. Flag meanings are decoded in CustomAdepter.
        if (isSurveyPublic && isFeedbackPublic)
            setViewPager(3, 1);
        else if (!isSurveyPublic && !isFeedbackPublic)
            setViewPager(1, 0);
        else if (isSurveyPublic)
            setViewPager(2, 3);
        else if (isFeedbackPublic)
            setViewPager(2, 2);

    }

    private void setViewPager(int fragmentNumber, int flag) {
        // The offscreen limit equals the page count, so every tab's fragment is kept alive rather
        // than recreated on swipe.
        viewPager.setAdapter(new CustomAdepter(getSupportFragmentManager(), fragmentNumber, flag));
        viewPager.setOffscreenPageLimit(fragmentNumber);
        // Tab binding is posted to the tab layout's message queue, so it runs after the adapter
        // above is in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Opening from a survey notification jumps to position 1, which holds the survey tab in
        // both layouts that show a survey.
        if (isSurveyPublic && notificationCategory.equalsIgnoreCase("Survey"))
            viewPager.setCurrentItem(1);
    }

    public void claimServicePointApi(ClaimServicePoint sp) {
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);


        ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
        // The bearer token comes from stored preferences and the request body is the
        // ClaimServicePoint built in the dialog.
        Call<ChangeResponse> call = apiInterface.claimServicePoint("Bearer " + persistData.getStringData("access_token", null), sp);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // The request body is logged twice: once with nulls serialized, and once limited to fields
        // carrying the Expose annotation.
        String jsonForNotification = gson.toJson(sp);
        Log.e(TAG, "getInsertResponse = " + jsonForNotification);
        Log.i("json", "JSON POST: " + new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create()
                .toJson(sp));
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChangeResponse> call, @NonNull Response<ChangeResponse> response) {
                // Success shows the server's message. On failure the error body is parsed as JSON
                // for a "message" field.
                if (response.isSuccessful()) {
                    if (response.body() != null)
                        Toast.makeText(SpDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    if (response.errorBody() == null)
                        return;

                    try {
                        // A body that is not JSON, or that lacks a "message" key, makes the parse
                        // or getString throw; the catch then shows the generic failure text.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        Toast.makeText(BaseActivity.appContext, obj.getString("message") != null ? obj.getString("message") : SpDetailActivity.this.getString(R.string.add_error), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        Toast.makeText(appContext, SpDetailActivity.this.getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismisses the progress dialog opened at the start of this call, once the success
                // or error branch has run.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ChangeResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(SpDetailActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    public void disableServicePointApi(int id) {
        // Runs only with a connection; otherwise it shows a connect-to-internet toast and makes no
        // call.
        if (operations.isConnected()) {
            operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);

            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call;
            String token = "Bearer " + persistData.getStringData("access_token", null);
            // A volunteer role (isFf, set in onPrepareOptionsMenu) uses disableServicePoint; every
            // other role, including d_c, uses disableServicePointTemp.
            if (isFf)
                call = apiInterface.disableServicePoint(token, new SpId(Integer.valueOf(id)));
            else
                call = apiInterface.disableServicePointTemp(token, new SpId(Integer.valueOf(id)));
            Log.d(TAG, "params " + id);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null)
                            Toast.makeText(SpDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.errorBody() == null)
                            return;

                        try {
                            // Same error parsing as the claim call, except that a parse failure
                            // here shows the add-error text.
                            JSONObject obj = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext, obj.getString("message") != null ? obj.getString("message") : SpDetailActivity.this.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, SpDetailActivity.this.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                    Toast.makeText(SpDetailActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void getSpDetailData(int servicePointId) {
        // Shows a connect-to-internet toast instead of fetching when offline.
        if (operations.isConnected()) {
            operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);


            ApiInterface apiInterface = new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class);
            String accessToken = persistData.getStringData("access_token", null);
            String prefix = "service/";
            Call<SpDetailResponse> call = null;
            // A temporary point is fetched from the queue-list endpoint with an SpId body built
            // from the field. A regular point is fetched by path, so id 42 becomes "service/42".
            if (isTemporary) {
                call = apiInterface.getQueueListDetails("Bearer " + accessToken, new SpId(this.servicePointId));
                Log.e("queue", "block 1");
            } else
                call = apiInterface.getSpDetail("Bearer " + accessToken, prefix + servicePointId);

            call.enqueue(new Callback<SpDetailResponse>() {
                @Override
                public void onResponse(@NonNull Call<SpDetailResponse> call, @NonNull Response<SpDetailResponse> response) {
                    if (response.isSuccessful()) {
                        // A response without a body or data changes nothing on screen, and only
                        // the progress dialog is dismissed.
                        if (response.body() != null && response.body().getData() != null) {
                            // Stores the record before setSpDetailData and invalidateOptionsMenu,
                            // since both read the static data field.
                            data = response.body().getData();
                            setSpDetailData();
                            // The menu items depend on the loaded data, so the menu is prepared again.
                            invalidateOptionsMenu();
                            setCategoryName(response.body().getData().getCategory());
                            setSubCategoryName(response.body().getData().getSubCategory());

                            // With no MainActivity instance the dialog is dismissed and the method
                            // returns. Either way the dismiss is the only step that remains.
                            if (MainActivity.getInstance() == null) {
                                operations.dismissProgressDialog();
                                return;
                            }
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // Error bodies are only logged; the user sees no message for a
                                // failed detail request.
                                Log.e("queue", "error body " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<SpDetailResponse> call, @NonNull Throwable t) {
                    Log.e("queue", "on failure " + t.toString());
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();

    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A capture (code 0) is cropped square into a "cropped" file in
        // the cache directory; the crop result goes to handleCrop, and a picked image starts a
        // crop from its uri. The data parameter hides the static field of the same name.
        super.onActivityResult(reqCode, resultCode, data);
        Log.d("SaveTheChildren", "cropped_image " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case imageCaptureId:
                    String selectedImagePath = CameraOperation.getCurrentAvatarPath();

                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(selectedImagePath)), destinationUri).asSquare().start(SpDetailActivity.this);

                    break;

                case Crop.REQUEST_CROP:
                    Log.d("ProfileEdit", "cropped_image");


                    cameraOperation.handleCrop(resultCode, data);

                    break;

                case Crop.REQUEST_PICK:

                    Uri uri = data.getData();
                    cameraOperation.beginCrop(uri);

                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the slide-out animation plays on
        // leaving.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();

        super.onCreate(savedInstanceState);
        // initialize must run before onClick, because the listeners attach to views found there.
        initialize();
        onClick();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sp_detail, menu);
        // Menu items are only inflated here; their visibility is set in onPrepareOptionsMenu,
        // which runs again after invalidateOptionsMenu.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open progress dialog when the activity is destroyed, for example when it
        // is destroyed while a request is in flight.
        operations.dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and then still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Home finishes with the slide-out animation. The delete item starts the disable flow but
        // still returns the superclass result instead of true.
        if (id == android.R.id.home) {

            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

            return true;
        } else if (id == R.id.action_claim_service_point) {
            claimServicePoint();
            return true;
        } else if (id == R.id.action_edit_this_service_point) {
            Toast.makeText(SpDetailActivity.this, R.string.it_will_update_soon, Toast.LENGTH_SHORT).show();
            return true;
        } else if (id == R.id.action_delete_this_service_point)
            disableServicePoint();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility changes happen only after data has loaded. An unowned point shows claim to
        // logged-in users and hides it otherwise. A logged-in role containing "volunteer" sets
        // isFf, one containing "d_c" sets isDc, and either shows delete. Edit is hidden whenever
        // data exists. For example, role "volunteer" shows delete and later uses
        // disableServicePoint.
        if (data != null) {
            if (data.getOwner() == null) {
                menu.findItem(R.id.action_claim_service_point).setVisible(true);
                if (persistData.getBooleanData("login_status", false)) {
                    String role = persistData.getStringData("user_role", "null\u215A");
                    if (role != null) {
                        isFf = role.contains("volunteer");
                        isDc = role.contains("d_c");
                        if (isFf || isDc)
                            menu.findItem(R.id.action_delete_this_service_point).setVisible(true);
                    }
                } else
                    menu.findItem(R.id.action_claim_service_point).setVisible(false);
            }
            menu.findItem(R.id.action_edit_this_service_point).setVisible(false);

        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 401 needs both of the first two permissions granted before the camera action dialog
        // opens. The phone-call code rechecks CALL_PHONE right before starting ACTION_CALL with
        // the number from SpInfoFragment.
        switch (requestCode) {
            case 401:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    cameraOperation.cameraActionDialog(2);
                } else {
                    Toast.makeText(SpDetailActivity.this, R.string.camera_permission, Toast.LENGTH_LONG).show();
                }

                break;

            case REQUEST_CODE_FOR_PHONE_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + SpInfoFragment.getInstance().getPhoneNumber()));
                    if (ContextCompat.checkSelfPermission(SpDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);

                } else {
                    Toast.makeText(BaseActivity.appContext, R.string.you_have_to_allow_this_permission, Toast.LENGTH_LONG).show();
                }
                break;

            default:

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Filled from the detail response; null until that response arrives.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    /**
     * Maps pager positions to fragments. fragmentNumber is the page count, and flag picks the
     * layout: 1 is info/survey/feedback, 2 is info/feedback, 3 is info/survey, and 0 is info only.
     */
    private class CustomAdepter extends FragmentPagerAdapter {
        private int fragmentNumber;
        private int flag;

        public CustomAdepter(FragmentManager fm, int number, int reverse) {
            super(fm);
            fragmentNumber = number;
            flag = reverse;
        }

        @Override
        public int getCount() {
            return fragmentNumber;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is always the info fragment. A position that fits no layout returns null,
            // which only a position beyond the page count can reach.
            if (position == 0)
                return spInfoFragment;
            else if (flag == 1) {
                if (position == 1)
                    return spSurveyFragment;
                else if (position == 2)
                    return spFeedbackFragment;

            }
            if (flag == 2 && position == 1)
                return spFeedbackFragment;

            if (flag == 3 && position == 1)
                return spSurveyFragment;

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Besides returning titles, position 0 pushes the loaded record into the shared
            // SpInfoFragment instance, unless the point is temporary, and always passes the
            // temporary flag. Nothing is pushed while that instance is still null.
            if (position == 0) {
                SpInfoFragment spInfoFragment = SpInfoFragment.getInstance();
                if (spInfoFragment != null) {
                    if (!isTemporary)
                        spInfoFragment.setSpDetailData(data);
                    spInfoFragment.setTemporary(isTemporary);
                }
                return getResources().getString(R.string.info);
            } else {
                // Titles follow the same flag mapping as getItem, so each tab's label matches its
                // fragment.
                if (flag == 1) {
                    if (position == 1)
                        return getResources().getString(R.string.survey);
                    else if (position == 2)
                        return getResources().getString(R.string.feedback);
                }
                if (flag == 2 && position == 1)
                    return getResources().getString(R.string.feedback);

                if (flag == 3 && position == 1)
                    return getResources().getString(R.string.survey);
            }
            return null;
        }
    }

}

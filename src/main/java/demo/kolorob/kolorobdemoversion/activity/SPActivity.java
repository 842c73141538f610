/*
 * Hosts a service point's screen: it records the analytics view, sets the layout, shows
 * DashboardFragment in sp_frame and requests the service point's details. The service point id and
 * name come from the intent but are kept in static fields, so other classes and later instances
 * read them without a reference to the activity; spAvatarUrl is also static and is read by
 * ReplyActivity. onActivityResult and onRequestPermissionsResult pass camera, gallery and crop
 * results on to CameraOperation.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soundcloud.android.crop.Crop;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.DashboardFragment;
import demo.kolorob.kolorobdemoversion.model.response.SpDetailResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SPActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * Static, so a value set by one instance stays visible after it is destroyed; servicePointName
     * keeps its old value when a new intent lacks the name extra.
     */
    public static String servicePointName, spAvatarUrl = "";
    public TextView tvSpTitle;
    public static int servicePointId;
    /**
     * Request code for camera capture; as a final int with a constant initializer it can serve as
     * a case label in onActivityResult.
     */
    public final int imageCaptureId = 0;
    private String TAG = SPActivity.this.getClass().getSimpleName();
    private CameraOperation cameraOperation;
    /**
     * Set in initialize; getInstance returns the most recently initialized SPActivity.
     */
    private static SPActivity instance;
    private String categoryName, subCategoryName;
    private DashboardFragment dashboardFragment;

    /**
     * Replaces whatever sp_frame holds with a new DashboardFragment tagged "Dashboard", so it can
     * be found again by that tag. commit only schedules the transaction, so the fragment attaches
     * after initialize returns.
     */
    private void callDashboardFragment() {
            FragmentManager fragmentManager = getSupportFragmentManager();
            dashboardFragment = new DashboardFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.sp_frame, dashboardFragment, "Dashboard");
            fragmentManager.executePendingTransactions();
            fragmentTransaction.commit();
    }

    public static SPActivity getInstance() {
        return instance;
    }

    /**
     * Runs from onCreate; the layout is set here, so every findViewById below must follow
     * setContentView.
     */
    private void initialize() {

        int spProfileActivityScreenId = 7;

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", spProfileActivityScreenId);
        mFirebaseAnalytics.logEvent("SP_activity", bundle);

        //google
        tracker.setScreenName("SP_activity");
        analyticsApplication.trackScreenView("SP_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_sp_profile);
        instance = this;

        // SDK_INT is at least 5 on every API level androidx supports, so the entry slide-in runs.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        }

        // A missing extra leaves servicePointId 0, which is then requested as "service/0".
        servicePointId = getIntent().getIntExtra("service_point_id", 0);
        if(getIntent().getStringExtra("service_point_name")!=null){
            servicePointName = getIntent().getStringExtra("service_point_name");
        }

        Log.d("SP ID ", "SpId = " + servicePointId + " ");

        SPActivity.appContext = SPActivity.this;

        toolbar = findViewById(R.id.toolbar);
        tvSpTitle = (TextView) findViewById(R.id.tvSpTitle);
        tvSpTitle.setSelected(true);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        callDashboardFragment();

        // persistData must be created before getSpDetailData reads the access token from it.
        operations = new Operations(this);
        cameraOperation = new CameraOperation(this);
        persistData = new PersistData(this);

        getSpDetailData(servicePointId);
    }

    /**
     * Instance accessors over the static id: setServicePointId changes the value seen by every
     * SPActivity and by static readers.
     */
    public int getServicePointId() {
        return servicePointId;
    }

    public void setServicePointId(int servicePointId) {
        SPActivity.servicePointId = servicePointId;
    }

    private void onClick() {
    }

    /**
     * Requests the detail at the relative path "service/" + spId, e.g. 42 gives "service/42", with
     * the stored Bearer token, and keeps the category and subcategory names from the response
     * data.
     */
    public void getSpDetailData(int spId){
        Call<SpDetailResponse> call = new ApiClient().getClientWithURL(AppUrl.BASE_URL)
                .create(ApiInterface.class).getSpDetail("Bearer " + persistData.getStringData("access_token", null),
                        "service/"+spId);
        call.enqueue(new Callback<SpDetailResponse>() {
                         @Override
                         public void onResponse(Call<SpDetailResponse> call, Response<SpDetailResponse> response) {
                             if (response.isSuccessful()) {
                                 if (response.body() != null) {
                                     if(response.body().getData()!=null){
                                         categoryName = response.body().getData().getCategory();
                                         subCategoryName = response.body().getData().getSubCategory();

                                         // When MainActivity.getInstance() is null the callback
                                         // returns here, before reaching the dialog dismissal
                                         // below.
                                         if(MainActivity.getInstance() == null){
                                             return;
                                         }
                                     }
                                 }
                             } else {
                                 // The error body is neither read nor logged.
                                 response.errorBody();
                             }
                             // getSpDetailData opens no dialog itself; this closes one opened
                             // through operations elsewhere.
                             operations.dismissProgressDialog();
                         }

                         @Override
                         public void onFailure(Call<SpDetailResponse> call, Throwable t) {
                             Log.e(TAG, "error " + t.toString());
                             operations.dismissProgressDialog();
                         }
                     }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button, then applies the slide-out transition.
            onBackPressed();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still shown through operations.
        operations.dismissProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize also calls setContentView, so no view lookups may happen between
        // super.onCreate and initialize.
        initialize();
        onClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        Log.d("SaveTheChildren", "cropped_image " + resultCode);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case imageCaptureId:
                    // Crops the photo at the path CameraOperation recorded into a cache file named
                    // "cropped", forced square; that crop's result returns here as
                    // Crop.REQUEST_CROP.
                    String currentAvatarPath = CameraOperation.getCurrentAvatarPath();
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(currentAvatarPath)), destination).asSquare().start(this);
                    break;

                case Crop.REQUEST_CROP:
                    Log.d("ProfileEdit", "cropped_image");
                    cameraOperation.handleCrop(resultCode, result);
                    break;

                // image picked from the gallery
                case 9162:

                    // result is the gallery picker's intent; its data URI is handed to beginCrop.
                    Uri selectedImageUri = result.getData();
                    cameraOperation.beginCrop(selectedImageUri);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera dialog opens only when the first two permissions in the request were both
        // granted; any denial shows the camera_permission toast. The request code is not checked,
        // so every permission result for this activity lands here.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            cameraOperation.cameraActionDialog(1);
        } else {
            Toast.makeText(this, R.string.camera_permission, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }
}

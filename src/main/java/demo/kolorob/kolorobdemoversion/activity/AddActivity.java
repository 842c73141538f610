/*
 * Hosts the add-service-provider flow. On create it logs analytics, sets up the toolbar, reads
 * latitude and longitude strings from the launching intent, turns them into a GeoPoint kept in the
 * static spIntro, and then places an AddSpFragment into add_frame. The state lives in static
 * fields (data, spIntro, geoPoint), so it outlives this instance and any class that reads them
 * sees it. Back asks for confirmation before closing, while the toolbar home item closes at once
 * with a slide-out animation.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.AddSpFragment;
import demo.kolorob.kolorobdemoversion.model.SpIntro;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import org.osmdroid.util.GeoPoint;

public class AddActivity extends BaseActivity {

    /**
     * Static, so a value stored through setData survives this activity being destroyed and is
     * shared by every instance.
     */
    private static Data data;


    public static SpIntro spIntro = new SpIntro();
    public static GeoPoint geoPoint;

    private Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It goes through the yes/no dialog in showAlert.
        showAlert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        // initialize must run before anything else because it creates operations, which onDestroy
        // later uses to dismiss the progress dialog.
        initialize();

        callGeneralInfoFragment();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the action bar shows no extra items.
        return true;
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
    public void onDestroy() {
        // Dismiss the progress dialog when the activity is destroyed
        super.onDestroy();

        operations.dismissProgressDialog();
    }

    private void initialize() {
        appContext = this;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundleEvent = new Bundle();
        bundleEvent.putInt("Screen ID", 3);
        firebaseAnalytics.logEvent("Add_activity", bundleEvent);

        operations = new Operations(this);
        tracker.setScreenName("Add_activity");
        analyticsApplication.trackScreenView("Add_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.title_general_info));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void callGeneralInfoFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        AddSpFragment fragment;
        FragmentTransaction fragmentTransaction;

        fragment = new AddSpFragment();

        // Both stay null when the intent carries no extras. The launcher must supply them as
        // decimal strings such as "23.81" for the parse below to succeed.
        String latitude = null, longitude = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            latitude = extras.getString("latitude");
            longitude = extras.getString("longitude");
        }

        GeoPoint endPoint = new GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // The static geoPoint is a copy of endPoint, and it is this copy that spIntro holds.
        geoPoint = new GeoPoint(endPoint);
        spIntro.setGeoPoint(geoPoint);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.add_frame, fragment, "General");

        // Flushes any transactions still pending from earlier. The replace is then committed under
        // the tag "General", so it can later be looked up by that tag.
        fragmentManager.executePendingTransactions();
        fragmentTransaction.commit();


    }

    private void showAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder
                .setMessage(R.string.do_you_want_to_cancel_this_process);

        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button ends the activity. The negative one just closes
                        // the dialog and leaves the form as it was.
                        finish();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }


    /**
     * Static accessors for the shared data field. A value set by one caller stays visible to every
     * later caller until it is replaced.
     */
    public static Data getData() {
        return data;
    }

    public static void setData(Data data) {
        AddActivity.data = data;
    }
}

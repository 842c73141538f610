package demo.kolorob.kolorobdemoversion.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.MapFragment;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

/**
 * Hosts MapFragment (a platform Fragment, so it lives in the platform FragmentManager). The
 * fragment asks for the location permission (request 1002) and for the location settings dialog
 * (request 1003) on this activity, so both results are handed back to it here.
 */
public class MapActivity extends BaseActivity {

    private static final int REQUEST_LOCATION_PERMISSION = 1002;
    private static final int REQUEST_LOCATION_SETTINGS = 1003;
    private static final String MAP_FRAGMENT_TAG = "map_fragment";

    private Toolbar toolbar;

    private void initialize() {
        setContentView(R.layout.activity_map);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        appContext = this;

        operations = new Operations(this);
        persistData = new PersistData(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.map);
    }

    private void callMapFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getFragmentManager();
        // After a recreation the platform manager restores the fragment itself.
        if (savedInstanceState == null || fragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.map_container, new MapFragment(), MAP_FRAGMENT_TAG)
                    .commit();
        }
    }

    private MapFragment getMapFragment() {
        MapFragment mapFragment = MapFragment.getInstance();
        if (mapFragment != null && mapFragment.isAdded() && mapFragment.getActivity() == this) {
            return mapFragment;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        callMapFragment(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            MapFragment mapFragment = getMapFragment();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mapFragment != null) {
                    mapFragment.getCurrentLocation();
                }
            } else {
                Toast.makeText(this, R.string.you_have_to_allow_this_permission, Toast.LENGTH_LONG).show();
                if (mapFragment != null) {
                    // Falls back to the last position saved in PersistData, if any.
                    mapFragment.setSaveLocation(true);
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            MapFragment mapFragment = getMapFragment();
            if (mapFragment == null) return;
            if (resultCode == RESULT_OK) {
                mapFragment.getCurrentLocation();
            } else {
                mapFragment.setSaveLocation(true);
            }
        }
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

    /**
     * While the map shows a search result or a newly added service point (searchResult), back (and
     * the fragment's GPS button, which calls onBackPressed) returns the map to the user's own
     * position instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        MapFragment mapFragment = getMapFragment();
        if (mapFragment != null && mapFragment.searchResult) {
            mapFragment.searchResult = false;
            if (mapFragment.etSearch != null) {
                mapFragment.etSearch.getText().clear();
            }
            if (mapFragment.btnExploreNearby != null) {
                mapFragment.btnExploreNearby.setVisibility(View.GONE);
            }
            if (mapFragment.getMapView() != null) {
                mapFragment.getMapView().getOverlays().clear();
                mapFragment.getMapView().invalidate();
            }
            mapFragment.getCurrentLocation();
            mapFragment.setCurrentLocationZoomLevel();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (operations != null) {
            operations.dismissProgressDialog();
        }
    }
}

/*
 * Draws the start and target markers, then asks the route service for a driving path between them
 * and overlays it as a blue line with a distance and time summary. onCreate runs three steps in
 * order: initialize reads the target from the extras and picks the start point, showPoints places
 * and centres the markers, and getRoute starts the HTTP call. The response is parsed on OkHttp's
 * worker thread into a RouteResult. Only the UI-thread half touches views, through showRoute or
 * routeFailed. routeCall is kept so onDestroy can cancel a request still in flight.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * Shows the driving route from the user's position to a service point or saved place on an
 * osmdroid map. Extras (all Strings): target_lat, target_lon, sp_name (the title).
 * The start is PersistData current_lat/current_lon (saved by the map and home screens), else the
 * last known location. The route comes from the OSRM-style service at AppUrl.ROUTE_SERVICE:
 * ROUTE_SERVICE + "lon1,lat1;lon2,lat2?overview=full&geometries=geojson", whose
 * routes[0].geometry.coordinates are [lon, lat] pairs and routes[0].distance/duration are metres
 * and seconds.
 */
public class OsmRouteActivity extends BaseActivity {

    private final String TAG = "OsmRouteActivity";
    private Toolbar toolbar;
    private MapView mapView;
    private TextView tvRouteDistance;
    /**
     * Either point can stay null. targetPoint is null when the extras are missing, not numbers or
     * 0,0. startPoint is null when there is no saved position and no last-known one. getRoute
     * stops early on either.
     */
    private GeoPoint startPoint, targetPoint;
    private String spName;
    /**
     * Kept only so onDestroy can cancel it; it stays null until getRoute reaches the network step.
     */
    private Call routeCall;

    /**
     * Must run first in onCreate. It creates persistData, which getStartPoint reads, and it sets
     * both points that showPoints and getRoute use.
     */
    private void initialize() {
        // osmdroid reads its settings (tile cache, user agent) before the MapView is inflated.
        Configuration.getInstance().load(this, getSharedPreferences("osmdroid", Context.MODE_PRIVATE));
        Configuration.getInstance().setUserAgentValue(getPackageName());

        setContentView(R.layout.activity_osm_route);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        appContext = this;
        persistData = new PersistData(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvRouteDistance = findViewById(R.id.tvRouteDistance);
        mapView = findViewById(R.id.routeMapView);
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        mapView.setTilesScaledToDpi(true);
        mapView.getController().setZoom(16.0);

        Bundle bundle = getIntent().getExtras();
        String targetLat = null, targetLon = null;
        if (bundle != null) {
            targetLat = bundle.getString("target_lat");
            targetLon = bundle.getString("target_lon");
            spName = bundle.getString("sp_name");
        }
        if (spName != null) {
            setTitle(spName);
        }

        targetPoint = parsePoint(targetLat, targetLon);
        startPoint = getStartPoint();
    }

    /**
     * Turns the two extras into a point or null. Missing values, text that isn't a number and the
     * pair 0,0 all give null, so a place without coordinates is reported as not found instead of
     * routed to. Spaces around the values are trimmed first.
     */
    private GeoPoint parsePoint(String lat, String lon) {
        if (lat == null || lon == null) return null;
        try {
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lon.trim());
            // Only both zero counts as missing: lat 0 with lon 90.25 is still accepted.
            if (latitude == 0 && longitude == 0) return null;
            return new GeoPoint(latitude, longitude);
        } catch (NumberFormatException e) {
            Log.e(TAG, "bad target " + lat + ", " + lon);
            return null;
        }
    }

    /**
     * Prefers the position the other screens saved, else the device's last cached fix. It never
     * requests a fresh fix, so with nothing saved and nothing cached it returns null, and getRoute
     * then reports the current location as unknown.
     */
    private GeoPoint getStartPoint() {
        double latitude = persistData.getDoubleData("current_lat", 0.00);
        double longitude = persistData.getDoubleData("current_lon", 0.00);
        // Unlike parsePoint, a zero in either coordinate rejects the saved pair, since 0.00 is
        // also the default for a missing key.
        if (latitude != 0 && longitude != 0) {
            return new GeoPoint(latitude, longitude);
        }

        // Returns null only when neither fine nor coarse permission is held; with either one the
        // lookups below run.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return null;
        Location location = null;
        try {
            // GPS is tried first, and the network provider only when GPS has no cached fix. A
            // provider missing on the device throws IllegalArgumentException, which is logged and
            // leaves location null.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "last location " + e);
        }
        return location != null ? new GeoPoint(location.getLatitude(), location.getLongitude()) : null;
    }

    /**
     * Adds a marker for each known point and centres on the target, or on the start when there is
     * no target. The markers are already in the overlay list when showRoute later inserts the
     * polyline.
     */
    private void showPoints() {
        if (targetPoint != null) {
            Marker targetMarker = new Marker(mapView);
            targetMarker.setPosition(targetPoint);
            targetMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            targetMarker.setTitle(spName != null ? spName : "");
            mapView.getOverlays().add(targetMarker);
        }
        if (startPoint != null) {
            Marker userMarker = new Marker(mapView);
            userMarker.setPosition(startPoint);
            userMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            userMarker.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_marker_green));
            userMarker.setTitle(getString(R.string.your_current_location));
            mapView.getOverlays().add(userMarker);
        }

        GeoPoint center = targetPoint != null ? targetPoint : startPoint;
        if (center != null) {
            mapView.getController().setCenter(center);
        }
        mapView.invalidate();
    }

    /**
     * Builds the request only when both points exist. Otherwise it writes the matching message
     * into the summary line, shows a toast and makes no call.
     */
    private void getRoute() {
        if (targetPoint == null) {
            tvRouteDistance.setText(R.string.location_not_found);
            Toast.makeText(this, R.string.location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (startPoint == null) {
            tvRouteDistance.setText(R.string.current_location_not_found);
            Toast.makeText(this, R.string.current_location_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        // Locale.US keeps a dot as the decimal mark, so a start at lat 23.5, lon 90.25 becomes
        // "90.250000,23.500000" before the ";" and the target pair.
        String url = AppUrl.ROUTE_SERVICE
                + String.format(Locale.US, "%.6f,%.6f;%.6f,%.6f",
                startPoint.getLongitude(), startPoint.getLatitude(),
                targetPoint.getLongitude(), targetPoint.getLatitude())
                + "?overview=full&geometries=geojson";
        Log.d(TAG, "route url " + url);

        // A new client is built for each route; the 30-second connect and read limits bound the
        // wait before onFailure runs.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request;
        // Request.Builder.url throws IllegalArgumentException on a malformed URL, which is then
        // shown like any other failed route.
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad route url " + e);
            routeFailed();
            return;
        }

        routeCall = client.newCall(request);
        // OkHttp runs the call on its own thread; the results go back to the UI thread.
        routeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "route error " + e);
                // A call cancelled in onDestroy also lands here; returning skips UI work on a
                // screen that is going away.
                if (call.isCanceled()) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        routeFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Parsing happens here, off the UI thread, because reading the body is blocking
                // I/O; only the finished RouteResult goes to the UI thread.
                final RouteResult result = parseRoute(response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            routeFailed();
                        } else {
                            showRoute(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a non-2xx status, a missing body, an empty routes array, a geometry with
     * fewer than two points, or any read or JSON error, and callers treat all of these as a failed
     * route. Only the first route is used, and try-with-resources closes the body on every path.
     */
    private RouteResult parseRoute(Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                Log.e(TAG, "route response " + response.code());
                return null;
            }
            JSONObject json = new JSONObject(body.string());
            JSONArray routes = json.optJSONArray("routes");
            if (routes == null || routes.length() == 0) {
                Log.e(TAG, "no route, code " + json.optString("code"));
                return null;
            }
            JSONObject route = routes.getJSONObject(0);
            // getJSONObject and getJSONArray throw when geometry or coordinates is absent, and the
            // catch below turns that into null.
            JSONArray coordinates = route.getJSONObject("geometry").getJSONArray("coordinates");

            RouteResult result = new RouteResult();
            for (int i = 0; i < coordinates.length(); i++) {
                JSONArray pair = coordinates.getJSONArray(i);
                // GeoJSON order is [longitude, latitude].
                result.points.add(new GeoPoint(pair.getDouble(1), pair.getDouble(0)));
            }
            // A missing distance or duration reads as 0, so the summary would show "0 m" and 0
            // minutes rather than a failure.
            result.distance = route.optDouble("distance", 0);
            result.duration = route.optDouble("duration", 0);
            // One point can't form a line or a useful bounding box, so it counts as no route.
            return result.points.size() > 1 ? result : null;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "route parse " + e);
            return null;
        }
    }

    /**
     * Runs on the UI thread once the call returns, possibly after the user has left; the first
     * check stops work on a dying activity.
     */
    private void showRoute(RouteResult result) {
        if (isFinishing() || isDestroyed()) return;

        Polyline polyline = new Polyline(mapView);
        polyline.setPoints(result.points);
        polyline.getOutlinePaint().setColor(Color.BLUE);
        polyline.getOutlinePaint().setStrokeWidth(10f);
        // Drawn below the markers.
        mapView.getOverlays().add(0, polyline);
        mapView.invalidate();

        // Fitting the box needs the view's size, so the zoom is posted to run after layout; 80 is
        // the border in pixels kept around the route.
        final BoundingBox boundingBox = BoundingBox.fromGeoPoints(result.points);
        mapView.post(new Runnable() {
            @Override
            public void run() {
                mapView.zoomToBoundingBox(boundingBox, false, 80);
            }
        });

        // For example, 1530 m gives "1.5 km" and 850.4 m gives "850 m". The test uses the
        // unrounded value, so 999.6 m shows as "1000 m".
        String distance = result.distance >= 1000
                ? String.format(Locale.getDefault(), "%.1f km", result.distance / 1000)
                : String.format(Locale.getDefault(), "%d m", Math.round(result.distance));
        // Seconds are turned into whole minutes: 754 s is 12.57 minutes, shown as 13.
        long minutes = Math.round(result.duration / 60);
        tvRouteDistance.setText(getString(R.string.route_distance, distance, minutes));
    }

    /**
     * Common end for every failure. It can run from the network callback after the user has left,
     * so it makes the same finishing check as showRoute.
     */
    private void routeFailed() {
        if (isFinishing() || isDestroyed()) return;
        tvRouteDistance.setText(R.string.route_not_found);
        Toast.makeText(this, R.string.route_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The three calls depend on this order: showPoints and getRoute read the points that
     * initialize sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        showPoints();
        getRoute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before the map is detached means OkHttp's onFailure sees a cancelled call and
        // skips the UI update.
        if (routeCall != null) {
            routeCall.cancel();
        }
        mapView.onDetach();
        super.onDestroy();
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

    /**
     * After the swap in parseRoute the points are in latitude, longitude order. distance is in
     * metres and duration in seconds, as read from the route.
     */
    private static class RouteResult {
        final List<GeoPoint> points = new ArrayList<>();
        double distance, duration;
    }
}

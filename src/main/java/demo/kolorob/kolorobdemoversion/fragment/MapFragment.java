/*
 * Shows an osmdroid map centred on the device position, draws the service points a backend returns
 * near the map centre, and lets the user search places, save the current spot and open detail, add
 * and explore screens. After the view is created, initialize() sets up the map and calls
 * getCurrentLocation(). That method tries several location sources in turn and persists each fix
 * as current_lat/current_lon, which setSaveLocation later uses as a fallback. nearbyPlaceApi fills
 * searchResults, and scroll and zoom events (batched after one second of inactivity) either
 * re-query or re-filter those results by zoom through filter2 and addMultipleMarker. While
 * searchResult is true, both that automatic refresh and setCurrentLocation's redraw are suspended.
 * onResume starts fused location updates and onPause removes them.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.AddActivity;
import demo.kolorob.kolorobdemoversion.activity.CommunityActivity;
import demo.kolorob.kolorobdemoversion.activity.ExploreActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.MyPlaceModel;
import demo.kolorob.kolorobdemoversion.model.NominatimResponse;
import demo.kolorob.kolorobdemoversion.model.SpIntro;
import demo.kolorob.kolorobdemoversion.model.params.NearbyPlace;
import demo.kolorob.kolorobdemoversion.model.response.SearchListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapFragment extends BaseFragment implements LocationListener, GoogleApiClient.ConnectionCallbacks {
    private final String TAG = "MapFragment";
    /**
     * Set to this fragment in initialize() and returned by getInstance(); getSearchData's failure
     * path reaches the fragment through it.
     */
    public static MapFragment instance;
    private static final int DEFAULT_INACTIVITY_DELAY_IN_MS = 200;
    private Address address;
    private LocationRequest locationRequest;
    /**
     * geoPoint is the point the current-location logic last centred on, and some methods change
     * its coordinates in place. locationForNearby holds the last geocoded search hit, which the
     * Explore Nearby button sends to ExploreActivity.
     */
    private GeoPoint geoPoint, oldGeoPoint, currentGeoPoint, locationForNearby;
    private int defaultZoomLevel, servicePointId;
    private View rootView;
    private DatabaseManager databaseManager;
    private LinearLayout areaDisplayLinearLayout, pointLinearLayout;
    private TextView areaTextView, markerTextView;
    /**
     * addressString is filled by the current-location popup from reverse geocoding and saved with
     * a new place. fullAddress is read from the full_address preference when GPS is off.
     */
    private String areaDisplayName, addressString, fullAddress;
    private MapController mapController;
    private MapView mapView;
    private FloatingActionButton gpsButton;
    private ImageView ivAddSp, ivSearch;
    public EditText etSearch;
    private FloatingActionButton addButton;
    public Button btnExploreNearby;
    private Button btnExplore, btnCommunity;
    /**
     * Goes true in initialize() and false in onDestroy(). setCurrentLocation and
     * setCurrentLocationWithSearchResult return at once while it is false, so location callbacks
     * that arrive late do not touch a destroyed view.
     */
    public static boolean isMapFragmentOn;
    /**
     * While searchResult is true, the map shows a search or an added service: scroll and zoom
     * refreshes and setCurrentLocation do nothing, and the GPS button backs out instead of
     * recentring. addMultipleMarker overwrites both flags from its arguments.
     */
    public boolean searchResult = false, willDefaultZoom = true;
    /**
     * Incremented by the map listener and used only in log output.
     */
    int zoomCount = 0, dragCount = 0;
    private boolean editPermission = false;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient locationClient;
    /**
     * Milliseconds for the fused update request in startLocationUpdates: an update is wanted every
     * 10 s but is accepted as often as every 2 s.
     */
    private long UPDATE_INTERVAL = 10000, FASTEST_INTERVAL = 2000;
    /**
     * addFlag records whether the add-point overlay is showing. firstResponse makes only the first
     * fused update of this fragment instance recentre the map; it is never set back to true, so
     * updates after a resume do not recentre.
     */
    private boolean addFlag = false, firstResponse = true;


    /**
     * A single marker is reused for the current or previous position. It is created in
     * initialize(), so addMarkerForCurrentLocation must not run before that.
     */
    private Marker gpsMarker;
    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    private Location location;
    private boolean called = false;
    /**
     * The last zoom level the map listener handled. onScroll compares it with the live zoom to
     * tell a plain pan from a zoom change. Its start value of 0 makes the first scroll count as a
     * zoom change.
     */
    private int zoomLevel = 0;
    /**
     * Makes the initial nearby query (query 4) run only once, whichever of getCurrentLocation or
     * the fused last-location listener gets a fix first.
     */
    private boolean nearByApiFirstTime = true;
    /**
     * searchResults holds the latest nearby points from the server; queries 2, 4 and 5 replace it
     * by reference. searchList is the subset a filter last handed to addMultipleMarker.
     */
    private ArrayList<SearchResponse> searchResults = new ArrayList<>(), searchList = new ArrayList<>();

    /**
     * Adds a new labelled marker for one service point and leaves all existing overlays in place.
     * Tapping the marker opens SpDetailActivity with the point's id and name. Nothing is added for
     * a null position.
     */
    private void addMarkerForAnyLocation(GeoPoint geoPoint, int placeType, final SearchResponse searchResponse) {
        if (geoPoint != null) {
            Marker marker = new Marker(mapView);
            marker.setIcon(getDrawable(searchResponse.getName(), placeType));
            marker.setTitle(searchResponse.getName());
            marker.setPosition(geoPoint);
            marker.setAnchor(Marker.ANCHOR_CENTER, 0.5f);
            mapView.getOverlays().add(marker);
            mapView.invalidate();

            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    Intent intent = new Intent(getActivity(), SpDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("service_point_id", searchResponse.getId());
                    bundle.putString("service_point_name", searchResponse.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Returning false reports the tap as not consumed.
                    return false;
                }
            });
        }
    }


    /**
     * Moves the shared gpsMarker to the given point with a new icon and label, then re-adds it to
     * the overlays. With removeMarker true the marker is taken out first so it is not listed
     * twice. With false it is appended even if it is already in the list, which fits callers that
     * have just cleared the overlays. Tapping it opens the current-location popup.
     */
    private void addMarkerForCurrentLocation(GeoPoint geoPoint, int placeType, String name, boolean removeMarker) {

        if (geoPoint != null) {
            gpsMarker.setIcon(getDrawable(name, placeType));
            gpsMarker.setTitle(name);
            gpsMarker.setPosition(geoPoint);
            gpsMarker.setAnchor(Marker.ANCHOR_CENTER, 0.5f);
            if (removeMarker) {
                mapView.getOverlays().remove(gpsMarker);
            }
            mapView.getOverlays().add(gpsMarker);
            mapView.invalidate();
            gpsMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    operations.isGpsOn();
                    popupCurrentLocationMarker(mapView);
                    return false;
                }
            });
        }
    }


    /**
     * On the first call, when no client exists, this only builds and connects one and does not
     * check settings. Once a client exists, it asks the settings API whether a high-accuracy
     * request (30 s interval, 5 s fastest) can be met. If the user can resolve the gap, it shows
     * the system dialog with request code 1003. initialize() connects a client first, so calls
     * from the UI usually go straight to the settings check.
     */
    private void enableGPS() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    }).build();
            googleApiClient.connect();

        } else {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // setAlwaysShow makes the resolution dialog offer to switch location on in place,
            // without a link to the settings page.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            if (result != null) {
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult) {

                        final Status status = locationSettingsResult.getStatus();
                        if (status != null) {
                            int statusCode = status.getStatusCode();
                            if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                                try {
                                    // startResolutionForResult needs a live activity, so it is
                                    // skipped when the fragment is detached.
                                    if (isAdded())
                                        status.startResolutionForResult(getActivity(), 1003);
                                } catch (IntentSender.SendIntentException e) {
                                }
                            }
                        }
                    }
                });
            }


        }
    }

    /**
     * Disconnects any previous client before building a new one, so only the newest client keeps a
     * connection. connect() is asynchronous; getCurrentLocation uses this client only once
     * isConnected() is true.
     */
    protected synchronized void connectGoogleApi() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();

    }

    /**
     * Collects, on a background thread, the points whose category name matches one of the given
     * types ignoring case, then draws them on the main thread without clearing markers or changing
     * zoom. An empty type array draws nothing, but searchList has already been cleared.
     */
    private void filter(String[] servicePointType, ArrayList<SearchResponse> servicePointIntros, final boolean removeMarker) {
        searchList.clear();

        if (servicePointType.length != 0) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    for (int i = 0; i < servicePointType.length; i++) {
                        for (SearchResponse s : servicePointIntros) {

                            String spType = s.getCategoryName();
                            if (spType != null && (spType.toLowerCase(Locale.getDefault()).equalsIgnoreCase(servicePointType[i]))) {
                                searchList.add(s);
                            }

                        }

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    addMultipleMarker(searchList, false, removeMarker, false, false);
                    super.onPostExecute(aVoid);
                }
            }.execute();
        }
    }

    /**
     * Keeps only the points whose minimum zoom is at or below the given map zoom; a point with no
     * minimum zoom counts as 16. For example, at map zoom 16 a point marked 17 is dropped, and a
     * point with no zoom is kept; at zoom 18 both are kept. The result is drawn with removeMarker
     * passed through.
     */
    private void filter2(final int zoomLevel, ArrayList<SearchResponse> servicePointIntros, final boolean removeMarker) {
        searchList.clear();
        // The background loop works on a copy, so clearing or replacing searchResults on the main
        // thread meanwhile cannot change the list being iterated.
        final ArrayList<SearchResponse> source = new ArrayList<>(servicePointIntros);
        final ArrayList<SearchResponse> filtered = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                for (SearchResponse s : source) {
                    int zoom = (s.getZoomLevel() != null) ? s.getZoomLevel() : 16;
                    if (zoomLevel >= zoom) {
                        filtered.add(s);
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // searchList is replaced only in onPostExecute, on the main thread, so it is not
                // filled from the worker.
                searchList.clear();
                searchList.addAll(filtered);
                addMultipleMarker(searchList, false, removeMarker, false, false);
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Builds a new callback each time it is called (from onResume). Each non-null fix is persisted
     * and drawn, then the request is registered through startLocationUpdates.
     */
    private void fusedLocationProviderClientAndUpdate() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A result with no last location still reaches setCurrentLocation, which returns
                // at once because location is null; the previous fix is overwritten with null in
                // that case.
                location = locationResult.getLastLocation();
                if (location != null) {
                    double latitude = location.getLatitude(), longitude = location.getLongitude();
                    persistData.saveDoubleData("current_lat", latitude);
                    persistData.saveDoubleData("current_lon", longitude);
                }
                Log.e("GMS", "11");
                setCurrentLocation(firstResponse);
                firstResponse = false;
                if (getActivity() == null) return;

                super.onLocationResult(locationResult);
            }
        };

        startLocationUpdates();
    }


    /**
     * Renders the marker layout (icon plus label) into a bitmap for use as an osmdroid marker
     * icon. placeType is a drawable resource id. The result is null when the fragment is detached.
     */
    private BitmapDrawable getDrawable(String name, int placeType) {

        if (getActivity() == null) {
            return null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.marker, null);
        View linearLayout = view.findViewById(R.id.frameLayout);
        //getting device width in pixel
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Uses the whole screen width in pixels. On non-tablets a width below 610 px gets 20 sp
        // text and a 50×50 icon, and a width of 611 to 1079 px gets 24 sp and 80×80. A width of
        // exactly 610 px or 1080 px and above keeps the layout's own sizes. For example, 720 px
        // gives 24 sp and 80×80.
        int width = displayMetrics.widthPixels;

        View tabletLayout = view.findViewById(R.id.tabletLayout);
        boolean isTablet = false;
        // The layout must give the tabletLayout view a tag when that view exists. A tag of "large"
        // marks a tablet and skips the width-based resizing.
        if (tabletLayout != null) {
            View v = linearLayout.findViewById(R.id.tabletLayout);
            String tabletSize = v.getTag().toString();
            if (tabletSize.equals("large")) {
                isTablet = true;
            }
        }

        ImageView icon = (ImageView) view.findViewById(R.id.ivMarkerIcon);
        TextView text = (TextView) view.findViewById(R.id.tvSpName);
        if (!isTablet) {
            if (width < 610) {
                text.setTextSize(20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
                icon.setLayoutParams(layoutParams);
            } else if (width > 610 && width < 1080) {
                text.setTextSize(24);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
                icon.setLayoutParams(layoutParams);
            }
        }
        icon.setImageResource(placeType);
        text.setText(name);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the view take its natural wrap-content size. The bitmap
        // is then made exactly that size, and the view is drawn into it.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayout.layout(linearLayout.getLeft(), linearLayout.getTop(), linearLayout.getRight(), linearLayout.getBottom());
        linearLayout.draw(canvas);
        return new BitmapDrawable(bitmap);
    }

    public static MapFragment getInstance() {
        return instance;
    }

    /**
     * Order matters here. persistData and operations are created before the role check, before
     * isGpsOn and before setSaveLocation use them. gpsMarker exists before any current-location
     * drawing. The map listener is registered before getCurrentLocation, which may draw and query
     * at once.
     */
    private void initialize() {
        // user agent sent with osmdroid tile requests
        Configuration.getInstance().setUserAgentValue("demo.kolorob.kolorobdemoversion");
        gpsButton = (FloatingActionButton) rootView.findViewById(R.id.gps_button);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.add_button);
        markerTextView = (TextView) rootView.findViewById(R.id.marker_text);
        areaTextView = (TextView) rootView.findViewById(R.id.area_text);
        areaDisplayLinearLayout = (LinearLayout) rootView.findViewById(R.id.areaTextLinearLayout);
        pointLinearLayout = (LinearLayout) rootView.findViewById(R.id.map_point_layout);

        btnCommunity = rootView.findViewById(R.id.btnCommunity);
        btnExploreNearby = rootView.findViewById(R.id.btnExploreNearby);
        btnExplore = rootView.findViewById(R.id.btnExplore);
        etSearch = rootView.findViewById(R.id.etSearch);


        // Explore Nearby stays hidden until a place search succeeds.
        btnExploreNearby.setVisibility(View.GONE);
        connectGoogleApi();

        persistData = new PersistData(getActivity());
        isMapFragmentOn = true;
        instance = this;
        // A role containing any of the three substrings shows the add button and sets
        // editPermission. The check is by substring, so a role that only contains one of these
        // words still qualifies.
        boolean loginStatus = persistData.getBooleanData("login_status", false);
        if (loginStatus) {
            String userRole = persistData.getStringData("user_role", "null\u215a");
            if (userRole != null) {
                if (userRole.contains("volunteer") || userRole.contains("collector") || userRole.contains("d_c")) {
                    editPermission = true;
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        }


        mapView = (MapView) rootView.findViewById(R.id.mapView);
        ivAddSp = (ImageView) rootView.findViewById(R.id.marker_button);

        ivSearch = (ImageView) rootView.findViewById(R.id.ivSearch);

        operations = new Operations(getActivity());
        mapController = (MapController) mapView.getController();
        gpsMarker = new Marker(mapView);
        // Tiles come from the standard OpenStreetMap source. The map starts at zoom 18, allows up
        // to 21 and is zoomed only by gestures, since the built-in buttons are off.
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        defaultZoomLevel = 18;
        mapController.setZoom(defaultZoomLevel);
        mapView.setTilesScaledToDpi(true);
        mapView.setMaxZoomLevel(21.0);
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // With GPS off, the user is asked to enable it, and meanwhile the last saved position is
        // shown as a grey marker and centred.
        if (!operations.isGpsOn()) {
            enableGPS();
            setSaveLocation(true);
        }

        // DelayedMapListener passes on an event only after 1000 ms with no further map movement. A
        // scroll at an unchanged zoom re-queries nearby points for the new centre (query 5). A
        // scroll whose zoom changed is handled like a zoom: zoomLevel is updated and the stored
        // results are re-filtered. For example, zooming 18 to 16 re-filters, and a later pan at 16
        // queries the new centre.
        mapView.setMapListener(new DelayedMapListener(new MapListener() {
            public boolean onScroll(ScrollEvent event) {
                if (!searchResult) {
                    IGeoPoint mapCenter = mapView.getMapCenter();
                    if (mapCenter != null && zoomLevel == mapView.getZoomLevel()) {
                        nearbyPlaceApi(mapCenter.getLatitude(), mapCenter.getLongitude(), 0, null, 5);
                    } else {
                        zoomLevel = mapView.getZoomLevel();
                        zoomLevelWiseSp();
                    }
                    Log.i(TAG, "check DragEvent" + dragCount + " " + mapView.getZoomLevel() + ", " + event.getY());
                    dragCount++;
                }

                return true;
            }

            public boolean onZoom(ZoomEvent event) {
                if (!searchResult) {
                    zoomLevel = mapView.getZoomLevel();
                    zoomLevelWiseSp();
                    Log.i(TAG, "check " + zoomCount + " " + mapView.getZoomLevel());
                    zoomCount++;
                }

                return true;
            }
        }, 1000));

        // Runs last, so the map, markers and persistence are ready when the first fix is drawn.
        getCurrentLocation();
    }

    private void onClick() {
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In search mode the button first goes back and then leaves search mode. Otherwise
                // it re-reads the location and returns to it at zoom 18, or asks for GPS if GPS is
                // off.
                if (searchResult) {
                    getActivity().onBackPressed();
                    searchResult = false;
                } else {
                    if (operations.isGpsOn()) {
                        getCurrentLocation();
                        // geoPoint is updated by setCurrentLocation inside getCurrentLocation, so
                        // it is null only if no fix has ever been drawn.
                        if (geoPoint != null) {
                            mapController.setZoom(18);
                            mapController.animateTo(geoPoint);
                            btnExploreNearby.setVisibility(View.GONE);
                            etSearch.getText().clear();
                        }
                    } else {
                        enableGPS();
                    }

                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = etSearch.getText().toString().trim();
                    if (searchText.isEmpty()) {
                        Toast.makeText(getActivity(), "Write location", Toast.LENGTH_SHORT).show();
                    } else {
                        searchLocationNominatim(searchText);
                    }
                }
                return true;
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = etSearch.getText().toString().trim();
                if (searchText.isEmpty()) {
                    Toast.makeText(getActivity(), "Write location", Toast.LENGTH_SHORT).show();
                } else {
                    searchLocationNominatim(searchText);
                }
            }
        });

        ivAddSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new point is the map centre, not the device position, and it is passed as
                // strings. Internet is checked before GPS, so offline users get the connection
                // toast even when GPS is off.
                if (operations.isConnected()) {
                    if (operations.isGpsOn()) {
                        GeoPoint geoPoint = (GeoPoint) mapView.getMapCenter();
                        Intent intent = new Intent(getActivity(), AddActivity.class);
                        intent.putExtra("add_edit", "add");

                        intent.putExtra("latitude", String.valueOf(geoPoint.getLatitude()));
                        intent.putExtra("longitude", String.valueOf(geoPoint.getLongitude()));
                        startActivity(intent);
                    } else {
                        enableGPS();
                    }

                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean loginStatus = persistData.getBooleanData("login_status", false);
                if (loginStatus) {
                    // Toggles add mode. On, the map zooms to 19 and shows the point overlay; off,
                    // it zooms back to 17 and hides it.
                    if (!addFlag) {
                        mapController.zoomTo(19);
                        pointLinearLayout.setVisibility(View.VISIBLE);
                        addButton.setImageResource(R.drawable.ic_clear_black_24dp);
                        addFlag = true;
                    } else {
                        mapController.zoomTo(17);
                        pointLinearLayout.setVisibility(View.GONE);
                        addButton.setImageResource(R.drawable.ic_add_floating_24dp);
                        addFlag = false;
                    }


                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }


            }
        });

        btnCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CommunityActivity.class);

                // CommunityActivity opens even without a fix; the coordinates are attached only
                // when known.
                if (location != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("current_lat", location.getLatitude());
                    bundle.putDouble("current_lon", location.getLongitude());
                    bundle.putBoolean("single_post", false);
                    intent.putExtras(bundle);
                }

                startActivity(intent);

            }
        });

        btnExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explore needs a device fix; without one only a toast is shown.
                if (location != null) {
                    Intent intent = new Intent(getActivity(), ExploreActivity.class);
                    if (location != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("current_lat", location.getLatitude());
                        bundle.putDouble("current_lon", location.getLongitude());
                        intent.putExtras(bundle);
                    }

                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.location_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnExploreNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the geocoded search point rather than the device position.
                if (locationForNearby != null) {
                    Intent intent = new Intent(getActivity(), ExploreActivity.class);
                    if (locationForNearby != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDouble("current_lat", locationForNearby.getLatitude());
                        bundle.putDouble("current_lon", locationForNearby.getLongitude());
                        intent.putExtras(bundle);
                    }

                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.location_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a full-screen popup with a transparent background for the current-location marker.
     * With GPS on, it shows the live fix and a fresh reverse-geocoded address. With GPS off, it
     * shows the saved address and coordinates. Its buttons draw or list nearby points, or save the
     * spot as a named place.
     */
    private void popupCurrentLocationMarker(View view) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View popupView = inflater.inflate(R.layout.popup_current_location_marker_click, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvTitle = popupView.findViewById(R.id.tvTitle);
        TextView tvHintText = popupView.findViewById(R.id.tvHintText);
        TextView tvLatLon = popupView.findViewById(R.id.tvLatLon);
        EditText etName = popupView.findViewById(R.id.etName);
        Button btnCancel = popupView.findViewById(R.id.btnCancel);
        Button btnSave = popupView.findViewById(R.id.btnSave);
        Button btnNearbyPlace = popupView.findViewById(R.id.btnNearbyPlace);
        Button btnNearbyPlaceList = popupView.findViewById(R.id.btnNearbyPlaceList);

        if (operations.isGpsOn()) {
            // With GPS on but no fix yet, the title says "previous location" rather than
            // "current".
            tvTitle.setText((location != null) ? getResources().getString(R.string.your_current_location) : getResources().getString(R.string.your_previous_location));

            if (fullAddress != null) {
                tvHintText.setText(fullAddress);
            } else if (areaDisplayName != null) {
                tvHintText.setText(areaDisplayName);
            }

            if (location != null) {
                Log.e("GMS", "5");
                // The reverse-geocoded address is also kept in addressString, which Save stores
                // with the place.
                addressString = setAreaDisplay(operations.parseAddress(getActivity(), location.getLatitude(), location.getLongitude()));
                if (addressString != null)
                    tvHintText.setText(addressString);

                tvLatLon.setText("Latitude : " + location.getLatitude() + "\nLongitude : " + location.getLongitude());
                Log.d(TAG, "Latlan Latitude : " + location.getLatitude() + "\nLongitude : " + location.getLongitude());
            }


        } else {
            tvTitle.setText(getResources().getString(R.string.your_previous_location));
            // The preference default is an empty string, so in this branch the areaDisplayName
            // fallback is used only if getStringData itself returns null.
            fullAddress = persistData.getStringData("full_address", "");

            if (fullAddress != null) {
                tvHintText.setText(fullAddress);
            } else if (areaDisplayName != null) {
                tvHintText.setText(areaDisplayName);
            }

            Double latPositive = persistData.getDoubleData("current_lat", 0.00);
            Double lonPositive = persistData.getDoubleData("current_lon", 0.00);
            // Zero is the stored default, so coordinates are shown only when both differ from 0.
            if (latPositive != 0 && lonPositive != 0) {
                tvLatLon.setText("Latitude : " + latPositive + "\nLongitude : " + lonPositive);
                Log.d(TAG, "Latitude : " + latPositive + "\nLongitude : " + lonPositive);
            }
        }

        etName.requestFocus();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btnNearbyPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location != null) {
                    // Query 2 replaces the stored results and draws those visible at the current
                    // zoom; the popup is dismissed when the response arrives.
                    nearbyPlaceApi(location.getLatitude(), location.getLongitude(), 0, popupWindow, 2);
                } else {
                    Toast.makeText(getActivity(), R.string.current_location_not_found, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnNearbyPlaceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (location != null) {
                    // Query 3 shows the nearby points as a list popup instead of markers, behind a
                    // progress dialog.
                    nearbyPlaceApi(location.getLatitude(), location.getLongitude(), 0, popupWindow, 3);
                } else {
                    Toast.makeText(getActivity(), R.string.current_location_not_found, Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving requires, in order: a connection, a login, a non-empty name and a device
                // fix. Each failed check shows its own toast.
                if (operations.isConnected()) {
                    boolean loginStatus = persistData.getBooleanData("login_status", false);
                    if (loginStatus) {
                        String name = etName.getText().toString();
                        if (name.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.name_is_empty, Toast.LENGTH_SHORT).show();
                        } else if (location == null) {
                            Toast.makeText(getActivity(), R.string.current_location_not_found, Toast.LENGTH_SHORT).show();
                        } else {
                            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
                            MyPlaceModel myPlaces = new MyPlaceModel(name, addressString, "", operations.getTodayDate(), operations.getTodayTime(), "", location.getLatitude(), location.getLongitude());
                            databaseManager = new DatabaseManager(getActivity());
                            // A positive row id means the insert succeeded. Then the nearby points
                            // are fetched with query 1 and stored under that id as the place's
                            // points.
                            long id = databaseManager.addMyPlace(myPlaces);
                            if (id > 0) {
                                nearbyPlaceApi(location.getLatitude(), location.getLongitude(), (int) id, popupWindow, 1);
                                Toast.makeText(getActivity(), R.string.place_saved, Toast.LENGTH_SHORT).show();
                            }
                            operations.dismissProgressDialog();
                        }
                    } else {
                        Operations.popupUserLoginRegistration(getActivity());
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Stops both location channels this class may use, the LocationManager listener and the fused
     * callback. The callback is null before the first onResume.
     */
    private void removeUpdate() {
        locationManager.removeUpdates(this);
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }


    }


    /**
     * Geocodes free text through the search endpoint in JSON, biased by the SIM country code. Only
     * the first hit is used: it is marked and centred, and Explore Nearby is shown. The progress
     * dialog is dismissed on every response and on failure.
     */
    private void searchLocationNominatim(final String location) {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);
        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClientWithURL("http://open.mapquestapi.com/").create(ApiInterface.class);
        Call<List<NominatimResponse>> call = apiInterface.searchLocationNominatim("YOUR_MAPQUEST_API_KEY", "json", location, operations.getSimCountryIso());


        call.enqueue(new Callback<List<NominatimResponse>>() {
            @Override
            public void onResponse(Call<List<NominatimResponse>> call, Response<List<NominatimResponse>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();
                        String currentLocationJSON = gson.toJson(response.body());
                        Log.d(TAG, "getLoactionData = " + currentLocationJSON);
                        // An empty result list gives the no-result toast, as an unsuccessful
                        // response does.
                        if (response.body().size() > 0) {
                            setLocationNominatimData(response.body().get(0), location);
                            btnExploreNearby.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(getActivity(), getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                    }
                }

                operations.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<List<NominatimResponse>> call, Throwable t) {
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds "thoroughfare, sublocality, firstWordOfSubAdminArea-postalCode" from whichever parts
     * exist, shows it in the area bar when non-empty, and returns it trimmed. It returns "" for a
     * null address. For example, "Main Rd", "Old Town", "North District", "1200" gives "Main Rd,
     * Old Town, North-1200".
     */
    private String setAreaDisplay(Address address) {
        String displayName = "";
        if (address != null) {
            if (address.getThoroughfare() != null) {
                displayName += address.getThoroughfare() + ", ";
            }
            if (address.getSubLocality() != null) {
                displayName += address.getSubLocality() + ", ";
            }

            if (address.getSubAdminArea() != null) {
                displayName += address.getSubAdminArea().split(" ")[0];
            }

            // The postal code is appended only after a sub-admin area, so a code alone never
            // starts the name with "-".
            if (address.getSubAdminArea() != null && address.getPostalCode() != null) {
                displayName = displayName + "-" + address.getPostalCode();
            }


            // Clears a trailing comma left when later parts are missing. For example, only "Main
            // Rd" gives "Main Rd, ", trimmed to "Main Rd,", which becomes "Main Rd". A lone ","
            // (length 1) is left as it is.
            char[] charArray = displayName.trim().toCharArray();
            if (charArray.length > 1) {
                if (charArray[charArray.length - 1] == ',') {
                    charArray[charArray.length - 1] = ' ';
                }
            }

            displayName = new String(charArray);

            if (displayName.trim().length() > 0) {
                areaDisplayLinearLayout.setVisibility(View.VISIBLE);
                areaTextView.setText(displayName.trim());

            }

        }


        return displayName.trim();
    }

    /**
     * Marks a geocoded search hit, stores it as locationForNearby, and centres it at zoom 15. The
     * marker has no tap listener. The search marker passes 0 as its icon resource.
     */
    private void setLocationNominatimData(final NominatimResponse response, String title) {

        // The keypad is hidden 100 ms later, on the thread that runs this callback, after the
        // search action has finished.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Operations.hideKeypad(getActivity(), rootView);
            }
        }, 100);


        if (response != null) {
            GeoPoint geoPoint = new GeoPoint(response.getLat(), response.getLon());
            locationForNearby = geoPoint;
            Marker marker = new Marker(mapView);
            marker.setIcon(getDrawable(title, 0));
            marker.setTitle(title);
            marker.setPosition(geoPoint);
            marker.setAnchor(Marker.ANCHOR_CENTER, 0.5f);
            mapView.getOverlays().add(marker);
            mapView.invalidate();
            mapController = (MapController) mapView.getController();
            mapController.setZoom(15);
            mapController.setCenter(geoPoint);
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            }
        }

    }

    /**
     * Reports whether a point lies inside the visible map area. Pixel (0,0) is the north-west
     * corner, so minLat actually holds the northern (larger) latitude and maxLat the southern one,
     * and the test is written that way. For example, a view spanning latitudes 23.80 down to 23.70
     * accepts 23.75. The corners are rounded to float.
     */
    private boolean withinMapBoundary(GeoPoint geoPoint) {

        GeoPoint topLeft = (GeoPoint) mapView.getProjection().fromPixels(0, 0);
        float minLat = (float) topLeft.getLatitude();
        float minLng = (float) topLeft.getLongitude();
        GeoPoint bottomRight = (GeoPoint) mapView.getProjection().fromPixels(mapView.getWidth(), mapView.getHeight());
        float maxLat = (float) bottomRight.getLatitude();
        float maxLng = (float) bottomRight.getLongitude();
        double lat = geoPoint.getLatitude();
        double lon = geoPoint.getLongitude();

        return lat >= maxLat && lat <= minLat &&
                lon >= minLng && lon <= maxLng;


    }

    /**
     * Re-filters the stored results for zoomLevel and redraws the position marker at once. filter2
     * is asynchronous: when it finishes, addMultipleMarker clears the overlays for a non-empty
     * result and re-adds the position marker. An empty filter result clears nothing.
     */
    private void zoomLevelWiseSp() {
        if (!searchResult) {
            filter2(zoomLevel, searchResults, true);
            setCurrentLocationWithSearchResult(false, true);
        }
    }

    /**
     * Asks for high-accuracy fused updates every 10 s, accepting them as often as every 2 s.
     * Without either location permission it returns silently. Callbacks run on the calling
     * thread's looper, the main one when called from onResume.
     */
    protected void startLocationUpdates() {
        // Create the location request to start receiving updates
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        // Create LocationSettingsRequest object using location request

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        settingsClient.checkLocationSettings(locationSettingsRequest);

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationClient.requestLocationUpdates(locationRequest,
                locationCallback, Looper.myLooper());
    }

    /**
     * Marks one service point, for example one just added. When a fix has already set geoPoint,
     * its coordinates are moved to the point and animated to at zoom 18. It then enters search
     * mode, so automatic refreshes stop until the GPS button is pressed. With any false it also
     * toasts and opens the detail screen on tap.
     */
    public void addMarkerForAnyLocation(int placeType, final SpIntro spIntro, boolean any) {
        Operations.hideKeypad(getActivity(), rootView);
        if (spIntro.getGeoPoint() != null && geoPoint != null) {
            mapController.setZoom(18);
            geoPoint.setLatitude(spIntro.getGeoPoint().getLatitude());
            geoPoint.setLongitude(spIntro.getGeoPoint().getLongitude());
            mapController.animateTo(geoPoint);
        }
        // Hides the add overlay and restores the add icon.
        pointLinearLayout.setVisibility(View.GONE);
        addButton.setImageResource(R.drawable.ic_add_floating_24dp);
        Marker marker = new Marker(mapView);
        marker.setIcon(getDrawable(spIntro.getName(), placeType));
        marker.setTitle(spIntro.getName());
        marker.setPosition(spIntro.getGeoPoint());
        marker.setAnchor(Marker.ANCHOR_CENTER, 0.5f);
        if (!any) {
            Toast.makeText(getActivity(), getResources().getString(R.string.service_added), Toast.LENGTH_LONG).show();
        }

        mapView.getOverlays().add(marker);
        mapView.invalidate();

        if (!any) {
            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    Intent intent = new Intent(getActivity(), SpDetailActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putInt("service_point_id", spIntro.getId());

                    bundle.putString("service_point_name", spIntro.getName());

                    intent.putExtras(bundle);
                    startActivity(intent);
                    return false;
                }
            });
        }

        searchResult = true;


    }


    /**
     * Draws at most 50 entries, and the counter counts entries skipped for a zero latitude or
     * longitude. For example, 60 entries with 3 zero-coordinate ones among the first 50 give 47
     * markers. Clearing removes gpsMarker too, and the final call re-adds it. A null or empty list
     * changes no markers and toasts only when asked and attached.
     */
    public void addMultipleMarker(ArrayList<SearchResponse> servicePointIntros, boolean willDefaultZoom, boolean removeMarker, boolean noResultToastShow, boolean searchResult) {
        if (servicePointIntros != null) {
            if (servicePointIntros.size() != 0) {
                if (removeMarker) {
                    mapView.getOverlays().clear();
                }


                int i = 0;
                for (SearchResponse s : servicePointIntros) {
                    if (s.getLatitude() != 0 && s.getLongitude() != 0) {
                        addMarkerForAnyLocation(new GeoPoint(s.getLatitude(), s.getLongitude()), operations.getLocationIcon(s.getCategoryId()), s);
                    }
                    i++;
                    if (i == 50) break;

                }

                // Resets the zoom to 18 only on request; callers pass true only for query 5.
                if (willDefaultZoom) {
                    mapController.setZoom(18);
                }
                this.willDefaultZoom = willDefaultZoom;
                // Overwrites the field from the argument, so a caller passing true freezes the
                // scroll and zoom refreshes.
                this.searchResult = searchResult;
                setCurrentLocationWithSearchResult(false, false);
            } else {
                if (isAdded() && noResultToastShow)
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (isAdded() && noResultToastShow)
                Toast.makeText(getActivity(), getResources().getString(R.string.no_result), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Without a location permission, it requests fine location with code 1002 and does nothing
     * else. Otherwise it fills location only while it is still null, in this order: GPS
     * last-known, then network last-known if online, then the connected API client, then an
     * asynchronous fused lookup whose result arrives later. A known fix is persisted, triggers the
     * one-time nearby query, and is drawn and centred.
     */
    public void getCurrentLocation() {
        if (getActivity() == null) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
        } else {


            // An existing fix, from earlier calls or fused updates, is reused and not refreshed
            // here.
            if (location == null && locationManager != null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null && operations.isConnected()) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null && googleApiClient != null && googleApiClient.isConnected()) {
                location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }

            if (location == null) {
                getLastLocationByFusedLocationProviderClient();
            }

            if (location != null) {
                double latitude = location.getLatitude(), longitude = location.getLongitude();

                persistData.saveDoubleData("current_lat", latitude);
                persistData.saveDoubleData("current_lon", longitude);

                if (nearByApiFirstTime)
                    nearbyPlaceApi(location.getLatitude(), location.getLongitude(), 0, null, 4);
                nearByApiFirstTime = false;
                Log.e("GMS", "12");
                setCurrentLocation(true);
            } else {
                // With no fix available yet, the last saved position is shown as a grey marker and
                // centred.
                setSaveLocation(true);
            }


        }

    }

    /**
     * Replaces locationClient and asks for its last known location without blocking. A non-null
     * result is stored, drawn and centred, and triggers the one-time nearby query if no other
     * source has already done so. Without permission it returns silently.
     */
    public void getLastLocationByFusedLocationProviderClient() {
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        locationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location mLocation) {
                        // last known location received
                        if (mLocation != null) {
                            location = mLocation;
                            Log.e("GMS", "10");
                            setCurrentLocation(true);

                            if (nearByApiFirstTime) {
                                nearbyPlaceApi(location.getLatitude(), location.getLongitude(), 0, null, 4);
                            }
                            nearByApiFirstTime = false;

                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("MapDemoActivity", "Error trying to get last GPS location");
                        e.printStackTrace();
                    }
                });
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * Runs a keyed search and stores every result as a point of the saved place placeId in the
     * local database. The progress dialog and the popup are dismissed after any response, so
     * popupWindow must not be null. On failure the static instance is asked to draw a null list,
     * which only toasts "no result".
     */
    public void getSearchData(String key, String what, String where, final int placeId, final PopupWindow popupWindow) {
        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<SearchResult> call = apiInterface.search(key, what, where);
        call.enqueue(new Callback<SearchResult>() {
            @Override
            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A new DatabaseManager is created for each result row.
                        for (int i = 0; i < response.body().getResults().size(); i++) {
                            SearchResponse searchResponse = response.body().getResults().get(i);
                            searchResponse.setPlaceId(placeId);
                            databaseManager = new DatabaseManager(getActivity());
                            databaseManager.addMyPlacePoint(searchResponse);
                        }
                        Toast.makeText(getActivity(), R.string.save, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(getActivity(), R.string.no, Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
                popupWindow.dismiss();
            }

            @Override
            public void onFailure(Call<SearchResult> call, Throwable t) {
                MapFragment.getInstance().addMultipleMarker(null, false, true, true, true);
                Log.e(TAG, "error " + t.toString());
            }
        });
    }

    /**
     * The query code picks how the response is used. 1 stores the points under placeId. 2 and 4
     * replace searchResults and draw the zoom-filtered subset (popup button and initial load). 3
     * shows a list popup behind a progress dialog. 5 (map pan) draws every point with zoom reset
     * to 18, then re-filters for zoomLevel.
     */
    public void nearbyPlaceApi(final Double latitude, final Double longitude, final int placeId, final PopupWindow popupWindow, final int query) {
        if (query == 3) {
            operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
        }
        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
        Call<SearchListResponse> call = apiInterface.getNearbyPlace(new NearbyPlace(latitude, longitude));
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        // The request body is serialized a second time, with nulls included, only for the debug
        // log.
        String nearByPlaceParams = gson.toJson(new NearbyPlace(latitude, longitude));
        Log.d(TAG, "nearByPlaceParams " + nearByPlaceParams);
        call.enqueue(new Callback<SearchListResponse>() {
            @Override
            public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ArrayList<SearchResponse> searchResponses = response.body().getSearchResponses();

                        if (query == 1) {
                            for (int i = 0; i < searchResponses.size(); i++) {
                                SearchResponse searchResponse = searchResponses.get(i);
                                searchResponse.setPlaceId(placeId);
                                databaseManager = new DatabaseManager(getActivity());
                                databaseManager.addMyPlacePoint(searchResponse);
                            }

                        } else if (query == 2) {
                            // The old list is emptied before the field points to the new one.
                            // filter2 works on its own copy, so a filter already running is
                            // unaffected.
                            searchResults.clear();
                            searchResults = searchResponses;
                            filter2(mapView.getZoomLevel(), searchResults, true);
                        } else if (query == 5) {
                            searchResults.clear();
                            searchResults = searchResponses;
                            addMultipleMarker(searchResponses, true, true, false, false);
                            zoomLevelWiseSp();

                        } else if (query == 3) {
                            operations.popupShowNearByPlaceList(searchResponses, false);
                        } else if (query == 4) {
                            searchResults.clear();
                            searchResults = searchResponses;
                            filter2(mapView.getZoomLevel(), searchResults, true);
                        }

                    }
                } else {
                    if (response.errorBody() != null) {

                    }
                }
                // The popup is dismissed and the dialog closed after any response, successful or
                // not.
                if (popupWindow != null) popupWindow.dismiss();
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SearchListResponse> call, Throwable t) {
                Log.i(TAG, "error " + t.toString());
                operations.dismissProgressDialog();

            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Inflates the layout, then initialize() sets up views and state before onClick() attaches the
     * listeners that rely on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_map_main, container, false);
        initialize();
        onClick();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so location callbacks still pending skip their drawing.
        isMapFragmentOn = false;
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which registers a new fused callback, so updates run only while the
        // fragment is visible.
        removeUpdate();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Operations.hideKeypad(getActivity(), rootView);
        fusedLocationProviderClientAndUpdate();

        // After AddActivity has set its static point, the map moves there at zoom 18, but only if
        // a fix has already created geoPoint, whose coordinates are overwritten in place.
        if (AddActivity.geoPoint != null && geoPoint != null) {
            mapController.setZoom(18);
            geoPoint.setLatitude(AddActivity.geoPoint.getLatitude());
            geoPoint.setLongitude(AddActivity.geoPoint.getLongitude());
            mapController.animateTo(geoPoint);
        }


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Replaces geoPoint with a chosen service point, marks it, updates the area bar from reverse
     * geocoding, and centres it at zoom 19.
     */
    public void setAnyLocation(SearchResponse searchResponse) {
        geoPoint = new GeoPoint(searchResponse.getLatitude(), searchResponse.getLongitude());
        int placeType = operations.getLocationIcon(searchResponse.getCategoryId());
        addMarkerForAnyLocation(geoPoint, placeType, searchResponse);
        Log.e("GMS", "4");
        Address address = operations.parseAddress(getActivity(), searchResponse.getLatitude(), searchResponse.getLongitude());
        if (address != null) {
            String displayName = setAreaDisplay(address);
            if (displayName != null && displayName.length() > 0) {
                areaDisplayLinearLayout.setVisibility(View.VISIBLE);
                areaTextView.setText(displayName);
            }
        }

        mapController = (MapController) mapView.getController();
        mapController.setZoom(19);
        if (geoPoint != null) {
            mapController.setCenter(geoPoint);
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        }


    }

    /**
     * Draws the device fix, grey with a GPS-off button icon when GPS is off and green otherwise,
     * optionally centres it, and refreshes the area bar. It does nothing in search mode, when
     * detached, when no fix exists, or after onDestroy.
     */
    public void setCurrentLocation(boolean centerMap) {
        if (!isMapFragmentOn) return;
        if (getActivity() == null) return;
        if (location == null) return;
        if (!searchResult) {
            geoPoint = new GeoPoint(location);

            if (!operations.isGpsOn()) {
                addMarkerForCurrentLocation(geoPoint, R.drawable.ic_marker_gray, getResources().getString(R.string.your_current_location), true);
                gpsButton.setImageResource(R.drawable.ic_gps_off);
            } else {
                gpsButton.setImageResource(R.drawable.ic_gps_fixed_black_24dp);
                addMarkerForCurrentLocation(geoPoint, R.drawable.ic_marker_green, getResources().getString(R.string.your_current_location), true);
            }

            if (centerMap) {
                if (geoPoint != null) {
                    mapController.setCenter(geoPoint);
                }

            }

            Log.e("GMS", "2");
            // Reverse geocoding runs on every drawn fix, so the area bar follows the device.
            address = operations.parseAddress(getActivity(), geoPoint.getLatitude(), geoPoint.getLongitude());
            if (address != null) {
                setAreaDisplay(address);
            }
        }


    }

    /**
     * Like setCurrentLocation but ignoring search mode, and letting the caller choose whether the
     * old position marker is removed first. It is used after marker redraws, which may have
     * cleared the overlays.
     */
    public void setCurrentLocationWithSearchResult(boolean centerMap, boolean removeMarker) {
        if (!isMapFragmentOn) return;
        if (getActivity() == null) return;
        if (location == null) return;
        geoPoint = new GeoPoint(location);

        if (!operations.isGpsOn()) {
            addMarkerForCurrentLocation(geoPoint, R.drawable.ic_marker_gray, getResources().getString(R.string.your_current_location), removeMarker);
            gpsButton.setImageResource(R.drawable.ic_gps_off);
        } else {
            gpsButton.setImageResource(R.drawable.ic_gps_fixed_black_24dp);
            addMarkerForCurrentLocation(geoPoint, R.drawable.ic_marker_green, getResources().getString(R.string.your_current_location), removeMarker);
        }

        if (centerMap) {
            if (geoPoint != null) {
                mapController.setCenter(geoPoint);
            }

        }

        Log.e("GMS", "3");
        address = operations.parseAddress(getActivity(), geoPoint.getLatitude(), geoPoint.getLongitude());
        if (address != null) {
            setAreaDisplay(address);
        }


    }

    /**
     * Animates back to the last drawn point at zoom 18; without one it does nothing.
     */
    public void setCurrentLocationZoomLevel() {
        if (geoPoint != null) {
            mapController.setZoom(18);
            mapController.animateTo(geoPoint);
        }
    }


    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOldGeoPoint(GeoPoint oldGeoPoint) {
        this.oldGeoPoint = oldGeoPoint;
    }

    /**
     * Shows the persisted last position as a grey "previous location" marker and fills the area
     * bar. The map is centred only when removeOldMarker is true. Zero is the stored default, so
     * nothing happens until both coordinates are non-zero; a real fix with latitude or longitude
     * exactly 0 counts as absent.
     */
    public void setSaveLocation(boolean removeOldMarker) {
        double latPositive = persistData.getDoubleData("current_lat", 0.00);
        double lonPositive = persistData.getDoubleData("current_lon", 0.00);

        if (latPositive != 0 && lonPositive != 0) {
            GeoPoint geoPoint = new GeoPoint(latPositive, lonPositive);

            Log.e(" location ", latPositive + " " + lonPositive);
            addMarkerForCurrentLocation(geoPoint, R.drawable.ic_marker_gray, getResources().getString(R.string.your_previous_location), removeOldMarker);
            gpsButton.setImageResource(R.drawable.ic_gps_off);
            Log.e("GMS", "1");
            address = operations.parseAddress(getActivity(), latPositive, lonPositive);

            if (removeOldMarker) {
                mapController.setCenter(geoPoint);
            }

            if (address != null) {
                setAreaDisplay(address);
            }
        }


    }
}

/*
 * Shows a full-screen dialog with an OpenStreetMap view whose center marks the location being
 * picked. It then sends that center to the server, either as a service point's new coordinates or
 * as a saved personal place such as home or work. The "info_edit_add" argument picks the mode: 1
 * and 2 take the point's Data from EditInfoFragment or SpInfoFragment, 6 adds a personal place and
 * 7 moves an existing one. The GPS button recenters the map using a chain of last-known-location
 * sources, backed by a GoogleApiClient that initialize connects and onDestroyView disconnects.
 * Each submit is a Retrofit call authorized with the stored access token, and success either
 * writes the coordinates back through the source fragment or marks the place list as changed.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.MyPlaceListFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.params.AddPlaceParam;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateLocation;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.json.JSONObject;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static demo.kolorob.kolorobdemoversion.activity.BaseActivity.appContext;

/**
 * Registered as the connection callback of its own GoogleApiClient and declared as a
 * LocationListener, but the location work below is driven by button taps and last-known lookups,
 * not by these callbacks.
 */
public class MapEditableFragment
        extends DialogFragment
        implements LocationListener, GoogleApiClient.ConnectionCallbacks
{
    private final String TAG = "MapFragment";

    private View rootView;
    private MapView mapView;
    private MapController mapController;
    private FloatingActionButton gpsButton;
    private ImageView ivSubmit, ivCancel;

    private PersistData persistData;
    private Data data;
    private Operations operations;
    private GeoPoint geoPoint;
    /**
     * isMyPlace is set only in modes 6 and 7 and switches the submit button from the service-point
     * update to the personal-place calls; isTemporary comes from the "temp_sp" argument and
     * selects both the UpdateLocation constructor and the queue endpoint.
     */
    private boolean isMyPlace, isTemporary;
    /**
     * flag and myPlaceAddOrEdit are read from the same "info_edit_add" key, so they hold the same
     * value whenever that key is present; if arguments exist without it, flag falls back to 0 and
     * myPlaceAddOrEdit to 6, and with no arguments both stay 0. zoomLevel follows the map's zoom
     * through the zoom listener.
     */
    private int flag = 0, zoomLevel, myPlaceAddOrEdit = 0, myPlaceAdapterPosition = 0;
    private String myPlaceName = null;
    private String myPlaceLat;
    private String myPlaceLon;
    //for current location
    private LocationManager locationManager;
    /**
     * Cached fix shared by getCurrentLocation, the fused-client callback and setCurrentLocation;
     * once set it is reused instead of being looked up again.
     */
    private Location location;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient locationClient;
    /**
     * Set true in initialize and checked by setCurrentLocation before it touches the GPS button.
     */
    static public boolean isMapFragmentOn = false;

    /**
     * Holds the most recently created fragment, assigned in initialize.
     */
    public static MapEditableFragment instance;


    public MapEditableFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_map_dialog, container, false);
        // initialize must run first, because onClick attaches listeners to the views and objects
        // it looks up and creates.
        initialize();
        onClick();

        return rootView;
    }

    /**
     * Reads arguments, wires up views and the map, starts location services, then positions the
     * map by mode; several branches return early and leave centering to a deferred task.
     */
    private void initialize() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Modes 1 and 2 mean a service point is being edited; with flag 0 and no Data, nothing
            // is centered below and the map keeps its default view.
            flag = bundle.getInt("info_edit_add", 0);
            isTemporary = bundle.getBoolean("temp_sp", false);
            myPlaceAddOrEdit = bundle.getInt("info_edit_add", 6);//6=add new place; 7=edit
            myPlaceName = bundle.getString("my_place_name", null);
            myPlaceLat = bundle.getString("my_place_lat",null);
            myPlaceLon = bundle.getString("my_place_lon",null);
            myPlaceAdapterPosition = bundle.getInt("my_place_adapter_position", 0);
        }

        // Data comes from the singleton of the fragment that opened this dialog; for any other
        // flag data stays null and the personal-place branches below take over.
        if (flag == 1)
            data = EditInfoFragment.getInstance().getData();
        else if (flag == 2)
            data = SpInfoFragment.getInstance().getData();

        gpsButton = rootView.findViewById(R.id.gps_button);
        // The client exists before enableGPS can run, so when initialize calls enableGPS it goes
        // straight to the settings check.
        buildGoogleApiClient();
        persistData = new PersistData(appContext);
        // These statics let other code reach this fragment and let setCurrentLocation know the map
        // views exist.
        isMapFragmentOn = true;
        instance = this;

        mapView = (MapView) rootView.findViewById(R.id.mapView);
        mapView.setBuiltInZoomControls(false);
        ivSubmit = rootView.findViewById(R.id.ivSubmitMap);
        ivCancel = rootView.findViewById(R.id.ivCancelMap);

        operations = new Operations(appContext);

        mapController = (MapController) mapView.getController();
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setMultiTouchControls(true);
        // Zoom 19 is the starting level; the cap of 21 set just below limits pinch zoom, and the
        // centering steps below re-zoom to 19 or 18.
        mapController.setZoom(19);
        mapView.setTilesScaledToDpi(true);
        mapView.setMaxZoomLevel(21.00);

        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        locationClient = LocationServices.getFusedLocationProviderClient(appContext);

        // With the device's GPS off, the location settings check starts at once so the user can
        // switch it on before using the GPS button.
        if (!operations.isGpsOn())
        {
            enableGPS();
        }
        // Scroll events are ignored; only zoom changes are recorded, in zoomLevel.
        mapView.setMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                zoomLevel = mapView.getZoomLevel();
                return false;
            }
        });

        GeoPoint point;
        // Data stores coordinates as strings, so both must hold parseable numbers here. For
        // example, "23.81" and "90.41" give a GeoPoint of 23.81, 90.41 that is centered at zoom 19
        // below.
        if (data != null) {
            point = new GeoPoint(Double.parseDouble(data.getLatitude()),
                    Double.parseDouble(data.getLongitude()));

        } else if (flag == 7 || flag == 6) {
            //data is null from myPlace
            data = null;
            isMyPlace = true;
            //user want to add a new place
            if (flag == 6) {
                // For a new place the GPS button is clicked programmatically 200 ms later on the
                // main thread, after onCreateView has returned, so the map starts at the user's
                // position when a fix is available.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gpsButton.performClick();
                    }
                }, 200);
                return;
            }
            //user want to edit LatLng
            else  //7
            {
                // For an edit, the stored coordinates center the map at zoom 18 after the same 200
                // ms delay, but only if both are present; otherwise the map keeps its default
                // view.
                if (myPlaceLat != null && myPlaceLon != null)
                {
                    final GeoPoint myPlacePoint = new GeoPoint(Double.parseDouble(myPlaceLat),Double.parseDouble(myPlaceLon));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mapController.setCenter(myPlacePoint);
                            Log.i("GEO",myPlacePoint.getLatitude()+" "+myPlacePoint.getLongitude());
                            mapController.zoomTo(18);
                        }
                    }, 200);
                }
                return;
            }
        } else return;
        // Reached only when data was found, which means modes 1 and 2.
        mapController.setCenter(point);
        mapController.zoomTo(19);
    }

    /**
     * Wires the three buttons: GPS recenters the map, submit sends the map center, and cancel
     * closes the dialog.
     */
    private void onClick() {
        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map moves only to geoPoint as it stands when getCurrentLocation returns. A
                // fix delivered later by the fused client updates geoPoint, and the map moves to
                // it on a later tap. A synchronous fix centers the map at zoom 18 right away.
                if (operations.isGpsOn()) {
                    getCurrentLocation();
                    if (geoPoint != null) {
                        mapController.setZoom(18);
                        mapController.setCenter(geoPoint);
                    }
                } else
                    enableGPS();
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked point is always the map's center, not a tapped position.
                GeoPoint uGp = (GeoPoint) mapView.getMapCenter();
                if (!isMyPlace) {
                    UpdateLocation updateLocation;
                    // Temporary points use the four-argument UpdateLocation with null as its last
                    // value; others use the three-argument form. Both need data to be non-null,
                    // which holds in modes 1 and 2.
                    if (!isTemporary)
                         updateLocation = new UpdateLocation(Double.toString(uGp.getLatitude()),
                                Double.toString(uGp.getLongitude()), data.getId());
                    else
                        updateLocation = new UpdateLocation(Double.toString(uGp.getLatitude()),
                                Double.toString(uGp.getLongitude()), data.getId(), null);

                    // Mode 1 always uses the owner endpoint, while mode 2 uses it only when the
                    // point's owner id matches the stored "user_id". For example, owner id 42 with
                    // stored "42" sets useOwnerApi to true, while a stored null or "17" leaves it
                    // false.
                    boolean useOwnerApi = false, useTempApi = false;
                    if (flag == 1)
                        useOwnerApi=true;
                    else if (flag == 2)//owner api only if the current user owns it
                    {
                        String persistedUserId = persistData.getStringData("user_id", null);
                        if (data.getOwner() != null && data.getOwner().getId() != null
                                && data.getOwner().getId().toString().equals(persistedUserId))
                            useOwnerApi = true;
                    }
                    // A stored role containing "collector" or "d_c" turns on the collector
                    // endpoints; the default passed here contains neither, so a missing role
                    // leaves useTempApi false.
                    String persistRole = persistData.getStringData("user_role", "null\u215a");
                    if (persistRole != null && (persistRole.contains("collector") || persistRole.contains("d_c")))
                        useTempApi = true;

                    // The two flags arrive as isMySpPage and isCollector, and the owner endpoint
                    // takes priority over the collector ones.
                    callUpdateLocationApi(updateLocation, useOwnerApi, useTempApi);
                }
                else
                {
                    // Adding asks for a place name through a popup before saving; editing reuses
                    // myPlaceName and saves at once, with no popup.
                    if (myPlaceAddOrEdit==6) //add
                    {
                        popupCurrentLocationMarker(mapView);
                    }
                    else if (myPlaceAddOrEdit==7) //edit
                    {
                        GeoPoint osmGeoPoint = (GeoPoint) mapView.getMapCenter();
                        String latitude = Double.toString(osmGeoPoint.getLatitude());
                        String longitude = Double.toString(osmGeoPoint.getLongitude());
                        AddPlaceParam param = new AddPlaceParam(myPlaceName, latitude,longitude);
                        addMyPlace(param,null);
                    }

                }
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here makes no network call; the success path of callUpdateLocationApi
                // also closes the dialog by clicking this button.
                getDialog().dismiss();
            }
        });
    }

    /**
     * Shows a centered popup where the user picks home or work for the new place; Save posts the
     * map center under that name through addMyPlace, which also closes the popup.
     */
    private void popupCurrentLocationMarker(View view) {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_my_place, null);

        PopupWindow popupWindow = new PopupWindow(popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                false);

        // The popup is focusable so its radio group and buttons take input, and its fully
        // transparent background leaves only the inflated layout visible.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvTitle = popupView.findViewById(R.id.tvTitle);
        RadioGroup radioGroup = popupView.findViewById(R.id.rgMyPlaces);

        Button btnCancel = popupView.findViewById(R.id.btnCancel);
        Button btnSave = popupView.findViewById(R.id.btnSave);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the popup window
                popupWindow.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if no places selected
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    // With nothing checked, the radio group reports -1, so Save only warns and
                    // keeps the popup open.
                    Toast.makeText(getActivity(), "Please select the place name", Toast.LENGTH_SHORT).show();
                } else {


                    //get latlng
                    GeoPoint osmGeoPoint = (GeoPoint) mapView.getMapCenter();
                    String placeName = "";

                    // Only the home and work buttons map to names; any other checked button leaves
                    // placeName empty, and it is sent that way.
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rbHome)
                    {
                        placeName = "home";
                    }
                    else if (radioGroup.getCheckedRadioButtonId() == R.id.rbWork)
                        placeName = "work";


                    String latitude = Double.toString(osmGeoPoint.getLatitude());
                    String longitude = Double.toString(osmGeoPoint.getLongitude());

                    // The popup is passed to addMyPlace so it can be dismissed once the server
                    // answers.
                    AddPlaceParam param = new AddPlaceParam(placeName, latitude,longitude);
                    addMyPlace(param,popupWindow);
                }
            }
        });

    }


    /**
     * Tries each source in turn and stops at the first non-null fix: the cached field, the GPS
     * provider's last fix, the network provider's last fix when online, the GoogleApiClient's last
     * location when connected, and finally an asynchronous fused-client lookup. A fix found
     * synchronously is stored in PersistData and turned into geoPoint; the asynchronous one
     * arrives later through its callback.
     */
    public void getCurrentLocation() {

            if (appContext == null) return;
            else if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Neither fine nor coarse permission is granted, so fine location is requested
                // with code 1002 and this call ends without a fix; appContext serves as the
                // Activity here, and the permission answer is delivered to that Activity.
                ActivityCompat.requestPermissions(appContext, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1002);
            } else {

                // A fix already held is reused, so later taps center on that same position rather
                // than a newer one.
                if (location == null) {
                    if (locationManager != null)
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (location == null && operations.isConnected()) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (location == null && googleApiClient != null && googleApiClient.isConnected()) {
                    location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                }

                if (location == null) {
                    // The fused client answers through a callback, so location is still null when
                    // the check below runs on this path, and nothing is saved to PersistData.
                    getLastLocationByFusedLocationProviderClient();
                }

                // The fix is saved as doubles under "current_lat" and "current_lon" in
                // PersistData.
                if (location != null) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    persistData.saveDoubleData("current_lat", lat);
                    persistData.saveDoubleData("current_lon", lon);
                    setCurrentLocation(true);
                }
            }

    }

    //fallback: last location from the fused location provider
    @SuppressLint("MissingPermission")
    public void getLastLocationByFusedLocationProviderClient() {
        // Returns silently without either location permission, so the lint-suppressed
        // getLastLocation call runs only when it is allowed.
        locationClient = LocationServices.getFusedLocationProviderClient(appContext);

        //first call location permission checking
        if (ContextCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(appContext,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // The success listener gets null when no last fix exists, and location then stays null. A
        // fix updates location and geoPoint but neither moves the map nor saves to PersistData.
        // Failures are only logged.
        locationClient.getLastLocation()
                .addOnSuccessListener(
                        new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location loc) {
                                // GPS location can be null if GPS is switched off
                                if (loc != null) {
                                    location = loc;
                                    setCurrentLocation(true);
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

    /**
     * Turns the cached location into geoPoint for the GPS button to center on, and picks the
     * button icon by whether GPS is on. It does nothing when the map flag is off, the context is
     * gone or no fix is held.
     */
    public void setCurrentLocation(boolean isGPSAvailable) {
        if (!isMapFragmentOn) return;
        if (appContext == null) return;
        if (location == null) return;
        geoPoint = new GeoPoint(location);
        if (!operations.isGpsOn()) gpsButton.setImageResource(R.drawable.ic_gps_off);
        else gpsButton.setImageResource(R.drawable.ic_gps_fixed_black_24dp);
    }


    /**
     * Makes sure a GoogleApiClient exists, then asks the Settings API whether the device meets a
     * high-accuracy request. When no client exists, this call only builds and connects one, so the
     * check waits for a later call.
     */
    private void enableGPS() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(appContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        }
                    }).build();
            googleApiClient.connect();

        } else {
            // Uses high accuracy with a 30 000 ms interval and a 5 000 ms fastest interval; these
            // values feed only the settings check, as no updates are requested with them.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks for the resolution dialog to be shown whenever settings need changing.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            if (result != null) {

                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(@NonNull LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        // Only RESOLUTION_REQUIRED is acted on; a satisfied check or an
                        // unresolvable one changes nothing here.
                        if (status != null && status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                // isAdded covers a result that arrives after the fragment has left
                                // its activity. The system dialog opens on appContext with request
                                // code 1003, and a failure to launch it is ignored.
                                if (isAdded())
                                    status.startResolutionForResult(appContext, 1003);
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Creates and connects the client shared by getCurrentLocation and enableGPS; connect() does
     * not wait and onConnected is empty, so getCurrentLocation checks isConnected before using it.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(appContext)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }


    /**
     * Sends the point's new location to an endpoint chosen by ownership, collector role and
     * isTemporary. For example, a collector on a temporary point goes to updateLocationTempQueue,
     * a collector on a regular point goes to updateLocationTemp, and owners or anyone else go to
     * updateLocation. When offline, it only shows a toast.
     */
    private void callUpdateLocationApi(final UpdateLocation updateLocation, boolean isMySpPage, boolean isCollector)
    {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface request = new ApiClient().getClient().create(ApiInterface.class);
            String accessToken = persistData.getStringData("access_token", null);

            Call<MessageResponse> call;

            if (isMySpPage) {
                call = request.updateLocation("Bearer " + accessToken, updateLocation);
            }
            else if (isCollector && !isTemporary) {
                call = request.updateLocationTemp("Bearer " + accessToken, updateLocation);
            }
            else if (isCollector && isTemporary) {
                call = request.updateLocationTempQueue("Bearer " + accessToken, updateLocation);
            }
            else {
                call = request.updateLocation("Bearer " + accessToken, updateLocation);
            }

            // Retrofit delivers this callback on the main thread, so the toasts and the button
            // click inside it can touch the UI.
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            String msg = messageResponse.getMessage();
                            if (msg != null) {
                                Log.e("map", msg);
                                Toast.makeText(BaseActivity.appContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The new coordinates are written back through the calling fragment's
                        // getData(), so that screen can show them after this dialog closes.
                        if (flag == 1)
                        {
                            EditInfoFragment.getInstance().getData()
                                    .setLatitude(updateLocation.getLatitude());
                            EditInfoFragment.getInstance().getData()
                                    .setLongitude(updateLocation.getLongitude());
                        }
                        else if (flag == 2)
                        {
                            SpInfoFragment.getInstance().getData()
                                    .setLatitude(updateLocation.getLatitude());
                            SpInfoFragment.getInstance().getData()
                                    .setLongitude(updateLocation.getLongitude());
                        }

                        operations.dismissProgressDialog();
                        // Clicking cancel reuses its dismiss step to close the dialog after a
                        // successful update.
                        ivCancel.performClick();
                    } else if (response.errorBody() != null) {
                        try {
                            // The error body is read as JSON and its "message" is shown; a body
                            // that is not JSON or lacks that key lands in the catch and shows the
                            // generic add_error text.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String msg = jObjError.getString("message");
                            if (msg == null)
                                msg = getString(R.string.add_error);//general error
                            Toast.makeText(BaseActivity.appContext, msg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                    }
                }

                // On a network failure the progress dialog closes but the map stays open, so the
                // user can submit again.
                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });

        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves a personal place with the given name and coordinates. After any server response, the
     * popup (when one is passed) and this dialog both close, while a network failure leaves both
     * open.
     */
    private void addMyPlace(AddPlaceParam addPlaceParam, PopupWindow popupWindow)
    {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface request = new ApiClient().getClient().create(ApiInterface.class);
            String accessToken = persistData.getStringData("access_token", null);

            Call<MessageResponse> call = request.addMyPlace("Bearer " + accessToken, addPlaceParam);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            String msg = messageResponse.getMessage();
                            if (msg != null) {
                                Log.e("map", msg);
                                // The place list is marked changed and refreshed only when the
                                // list fragment exists and the server returned a message.
                                if (MyPlaceListFragment.getInstance() != null)
                                {
                                    MyPlaceListFragment.getInstance().setChanged(true);
                                    MyPlaceListFragment.getInstance().notifyAdapter();
                                    Log.i("flag",MyPlaceListFragment.getInstance().isChanged()+" 1");
                                }
                                Toast.makeText(BaseActivity.appContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        operations.dismissProgressDialog();

                    } else if (response.errorBody() != null) {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String msg = jObjError.getString("message");
                            if (msg == null)
                                msg = getString(R.string.add_error);//general error
                            Toast.makeText(BaseActivity.appContext, msg, Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                    }

                    if (popupWindow != null) popupWindow.dismiss();
                    MapEditableFragment.this.dismiss();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });

        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * No location updates are requested here, so the LocationListener callbacks do nothing;
     * positions come only from the lookups in getCurrentLocation.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Being connected is all getCurrentLocation's isConnected check needs, so nothing is done on
     * connection or suspension.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Stretches the dialog window to fill the screen on every resume; if the dialog or its window
     * is null, the layout is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Dialog dialog = getDialog();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }catch(NullPointerException e){

        }

    }

    /**
     * Unregisters this fragment and disconnects the client before the view goes, so no connection
     * callback reaches a fragment that has lost its views.
     */
    @Override
    public void onDestroyView() {
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.disconnect();
        }
        super.onDestroyView();
    }
}

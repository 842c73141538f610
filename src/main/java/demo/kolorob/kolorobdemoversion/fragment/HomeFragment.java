package demo.kolorob.kolorobdemoversion.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.MapActivity;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;
import demo.kolorob.kolorobdemoversion.adapter.HomeCategoryAdapter;
import demo.kolorob.kolorobdemoversion.adapter.RecommendationAdapter;
import demo.kolorob.kolorobdemoversion.content.commoninterface.MessageDialogListener;
import demo.kolorob.kolorobdemoversion.content.fragment.HomeContentFragment;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.interfaces.SuccessListener;
import demo.kolorob.kolorobdemoversion.model.DeviceInfo;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.model.Success;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.params.PopularPlacesParam;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.Notification;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.NotificationListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppSignatureHelper;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: a fixed grid of categories, a paged horizontal list of location-based
 * recommendations, and message and notification badges. Location comes from several sources and is
 * cached in PersistData as current_lat and current_lon.
 */
public class HomeFragment extends BaseV4Fragment implements LocationListener,
        GoogleApiClient.ConnectionCallbacks {

    public boolean searchOn = false;
    public Location location;
    private String TAG = getClass().getSimpleName();
    private View view;
    private HomeCategoryAdapter homeCategoryAdapter;
    private RecommendationAdapter recommendationAdapter;
    private ArrayList<CategoryResponse> categoryList;
    private RecyclerView recyclerViewCategory;
    private RecyclerView recyclerViewForRecommendation;
    private TextView tvSearch, tvNotification, tvMessage;
    private LinearLayout layoutGoToMap, layoutMessage, layoutNotification;
    private SwipeRefreshLayout swipeRefresh;
    private int gridCount = 3;
    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private int notificationCount = 0;
    private SpinKitView progressbar;
    private ArrayList<SearchResponse> recommendationList = new ArrayList<>();
    private boolean isLoading;
    private boolean isRecommendationRequestRunning;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    private HomeContentFragment homeContentFragment;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private int messageCount = 0;
    private Query messageQuery;
    private ChildEventListener messageListener;
    private boolean loginStatus;

    /**
     * Set in initialize(), so it holds the most recently created view's fragment and is null
     * before the first onCreateView.
     */
    private static HomeFragment instance;

    public static HomeFragment getInstance() {
        return instance;
    }

    /**
     * Milliseconds between location updates requested in startLocationUpdates.
     */
    private long UPDATE_INTERVAL = 5000;

    /**
     * Milliseconds; updates are never delivered faster than this, even when other apps request
     * more often.
     */
    private long FASTEST_INTERVAL = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        homeContentFragment = new HomeContentFragment();
        // initialize() must come first: it looks up the views used by onclick() and creates
        // categoryList and its adapter. The static categories are then added to that shared list
        // before the first layout.
        initialize();

        onclick();
        getCategoryDataStatic();
        callContentFragment();
        getUserData();

        return view;
    }

    /**
     * Replaces whatever is in frameLayoutContent and adds the transaction to the child back stack.
     */
    private void callContentFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameLayoutContent, homeContentFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void getUserData() {
        setUserData();
        if (loginStatus) {
            getNumberOfUnseenMessage();
        }
    }

    /**
     * Counts the conversations in Users/{user_id}/Message whose latest message is unseen and came
     * from the other side. The listener stays for the view's life, so the badge follows new
     * messages and the ones the chat marks seen.
     */
    private void getNumberOfUnseenMessage() {
        if (MainActivity.getInstance() == null)
            return;

        final String userId = persistData.getStringData("user_id", "null");
        messageCount = 0;
        messageQuery = MainActivity.getInstance().mRootRef.child("Users").child(userId).child("Message")
                .orderByChild("seenStatus").equalTo("Unseen");
        messageListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                MessageModel messageModel = dataSnapshot.getValue(MessageModel.class);
                if (!userId.equalsIgnoreCase(messageModel.getSenderId())) {
                    messageCount++;
                    setUserData();
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                MessageModel messageModel = dataSnapshot.getValue(MessageModel.class);
                if (!userId.equalsIgnoreCase(messageModel.getSenderId())) {
                    messageCount--;
                    setUserData();
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        messageQuery.addChildEventListener(messageListener);
    }

    /**
     * Counts the user's notifications the server has not marked read. The server lists them newest
     * first, a page a call, and marks them read all at once, so the unread ones come first: the
     * next page is asked for only while every notification on a page is unread.
     */
    private void getNumberOfUnreadNotification(final int page, final int unreadBefore) {
        Call<NotificationListResponse> call = new ApiClient().getClient().create(ApiInterface.class)
                .getNotificationList("Bearer " + persistData.getStringData("access_token", null), new ItemNumber(page));
        call.enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                if (!isAdded() || !response.isSuccessful() || response.body() == null)
                    return;

                List<Notification> notifications = response.body().getNotifications();
                int unread = unreadBefore;
                for (Notification notification : notifications) {
                    if (notification.getReadAt() == null)
                        unread++;
                }
                if (notifications.size() > 0 && unread - unreadBefore == notifications.size()) {
                    getNumberOfUnreadNotification(page + 1, unread);
                } else {
                    notificationCount = unread;
                    setUserData();
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
            }
        });
    }

    private void initialize() {
        instance = this;
        searchOn = true;
        categoryList = new ArrayList<>();
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        tvSearch = view.findViewById(R.id.tvSearch);
        tvNotification = view.findViewById(R.id.tvNotification);
        tvMessage = view.findViewById(R.id.tvMessage);
        layoutGoToMap = view.findViewById(R.id.layoutGoToMap);
        layoutMessage = view.findViewById(R.id.layoutMessage);
        layoutNotification = view.findViewById(R.id.layoutNotification);
        progressbar = view.findViewById(R.id.progressbar);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        // Must run before enableGPS, so googleApiClient is non-null and enableGPS goes straight to
        // the settings check. Connecting is asynchronous.
        connectGoogleApiClient();

        recyclerViewCategory.setHasFixedSize(true);
        recyclerViewCategory.setLayoutManager(new GridLayoutManager(getActivity(), gridCount));
        recyclerViewCategory.setItemAnimator(new DefaultItemAnimator());

        recyclerViewForRecommendation = view.findViewById(R.id.recyclerViewForRecommendation);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewForRecommendation.setLayoutManager(linearLayoutManager);

        recyclerViewForRecommendation.setItemAnimator(new DefaultItemAnimator());

        homeCategoryAdapter = new HomeCategoryAdapter(getActivity(), categoryList);
        recyclerViewCategory.setAdapter(homeCategoryAdapter);

        recommendationAdapter = new RecommendationAdapter(getActivity(), recommendationList);
        recyclerViewForRecommendation.setAdapter(recommendationAdapter);

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        // Read once per view creation. A login made later is not seen by the badge click handlers
        // until the view is rebuilt.
        loginStatus = persistData.getBooleanData("login_status", false);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        if (!operations.isGpsOn()) {
            enableGPS();
        }

        // The spinner stays visible and the list hidden until at least one recommendation has
        // loaded.
        progressbar.setVisibility(View.VISIBLE);
        recyclerViewForRecommendation.setVisibility(View.GONE);

        // Paging for the horizontal list. isLoading is set true only after a non-empty page
        // arrives, and it is cleared here before the next request, so each page triggers at most
        // one further request. An empty page, or an offline attempt, leaves it false and stops
        // paging until a pull-to-refresh.
        recyclerViewForRecommendation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0) //check for scroll forward in the horizontal list
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        // Fires when the last item is on screen. For example, with 10 items, first
                        // visible position 6 and 4 children visible, 6 + 4 >= 10 requests the next
                        // page. Only forward scrolls (dx > 0) are checked.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            isLoading = false;
                            Log.i("testing","popular api 1");
                            if (location != null)
                                getRecommendationData();
                        }
                    }
                }
            }
        });

        getCurrentLocation();
    }

    private void onclick() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().search();
            }
        });

        layoutGoToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                startActivity(intent);
            }
        });


        layoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginStatus) {
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed as-is under profile_key. Keep the exact spelling and case, which
                    // differ from the message value below.
                    bundle.putString("profile_key", "profile_notification");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }

            }
        });

        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginStatus) {
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_key", "PROFILE_MESSAGE");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }

            }
        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 500 ms delay the list is cleared before the refetch. This makes the
                // request offset 0, and setRecommendationData shows the spinner and drops stale
                // rows. Without a location the list is kept and only the refresh indicator stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (location != null) {
                            recommendationList.clear();
                            setRecommendationData();
                            getRecommendationData();
                        }
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });

    }

    /**
     * Submits only while firstTimeDeviseInfo is true, which is the default when the flag is unset.
     * Needs a non-null location and an address that reverse-geocodes; nothing is sent otherwise,
     * and a failed lookup is ignored.
     */
    private void submitDeviseInfo() {
        if (persistData.getBooleanData("firstTimeDeviseInfo", true)) {
            operations.parseAddress(getActivity(), location.getLatitude(), location.getLongitude(), new SuccessListener() {
                @Override
                public void success(Object object) {
                    Address address = (Address) object;

                    if (address != null) {
                        String area = getAreaName(address);

                        if (area != null) {
                            DeviceInfo deviceInfo = operations.getDeviceInfo();
                            deviceInfo.setLatitude(location.getLatitude());
                            deviceInfo.setLongitude(location.getLongitude());
                            deviceInfo.setAddress(area);
                            deviceInfo.setDivision_name(address.getAdminArea());
                            deviceInfo.setDistrict_name(address.getSubAdminArea());

                            callSubmitDeviseInfoApi(deviceInfo);
                        }
                    }
                }

                @Override
                public void failed() {

                }
            });

        }
    }

    /**
     * Builds "thoroughfare, sublocality, firstWordOfSubAdminArea-postalCode", skipping null parts.
     * For example, "Road 5", "Old Town", "North District" and "1216" give "Road 5, Old Town,
     * North-1216". The postal code is added only when the sub-admin area is present. Returns ""
     * when every part is null, and null only for a null address.
     */
    private String getAreaName(Address address) {

        if (address != null) {

            String area = "";
            if (address.getThoroughfare() != null)
                area = address.getThoroughfare() + ", ";
            if (address.getSubLocality() != null)
                area += address.getSubLocality() + ", ";

            if (address.getSubAdminArea() != null)
                area += address.getSubAdminArea().split(" ")[0];

            if (address.getSubAdminArea() != null && address.getPostalCode() != null)
                area += "-" + address.getPostalCode();

            // Trimming first turns a trailing ", " into a final ',', which the check below can
            // drop. For example, "Road 5, " becomes "Road 5".
            char[] charArray = area.trim().toCharArray();

            // Drop a trailing comma
            if (charArray.length > 1) {
                if (charArray[charArray.length - 1] == ',') {
                    charArray[charArray.length - 1] = ' ';
                    return new String(charArray).trim();
                }
            }

            return new String(charArray).trim();
        }

        return null;
    }

    private void callSubmitDeviseInfoApi(DeviceInfo deviseInfo) {
        // The Gson instance with serializeNulls is used only to log the request. The API call
        // serializes through its own client.
        Call<Success> deviceInfoCall = new ApiClient().getClient().create(ApiInterface.class).submitDeviceInfo(deviseInfo);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        String jsonRequest = gson.toJson(deviseInfo);
        Log.d(TAG, "DeviseInfo " + jsonRequest);

        deviceInfoCall.enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The flag is cleared for any successful response with a body, even when
                        // isSuccess() is false. After that no further submission is attempted. The
                        // thank-you dialog appears only when isSuccess() is true.
                        persistData.saveBooleanData("firstTimeDeviseInfo", false);
                        Log.d(TAG, "Submit Device Info" + response.body().isSuccess());
                        if (response.body().isSuccess() && isAdded()) {
                            CommonOperations.messageDialog(getActivity(), getString(R.string.thank_you_for_installing), false, new MessageDialogListener() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } else if (response.errorBody() != null) {
                }
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
            }
        });
    }

    private void setCategoryData() {
        homeCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list keeps the spinner showing in place of the list.
     */
    private void setRecommendationData() {
        if (recommendationList != null) {

            if (recommendationList.size() > 0) {
                progressbar.setVisibility(View.GONE);
                recyclerViewForRecommendation.setVisibility(View.VISIBLE);

            } else {
                progressbar.setVisibility(View.VISIBLE);
                recyclerViewForRecommendation.setVisibility(View.GONE);
            }
            recommendationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A count of zero hides its badge; any other count is shown as text.
     */
    private void setUserData() {

        if (messageCount == 0) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(String.valueOf(messageCount));
        }

        if (notificationCount == 0) {
            tvNotification.setVisibility(View.GONE);
        } else {
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText(String.valueOf(notificationCount));
        }
    }

    /*** Get all category data from server ***/
    private void getCategoryDataFromAPI() {
        Call<List<CategoryResponse>> categoryCall = new ApiClient().getClient().create(ApiInterface.class).getCategories();
        categoryCall.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        categoryList.addAll(response.body());
                        setCategoryData();
                    }

                } else if (response.errorBody() != null) {
                    try {

                        Log.d("", "category " + response.errorBody().string());
                    } catch (Exception ee) {
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                Log.e("", "error " + t.toString());
            }

            private void retry() {
                categoryCall.clone().enqueue(this);
            }
        });

    }

    /**
     * Get all category data is static
     **/
    private void getCategoryDataStatic() {
        CategoryResponse categoryResponse = new CategoryResponse(1, getString(R.string.education_category), getString(R.string.education_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(2, getString(R.string.health_category), getString(R.string.health_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(3, getString(R.string.recreational_category), getString(R.string.recreational_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(4, getString(R.string.government_category), getString(R.string.government_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(5, getString(R.string.legal_category), getString(R.string.legal_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(6, getString(R.string.finance_category), getString(R.string.finance_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(7, getString(R.string.ngo_category), getString(R.string.ngo_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(8, getString(R.string.shelter_category), getString(R.string.shelter_category), true, null);
        categoryList.add(categoryResponse);
        categoryResponse = new CategoryResponse(9, getString(R.string.others_category), getString(R.string.others_category), true, null);
        categoryList.add(categoryResponse);
    }

    private void getHash() {
        AppSignatureHelper helper = new AppSignatureHelper(getActivity());
        Log.d(TAG, "HASH : " + helper.getAppSignatures().get(0));
    }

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

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Pairs with initialize(), which sets searchOn to true.
     */
    @Override
    public void onStop() {
        super.onStop();
        searchOn = false;
    }

    /**
     * Stops updates while paused. onResume registers a fresh callback, so skipping this would
     * leave the old one delivering too.
     */
    @Override
    public void onPause() {
        super.onPause();
        removeUpdate();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Operations.hideKeypad(getActivity(), this.view);

        fusedLocationProviderClientAndUpdate();
        // Read again on each return to home, after the notification screen may have marked them.
        if (loginStatus && operations.isConnected()) {
            getNumberOfUnreadNotification(0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageQuery != null) {
            messageQuery.removeEventListener(messageListener);
        }
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.disconnect();
        }
    }

    @SuppressLint("MissingPermission")
    private void fusedLocationProviderClientAndUpdate() {
        // A new callback is built on every resume. onPause removes the current one, so only one is
        // registered at a time. Each fix replaces location, saves current_lat and current_lon,
        // fetches the first page only while the list is empty, and attempts the device-info
        // submission.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                location = locationResult.getLastLocation();

                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    persistData.saveDoubleData("current_lat", latitude);
                    persistData.saveDoubleData("current_lon", longitude);

                    if (recommendationList.size() == 0 && !isRecommendationRequestRunning) {
                        Log.i("testing","popular api 4");
                        getRecommendationData();
                    }

                    submitDeviseInfo();
                }

                if (getActivity() == null)
                    return;

                super.onLocationResult(locationResult);
            }
        };

        startLocationUpdates();
    }

    /**
     * Tries sources in order, stopping at the first non-null location: the network provider's last
     * fix (only while online), then the GoogleApiClient fused last location, then an asynchronous
     * FusedLocationProviderClient lookup. The permission request asks only for fine location under
     * code 1002. It is made only when neither fine nor coarse is granted, so either grant is
     * enough to continue.
     */
    public void getCurrentLocation() {
        if (getActivity() == null)
            return;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
        } else {
            if (location == null && operations.isConnected() && locationManager != null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null && googleApiClient != null && googleApiClient.isConnected()) {
                location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }

            if (location == null) {
                // The result arrives later in the success listener, so location is still null here
                // and the block below is skipped for this path.
                getLastLocationByFusedLocationProviderClient();
            }
            if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                persistData.saveDoubleData("current_lat", latitude);
                persistData.saveDoubleData("current_lon", longitude);

                // Only the first page is fetched from a location fix. Later pages come from the
                // scroll listener.
                if (recommendationList.size() == 0 && !isRecommendationRequestRunning) {
                    getRecommendationData();
                }
            }
        }
    }

    /**Get last location by FusedLocationProviderClient.getLastLocation()**/
    @SuppressLint("MissingPermission")
    public void getLastLocationByFusedLocationProviderClient() {

        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location loc) {

                if (loc != null) {

                    location = loc;

                    Log.e("GMS", "10");

                    if (recommendationList.size() == 0 && !isRecommendationRequestRunning) {
                        Log.i("testing","popular api 4");
                        getRecommendationData();
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("MapDemoActivity", "Error trying to get last GPS location");
                e.printStackTrace();
            }
        });
    }

    public void getRecommendationData() {
        Log.i("testing","popular api called");
        if (operations.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // The offset is the current list size, so each page is appended after the last. For
            // example, with 10 items loaded the next request asks from 10. After a refresh clears
            // the list, it starts again from 0. Latitude and longitude go out as strings. The
            // caller must ensure location is non-null.
            PopularPlacesParam popularPlacesParam = new PopularPlacesParam(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), recommendationList.size());
            Call<SearchListResponse> nearByPlacesCall = apiInterface.popularPlaces(popularPlacesParam);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String jsonRequest = gson.toJson(popularPlacesParam);
            Log.d(TAG, "nearByPlaceParams " + jsonRequest + ", Size = " + recommendationList.size());

            isRecommendationRequestRunning = true;
            nearByPlacesCall.enqueue(new Callback<SearchListResponse>() {
                @Override
                public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
                    isRecommendationRequestRunning = false;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            String jsonResponse = gson.toJson(response.body());
                            Log.d(TAG, "SearchListResponse = " + jsonResponse);

                            // An empty page adds nothing and leaves isLoading false, which ends
                            // scroll paging.
                            if (!response.body().getSearchResponses().isEmpty()) {
                                recommendationList.addAll(response.body().getSearchResponses());
                                Log.d(TAG, ", Size = " + recommendationList.size() + ", SearchListResponse = " + jsonResponse);

                                isLoading = true;
                            }

                            // Runs even for an empty page, so the spinner stays up while the list
                            // is still empty.
                            setRecommendationData();
                        }
                    } else if (response.errorBody() != null) {
                        Log.i("testing","error popular");
                    }
                }

                @Override
                public void onFailure(Call<SearchListResponse> call, Throwable t) {
                    isRecommendationRequestRunning = false;
                    Log.i(TAG, "error " + t.toString());
                    Log.i("testing","failure popular");
                }
            });
        } else {
            // Offline, no request is made and isLoading is not restored, so scrolling will not
            // retry.
            Toast.makeText(getActivity(), getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connection is asynchronous, and onConnected does nothing, so callers cannot assume the
     * client is connected on return.
     */
    protected synchronized void connectGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    /**
     * locationCallback is null until the first onResume, hence the check.
     */
    private void removeUpdate() {
        locationManager.removeUpdates(this);
        if (locationCallback != null)
            locationClient.removeLocationUpdates(locationCallback);
    }


    /**
     * Enable location settings popup on phone
     **/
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
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            builder.setAlwaysShow(true); // this is the key ingredient

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            if (result == null)
                return;
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    if (status != null && status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            if (isAdded()) {
                                status.startResolutionForResult(getActivity(), 1003); // GPS
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                    }
                }
            });
        }
    }

    // Trigger new location updates at interval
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

        // Check whether location settings are satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(getActivity());
        settingsClient.checkLocationSettings(locationSettingsRequest);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

}

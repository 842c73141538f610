/*
 * Shows one service point's details and lets them be edited. On view creation it reads the point
 * id from SPActivity and asks the REST API for the point's detail. A successful reply is stored as
 * the shared Data. That reply fills the rating panel, one indicator row per rating criterion, the
 * wrapped tag rows and the logo. It then puts a read-only or editable child fragment into each
 * section frame. Other code reaches the live fragment through the static instance and the
 * callXxxFragment methods: passing callFromEdit true refetches the detail with a screen code, so
 * only that section is redrawn once fresh data arrives. A new logo goes through CameraOperation
 * and setLogo, which uploads the file as multipart and shows it locally.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.AdditionalEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.AddressEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.BasicEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.CategoryEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.ContactEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.EducationEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.HealthEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.MapEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.PhotoEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.TimingEditableFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.AdditionalVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.AddressVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.BasicVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.CategoryVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.ContactVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.EducationVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.HealthVisibleFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible.TimingVisibleFragment;
import demo.kolorob.kolorobdemoversion.model.AnnouncementModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.KeyModel;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.ImageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SpDetailResponse;
import demo.kolorob.kolorobdemoversion.model.response.Tag;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoFragment extends BaseV4Fragment {
    LinearLayout indicatorLayout;
    private View view;
    /**
     * Set in initialize, so getInstance returns the fragment whose view was created most recently;
     * it stays null until the first onCreateView.
     */
    private static EditInfoFragment instance = null;
    private SwipeRefreshLayout swipeRefresh;
    private View vUp, vDown;
    private ImageView ivLine1Down, ivLine1Up, fabLogoChange;
    private LinearLayout tagLayout;
    private LinearLayout upperLayout;
    private LinearLayout ratingLayout;
    private RelativeLayout logoLayout;
    private RatingBar ratingBar;
    private TextView tvRatingTotalNumber;
    private Button editLocationButton;
    /**
     * Location picked elsewhere and kept here through setNewGeoPoint/getNewGeoPoint; null until
     * something sets it.
     */
    private GeoPoint newGeoPoint = null;
    private boolean locationUpdated = false;
    private boolean updatedLocation = false;
    private CircleImageView ivLogo;
    private CameraOperation cameraOperation;
    private FragmentManager fragmentManager;
    /**
     * Copied from SPActivity in initialize; 0 until then. Every detail request and the Firebase
     * announcement path are keyed by it.
     */
    private int servicePointId = 0;
    /**
     * True when the saved language is "bn"; it picks the Bengali or English name for each tag.
     */
    private boolean isNative = false;
    private String servicePointName = null;
    /*Data of Service point detail*/
    private Data data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sp_info, container, false);
        // initialize must come first: it looks up the views that onClick attaches listeners to,
        // and it starts the first detail request.
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        instance = this;
        // operations and persistData are not declared here, so these assignments fill fields
        // inherited from the base fragment.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        // With no saved language the default "en" is compared, so isNative is false.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        // The platform FragmentManager is used because every section fragment is swapped in with
        // android.app transactions.
        fragmentManager = getActivity().getFragmentManager();
        servicePointId = SPActivity.servicePointId;
        servicePointName = SPActivity.servicePointName;

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        vDown = view.findViewById(R.id.vDown);
        vUp = view.findViewById(R.id.vUp);
        ivLine1Down = (ImageView) view.findViewById(R.id.ivLine1Down);
        ivLine1Up = (ImageView) view.findViewById(R.id.ivLine1Up);
        tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
        logoLayout = (RelativeLayout) view.findViewById(R.id.logoLayout);
        upperLayout = (LinearLayout) view.findViewById(R.id.upper_layout);
        upperLayout.setVisibility(View.GONE);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
        ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        tvRatingTotalNumber = (TextView) view.findViewById(R.id.tvRatingTotalNumber);
        editLocationButton = (Button) view.findViewById(R.id.edit_location_button);
        fabLogoChange = (ImageView) view.findViewById(R.id.fabLogoChange);
        ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
        cameraOperation = new CameraOperation(getActivity());

        // Starting state is collapsed: the rating panel and up arrow are hidden and the down arrow
        // is shown. The two arrow listeners in onClick toggle between exactly these two states.
        ratingLayout.setVisibility(View.GONE);
        ivLine1Down.setVisibility(View.VISIBLE);
        vDown.setVisibility(View.VISIBLE);
        ivLine1Up.setVisibility(View.GONE);
        vUp.setVisibility(View.GONE);
        // Screen code 7 makes the response handler fill every section on the first load.
        getSpDetailData(servicePointId, 7);
    }

    /**
     * Builds one row per rating criterion: a title and a read-only star value. getSpDetailData
     * empties indicatorLayout before calling this in a loop, so a reload does not stack duplicate
     * rows.
     */
    private void makeIndicatorLayout(String title, float rating) {
        LayoutInflater inflater = (LayoutInflater) BaseActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row's own root layout parameters are not applied until
        // addView attaches it.
        View indicatorLayoutChild = inflater.inflate(R.layout.indicator_layout, null);

        TextView tvIndicatorRatingText = (TextView) indicatorLayoutChild.findViewById(R.id.tvIndicatorRatingText);
        RatingBar indicatorRatingBar = (RatingBar) indicatorLayoutChild.findViewById(R.id.indicatorRatingBar);

        tvIndicatorRatingText.setText(title);
        indicatorRatingBar.setRating(rating);
        indicatorLayout.addView(indicatorLayoutChild);
    }

    private void onClick() {
        // Expands the rating panel: swaps the down arrow for the up arrow and shows the criteria.
        ivLine1Down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLine1Down.setVisibility(View.GONE);
                vDown.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.VISIBLE);
                vUp.setVisibility(View.VISIBLE);
                ivLine1Up.setVisibility(View.VISIBLE);
            }
        });

        // Collapses the rating panel, the exact inverse of the expand listener above.
        ivLine1Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivLine1Up.setVisibility(View.GONE);
                vUp.setVisibility(View.GONE);
                ratingLayout.setVisibility(View.GONE);
                vDown.setVisibility(View.VISIBLE);
                ivLine1Down.setVisibility(View.VISIBLE);
            }
        });

        editLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the map dialog once detail data has loaded; before that the tap does
                // nothing.
                if (data != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The dialog is shown through a transaction on the back stack, so Back
                    // dismisses it and returns here.
                    fragmentTransaction.addToBackStack(null);
                    MapEditableFragment mapEditableFragment = new MapEditableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("info_edit_add", 1);
                    mapEditableFragment.setArguments(bundle);
                    mapEditableFragment.setCancelable(true);
                    mapEditableFragment.show(fragmentTransaction, "Edit your location");
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so the delayed reload runs there as
                // well. The refresh spinner is cleared in getSpDetailData() once the request ends.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSpDetailData(servicePointId, 7);
                    }
                }, 500);
            }
        });

        fabLogoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the logo change to CameraOperation with the "LOGO_DASHBOARD" tag and
                // request code 1. The new image is applied through setLogo.
                cameraOperation.marshmallowPermissions("LOGO_DASHBOARD", 1);
            }
        });
    }

    public static EditInfoFragment getInstance() {
        return instance;
    }

    public static void setInstance(EditInfoFragment instance) {
        EditInfoFragment.instance = instance;
    }

    /**
     * Lays tags out as horizontal rows that wrap once the running width would reach the screen
     * width less 50. Each tag's natural width is measured, and 33 is added for its margin and
     * spacing. Example on a 1080-wide screen (limit 1030) with tags 300 wide: 30+333=363, 696,
     * 1029 fit in row one. The fourth gives 1362, so it starts a new row and the count resets to
     * 300. An empty list leaves tagLayout empty.
     */
    private void setTagLayout(final LinearLayout tagLayout, List<Tag> tagList) {
        // Cleared first because a pull-to-refresh calls this again with the reloaded tags.
        tagLayout.removeAllViews();
        @SuppressWarnings("deprecation")
        final int width = BaseActivity.appContext.getWindowManager().getDefaultDisplay().getWidth() - 50;
        if (tagList.size() > 0) {
            // The starting offset of 30 reserves space at the row's start. Later rows reset to the
            // first tag's bare width instead.
            int currentWidth = 30;
            LinearLayout linearLayout = new LinearLayout(BaseActivity.appContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (Tag tag : tagList) {
                TextView textView = new TextView(BaseActivity.appContext);
                textView.setText(isNative ? tag.getNameBn() : tag.getName());
                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.setMargins(0, 0, 10, 10);
                textView.setLayoutParams(textViewParams);
                textView.setPadding(10, 5, 10, 5);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setBackgroundColor(getResources().getColor(R.color.bisc));
                textView.setTextSize(12);

                // measure(0, 0) uses UNSPECIFIED specs, giving the text's natural size before it
                // has a parent.
                textView.measure(0, 0);
                currentWidth += textView.getMeasuredWidth() + 33;
                // The current row is attached before the new one is created. The overflowing tag
                // goes into the new row, never the full one.
                if (currentWidth >= width) {
                    tagLayout.addView(linearLayout);
                    linearLayout = new LinearLayout(BaseActivity.appContext);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.addView(textView);
                    currentWidth = textView.getMeasuredWidth();
                } else {
                    linearLayout.addView(textView);
                }
            }
            // The last row is never attached inside the loop, so it is added here.
            tagLayout.addView(linearLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With callFromEdit true it only refetches (screen 6); the response then calls back here with
     * (false, false, null) to show the read-only view with fresh data. Otherwise it picks the
     * editable or visible additional-info fragment. A non-null keyModel is handed to the editor
     * and switches it to mode 1.
     */
    public void callAdditionalFragment(boolean isUpdate, boolean callFromEdit, KeyModel keyModel) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 6);
        } else {
            BaseFragment fragment;
            if (isUpdate) {
                AdditionalEditableFragment additionalEditableFragment = new AdditionalEditableFragment();
                fragment = additionalEditableFragment;
                if (keyModel != null) {
                    additionalEditableFragment.setKeyModel(keyModel);
                    additionalEditableFragment.setMode(1);
                }
            } else {
                fragment = new AdditionalVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            // Additional info goes into dynamic_additional_frame; additional_frame is used by the
            // category section.
            fragmentTransaction.replace(R.id.dynamic_additional_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as the other sections: refetch with screen 5 when called from an edit,
     * otherwise show the editable or read-only address fragment in address_frame.
     */
    public void callAddressFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 5);
        } else {
            Fragment fragment;
            if (isUpdate) {
                fragment = new AddressEditableFragment();
            } else {
                fragment = new AddressVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.address_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only acts when the loaded data has at least one announcement, so data must already be set.
     * Unlike the other sections, a call from an edit both starts a refetch (screen 8) and replaces
     * the frame at once. The same AnnouncementFragment is shown whatever isUpdate is.
     */
    public void callAnnouncementFragment(boolean isUpdate, boolean callFromEdit) {
        if (data.getAnnouncements() != null && data.getAnnouncements().size() > 0) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (callFromEdit) {
                getSpDetailData(servicePointId, 8);
            }
            Fragment fragment;
            fragment = new AnnouncementFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            // The announcement fragment also receives the service point id, besides the shared
            // "info_edit_add" flag.
            bundle.putInt("service_point_id", servicePointId);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.announcement_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Refetches with screen 1 when called from an edit, otherwise shows the editable or read-only
     * basic-info fragment in basic_frame.
     */
    public void callBasicFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 1);
        } else {
            Fragment fragment;
            if (isUpdate) {
                fragment = new BasicEditableFragment();
            } else {
                fragment = new BasicVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.basic_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Refetches with screen 4 when called from an edit. Otherwise it reads data to choose the
     * section type, so it needs a completed load.
     */
    public void callCategoryFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 4);
        } else {
            Fragment fragment;
            // A school's or a hospital's own details take the category section.
            if (data.getSchoolInfos() != null) {
                // School info is checked before hospital info, so a point carrying both shows the
                // education fragments.
                fragment = isUpdate ? new EducationEditableFragment() : new EducationVisibleFragment();
            } else if (data.getHospitalInfos() != null) {
                fragment = isUpdate ? new HealthEditableFragment() : new HealthVisibleFragment();
            } else if (isUpdate) {
                fragment = new CategoryEditableFragment();
            } else {
                fragment = new CategoryVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.additional_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Refetches with screen 2 when called from an edit, otherwise shows the editable or read-only
     * contact fragment in contact_frame.
     */
    public void callContactFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 2);
        } else {
            Fragment fragment;
            if (isUpdate) {
                fragment = new ContactEditableFragment();
            } else {
                fragment = new ContactVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.contact_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike the other sections, the photo frame always gets the editable fragment, even on a
     * read-only redraw. It is replaced even when a refetch (screen 0) is started, and the response
     * replaces it once more.
     */
    public void callPhotoFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 0);
        }
        Fragment fragment;
        fragment = new PhotoEditableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("info_edit_add", 1);
        // "PHOTO_ADD_UPDATE" under "PHOTO_TAG" is extra to the "info_edit_add" flag every section
        // receives.
        bundle.putString("PHOTO_TAG", "PHOTO_ADD_UPDATE");
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.photo_frame, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Refetches with screen 3 when called from an edit, otherwise shows the editable or read-only
     * timing fragment in timing_frame.
     */
    public void callTimingFragment(boolean isUpdate, boolean callFromEdit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (callFromEdit) {
            getSpDetailData(servicePointId, 3);
        } else {
            Fragment fragment;
            if (isUpdate) {
                fragment = new TimingEditableFragment();
            } else {
                fragment = new TimingVisibleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 1);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.timing_frame, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /*To check for announcement in Firebase db*/
    public Query getAnnouncement(DatabaseReference DB_REFERENCE) {
        // Path is ServiceProvider/<servicePointId>/Announcement in the given Firebase database.
        DatabaseReference announcementDatabaseReference = DB_REFERENCE.child("ServiceProvider").child(String.valueOf(servicePointId)).child("Announcement");
        // limitToLast(1) keeps the query to the newest child only, so onChildAdded fires for that
        // one entry and then for each later addition.
        Query announcementRef = announcementDatabaseReference.limitToLast(1);
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                AnnouncementModel announcementModel = dataSnapshot.getValue(AnnouncementModel.class);
                if (announcementModel != null && announcementModel.getStatus().equalsIgnoreCase("Published")) {

                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The listener stays attached to the returned query until someone removes it from that
        // same query.
        announcementRef.addChildEventListener(childEventListener);
        return announcementRef;
    }

    public Data getData() {
        return data;
    }

    public GeoPoint getNewGeoPoint() {
        return newGeoPoint;
    }

    /*Api call to get the detail data for service point*/
    public void getSpDetailData(int servicePointId, int screen) {
        operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
        ApiClient apiClient = new ApiClient();
        // GET on "service/<id>" against BASE_URL with a Bearer token from saved preferences.
        // enqueue runs it off the main thread and delivers the callback on it.
        final Call<SpDetailResponse> getDetailData = apiClient.getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class).getSpDetail("Bearer " + persistData.getStringData("access_token", null), "service/" + servicePointId);
        getDetailData.enqueue(new Callback<SpDetailResponse>() {
            @Override
            public void onResponse(Call<SpDetailResponse> call, Response<SpDetailResponse> response) {
                // The progress dialog and refresh spinner are dismissed on every response, before
                // the body is inspected.
                operations.dismissProgressDialog();
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null) {
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            data = response.body().getData();

                            ratingBar.setRating(Float.parseFloat(data.getAvgRating()));
                            // Example: an average of "4.5" with 12 feedbacks reads "[4.5 from 12
                            // feedback]". The average arrives as a string and is parsed for the
                            // bar.
                            tvRatingTotalNumber.setText("[" + data.getAvgRating() + " from " + data.getTotalFeedbackCount() + " feedback]");
                            indicatorLayout.removeAllViews();
                            for (int i = 0; i < data.getRatingCriteria().size(); i++) {
                                // Criterion rows take the Bengali name whatever the language,
                                // unlike the tags, which follow isNative.
                                makeIndicatorLayout(data.getRatingCriteria().get(i).getNameBn(), Float.parseFloat(data.getRatingCriteria().get(i).getPivot().getAvgRating()));
                            }
                            if (data != null) {
                                try {
                                    // Logs the first announcement's body. The catch absorbs a null
                                    // or empty list, so rendering continues.
                                    Log.i("announcement", data.getAnnouncements().get(0).getBody());
                                } catch (Exception e) {

                                }
                                // Each section method is called with callFromEdit false, so it
                                // draws straight from the data just stored and never fetches
                                // again.
                                switch (screen) {
                                    case 0:
                                        callPhotoFragment(false, false);
                                        break;
                                    case 1:
                                        callBasicFragment(false, false);
                                        break;
                                    case 2:
                                        callContactFragment(false, false);
                                        break;
                                    case 3:
                                        callTimingFragment(false, false);
                                        break;
                                    case 4:
                                        callCategoryFragment(false, false);
                                        break;
                                    case 5:
                                        callAddressFragment(false, false);
                                        break;
                                    case 6:
                                        callAdditionalFragment(false, false, null);
                                        break;
                                    case 7:
                                        callPhotoFragment(false, false);
                                        callAnnouncementFragment(false, false);
                                        callBasicFragment(false, false);
                                        callTimingFragment(false, false);
                                        callContactFragment(false, false);
                                        callCategoryFragment(false, false);
                                        callAddressFragment(false, false);
                                        callAdditionalFragment(false, false, null);
                                        break;
                                    // Code 8 has no break: after the announcement it drops into
                                    // the default branch and redraws every section.
                                    case 8:
                                        callAnnouncementFragment(false, false);
                                        // falls through to reload all sections
                                    default:
                                        callPhotoFragment(false, false);
                                        callAnnouncementFragment(false, false);
                                        callBasicFragment(false, false);
                                        callTimingFragment(false, false);
                                        callContactFragment(false, false);
                                        callCategoryFragment(false, false);
                                        callAddressFragment(false, false);
                                        callAdditionalFragment(false, false, null);
                                        break;
                                }
                                // setTagLayout calls getResources, which throws on a fragment no
                                // longer attached, so a response arriving after detach skips the
                                // tags.
                                if (isAdded()) {
                                    setTagLayout(tagLayout, data.getTags());
                                }
                                logoLayout.setVisibility(View.VISIBLE);
                                fabLogoChange.setVisibility(View.VISIBLE);

                                if (data.getLogo() != null) {
                                    // Logo URLs are BASE_URL_IMAGE + "medium/" + the stored file
                                    // name. Without a logo the bundled kolorob_logo drawable is
                                    // shown.
                                    String imgUrl = AppUrl.BASE_URL_IMAGE + "medium/" + data.getLogo();
                                    Picasso.with(BaseActivity.appContext).load(imgUrl).into(ivLogo);
                                } else {
                                    ivLogo.setImageResource(R.drawable.kolorob_logo);
                                }

                            }
                        }
                    }
                } else if (response.errorBody() != null) {
                    operations.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<SpDetailResponse> call, Throwable t) {
                // On network failure the spinner and dialog are cleared and the previous data
                // stays.
                operations.dismissProgressDialog();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public boolean isUpdatedLocation() {
        return updatedLocation;
    }

    /**
     * Replaces the shared Data directly, without a request. Sections redrawn afterwards read this
     * object.
     */
    public void setData(Data data) {
        this.data = data;
    }

    private void callLogoUploadApi(String logoUrl) {
        File file = new File(logoUrl);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), Integer.toString(data.getId()));
        // With no connection nothing is sent and only a toast is shown.
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiClient apiClient = new ApiClient();
            ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);
            final Call<ImageResponse> call = apiInterface.uploadLogo("Bearer " + persistData.getStringData("access_token", null), body, name);
            Log.i("img", logoUrl);
            call.enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    if (response.isSuccessful()) {
                        ImageResponse result = response.body();
                        if (response.body() != null) {
                            result = response.body();
                            if (result.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // An unsuccessful reply with no error body returns here, before the
                        // dismiss call below.
                        if (response.errorBody() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // getString throws when "message" is missing or the body is not JSON.
                            // The catch then shows the generic add_error text instead.
                            Toast.makeText(BaseActivity.appContext, jsonObject.getString("message") != null ? jsonObject.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    // On transport failure the trace is printed and the dialog closed without a
                    // toast.
                    t.printStackTrace();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    public void setNewGeoPoint(GeoPoint newGeoPoint) {
        this.newGeoPoint = newGeoPoint;
    }

    public void setUpdatedLocation(boolean updatedLocation) {
        this.updatedLocation = updatedLocation;
    }

    /**
     * Starts the upload and shows the local file at once, without waiting for the server.
     * decodeFile gives null for an unreadable path, which clears the image.
     */
    public void setLogo(String logo) {
        callLogoUploadApi(logo);
        ivLogo.setImageBitmap(BitmapFactory.decodeFile(logo));
    }
}

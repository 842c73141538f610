/*
 * Shows the details of one service point inside SpDetailActivity and lets a signed-in user call,
 * mail, route to, rate, chat with, follow or edit it. onCreateView inflates the layout, initialize
 * binds the views and reads the point's Data, the login state and the edit rights, then onClick
 * attaches every listener. Each section (photo, basic, timing, contact, category, address,
 * additional, announcement) is placed in its own frame by a callXFragment method. Passing
 * refresh=true to one of those methods instead refetches the point through getSpDetailData, whose
 * code number picks which section to rebuild when the answer arrives. Follow and unfollow pass
 * through a confirmation dialog and a REST call, and the visible follow icon is the state both of
 * them read back. A static instance lets other screens reach the most recently created fragment.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.ChatActivity;
import demo.kolorob.kolorobdemoversion.activity.FeedbackActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.OsmRouteActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.AnnouncementFragment;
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
import demo.kolorob.kolorobdemoversion.model.FollowerModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.KeyModel;
import demo.kolorob.kolorobdemoversion.model.params.FollowServicePoint;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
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
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * operations and persistData are first assigned in initialize, and every later method that shows a
 * dialog, checks the connection or reads a preference depends on initialize having already run
 * from onCreateView.
 */
public class SpInfoFragment extends BaseV4Fragment {
    /**
     * Only initialize assigns this, and nothing in the class clears it. getInstance therefore
     * returns the last fragment created, even after its view is gone, or null if no fragment was
     * ever created.
     */
    private static SpInfoFragment instance;
    public static String spAvatarUrl = "";
    /**
     * vDown and vUp go with ivLine1Down and ivLine1Up. The Down pair is visible while the rating
     * breakdown is collapsed and the Up pair while it is expanded, and onClick swaps the two
     * pairs.
     */
    private View vDown, vUp, view;
    private RelativeLayout relative1Down, relative1Up, headerLayout, logoLayout;
    private RatingBar ratingBar;
    private TextView tvRatingTotalNumber, tvAnnouncementDateTime, tvAnnouncement, tvUnfollowFollow;
    private ImageView ivFollow, ivUnfollow, ivLine1Down, ivLine1Up, ivEmail, ivPhone, ivFeedback, ivClaimed;
    private LinearLayout indicatorLayout, phoneLayout, emailLayout, directionLayout, feedbackLayout,
            followUnfollowLayout, ratingLayout, additionalInfoLayout, ratingBarLayout, collapsingToolbarLayout, tagLayout, dayTimingLayout;
    private FloatingActionButton fabChat;
    private CardView cardAnnouncement;
    /**
     * Set by setSpDetailData from whether the point has an owner. The feedback handler passes it
     * to FeedbackActivity as "has_owner".
     */
    public boolean hasOwner;
    /**
     * Details of the shown point. initialize takes them from SpDetailActivity, and each successful
     * getSpDetailData response replaces them. Most methods here dereference the value without a
     * null check, so it must be set before the sections are built.
     */
    private Data data;
    /**
     * Copied from SpDetailActivity in initialize. It serves as the REST path segment, as the
     * Firebase key under ServiceProvider, and as the extra passed to the feedback and chat
     * screens.
     */
    public int servicePointId;
    public boolean isAddFeedback;
    private Toolbar toolbar;
    /**
     * True when the stored language is "bn" in any case. setTagLayout then shows each tag's Bangla
     * name instead of its default name.
     */
    public boolean isNative;
    public String userId, userName;
    private FragmentManager fragmentManager;
    private String phoneNumber;
    /**
     * Built as the text of userId followed by the id. For example, user "12" and point 34 give
     * "1234". With no user signed in, userId is null, so Java string concatenation gives "null34".
     * The value keys the follower record in both Firebase trees.
     */
    private String userIdAndServicePointId;
    public String servicePointName;
    private boolean hasAnnouncement;
    private SwipeRefreshLayout swipeRefresh;
    private Button editLocationButton;
    private ImageView fabLogoChange;
    private CircleImageView ivLogo;
    private CameraOperation cameraOperation;
    /**
     * Passed to requestPermissions in sendCall. onRequestPermissionsResult matches the same value
     * to know that a pending phone call may proceed.
     */
    private final int REQUEST_CODE_FOR_PHONE_CALL = 501;

    private String TAG = "SpInfoFragment";
    private GeoPoint newGeoPoint = null;
    /**
     * Result of getEditPermission. It shows the edit-location button and lets the basic and
     * category sections appear even when they have no content yet.
     */
    private boolean permission = false;
    /**
     * Result of getEditPermissionAdditional, meaning the signed-in user is the recorded owner. It
     * shows the logo-change button, a placeholder logo and the photo section even without images.
     */
    private boolean isOwner = false;
    /**
     * First read from the "temp_sp" argument, then replaced by the activity's value in initialize.
     * When true, the announcement, photo and additional sections, the logo, the header and chat
     * are all left out.
     */
    private boolean isTemporary;
    /**
     * Set to true and back to false within the same refresh runnable. Because the request is
     * enqueued and returns at once, the flag is false again before the answer arrives.
     */
    private boolean isRefreshing = false;

    /**
     * Uploads the image file at path as a multipart "photo" part, with the current point's id as a
     * plain-text part and the stored access token as a Bearer header. data must be non-null, since
     * its id is read before the connection is checked.
     */
    private void callLogoUploadApi(String path) {
        File file = new File(path);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part partImage = MultipartBody.Part.createFormData("photo", file.getName(), fileRequestBody);
        RequestBody requestBodyContextId = RequestBody.create(MediaType.parse("text/plain"), Integer.toString(this.data.getId()));
        Log.i("img", file.getName());
        // When offline, only a toast is shown: no request is made and no progress dialog is
        // opened.
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            Call<ImageResponse> call = new ApiClient().getClient().create(ApiInterface.class)
                    .uploadLogo("Bearer " + persistData.getStringData("access_token", null), partImage, requestBodyContextId);
            Log.i("img", path);

            call.enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                    Log.i("img", "block 5");
                    // On success, the server's message is shown as a toast if the body carries
                    // one. Otherwise the upload completes silently.
                    if (response.isSuccessful()) {
                        ImageResponse responseData = response.body();
                        Log.i("img", "block 1");
                        if (response.body() != null && response.body().getMessage() != null) {
                            Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An error response without a body shows no message.
                        if (response.errorBody() == null) {
                            return;
                        }
                        Log.i("img", "block 2");
                        try {
                            // The error body is parsed as JSON and its "message" is shown. If the
                            // body is not JSON or has no "message" key, getString throws, and the
                            // catch shows the generic add_error text instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.i("img", "block 3");
                            Toast.makeText(BaseActivity.appContext, jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    // A network failure only logs and closes the progress dialog; the user sees no
                    // toast.
                    Log.i("img", "block 4 " + t.getMessage());
                    t.printStackTrace();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes one FollowerModel to two Firebase locations: Users/<userId>/Following/<key> and
     * ServiceProvider/<id>/Follower/<key>, where key is userIdAndServicePointId. Which database
     * instance is used depends on whether BASE_URL contains the given host. It returns at once
     * when no user is signed in.
     */
    private void firebaseFollow() {
        if (userId == null)
            return;
        // A stored gender of "male" in any case picks the boy default avatar. Any other value,
        // including an empty one, picks the girl avatar.
        String imageName = persistData.getStringData("gender", "").equalsIgnoreCase("male") ? persistData.getStringData("boy_default_avatar", "") : persistData.getStringData("girl_default_avatar", "");
        DatabaseReference mRootReference = AppUrl.BASE_URL.contains("203.0.113.10") ?
                FirebaseDatabase.getInstance("https://test-db.example/").getReference().child("Users").child(userId).child("Following").child(userIdAndServicePointId) :
                FirebaseDatabase.getInstance().getReference().child("Users").child(userId).child("Following").child(userIdAndServicePointId);

        // A null avatar URL from SpDetailActivity is replaced by "" before it is stored in the
        // model.
        String conditionalSpAvtarUrl = SpDetailActivity.spAvatarUrl;
        if (conditionalSpAvtarUrl == null) {
            conditionalSpAvtarUrl = "";
        }
        //followers data
        FollowerModel followerModel = new FollowerModel(userName, userId, SpDetailActivity.getInstance().servicePointName,
                String.valueOf(servicePointId), operations.getTodayTime(), operations.getTodayDate(), persistData.getStringData("phone_no", ""),
                persistData.getStringData("birth_day", ""), persistData.getStringData("gender", ""), userIdAndServicePointId, conditionalSpAvtarUrl, imageName);
        //followers node
        mRootReference.setValue(followerModel);
        //service-provider node
        DatabaseReference mRef = AppUrl.BASE_URL.contains("203.0.113.10") ?
                FirebaseDatabase.getInstance("https://backend-db.example/").getReference().child("ServiceProvider").child(String.valueOf(servicePointId)).child("Follower").child(userIdAndServicePointId) :
                FirebaseDatabase.getInstance("https://provider-db.example").getReference().child("ServiceProvider").child(String.valueOf(servicePointId)).child("Follower").child(userIdAndServicePointId);
        // The same model object is written under the service point. Firebase setValue replaces
        // whatever is at that key, so following twice overwrites the record instead of adding a
        // second one.
        mRef.setValue(followerModel);
    }

    /**
     * Mirrors firebaseFollow: same two paths, same key and same choice of database instance. It
     * deletes both records so the user and service point trees stay in step.
     */
    private void firebaseUnFollow() {
        DatabaseReference mRootReference = AppUrl.BASE_URL.contains("203.0.113.10") ?
                FirebaseDatabase.getInstance("https://test-db.example/").getReference().child("Users").child(userId).child("Following").child(userIdAndServicePointId) :
                FirebaseDatabase.getInstance().getReference().child("Users").child(userId).child("Following").child(userIdAndServicePointId);
        //remove follower node
        mRootReference.removeValue();
        //remove follower under service-provider node
        DatabaseReference mRef = AppUrl.BASE_URL.contains("203.0.113.10") ?
                FirebaseDatabase.getInstance("https://backend-db.example/").getReference().child("ServiceProvider").child(String.valueOf(servicePointId)).child("Follower").child(userIdAndServicePointId) :
                FirebaseDatabase.getInstance("https://provider-db.example").getReference().child("ServiceProvider").child(String.valueOf(servicePointId)).child("Follower").child(userIdAndServicePointId);
        mRef.removeValue();
    }

    public static SpInfoFragment getInstance() {
        return instance;
    }

    private void initialize() {
        // Published first, so other screens can call back into this fragment while it is still
        // being set up.
        instance = this;
        // Both helpers are built from the application context, not the activity, so they do not
        // depend on the fragment being attached when callbacks use them later.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        // The section fragments are android.app fragments, so every callXFragment transaction goes
        // through the activity's framework FragmentManager stored here.
        fragmentManager = getActivity().getFragmentManager();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        ivFollow = (ImageView) view.findViewById(R.id.ivFollow);
        ivUnfollow = (ImageView) view.findViewById(R.id.ivUnfollow);
        tvUnfollowFollow = (TextView) view.findViewById(R.id.tvUnfollowFollow);
        tvRatingTotalNumber = (TextView) view.findViewById(R.id.tvRatingTotalNumber);
        tvAnnouncementDateTime = (TextView) view.findViewById(R.id.tvAnnouncementDateTime);
        editLocationButton = (Button) view.findViewById(R.id.edit_location_button);
        fabChat = (FloatingActionButton) view.findViewById(R.id.fabChat);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        tvAnnouncement = (TextView) view.findViewById(R.id.tvAnnouncement);
        relative1Down = (RelativeLayout) view.findViewById(R.id.relative1Down);
        relative1Up = (RelativeLayout) view.findViewById(R.id.relative1Up);
        cardAnnouncement = (CardView) view.findViewById(R.id.cardAnnouncement);
        ivLine1Down = (ImageView) view.findViewById(R.id.ivLine1Down);
        ivLine1Up = (ImageView) view.findViewById(R.id.ivLine1Up);
        vDown = view.findViewById(R.id.vDown);
        vUp = view.findViewById(R.id.vUp);
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        logoLayout = (RelativeLayout) view.findViewById(R.id.logoLayout);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicatorLayout);
        dayTimingLayout = (LinearLayout) view.findViewById(R.id.dayTimingLayout);
        phoneLayout = (LinearLayout) view.findViewById(R.id.phoneLayout);
        emailLayout = (LinearLayout) view.findViewById(R.id.emailLayout);
        directionLayout = (LinearLayout) view.findViewById(R.id.directionLayout);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.feedbackLayout);
        followUnfollowLayout = (LinearLayout) view.findViewById(R.id.followUnfollowLayout);
        ratingLayout = (LinearLayout) view.findViewById(R.id.ratingLayout);
        additionalInfoLayout = (LinearLayout) view.findViewById(R.id.additionalInfoLayout);
        collapsingToolbarLayout = (LinearLayout) view.findViewById(R.id.collapsingToolbarLayout);
        tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);

        ratingBarLayout = (LinearLayout) view.findViewById(R.id.ratingBarLayout);
        ivFeedback = (ImageView) view.findViewById(R.id.ivFeedback);
        ivPhone = (ImageView) view.findViewById(R.id.ivPhone);
        ivEmail = (ImageView) view.findViewById(R.id.ivEmail);
        ivClaimed = (ImageView) view.findViewById(R.id.ivClaimed);

        // Starts collapsed: the down handle is shown and the rating breakdown is hidden until
        // ivLine1Down is tapped.
        ivLine1Down.setVisibility(View.VISIBLE);
        vDown.setVisibility(View.VISIBLE);
        ivLine1Up.setVisibility(View.GONE);
        vUp.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        fabLogoChange = (ImageView) view.findViewById(R.id.fabLogoChange);
        ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
        cameraOperation = new CameraOperation(getActivity());

        //is user login
        if (persistData.getBooleanData("login_status", false)) {
            // If a preference is missing, its default is the literal text "null". A user with no
            // stored last name therefore gets a name such as "First null".
            userId = persistData.getStringData("user_id", "null");
            userName = persistData.getStringData("user_first_name", "null") + " " + persistData.getStringData("user_last_name", "null");
            SpDetailActivity.getInstance().notificationCategory.equalsIgnoreCase("Announcement");
        }

        Bundle b = getArguments();
        if (b != null) {
            // Only the arguments' "temp_sp" flag is read here. It is replaced by the activity's
            // value further down, before anything uses it.
            isTemporary = b.getBoolean("temp_sp", false);
        }
        // Id and name come from the activity without a null check on getInstance, so this fragment
        // must be shown inside a live SpDetailActivity.
        servicePointId = SpDetailActivity.getInstance().servicePointId;
        servicePointName = SpDetailActivity.getInstance().servicePointName;
        Log.d(TAG, "SpParam : " + servicePointId);
        if (SpDetailActivity.getInstance() != null) {
            data = SpDetailActivity.getData();
        }

        // Must follow the userId assignment above, otherwise the key would always start with
        // "null".
        userIdAndServicePointId = userId + servicePointId;
        // Both permission getters dereference data. They run after data is taken from the activity
        // and before any section or button visibility depends on them.
        permission = getEditPermission();
        isOwner = getEditPermissionAdditional();

        if (data != null) {
            // A phone value of "0" counts as no phone and gets the gray icon. The phone click
            // handler applies the same rule before dialing.
            if (data.getPhone() != null && !data.getPhone().equals("0")) {
                ivPhone.setImageResource(R.drawable.ic_phone_icon);
            } else {
                ivPhone.setImageResource(R.drawable.ic_phone_icon_gray);
            }
        }
        if (data != null) {
            // Only a null email greys the icon. An empty string still counts as an address.
            if (data.getEmail() != null) {
                ivEmail.setImageResource(R.drawable.ic_email_icon);
            } else {
                ivEmail.setImageResource(R.drawable.ic_email_icon_gray);
            }
        }
        // The colored icon appears only when there is at least one rating criterion. With a null
        // list, the icon is left as the layout defines it.
        if (data != null && data.getRatingCriteria() != null) {
            if (data.getRatingCriteria().size() > 0) {
                ivFeedback.setImageResource(R.drawable.ic_feedback_icon);
            } else {
                ivFeedback.setImageResource(R.drawable.ic_feedback_icon_gray);
            }

        }
        if (data != null) {
            Log.e("sp", data.getId() + " ");
            // Only users with edit permission see the location editor button.
            if (permission) {
                editLocationButton.setVisibility(View.VISIBLE);
            } else {
                editLocationButton.setVisibility(View.GONE);
            }
            // The logo URL is BASE_URL_IMAGE followed by "medium/" and the stored file name, so a
            // logo "a.png" loads from the medium folder. With no logo, an owner gets the app logo
            // as a placeholder to replace, and anyone else gets no logo area.
            if (data.getLogo() != null) {
                logoLayout.setVisibility(View.VISIBLE);
                String imageURL = AppUrl.BASE_URL_IMAGE + "medium/" + data.getLogo();
                Picasso.with(BaseActivity.appContext)
                        .load(imageURL)
                        .into(ivLogo);
            } else {
                if (isOwner) {
                    logoLayout.setVisibility(View.VISIBLE);
                    ivLogo.setImageResource(R.drawable.kolorob_logo);
                } else {
                    logoLayout.setVisibility(View.GONE);
                }
            }
        }

        if (isOwner) {
            fabLogoChange.setVisibility(View.VISIBLE);
        } else {
            fabLogoChange.setVisibility(View.GONE);
        }
        // This value wins over the "temp_sp" argument read earlier, and it decides which sections
        // follow.
        isTemporary = SpDetailActivity.getInstance().isTemporary();

        if (!isTemporary) {
            // announcement, photo and additional fragments only for permanent service points
            callAnnouncementFragment(false, false);
            // Only the photo section receives the edit permission here, so editors open it in
            // add/update mode while every other section starts in view mode.
            callPhotoFragment(permission, false);
            callAdditionalFragment(false, false, null);
        }
        // These five sections are added for both temporary and permanent points. Basic and
        // category still check their own conditions inside.
        callBasicFragment(false, false);
        callTimingFragment(false, false);
        callContactFragment(false, false);
        callCategoryFragment(false, false);
        callAddressFragment(false, false);

        // data.getTags() is passed straight into setTagLayout, which calls size() on it, so the
        // tag list must be non-null.
        if (isAdded()) {
            setTagLayout(tagLayout, data.getTags());
        }

        // Temporary points have no logo, header or chat. This is applied last so it overrides the
        // logo visibility set above.
        if (isTemporary) {
            logoLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            fabChat.setVisibility(View.GONE);
        }
    }

    // ** Set the indicator view
    private void makeIndicatorLayout(String name, float rating) {
        // Inflates one row holding a criterion name and its average rating and appends it to
        // indicatorLayout. Callers clear the layout first so that a reload does not stack
        // duplicate rows.
        LayoutInflater inflater = (LayoutInflater) BaseActivity.appContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.indicator_layout, null);
        TextView tvIndicatorRatingText = (TextView) addView.findViewById(R.id.tvIndicatorRatingText);
        RatingBar indicatorRatingBar = (RatingBar) addView.findViewById(R.id.indicatorRatingBar);
        tvIndicatorRatingText.setText(name);
        indicatorRatingBar.setRating(rating);
        indicatorLayout.addView(addView);
    }

    /**
     * Attaches all listeners. It must run after initialize, since every view field it uses is
     * bound there.
     */
    private void onClick() {
        // Expands the rating breakdown by swapping the down handle for the up handle.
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

        // Collapses the breakdown, restoring the state initialize set.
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

        // The phone number is read fresh from the activity's data and kept in phoneNumber. If the
        // call permission has to be requested first, onRequestPermissionsResult dials this stored
        // value once it is granted.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpDetailActivity.getData() != null) {
                    phoneNumber = SpDetailActivity.getData().getPhone();
                    if (phoneNumber != null && !phoneNumber.equals("0")) {
                        sendCall(phoneNumber);
                    } else {
                        Toast.makeText(BaseActivity.appContext, R.string.phone_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseActivity.appContext, R.string.data_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a mail composer addressed to the point, with an empty subject, body and chooser
        // title.
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpDetailActivity.getData() != null) {
                    if (SpDetailActivity.getData().getEmail() != null) {
                        sendMail(SpDetailActivity.getData().getEmail(), "", "", "");
                    } else {
                        Toast.makeText(BaseActivity.appContext, R.string.email_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseActivity.appContext, R.string.data_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opening the route needs a connection. The point's latitude, longitude and name are
        // passed as strings to OsmRouteActivity.
        directionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operations.isConnected()) {
                    Intent mapIntent = new Intent(BaseActivity.appContext, OsmRouteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_lat", SpDetailActivity.data.getLatitude());
                    bundle.putString("target_lon", SpDetailActivity.data.getLongitude());
                    bundle.putString("sp_name", SpDetailActivity.data.getName());
                    mapIntent.putExtras(bundle);
                    startActivity(mapIntent);
                } else {
                    Toast.makeText(BaseActivity.appContext, R.string.no_internet_connection,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Feedback requires a signed-in user, otherwise the login prompt opens. FeedbackActivity
        // opens only when the point has at least one rating criterion. With none, the no-mechanism
        // toast is shown.
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persistData.getBooleanData("login_status", false)) {
                    isAddFeedback = true;
                    if (SpDetailActivity.getInstance().data.getRatingCriteria() != null && SpDetailActivity.getInstance().data.getRatingCriteria().size() > 0) {
                        if (isAddFeedback) {
                            Intent intent = new Intent(BaseActivity.appContext, FeedbackActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("service_point_id", servicePointId);
                            bundle.putBoolean("has_owner", hasOwner);
                            bundle.putString("sp_name", servicePointName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(BaseActivity.appContext, R.string.there_is_no_feedback_mechanism, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BaseActivity.appContext, R.string.there_is_no_feedback_mechanism, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }
            }
        });

        // Which question the dialog asks depends on whether the follow icon is currently shown.
        // The dialog's Yes button repeats this check to pick the API call.
        followUnfollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persistData.getBooleanData("login_status", false)) {
                    if (SpDetailActivity.getData() != null) {
                        if (ivFollow.isShown()) {
                            followUnfollowDialog(SpDetailActivity.getData().getName(), getString(R.string.do_you_want_to_follow));
                        } else {
                            followUnfollowDialog(SpDetailActivity.getData().getName(), getString(R.string.want_to_unfollow));
                        }
                    }

                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }
            }

        });

        // Chat requires sign-in. The point id and name and the stored user id and user name go to
        // ChatActivity as extras.
        fabChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persistData.getBooleanData("login_status", false)) {
                    Intent chatIntent = new Intent(BaseActivity.appContext, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("service_point_id", servicePointId);
                    bundle.putString("service_point_name", servicePointName);
                    bundle.putString("user_id", persistData.getStringData("user_id", "null"));
                    bundle.putString("user_name", persistData.getStringData("user_name", "null"));
                    chatIntent.putExtras(bundle);
                    startActivity(chatIntent);
                } else {
                    Operations.popupUserLoginRegistration(getActivity());
                }
            }
        });

        // Tapping the rating rows behaves exactly like tapping the feedback button, including its
        // login and criteria checks.
        indicatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackLayout.performClick();
            }
        });

        ratingBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackLayout.performClick();
            }
        });

        // Waits 500 ms, then refetches with code 7. getSpDetailData has no case for 7, so its
        // default branch rebuilds every section.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isRefreshing = true;
                        getSpDetailData(servicePointId, 7);
                        // The spinner is stopped right after the request is enqueued.
                        // getSpDetailData also stops it when a successful answer arrives.
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                        isRefreshing = false;
                    }
                }, 500);
            }
        });

        // Opens the map editor as a dialog on the back stack, so Back closes it. Exceptions from
        // show, such as one thrown after the activity state is saved, are only logged.
        editLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.addToBackStack(null);

                    DialogFragment mapEditableDialog = new MapEditableFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("info_edit_add", 2);
                    bundle.putBoolean("temp_sp", isTemporary);
                    mapEditableDialog.setArguments(bundle);
                    mapEditableDialog.setCancelable(true);
                    try {
                        mapEditableDialog.show(transaction, "Edit your location");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        fabLogoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the camera or gallery flow through CameraOperation with the "LOGO_INFO"
                // tag. The logo is changed only by the code that receives its result.
                cameraOperation.marshmallowPermissions("LOGO_INFO", 2);
            }
        });

    }

    /**
     * A notification id of 0 means none is pending. Otherwise the matching system notification is
     * cancelled.
     */
    private void setAnnouncementNotificationSeen() {
        if (SpDetailActivity.getInstance().notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) BaseActivity.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(SpDetailActivity.getInstance().notificationId);
        }
    }

    /**
     * Lays tags out in rows like a flow layout. Each tag's measured width plus 33 is added to a
     * running width that starts at 30, and a new row begins once the total reaches the screen
     * width minus 50. Example: on a 1080 px screen the limit is 1030. With tags 200 px wide, the
     * total reaches 263, 496, 729, 962 and then 1195, so the fifth tag opens a second row. The
     * running width then restarts at 200, without the 33. The rows shown before are cleared
     * first, so a refresh replaces them.
     */
    private void setTagLayout(final LinearLayout layout, List<Tag> tagList) {
        int screenWidth = (BaseActivity.appContext.getWindowManager().getDefaultDisplay().getWidth()) - 50;
        LinearLayout newLayout;
        int width = 30;
        layout.removeAllViews();
        // An empty tag list leaves the layout cleared with no rows.
        if (tagList.size() > 0) {
            newLayout = new LinearLayout(BaseActivity.appContext);
            newLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            newLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (Tag tag : tagList) {
                TextView textView = new TextView(BaseActivity.appContext);
                textView.setText(isNative ? tag.getNameBn() : tag.getName());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 10, 10);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(10, 5, 10, 5);

                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setBackgroundColor(getResources().getColor(R.color.bisc));
                textView.setTextSize(12);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so getMeasuredWidth gives
                // the text's natural width even though the view is not attached yet. The wrapping
                // arithmetic needs that width.
                textView.measure(0, 0);
                width += textView.getMeasuredWidth() + (30 + 3);
                // wrap to a new row once the screen width is reached
                if (width >= screenWidth) {
                    layout.addView(newLayout);
                    newLayout = new LinearLayout(BaseActivity.appContext);
                    newLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    newLayout.setOrientation(LinearLayout.HORIZONTAL);
                    newLayout.addView(textView);
                    width = textView.getMeasuredWidth();
                } else {
                    newLayout.addView(textView);
                }
            }

            // The last row is still open when the loop ends and must be added here, or its tags
            // would never appear.
            layout.addView(newLayout);
        }
    }

    /**
     * The photo section appears for the owner, or when the point has at least one image. With
     * refresh=true it only refetches with code 0, whose answer calls this method again with
     * refresh=false. Any exception inside is swallowed, so a failed transaction simply leaves the
     * frame unchanged.
     */
    public void callPhotoFragment(final boolean editable, boolean refresh) {
        if (data != null) {
            try {
                if (isOwner || data.getImages() != null && data.getImages().size() > 0) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (refresh) {
                        getSpDetailData(servicePointId, 0);
                    } else {
                        android.app.Fragment photoFragment = new PhotoEditableFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("info_edit_add", 2);
                        // The same fragment class serves both modes, and the PHOTO_TAG value tells
                        // it whether to allow adding and updating.
                        bundle.putString("PHOTO_TAG", editable ? "PHOTO_ADD_UPDATE" : "PHOTO_VIEW");
                        photoFragment.setArguments(bundle);
                        transaction.replace(R.id.photo_frame, photoFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Shown when the point has a description, or when the user may edit it and could add one.
     * Refresh refetches with code 1 and rebuilds through the response.
     */
    public void callBasicFragment(final boolean editable, boolean refresh) {
        if (data != null && (data.getDescription() != null || permission)) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (refresh) {
                getSpDetailData(servicePointId, 1);
            } else {
                android.app.Fragment fragment = editable ? new BasicEditableFragment() : new BasicVisibleFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("info_edit_add", 2);
                bundle.putBoolean("temp_sp", isTemporary);
                fragment.setArguments(bundle);
                transaction.replace(R.id.basic_frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The parameter named permission hides the field and only chooses the editable or the visible
     * fragment. Unlike basic, this section is added whether or not there is contact data.
     */
    public void callContactFragment(final boolean permission, boolean refresh) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (refresh) {
            getSpDetailData(servicePointId, 2);
        } else {
            android.app.Fragment contactFragment = permission ? new ContactEditableFragment() : new ContactVisibleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 2);
            bundle.putBoolean("temp_sp", isTemporary);
            contactFragment.setArguments(bundle);
            transaction.replace(R.id.contact_frame, contactFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Added unconditionally. editable picks TimingEditableFragment over TimingVisibleFragment, and
     * refresh refetches with code 3.
     */
    public void callTimingFragment(final boolean editable, boolean refresh) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (refresh) {
            getSpDetailData(servicePointId, 3);
        } else {
            android.app.Fragment fragment = editable ? new TimingEditableFragment() : new TimingVisibleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 2);
            bundle.putBoolean("temp_sp", isTemporary);
            fragment.setArguments(bundle);
            transaction.replace(R.id.timing_frame, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Added only when the point has at least one owner-defined entry. In edit mode, a non-null
     * keyModel is handed over with mode 1 before the fragment is shown. Refresh refetches with
     * code 6, which falls to the default branch and rebuilds every section.
     */
    public void callAdditionalFragment(final boolean permission, boolean refresh, KeyModel keyModel) {
        if (data != null && data.getOwnerDefined() != null && data.getOwnerDefined().size() > 0) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (refresh) {
                getSpDetailData(servicePointId, 6);
            } else {
                BaseFragment additionalFragment;
                if (permission) {
                    additionalFragment = new AdditionalEditableFragment();
                    if (keyModel != null) {
                        ((AdditionalEditableFragment) additionalFragment).setKeyModel(keyModel);
                        ((AdditionalEditableFragment) additionalFragment).setMode(1);
                    }
                } else {
                    additionalFragment = new AdditionalVisibleFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("info_edit_add", 2);
                additionalFragment.setArguments(bundle);
                transaction.replace(R.id.dynamic_additional_frame, additionalFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * data must be non-null here. Whether the section appears depends on the permission field.
     * Which fragment is used depends on the parameter of the same name.
     */
    public void callCategoryFragment(final boolean permission, boolean refresh) {
        boolean hasData = false;
        // && binds tighter than ||, so this reads as: attributes non-empty, or school info
        // present, or hospital info present.
        if (data.getAttributes() != null && data.getAttributes().size() > 0 || data.getSchoolInfos() != null || data.getHospitalInfos() != null) {
            hasData = true;
        }
        // shown when the user may edit or there are attributes to show
        if (this.permission || hasData) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (refresh) {
                getSpDetailData(servicePointId, 4);
            } else {
                // A school's or a hospital's own details take the category section.
                BaseFragment categoryFragment = data.getSchoolInfos() != null ? (permission ? new EducationEditableFragment() : new EducationVisibleFragment())
                        : data.getHospitalInfos() != null ? (permission ? new HealthEditableFragment() : new HealthVisibleFragment())
                        : permission ? new CategoryEditableFragment() : new CategoryVisibleFragment();
                // Only the generic category editor receives the attribute list. The education and
                // health fragments get just the bundle.
                if (categoryFragment instanceof CategoryEditableFragment) {
                    ((CategoryEditableFragment) categoryFragment).setAttributeList(data.getAttributes());
                }
                Bundle bundle = new Bundle();
                bundle.putInt("info_edit_add", 2);
                bundle.putBoolean("temp_sp", isTemporary);
                // The point's id is passed only to the category section, in addition to the flags
                // every section gets.
                bundle.putInt("temp_sp_id", data.getId());
                categoryFragment.setArguments(bundle);
                transaction.replace(R.id.additional_frame, categoryFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Always added. permission picks AddressEditableFragment over AddressVisibleFragment, and
     * refresh refetches with code 5.
     */
    public void callAddressFragment(final boolean permission, boolean refresh) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (refresh) {
            getSpDetailData(servicePointId, 5);
        } else {
            android.app.Fragment addressFragment = permission ? new AddressEditableFragment() : new AddressVisibleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 2);
            bundle.putBoolean("temp_sp", isTemporary);
            addressFragment.setArguments(bundle);
            transaction.replace(R.id.address_frame, addressFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Built only when data reports an announcement, and data must be non-null. Unlike the other
     * sections, refresh=true starts the code 8 fetch and still replaces the fragment right away.
     * When the fetch answers, the section is built once more.
     */
    public void callAnnouncementFragment(final boolean permission, boolean refresh) {
        hasAnnouncement = data.isHasAnnouncement();
        if (hasAnnouncement) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (refresh) {
                getSpDetailData(servicePointId, 8);
            }
            android.app.Fragment announcementFragment = new AnnouncementFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("info_edit_add", 2);
            bundle.putInt("service_point_id", servicePointId);
            announcementFragment.setArguments(bundle);
            transaction.replace(R.id.announcement_frame, announcementFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    //------------------------- API call ---------------------------------
    public void followServicePointApi(int servicePointId) {
        // Sends the follow request with the stored Bearer token. The progress dialog can be
        // cancelled here, unlike the one in getSpDetailData.
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
        Call<ChangeResponse> call = new ApiClient().getClient().create(ApiInterface.class)
                .followServicePoint("Bearer " + persistData.getStringData("access_token", null), new FollowServicePoint(servicePointId));
        Log.d(TAG, "params " + servicePointId);
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Flips whichever icon is currently shown instead of reading the answer,
                        // so it relies on the dialog having chosen this call from the same visible
                        // icon.
                        if (ivFollow.isShown()) {
                            ivFollow.setVisibility(View.GONE);
                            ivUnfollow.setVisibility(View.VISIBLE);
                            tvUnfollowFollow.setText(R.string.Unfollow);
                        } else {
                            ivUnfollow.setVisibility(View.GONE);
                            ivFollow.setVisibility(View.VISIBLE);
                            tvUnfollowFollow.setText(R.string.Follow);
                        }
                        // If a follow list screen exists, its list is emptied and reloaded so it
                        // includes this point.
                        if (FollowListFragment.getInstance() != null) {
                            FollowListFragment.getInstance().followingList.clear();
                            FollowListFragment.getInstance().getFollowingListData();
                        }
                    }
                } else {
                    // Error bodies are only logged, and every error with a body shows the same
                    // generic toast.
                    if (response.errorBody() != null) {
                        try {
                            String jObjError = response.errorBody().string();
                            Log.e(TAG, "error response" + jObjError);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(BaseActivity.appContext, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error response" + t.toString());
                Toast.makeText(BaseActivity.appContext, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    public void unfollowServicePointApi(int servicePointId) {
        // Mirrors followServicePointApi with the unfollow endpoint. The follow list reload here
        // also requires SpDetailActivity to be alive.
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
        Call<ChangeResponse> call = new ApiClient().getClient().create(ApiInterface.class)
                .unfollowServicePoint("Bearer " + persistData.getStringData("access_token", null), new FollowServicePoint(servicePointId));
        Log.d(TAG, "params " + servicePointId);
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (FollowListFragment.getInstance() != null && SpDetailActivity.getInstance() != null) {
                            // Reloads the follow list, as following does, so the row of this point
                            // goes wherever it stood, however this screen was opened.
                            FollowListFragment.getInstance().followingList.clear();
                            FollowListFragment.getInstance().getFollowingListData();
                        }
                        Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Same toggle as in the follow callback. After a successful unfollow the
                        // follow icon was hidden, so this branch shows the Follow state.
                        if (ivFollow.isShown()) {
                            ivFollow.setVisibility(View.GONE);
                            ivUnfollow.setVisibility(View.VISIBLE);
                            tvUnfollowFollow.setText(R.string.Unfollow);
                        } else {
                            ivUnfollow.setVisibility(View.GONE);
                            ivFollow.setVisibility(View.VISIBLE);
                            tvUnfollowFollow.setText(R.string.Follow);
                        }
                    }
                } else {
                    // An error without a body shows no message, and only the progress dialog is
                    // closed.
                    if (response.errorBody() != null) {
                        Toast.makeText(BaseActivity.appContext, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(BaseActivity.appContext, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }
    //-------------------------------------------------------------------------

    private void followUnfollowDialog(String title, String message) {
        // The Yes button reads ivFollow.isShown() at press time to choose follow or unfollow.
        // isShown needs the icon and all its ancestors to be visible, so the whole follow row must
        // be on screen for the follow branch to run.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.kolorob_logo)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (ivFollow.isShown()) {
                            followServicePointApi(servicePointId);
                        } else {
                            unfollowServicePointApi(servicePointId);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        // The window attributes are read before show and written back after it, so the
        // DialogAnimation style is applied to the window that is actually displayed.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);
    }


    /******************************* SEND SMS/EMAIL/CALL ***********************************/
    public void sendSMS(String phoneNumber, String message) {
        // Opens an SMS composer addressed to the number, with the message in the "sms_body" extra.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", message);
        startActivity(smsIntent);
    }

    public void sendMail(String email, String subject, String message, String title) {
        // The mailto URI is built with Uri.fromParts, so the address is encoded rather than joined
        // into a string by hand. The chooser title is the last argument.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(emailIntent, title));
    }

    public void sendCall(String phoneNumber) {
        // From API 23 on, CALL_PHONE must be granted at run time. Without it, permission is
        // requested and nothing is dialed now. After a grant, onRequestPermissionsResult dials the
        // phoneNumber field, not this argument. The phone handler sets both to the same value.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(BaseActivity.appContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{android.Manifest.permission.CALL_PHONE};
                requestPermissions(permissions, REQUEST_CODE_FOR_PHONE_CALL);
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri phoneUri = Uri.parse("tel:" + phoneNumber);
                intent.setData(phoneUri);
                startActivity(intent);
            }
        } else {
            // Before API 23, the permission is granted at install time, so the call starts
            // directly.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri phoneUri = Uri.parse("tel:" + phoneNumber);
            intent.setData(phoneUri);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initialize must run before onClick, because the listeners use the views and fields that
        // initialize fills in.
        view = inflater.inflate(R.layout.fragment_sp_info, container, false);
        initialize();
        onClick();
        return view;
    }

    /*********************** GET/SET **************************/

    public Data getData() {
        return data;
    }

    /**
     * Replaces data only. No section, icon or tag is rebuilt until a callXFragment or refresh
     * runs.
     */
    public void setData(Data data) {
        this.data = data;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    //This method will check the edit permission without additional
    public boolean getEditPermission() {
        // Signed-in users only. With no owner, a role containing "volunteer", "collector" or "d_c"
        // grants edit rights; for example, "data_collector" matches. With an owner, only the owner
        // or the user who added the point may edit, whatever the role.
        if (persistData.getBooleanData("login_status", false)) {
            String userId = persistData.getStringData("user_id", null);
            String role = persistData.getStringData("user_role", "null\u215a");

            if (data.getOwner() == null) {
                if (role != null && (role.contains("volunteer") || role.contains("collector") || role.contains("d_c"))) {
                    return true;
                }
            } else {
                boolean hasPermission = false;
                if (data.getOwner().getId() != null) {
                    // Ids are compared as text with the stored user id, so an owner id of 42
                    // matches the stored "42".
                    hasPermission = data.getOwner().getId().toString().equals(userId);
                    if (data.getAddedBy() != null && data.getAddedBy().getId() != null && data.getAddedBy().getId().toString().equals(userId)) {
                        hasPermission = true;
                    }
                }
                // This also grants rights when the owner's id is null but the added-by id matches.
                if (data.getAddedBy() != null && data.getAddedBy().getId() != null && data.getAddedBy().getId().toString().equals(userId)) {
                    hasPermission = true;
                }
                return hasPermission;
            }
        }
        return false;
    }

    //This method will check the edit permission for additional
    public boolean getEditPermissionAdditional() {
        // Stricter than getEditPermission: only the recorded owner qualifies. Roles and the adding
        // user do not count.
        if (persistData.getBooleanData("login_status", false)) {
            String userId = persistData.getStringData("user_id", null);
            if (data.getOwner() != null && data.getOwner().getId() != null) {
                return data.getOwner().getId().toString().equals(userId);
            }
        }
        return false;
    }

    public boolean getPermission() {
        // Returns the value cached in initialize. It is not recomputed if data changes later.
        return permission;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_FOR_PHONE_CALL:
                // A grant dials the number stored by the phone click handler. A denial or an empty
                // result, such as a cancelled request, shows the explanation toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri phoneUri = Uri.parse("tel:" + phoneNumber);
                    intent.setData(phoneUri);
                    startActivity(intent);
                } else {
                    Toast.makeText(BaseActivity.appContext, R.string.you_have_to_allow_this_permission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Other request codes, such as those CameraOperation may use, go to the base
                // class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public Query getAnnouncement(DatabaseReference mRootRef) {
        // limitToLast(1) keeps only the newest announcement, and onChildAdded also fires again
        // whenever a newer one is pushed. The listener stays attached until the caller removes it
        // through the returned query.
        Query q = mRootRef.child("ServiceProvider").child(String.valueOf(servicePointId)).child("Announcement").limitToLast(1);
        q.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                AnnouncementModel announcementModel = dataSnapshot.getValue(AnnouncementModel.class);
                // Only a "Published" status, in any case, shows the card. Any other status hides
                // it. Edits and deletions are ignored because the other callbacks are empty.
                if (announcementModel != null && announcementModel.getStatus().equalsIgnoreCase("Published")) {
                    cardAnnouncement.setVisibility(View.VISIBLE);
                    tvAnnouncement.setText(announcementModel.getText());
                    tvAnnouncementDateTime.setText("Published" + " - " + announcementModel.getTime() + ", " + announcementModel.getDate());
                } else {
                    cardAnnouncement.setVisibility(View.GONE);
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
        });

        return q;
    }

    /**
     * Refetches the point and then rebuilds by code: 0 photo, 1 basic, 2 contact, 3 timing, 4
     * category, 5 address, 8 announcement. Any other code, such as 6 from the additional section
     * or 7 from pull-to-refresh, rebuilds every section. Each callXFragment is called with
     * refresh=false, so no new fetch loop starts.
     */
    public void getSpDetailData(int servicePointId, final int refresh) {
        operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
        ApiInterface requestInterface = new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class);
        // The endpoint path is "service/" plus the id, so point 34 requests "service/34".
        Call<SpDetailResponse> call = requestInterface.getSpDetail("Bearer " + persistData.getStringData("access_token", null), "service" + "/" + servicePointId);
        call.enqueue(new Callback<SpDetailResponse>() {
            @Override
            public void onResponse(Call<SpDetailResponse> call, Response<SpDetailResponse> response) {
                operations.dismissProgressDialog();

                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData() != null) {
                        if (swipeRefresh.isRefreshing())
                            swipeRefresh.setRefreshing(false);
                        // The fresh data replaces the field, so the callXFragment methods below
                        // build from the new values. The activity's category names are updated
                        // from it too.
                        data = response.body().getData();
                        SpDetailActivity.getInstance().setCategoryName(data.getCategory());
                        SpDetailActivity.getInstance().setSubCategoryName(data.getSubCategory());
                        // The average rating arrives as text and is parsed to a float. A value
                        // that is not numeric would throw here.
                        ratingBar.setRating(Float.parseFloat(data.getAvgRating()));
                        // Produces text such as "[4.5 from 12 feedback]".
                        tvRatingTotalNumber.setText("[" + data.getAvgRating() + " from " + data.getTotalFeedbackCount() + " feedback" + "]");

                        // Cleared first so that each refresh replaces the rows instead of adding
                        // another set.
                        indicatorLayout.removeAllViews();

                        String indicatorName = "";
                        for (int i = 0; i < data.getRatingCriteria().size(); i++) {
                            indicatorName = data.getRatingCriteria().get(i).getName();
                            // The Bangla name is used whenever it exists, whatever the language
                            // setting. The default name is used only when it is null.
                            if (data.getRatingCriteria().get(i).getNameBn() != null)
                                indicatorName = data.getRatingCriteria().get(i).getNameBn();
                            makeIndicatorLayout(indicatorName, Float.parseFloat(data.getRatingCriteria().get(i).getPivot().getAvgRating()));
                        }

                        if (data != null) {
                            switch (refresh) {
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
                                case 8:
                                    callAnnouncementFragment(false, false);
                                    break;
                                default:
                                    // Temporary points again skip the announcement, photo and
                                    // additional sections, matching initialize.
                                    if (!isTemporary) {
                                        callAnnouncementFragment(false, false);
                                        callPhotoFragment(false, false);
                                    }
                                    callBasicFragment(false, false);
                                    callTimingFragment(false, false);
                                    callContactFragment(false, false);
                                    callCategoryFragment(false, false);
                                    callAddressFragment(false, false);
                                    if (!isTemporary) {
                                        callAdditionalFragment(false, false, null);
                                    }
                                    break;
                            }
                            // Tags are rebuilt only while the fragment is attached, because
                            // setTagLayout reads resources through getResources.
                            if (isAdded()) {
                                setTagLayout(tagLayout, data.getTags());
                            }
                        }
                        if (MainActivity.getInstance() == null) {
                            return;
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        operations.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<SpDetailResponse> call, Throwable t) {
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * The upload starts first, and the chosen file is shown at once without waiting for the
     * server's answer.
     */
    public void setLogo(String logoPath) {
        callLogoUploadApi(logoPath);
        ivLogo.setImageBitmap(BitmapFactory.decodeFile(logoPath));
    }

    /**
     * Fills the rating, owner and follow state from the given data without storing it in the
     * field. A null argument changes nothing.
     */
    public void setSpDetailData(Data data) {
        if (data == null) {
            return;
        }
        Log.e("GEOPOINT", data.getLatitude() + " " + data.getLongitude());

        ratingBar.setRating(Float.parseFloat(data.getAvgRating()));
        // %d requires an integer feedback count. The output looks like "[4.5 from 12 feedback]" in
        // English digits whatever the device locale.
        tvRatingTotalNumber.setText(String.format(Locale.ENGLISH, "[%s from %d feedback]", data.getAvgRating(), data.getTotalFeedbackCount()));
        indicatorLayout.removeAllViews();
        for (int i = 0; i < data.getRatingCriteria().size(); i++) {
            // Unlike getSpDetailData, this always uses the Bangla criterion name, even when it is
            // null.
            makeIndicatorLayout(data.getRatingCriteria().get(i).getNameBn(), Float.parseFloat(data.getRatingCriteria().get(i).getPivot().getAvgRating()));
        }
        // An owned point shows the chat button and the claimed badge, and hasOwner is passed on to
        // the feedback screen.
        if (data.getOwner() != null) {
            hasOwner = true;
            fabChat.setVisibility(View.VISIBLE);
            ivClaimed.setVisibility(View.VISIBLE);
        } else {
            hasOwner = false;
            fabChat.setVisibility(View.GONE);
            ivClaimed.setVisibility(View.GONE);
        }
        // Sets the follow icon from the server's flag. The follow dialog and both API callbacks
        // later read this icon back through isShown.
        if (data.getFollowing()) {
            ivFollow.setVisibility(View.GONE);
            ivUnfollow.setVisibility(View.VISIBLE);
            tvUnfollowFollow.setText(R.string.Unfollow);
        } else {
            ivFollow.setVisibility(View.VISIBLE);
            ivUnfollow.setVisibility(View.GONE);
            tvUnfollowFollow.setText(R.string.Follow);
        }

    }


}

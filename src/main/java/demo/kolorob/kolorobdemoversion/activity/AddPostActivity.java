/*
 * Lets a user write a community post with a subject, text and optional photo, posting as
 * themselves, anonymously, or on behalf of one of their saved service providers. initialize reads
 * persisted login, language and service-provider lists and binds the views, then onClick wires the
 * listeners. Submitting validates the form and calls callCreatePostApi. When a photo was chosen,
 * that call chains into uploadPhotoApi with the post id returned by the server. Photos come in
 * through the permission result, the camera or crop results in onActivityResult, and setPhoto,
 * which stores the path that the submit handler sends as a multipart part.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soundcloud.android.crop.Crop;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.params.CommunityPost;
import demo.kolorob.kolorobdemoversion.model.params.CommunityPostOwner;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPostActivity extends BaseActivity {

    /**
     * Set during initialize. It stays null until the first onCreate and then points to the latest
     * instance until that instance is destroyed.
     */
    private static AddPostActivity instance;
    private CameraOperation cameraOperation;
    private Toolbar toolbar;
    private Double lat, lon;
    /**
     * Must stay a compile-time constant, because onActivityResult uses it as a switch case label.
     */
    public final int imageCaptureId = 0;
    /**
     * Set only by setPhoto. While it is null, no image part is built and the post is created
     * without a photo.
     */
    private String imagePath;
    private SpinKitView progressBar;

    private RadioGroup rgPostUserType, rgSpList;
    private RadioButton rbUser, rbServiceOwner, rbAnonymous;

    private EditText etSubject, etText;
    private ImageView ivImage, ivSubmit, ivCancel;
    private TextView tvSelectSp;

    /**
     * spCount, spIds and spNames come from persisted data. spId is filled either when the
     * service-owner option is clicked with one provider, or at submit time from the chosen radio
     * button.
     */
    private boolean isBnMode;
    private int spCount, spId;
    private String spIds, spNames;

    private String TAG = "AddPostActivity";

    private void callCreatePostApi(CommunityPost communityPost, final MultipartBody.Part photoPart) {
        // Without a connection only a toast is shown, and no request or progress dialog is
        // started.
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call;

            // The runtime type of the post picks the endpoint. A CommunityPostOwner goes to the
            // owner endpoint, anything else to the plain one. Both send the stored access token as
            // a Bearer header.
            if (communityPost instanceof CommunityPostOwner) {
                CommunityPostOwner communityPostOwner = (CommunityPostOwner) communityPost;
                String spId = Integer.toString(communityPostOwner.getSpId());
                call = apiInterface.createCommunityPostOwnerNew("Bearer " + persistData.getStringData("access_token", null), communityPostOwner);
            } else
                call = apiInterface.createCommunityPostNew("Bearer " + persistData.getStringData("access_token", null), communityPost);

            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                // When a photo is pending, the dialog is dismissed here and
                                // uploadPhotoApi opens its own. The return skips the shared
                                // dismiss at the end, so the chained call's dialog is not closed
                                // early.
                                if (photoPart != null) {
                                    operations.dismissProgressDialog();
                                    uploadPhotoApi(photoPart, messageResponse.getPostId());
                                    return;
                                } else Toast.makeText(appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();

                                operations.dismissProgressDialog();
                            }
                        }
                    } else {
                        if (response.errorBody() == null) return;
                        try {
                            // The error body is read as JSON. If it has no "message" key,
                            // getString throws, and the catch shows the generic add_error text
                            // instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error);
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                            Log.i("post", message);
                        } catch (Exception e) {
                            Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    Toast.makeText(AddPostActivity.this, getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null before the first onCreate and after the latest instance is destroyed, so
     * callers must check for null.
     */
    public static AddPostActivity getInstance() {

        return instance;
    }

    private void initialize() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundleEvent = new Bundle();
        bundleEvent.putInt("Screen ID", 22);
        firebaseAnalytics.logEvent("AddPost_Activity", bundleEvent);

        tracker.setScreenName("AddPost_Activity");
        analyticsApplication.trackScreenView("AddPost_Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Called before setContentView so the enter animation applies when the screen opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        setContentView(R.layout.activity_add_post);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        operations = new Operations(this);
        persistData = new PersistData(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The coordinates default to 0.0 when the extras lack these keys, and they stay null
            // when there are no extras at all.
            lat = extras.getDouble("current_lat", 0.0);
            lon = extras.getDouble("current_lon", 0.0);
            Log.d(TAG, "Lat = " + lat + ", Lon = " + lon);
        }
        setTitle(R.string.write_post);

        // Any stored language other than "bn" (case ignored) counts as English, and the default is
        // "en".
        isBnMode = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        spCount = persistData.getIntData("numberOfSp", 0);
        spIds = persistData.getStringData("idsOfSp", "null\u215a");
        spNames = persistData.getStringData("namesOfSp", "null\u215a");
        // Set after persisted data is read, so callers reaching the activity through getInstance
        // see it only once these fields are filled.
        instance = this;

        operations = new Operations(this);
        cameraOperation = new CameraOperation(this);

        rgPostUserType = (RadioGroup) findViewById(R.id.rgPostUserType);
        rgSpList = (RadioGroup) findViewById(R.id.rgSpList);
        rbAnonymous = (RadioButton) findViewById(R.id.rbAnonymous);
        rbUser = (RadioButton) findViewById(R.id.rbUser);
        rbServiceOwner = (RadioButton) findViewById(R.id.rbServiceOwner);
        etSubject = (EditText) findViewById(R.id.etSubject);
        etText = (EditText) findViewById(R.id.etText);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        ivSubmit = (ImageView) findViewById(R.id.ivSubmit);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        tvSelectSp = (TextView) findViewById(R.id.tvSelectSp);

        String userName = persistData.getStringData("user_name", null);
        if (userName != null)
            rbUser.setText(String.format("%s (%s)", getString(R.string.username_post), userName));

        // The service-owner choice is shown only when at least one provider is stored under
        // numberOfSp.
        if (persistData.getIntData("numberOfSp", 0) > 0)
            rbServiceOwner.setVisibility(View.VISIBLE);
        else
            rbServiceOwner.setVisibility(View.GONE);
    }

    private void onClick() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks CameraOperation to request the camera and storage permissions. The outcome
                // arrives in onRequestPermissionsResult, which opens the camera dialog.
                new CameraOperation(AddPostActivity.this).marshmallowPermissions("PHOTO_COMMUNITY_POST", 4);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPostActivity.this.finish();
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = etSubject.getText().toString().trim();
                String description = etText.getText().toString().trim();
                boolean isAnonymous = rbAnonymous.isChecked();

                boolean isFormValid = false;

                //validation for all fields starts
                if (!rbUser.isChecked() && !rbServiceOwner.isChecked() && !rbAnonymous.isChecked()) {
                    Toast.makeText(AddPostActivity.this, R.string.first_ques, Toast.LENGTH_SHORT).show();
                    isFormValid = false;
                } else if (spCount > 1 && rbServiceOwner.isChecked() && rgSpList.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(AddPostActivity.this, R.string.select_sp, Toast.LENGTH_SHORT).show();
                    isFormValid = false;
                } else if (subject.isEmpty()) {
                    etSubject.setError(getString(R.string.required_field));
                    Toast.makeText(AddPostActivity.this, R.string.title_required, Toast.LENGTH_SHORT).show();
                    isFormValid = false;
                } else if (description.isEmpty()) {
                    etText.setError(getString(R.string.required_field));
                    Toast.makeText(AddPostActivity.this, R.string.description_required, Toast.LENGTH_SHORT).show();
                    isFormValid = false;
                } else isFormValid = true;

                if (isFormValid) {
                    MultipartBody.Part body = null;
                    // The part is named "image" and carries the file's own name. uploadPhotoApi
                    // sends it after the post exists.
                    if (imagePath != null) {
                        File photo = new File(imagePath);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), photo);
                        body = MultipartBody.Part.createFormData("image", photo.getName(), requestBody);
                    }

                    CommunityPost communityPost;
                    String[] ids;
                    // Both user and anonymous posts use the plain CommunityPost. The isAnonymous
                    // flag taken from rbAnonymous is what tells them apart.
                    if (rbUser.isChecked() || rbAnonymous.isChecked()) {
                        communityPost = new CommunityPost(subject, description, isAnonymous);
                    } else {
                        if (spCount > 1) {
                            ids = spIds.split("\u215a");
                            // The checked radio id is used directly as an array index. This works
                            // because setSpList gives button i the id i. For example, with ids
                            // split to ["12","34"], checking the second button (id 1) gives spId
                            // 34.
                            int index = rgSpList.getCheckedRadioButtonId();
                            spId = Integer.parseInt(ids[index]);
                        }
                        // With exactly one provider, spId was already set when rbServiceOwner was
                        // clicked, so it is not looked up again here.
                        communityPost = new CommunityPostOwner(subject, description, isAnonymous, spId);
                    }
                    callCreatePostApi(communityPost, body);
                }
            }
        });

        rbAnonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgSpList.setVisibility(View.GONE);
                tvSelectSp.setVisibility(View.GONE);

            }
        });

        rgPostUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of poster type hides the provider list. A radio button changes its
                // checked state before its click listener runs, so the service-owner click
                // listener can show the list again afterwards.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                String radioButtonText = rb.getText().toString();

                rgSpList.setVisibility(View.GONE);
            }
        });

        rbServiceOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the user is logged in, so logged-out users never get a
                // provider list or spId.
                if (!persistData.getBooleanData("login_status", false)) {
                    return;
                }

                // spCount is read again from storage on each click, while spIds and spNames keep
                // the values read in initialize.
                spCount = persistData.getIntData("numberOfSp", 0);
                String[] ids = spIds.split("\u215a");
                final String[] names = spNames.split("\u215a");

                if (spCount == 1) {
                    tvSelectSp.setVisibility(View.GONE);
                    rgSpList.setVisibility(View.GONE);
                    spId = Integer.parseInt(ids[0]);
                } else if (spCount > 1) {
                    tvSelectSp.setVisibility(View.VISIBLE);
                    rgSpList.setVisibility(View.VISIBLE);
                    // Old buttons are removed before the list is rebuilt, so repeated clicks do
                    // not add duplicate entries.
                    rgSpList.removeAllViews();
                    setSpList(rgSpList, names);
                }
            }
        });

        rbUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgSpList.setVisibility(View.GONE);
                tvSelectSp.setVisibility(View.GONE);
            }
        });
    }

    private void setSpList(RadioGroup radioGroup, String[] names) {
        for (int i = 0; i < names.length; i++) {
            RadioButton radioButton = new RadioButton(appContext);
            // The id equals the index into both the names and the ids arrays, and the submit
            // handler relies on that.
            radioButton.setId(i);
            radioButton.setText(names[i]);
            ViewCompat.setBackgroundTintList(radioButton, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

            radioButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            radioGroup.addView(radioButton);
        }
    }

    private void uploadPhotoApi(MultipartBody.Part photoPart, int postId) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // The post id goes as a text/plain part next to the photo part, which links the image
            // to the post just created.
            RequestBody requestBodyUserId = RequestBody.create(MediaType.parse("text/plain"), Integer.toString(postId));

            Call<MessageResponse> call = apiInterface.uploadCommunityPostPhoto("Bearer " + persistData.getStringData("access_token", null), photoPart, requestBodyUserId);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        MessageResponse messageResponse = response.body();
                        if (messageResponse != null) {
                            if (messageResponse.getMessage() != null) {
                                Toast toast = Toast.makeText(appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    } else {
                        if (response.errorBody() == null) return;
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String message = jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error);
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    // Reached on success and on a parsed error, and closes the dialog opened at
                    // the start of this method.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    t.printStackTrace();
                    operations.dismissProgressDialog();
                }
            });
        } else Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String filePath;
        Log.d("SaveTheChildren", "cropped_image " + resultCode);
        Uri destinationUri;

        // Results other than RESULT_OK, such as a cancelled camera, crop or pick, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case imageCaptureId:
                    // A camera shot is cropped square into a file named "cropped" in the cache
                    // directory. Its crop result then comes back to this method as the crop case
                    // below.
                    filePath = CameraOperation.getCurrentAvatarPath();
                    destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    Crop.of(Uri.fromFile(new File(filePath)), destinationUri).asSquare().start(this);
                    break;
                case 9162:
                    // picked image: crop it
                    Uri sourceUri = intent.getData();

                    cameraOperation.beginCrop(sourceUri);
                    break;
                case 6709:
                    // crop finished
                    Log.d("ProfileEdit", "cropped_image");
                    cameraOperation.handleCrop(resultCode, intent);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize has to run first, because onClick attaches listeners to views that initialize
        // finds.
        initialize();
        onClick();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference when it still points here, so an older instance
        // destroyed after a newer one was created does not wipe the newer reference.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission results are 0 when granted. The first entry is the camera and the second is
        // storage. Storage is checked only when the camera was allowed, and both must be granted
        // before the camera dialog opens.
        boolean isCameraAllowed = grantResults.length > 0 && grantResults[0] == 0;
        boolean isStorageAllowed = isCameraAllowed && grantResults[1] == 0;
        if (isCameraAllowed && isStorageAllowed) {
            cameraOperation.cameraActionDialog(4);
        } else
            Toast.makeText(this, "ছবি পরিবর্তন করতে আপনাকে এই অনুমতি দিতে হবে", Toast.LENGTH_LONG).show();
    }

    public void setPhoto(String path) {
        // The path stored here is what the submit handler turns into the image part. The preview
        // is decoded straight from that file.
        this.imagePath = path;
        ivImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}

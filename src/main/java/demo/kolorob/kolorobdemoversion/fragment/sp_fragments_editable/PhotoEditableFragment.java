/*
 * Shows a record's photos in a horizontal list, lets users with edit rights add photos through the
 * camera helper, and uploads each new photo to the server as soon as it is added. onCreateView
 * inflates the layout. initialize then reads which host fragment opened this one, takes that
 * host's record and edit permission, and wires the views. getData turns the record's images into
 * list entries, and setData attaches the adapter. photoList is the shared state: addPhoto appends
 * to it, and a failed upload or a successful delete removes from it. After each of these changes
 * emptyViewForPhoto switches between the list and the empty-state text.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.adapter.PhotoListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.PhotoModel;
import demo.kolorob.kolorobdemoversion.model.params.ImageId;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.Image;
import demo.kolorob.kolorobdemoversion.model.response.ImageResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoEditableFragment extends BaseFragment {

    //Tag
    private String tag = "PHOTO_ADD_UPDATE";
    /**
     * Comes from the "info_edit_add" argument: 1 means EditInfoFragment is the host, 2 means
     * SpInfoFragment is. Any other value, including the default 0 when there is no bundle, leaves
     * data null and editPermission false.
     */
    private int flag;
    /**
     * Decides whether the add button shows and is passed to the adapter; stays false unless the
     * flag is 1 or 2.
     */
    private boolean editPermission = false;

    //UI Component
    private ImageView ivSubmit, ivCancel, ivPhotoAdd;
    private TextView tvPhotoEmptyView;

    //Others
    private static PhotoEditableFragment instance;
    /**
     * Root view kept so initialize can look up child views; onCreateView sets it before initialize
     * runs.
     */
    private View view;
    private boolean active, isNative;

    //RecyclerView, List, Adapter
    private RecyclerView recyclerViewPhoto;
    private PhotoListAdapter photoListAdapter;
    /**
     * Handed to the adapter; each change made here is followed by notifyDataSetChanged so the rows
     * match.
     */
    private ArrayList<PhotoModel> photoList = new ArrayList<>();

    //Model, Operation
    private CameraOperation cameraOperation;
    /**
     * Record whose images fill the list and whose id goes with each upload; stays null when the
     * flag is neither 1 nor 2.
     */
    private Data data;

    //Delay Time
    public static final int DELAY_TIME_MS = 50;

    //Initialization method
    private void initialize() {

        Bundle bundle = getArguments();

        if (bundle != null){
            flag = bundle.getInt("info_edit_add", 0);
        }

        // Reads the host's static instance, so the matching host fragment must already exist when
        // this fragment is created.
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
            editPermission = true;
        } else if (flag == 2){
            data = SpInfoFragment.getInstance().getData();
            editPermission = SpInfoFragment.getInstance().getEditPermissionAdditional();
        }

        // Published so other code can reach the current fragment through getInstance.
        instance = this;
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        cameraOperation = new CameraOperation(getActivity());
        active = true;
        // True only when the stored language is "bn" in any letter case; the default "en" is used
        // when nothing is stored.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        //Button
        ivSubmit = view.findViewById(R.id.ivSubmit);
        ivCancel = view.findViewById(R.id.ivCancel);
        ivPhotoAdd = view.findViewById(R.id.ivPhotoAdd);
        tvPhotoEmptyView = view.findViewById(R.id.tvPhotoEmptyView);

        //RecyclerView
        recyclerViewPhoto = view.findViewById(R.id.recyclerViewPhoto);
        LinearLayoutManager linearLayoutManagerPhoto = new LinearLayoutManager(getActivity());
        linearLayoutManagerPhoto.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPhoto.setLayoutManager(linearLayoutManagerPhoto);
        recyclerViewPhoto.setItemAnimator(new DefaultItemAnimator());

        // Sets the add button early; setData applies the same rule again after the adapter is
        // built.
        if (editPermission) {
            ivPhotoAdd.setVisibility(View.VISIBLE);
        } else {
            ivPhotoAdd.setVisibility(View.GONE);
        }

        // Runs last because setData needs the recycler view and its layout manager already set up.
        getData();
    }

    private void getData() {

        // If the record is missing or has no images, the list stays empty and setData shows the
        // empty state.
        if (data != null && data.getImages() != null && data.getImages().size() > 0) {

            for (Image image : data.getImages()) {

                Log.i("img", image.getImage());
                // The small version of each image is used; for an image named "a.jpg" the URL
                // becomes BASE_URL_IMAGE + "small/a.jpg".
                String img2 = AppUrl.BASE_URL_IMAGE + "small/" + image.getImage();
                Log.i("img2", img2);

                // Server images use the four-argument constructor ending in false, while addPhoto
                // creates local entries ending in true.
                PhotoModel photoModel = new PhotoModel(image.getId(), image.getImage(), img2, false);
                photoList.add(photoModel);
            }
        }

        // Called even when no images were added, so the adapter and empty view are always set up.
        setData();
    }

    //Reference of PhotoEditableFragment
    public static PhotoEditableFragment getInstance() {
        return instance;
    }

    private void onClick() {

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host that opened this fragment to run callPhotoFragment(false, false);
                // any other flag does nothing.
                if (flag == 1) {
                    EditInfoFragment.getInstance().callPhotoFragment(false, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callPhotoFragment(false, false);
                }
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSubmitApi();
            }
        });

        ivPhotoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refuses to start the camera flow when the list already holds exactly five
                // photos; otherwise it starts it with this fragment's tag and flag.
                if (photoList.size() == 5) {
                    Toast.makeText(BaseActivity.appContext, R.string.max_photos_num, Toast.LENGTH_SHORT).show();
                } else {
                    cameraOperation.marshmallowPermissions(tag, flag);
                }
            }
        });

        tvPhotoEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state text starts the same camera flow; the list is empty
                // then, so no count check is needed.
                cameraOperation.marshmallowPermissions(tag, flag);
            }
        });
    }

    private void callSubmitApi() {

    }

    /**
     * Builds a new adapter each time it is called, using the current list and permission.
     */
    private void setData() {

        photoListAdapter = new PhotoListAdapter(getActivity(), photoList, tag, editPermission);
        recyclerViewPhoto.setAdapter(photoListAdapter);


        emptyViewForPhoto();

        if (editPermission) {
            ivPhotoAdd.setVisibility(View.VISIBLE);
        } else {
            ivPhotoAdd.setVisibility(View.GONE);
            // Runs after emptyViewForPhoto, so without edit rights the empty text is hidden too,
            // and a record with no photos shows neither the list nor the text.
            tvPhotoEmptyView.setVisibility(View.GONE);
        }
    }

    //Add photos
    public void addPhoto(String imagePath) {
        // A local entry with id 0 and empty names, holding only the device path; it is appended
        // before the upload so its index is size − 1.
        PhotoModel photoModel = new PhotoModel(0, "", "", imagePath, null, true);
        photoList.add(photoModel);
        photoListAdapter.notifyDataSetChanged();
        // Uploads the entry that was just appended; for example, with two photos already listed it
        // uploads index 2.
        callUploadApi(photoList.size() - 1);
        emptyViewForPhoto();
        recyclerViewPhoto.smoothScrollToPosition(photoList.size() - 1);
    }

    //Upload api for photo
    public void callUploadApi(final int position) {

        // The position must be a valid index. The model is captured so the callbacks update or
        // remove this exact entry even if the list changes meanwhile.
        final PhotoModel photoModel = photoList.get(position);
        Log.i("img", "" + position);

        MultipartBody.Part fileToUpload;
        RequestBody filename;

        File file = new File(photoModel.getImagePath());
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        fileToUpload = MultipartBody.Part.createFormData("photo", file.getName(), reqFile);
        filename = RequestBody.create(MediaType.parse("text/plain"), "Bearer " + persistData.getStringData("access_token", null));

        // The record id goes in its own plain-text part next to the file.
        RequestBody profileId = RequestBody.create(MediaType.parse("text/plain"), Integer.toString(data.getId()));

        Log.i("img", file.getName());
        // When offline only a toast is shown; the entry stays in the list with its local path and
        // id 0.
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<ImageResponse> call = apiInterface.uploadPhoto("Bearer " + persistData.getStringData("access_token", null), fileToUpload,  profileId);
            Log.i("img", photoModel.getImagePath());
            call.enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {

                    Log.i("img", "block 5");
                    if (response.isSuccessful()) {
                        ImageResponse imageResponse = response.body();
                        // The server's id and file name replace the local values, so a later
                        // delete sends the real image id.
                        photoModel.setId(imageResponse.getImageId());
                        photoModel.setImagePath(imageResponse.getFileName());
                        Log.i("img", "block 1");
                        if (response.body() != null && response.body().getMessage() != null) {
                            Toast toast = Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        if (response.errorBody() == null) return;
                        Log.i("img", "block 2");
                        try {
                            // Shows the "message" field of the JSON error body. A missing key or
                            // unreadable body throws, and the catch shows the generic add_error
                            // text instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.i("img", "block 3");

                            Toast toast = Toast.makeText(BaseActivity.appContext,
                                    jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG);
                            toast.show();
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    Log.i("img", "block 4 " + t.getMessage());
                    t.printStackTrace();
                    operations.dismissProgressDialog();
                    Toast.makeText(BaseActivity.appContext, BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                    // A network failure removes the entry that was added for this upload and
                    // refreshes the list and the empty view.
                    photoList.remove(photoModel);
                    photoListAdapter.notifyDataSetChanged();
                    emptyViewForPhoto();

                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    //Delete Image API
    public boolean deleteImageApi(final int position, final PhotoModel photoModel) {

        // A one-element array lets the anonymous callback write to a value that is declared final.
        final boolean[] isDeleted = {false};

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        String js = gson.toJson(photoModel);
        operations.buildProgressDialog("", BaseActivity.appContext.getResources().getString(R.string.please_wait), true);

        ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
        // Sends only the photo's id wrapped in ImageId; an entry whose upload has not returned
        // still has id 0.
        Call<MessageResponse> imageResponseCall = apiInterface.deleteImage("Bearer " + persistData.getStringData("access_token", null), new ImageId(photoModel.getId()));

        imageResponseCall.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    isDeleted[0] = true;
                    if(response.body() != null){
                        Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The row holding this photo is removed, and only when the server answers
                        // with a body.
                        photoList.remove(photoModel);
                        photoListAdapter.notifyDataSetChanged();
                        emptyViewForPhoto();
                    }

                } else {
                    // An error body is handled the same way as in the upload: its "message" is
                    // shown, or add_error if parsing fails.
                    if(response.errorBody() != null){
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast toast = Toast.makeText(BaseActivity.appContext,
                                    jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG);
                            toast.show();
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }

                // Closes the dialog after both the success and the error path.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                // A network failure only closes the dialog; the list is left unchanged.
                operations.dismissProgressDialog();
            }
        });

        return isDeleted[0];
    }

    // Recycler view empty view for photo
    public void emptyViewForPhoto() {

        // Hides the list and shows the empty text when the list is null or empty, and does the
        // reverse otherwise.
        if ((photoList == null || photoList.size() <= 0)) {
            recyclerViewPhoto.setVisibility(View.GONE);
            tvPhotoEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPhoto.setVisibility(View.VISIBLE);
            tvPhotoEmptyView.setVisibility(View.GONE);
        }
    }

    //Android resource URI for a resource id
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before initialize because initialize finds every child view through this field;
        // onClick runs after it so those views exist before listeners are set.
        view = inflater.inflate(R.layout.fragment_photo_editable, container, false);

        initialize();
        onClick();

        return view;
    }
}

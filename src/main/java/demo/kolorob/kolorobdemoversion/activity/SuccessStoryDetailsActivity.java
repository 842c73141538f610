/*
 * Shows one success story fetched from the server. onCreate calls initialize, which logs screen
 * analytics, inflates the layout, binds the views, reads the story id from the intent and picks
 * the language, then starts getPostData. getPostData requests the story by that id asynchronously.
 * On a successful, non-empty response it hands the result to setData, which fills the title,
 * description, photo and view count. The static instance is set during initialize and cleared in
 * onDestroy.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.params.SuccessStoryParams;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryDetails;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuccessStoryDetailsActivity extends BaseActivity {

    private String TAG = "SuccessStoryDetailsActivity";
    /**
     * Points at the most recently initialized screen; onDestroy clears it only while it still
     * points at the activity being destroyed, so destroying an older instance never nulls a newer
     * one.
     */
    private static SuccessStoryDetailsActivity instance;

    private Toolbar toolbar;

    //TextViews
    private TextView tvTitle, tvDescription, tvNumberOfViews;

    //ImageViews
    private ImageView ivPhoto;

    /**
     * Set in initialize before the request starts, so setData can read it when the response
     * arrives.
     */
    private boolean isBn;
    /**
     * Stays 0 when the intent has no extras or no "id" extra, and that 0 is sent in the request.
     */
    private int id;

    /**
     * Builds a fresh API client on each call and enqueues the request, so the method returns at
     * once and the views are filled later from the callback.
     */
    private void getPostData() {
        ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
        apiInterface.getSuccessStoryDetails(new SuccessStoryParams(id)).enqueue(new Callback<SuccessStoryDetails>() {
            @Override
            public void onResponse(@NonNull Call<SuccessStoryDetails> call, @NonNull Response<SuccessStoryDetails> response) {
                // Only a successful response with a body reaches setData; any other outcome leaves
                // the views as the layout inflated them.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setData(response.body());
                    }
                } else {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuccessStoryDetails> call, @NonNull Throwable t) {
                // A network or parsing failure is only logged; the user sees no message.
                Log.e(TAG, "error " + t.toString());

            }

        });
    }

    /**
     * The order matters: setContentView must run before the findViewById calls, and the id and
     * isBn must be set before getPostData sends the request and its reply is bound.
     */
    private void initialize() {

        Bundle params = new Bundle();
        params.putInt("Screen ID", 22);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("Community_Activity", params);

        tracker.setScreenName("Community_Activity");
        analyticsApplication.trackScreenView("Community_Activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_success_story_details);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        operations = new Operations(this);
        persistData = new PersistData(this);


        ivPhoto = findViewById(R.id.ivPhoto);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvNumberOfViews = findViewById(R.id.tvNumberOfViews);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getInt("id", 0);
            Log.d(TAG, "id = " + id);
        }

        setTitle(R.string.story_details);

        // A missing "language" preference defaults to "en", so only a stored value of "bn" in any
        // letter case selects Bangla.
        isBn = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        instance = this;

        getPostData();
    }

    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Every text comes from getDataStory(). The Bangla or English variant of the title and
     * description is chosen by isBn.
     */
    private void setData(SuccessStoryDetails successStoryDetails) {
        if (isBn) {
            tvTitle.setText(successStoryDetails.getDataStory().getTitle().getBn());
            tvDescription.setText(successStoryDetails.getDataStory().getDescription().getBn());
        } else {
            tvTitle.setText(successStoryDetails.getDataStory().getTitle().getEn());
            tvDescription.setText(successStoryDetails.getDataStory().getDescription().getEn());
        }

        String url;

        if (successStoryDetails.getDataStory().getImage() != null) {
            ivPhoto.setVisibility(View.VISIBLE);
            // For example, an image name "a.jpg" gives BASE_URL_IMAGE + "large/a.jpg".
            url = AppUrl.BASE_URL_IMAGE + "large/" + successStoryDetails.getDataStory().getImage();

            Picasso.with(this)
                    .load(url)
                    .into(ivPhoto);

            Log.d(TAG, "url = " + url);

        } else {
            // INVISIBLE rather than GONE keeps the photo's space in the layout.
            ivPhoto.setVisibility(View.INVISIBLE);

        }

        // The count is formatted with the device's default locale, so its digits follow that
        // locale.
        tvNumberOfViews.setText(String.format(Locale.getDefault(), "%d", successStoryDetails.getDataStory().getViewCount()));
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * Runs initialize before onClick, because onClick looks up the fab in the layout that
     * initialize inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        onClick();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * No menu is inflated; returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow closes the screen with the same slide-out transition as
        // onBackPressed.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Lets a user rate a service point on each rating criterion and optionally write text, then posts
 * this as feedback. onCreate calls initialize, which reads the intent extras and builds one rating
 * row per criterion from SpDetailActivity.getData(). It keeps each row's RatingBar in
 * ratingBarList in criterion order. onClick then wires the submit and cancel buttons. Submit runs
 * getDataFromUser, which validates the input and builds an AddFeedback;
 * addIndicatorDataAndFeedback posts it with the stored access token. On success it reloads either
 * SpFeedbackFragment or SpDetailActivity, chosen by flag, and closes the screen.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.SpFeedbackFragment;
import demo.kolorob.kolorobdemoversion.model.FollowerModel;
import demo.kolorob.kolorobdemoversion.model.params.AddFeedback;
import demo.kolorob.kolorobdemoversion.model.params.Rating;
import demo.kolorob.kolorobdemoversion.model.response.AddFeedbackResponse;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.Hint;
import demo.kolorob.kolorobdemoversion.model.response.RatingCriterium;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity{
    /**
     * Taken from the "flag_from" extra, 0 if absent. After a successful post, 1 reloads the
     * SpFeedbackFragment instance and any other value reloads SpDetailActivity.
     */
    private int flag;
    private String TAG=FeedbackActivity.class.getSimpleName();
    /**
     * Taken from the "service_point_id" extra, 0 if absent. It is passed to the reload calls after
     * submitting and appended to userId.
     */
    public int servicePointId=0;
    private Toolbar toolbar;
    private LinearLayout indicatorLayout,hintLayout;
    private EditText etFeedbackText;
    private ImageView ivCancel,ivSubmit;
    /**
     * Holds one RatingBar per rating criterion, in the same order as
     * SpDetailActivity.getData().getRatingCriteria(). getDataFromUser pairs the two lists by
     * index, so the order must stay aligned.
     */
    private ArrayList<RatingBar> ratingBarList;
    private PersistData persistData;
    private FloatingActionButton fab;
    /**
     * When false, the feedback text field is GONE, which leaves it empty, so submitting then
     * requires every criterion to be rated.
     */
    private boolean hasOwner;
    /**
     * userIdAndServicePointId is plain string concatenation: user "42" at service point 7 gives
     * "427".
     */
    private String userId,userName,userIdAndServicePointId,servicePointName;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The slide-out-right exit matches the slide-in-left entry set in initialize; the same
        // pair is used by the up button and by cancel.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initialize();
        onClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // No menu resource is inflated here; the up arrow is still delivered to
        // onOptionsItemSelected as android.R.id.home.
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Closes the wait dialog if the activity is destroyed while a feedback request is still
        // pending.
        operations.dismissProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();

        if(id==android.R.id.home){
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the request body twice, shows the wait dialog, then posts the feedback asynchronously.
     * The dialog is closed in the failure callback, on success, or when an error body is present.
     */
    private void addIndicatorDataAndFeedback(AddFeedback addFeedback){
        GsonBuilder builder=new GsonBuilder();
        // serializeNulls keeps null fields in the logged JSON as explicit nulls instead of
        // dropping them.
        builder.serializeNulls();
        Gson gson=builder.create();
        String addFeedbackParams=gson.toJson(addFeedback);
        Log.d(TAG,"addFeedbackParams = "+addFeedbackParams);
        operations.buildProgressDialog(null,getResources().getString(R.string.please_wait),false);
        ApiInterface apiInterface=new ApiClient().getClientWithURL(AppUrl.BASE_URL).create(ApiInterface.class);

        //log json
        Gson gson1=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
        // This second Gson writes only fields annotated with @Expose, pretty-printed, purely for
        // the log line.
        String json1=gson1.toJson(addFeedback);
        Log.e("json","JSON POST: "+json1);
        // The token is read from PersistData under "access_token" and sent as a Bearer
        // Authorization value.
        Call<AddFeedbackResponse> call=apiInterface.addFeedback("Bearer "+persistData.getStringData("access_token",""),addFeedback);
        call.enqueue(new Callback<AddFeedbackResponse>(){
            @Override
            public void onFailure(@NonNull Call<AddFeedbackResponse> call,@NonNull Throwable t){
                Log.e(TAG,"error "+t.toString());
                operations.dismissProgressDialog();
            }

            @Override
            public void onResponse(@NonNull Call<AddFeedbackResponse> call,@NonNull Response<AddFeedbackResponse> response){
                if(response.isSuccessful()){
                    if(response.body()!=null){
                        Toast.makeText(FeedbackActivity.this,R.string.submitted,Toast.LENGTH_SHORT).show();
                        // The fragment is reached through its static getInstance and may be gone,
                        // hence the null check. Its feedbackList is cleared before getFeedbackData
                        // so the list is rebuilt rather than added to, then the detail data for
                        // this service point is reloaded.
                        if(flag==1){
                            if(SpFeedbackFragment.getInstance()!=null){
                                SpFeedbackFragment.getInstance().feedbackList.clear();
                                SpFeedbackFragment.getInstance().getFeedbackData();
                                SpFeedbackFragment.getInstance().getSpDetailData(servicePointId);
                            }
                        }else{
                            // Reloads the detail screen's data for servicePointId through its
                            // static instance.
                            SpDetailActivity.getInstance().getSpDetailData(servicePointId);
                        }
                        // The dialog is dismissed before finish so it does not outlive the
                        // activity.
                        operations.dismissProgressDialog();
                        finish();
                        overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
                    }
                }else{
                    if(response.errorBody()!=null){
                        try{
                            // ResponseBody.string() reads the body once and can throw IOException;
                            // that exception is only printed.
                            Log.e(TAG,"response.errorBody() "+response.errorBody().string());
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                        operations.dismissProgressDialog();
                    }


                }
            }
        });
    }

    /**
     * Returns at once when no user is logged in, because userId is set only when login_status is
     * true. The default avatar is chosen by gender: "male", in any case, picks the boy avatar and
     * any other value, empty included, picks the girl avatar. It then builds a FollowerModel from
     * the stored profile and the current service point.
     */
    private void firebaseFollow(){

        if(userId==null){
            return;
        }

        String avatar;

        if(persistData.getStringData("gender","").equalsIgnoreCase("male")){

            avatar=persistData.getStringData("boy_default_avatar","");
        }else{

            avatar=persistData.getStringData("girl_default_avatar","");
        }

        String spAvatar=SpDetailActivity.spAvatarUrl!=null ? SpDetailActivity.spAvatarUrl : "";


        FollowerModel followerModel=new FollowerModel(userName,userId,SpDetailActivity.getInstance().servicePointName,
                String.valueOf(servicePointId),operations.getTodayTime(),operations.getTodayDate(),
                persistData.getStringData("phone_no","")
                ,persistData.getStringData("birth_day","")
                ,persistData.getStringData("gender",""),
                userIdAndServicePointId,spAvatar,avatar);

    }

    /**
     * Rule: submission needs non-empty trimmed text or a rating above 0 on every bar. With no
     * bars, allStarsRated is false, so text is required. Example: three criteria rated 4, 0 and 5
     * with empty text shows the toast and returns. The same ratings with text "ok" send the text
     * with an empty rating list, because ratings are added only when all are set.
     */
    private void getDataFromUser(){
        ArrayList<Rating> ratingList=new ArrayList<>();

        boolean allStarsRated=true;
        for(int i=0;i<ratingBarList.size();i++){
            if(ratingBarList.get(i).getRating()==0){
                allStarsRated=false;
            }
        }
        if(ratingBarList.size()==0){
            allStarsRated=false;
        }

        if(etFeedbackText.getText().toString().trim().isEmpty()){
            if(allStarsRated==false){
                Toast.makeText(FeedbackActivity.this,R.string.please_set_all_rating_or_write_feedback,Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if(allStarsRated){
            if(SpDetailActivity.getData()!=null && SpDetailActivity.getData().getRatingCriteria()!=null){
                // Loops over the criteria and indexes ratingBarList with the same i. Both lists
                // come from the same getRatingCriteria in setIndicatorData.
                for(int i=0;i<SpDetailActivity.getData().getRatingCriteria().size();i++){
                    // Each Rating pairs a criterion id, as a string, with its star value. The cast
                    // to int drops any fraction, so 3.5 becomes 3.
                    Rating rating=new Rating(String.valueOf(SpDetailActivity.getData().getRatingCriteria().get(i).getId())
                            ,(int)ratingBarList.get(i).getRating());
                    ratingList.add(rating);
                }
            }
        }

        // AddFeedback needs the service point id from the detail data, so without that data
        // nothing is sent.
        if(SpDetailActivity.getData()==null){
            return;
        }
        // The id comes from SpDetailActivity's data, not from the servicePointId extra. The text
        // is trimmed, and the rating list may be empty.
        AddFeedback addFeedback=new AddFeedback(String.valueOf(SpDetailActivity.getData().getId()),
                etFeedbackText.getText().toString().trim(),ratingList
        );
        addIndicatorDataAndFeedback(addFeedback);
    }

    /**
     * Logs the screen view (screen ID 6), sets up the toolbar and views, reads the extras, and
     * shows the text field only when hasOwner is true. It loads the logged-in user and then builds
     * the rating rows. setIndicatorData must run last, because it needs indicatorLayout and
     * ratingBarList to exist.
     */
    private void initialize(){
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle bundle=new Bundle();
        bundle.putInt("Screen ID",6);
        firebaseAnalytics.logEvent("Feedback_activity",bundle);
        tracker.setScreenName("Feedback_activity");
        analyticsApplication.trackScreenView("Feedback_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        overridePendingTransition(R.anim.slide_in_left,R.anim.stay);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(R.string.provide_your_feedback);
        indicatorLayout=findViewById(R.id.indicatorLayout);
        ivCancel=findViewById(R.id.ivCancel);
        ivSubmit=findViewById(R.id.ivSubmit);
        etFeedbackText=findViewById(R.id.etFeedbackText);
        fab=findViewById(R.id.fab);
        ratingBarList=new ArrayList<>();
        persistData=new PersistData(this);
        operations=new Operations(this);

        // Without extras the defaults stay in place: servicePointId 0, flag 0 (the
        // SpDetailActivity reload path) and hasOwner false (text hidden).
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            servicePointId=extras.getInt("service_point_id",0);
            flag=extras.getInt("flag_from",0);
            hasOwner=extras.getBoolean("has_owner",false);
            servicePointName=extras.getString("sp_name","");
        }

        if(hasOwner){
            etFeedbackText.setVisibility(View.VISIBLE);
        }else{
            etFeedbackText.setVisibility(View.GONE);
        }

        //get User data
        if(persistData.getBooleanData("login_status",false)){
            // When not logged in, userId stays null, which is the case firebaseFollow checks for.
            userId=persistData.getStringData("user_id","null");
            userName=persistData.getStringData("user_name","null");
            userIdAndServicePointId=userId+servicePointId;
        }
        setIndicatorData(SpDetailActivity.getData());
    }

    /**
     * Inflates one criterion row and appends it to indicatorLayout. Its label prefers getNameBn
     * and falls back to getName when that is null. Each hint is added as a sample row inside a
     * collapsible panel that starts hidden. The row's editable RatingBar is returned so the caller
     * can store it in ratingBarList.
     */
    private RatingBar makeIndicatorLayout(RatingCriterium ratingCriterium){
        LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=vi.inflate(R.layout.get_rating_layout,null);

        TextView tvRatingIndicator=v.findViewById(R.id.tvRatingIndicator);
        RatingBar ratingBar=v.findViewById(R.id.ratingBar);
        TextView tvHintText=v.findViewById(R.id.tvHintText);
        final ImageView ivArrowUp=v.findViewById(R.id.ivArrowUp);
        final ImageView ivArrowDown=v.findViewById(R.id.ivArrowDown);
        final LinearLayout hintLayout=v.findViewById(R.id.hintLayout);

        String s=ratingCriterium.getNameBn();
        if(s!=null){
            tvRatingIndicator.setText(ratingCriterium.getNameBn());
        }else{
            tvRatingIndicator.setText(ratingCriterium.getName());
        }

        // The field is overwritten for every criterion, so the hint overload below adds its rows
        // to the panel of the row being built right now. The hint loop must therefore finish
        // before the next criterion is built.
        this.hintLayout=hintLayout;
        // The two arrows act as a toggle: down shows the panel and swaps to the up arrow, and up
        // hides it again.
        ivArrowDown.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                hintLayout.setVisibility(View.VISIBLE);
                ivArrowDown.setVisibility(View.GONE);
                ivArrowUp.setVisibility(View.VISIBLE);
            }
        });
        ivArrowUp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                hintLayout.setVisibility(View.GONE);
                ivArrowDown.setVisibility(View.VISIBLE);
                ivArrowUp.setVisibility(View.GONE);
            }
        });

        // Each hint becomes a row with its text and a bar set to its rate. intValue drops any
        // fraction before the value is passed as a float, so 2.5 shows as 2.
        for(Hint hint : ratingCriterium.getHint()){
            makeIndicatorLayout(hint.getRepresents(),hint.getRate().intValue());
        }

        hintLayout.setVisibility(View.GONE);
        ivArrowDown.setVisibility(View.VISIBLE);
        ivArrowUp.setVisibility(View.GONE);

        indicatorLayout.addView(v);
        return ratingBar;
    }

    /**
     * Adds one hint row, with its text and a bar set to rate, to whichever panel this.hintLayout
     * currently points to.
     */
    private void makeIndicatorLayout(String hintText,float rate){
        LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1=vi.inflate(R.layout.indicator_layout,null);
        TextView tvHintText=v1.findViewById(R.id.tvIndicatorRatingText);
        RatingBar ratingBar=v1.findViewById(R.id.indicatorRatingBar);

        tvHintText.setText(hintText);
        ratingBar.setRating(rate);

        hintLayout.addView(v1);
    }

    /**
     * Submit runs validation and the post through getDataFromUser. Cancel closes the screen with
     * the same exit animation as back.
     */
    private void onClick(){
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Snackbar.make(view,"Replace with your own action",Snackbar.LENGTH_LONG).setAction("Action",null).show();
            }
        });
        ivSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                getDataFromUser();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
                overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
            }
        });
    }

    /**
     * When data or its criteria are null, no bars are built, so getDataFromUser will only accept
     * written feedback.
     */
    private void setIndicatorData(Data data){
        if(data!=null && data.getRatingCriteria()!=null){

            for(int i=0;i<data.getRatingCriteria().size();i++){
                RatingBar ratingBar=makeIndicatorLayout(data.getRatingCriteria().get(i));
                ratingBarList.add(ratingBar);
            }
        }

    }

    /**
     * Picks the default avatar by gender with the same rule as firebaseFollow.
     */
    private void setNotification(String message,int type){
        String oldUrl;
        if(persistData.getStringData("gender","").equalsIgnoreCase("male")){

            oldUrl=persistData.getStringData("boy_default_avatar","");
        }else{

            oldUrl=persistData.getStringData("girl_default_avatar","");
        }


    }
}

/*
 * Shows the results of one survey for one service point. onCreate runs initialize, which sets the
 * layout and toolbar, reads survey_id and service_point_id from the intent and creates the
 * Operations and PersistData helpers. It then calls getSurveyData, which shows a progress dialog
 * and posts the ids with a bearer token. On success the report goes to setSurveyData.
 * setSurveyData fills in the header texts, then adds one card per question to mainLayout. Choice
 * questions get one row per option through makeOptionLayout; free-text questions get their answers
 * as wrapped tags through setTextLayout. The progress dialog is dismissed in both callbacks and
 * again in onDestroy.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.survey_report.Data;
import demo.kolorob.kolorobdemoversion.model.survey_report.SurveyReport;
import demo.kolorob.kolorobdemoversion.model.survey_report.SurveyReportParams;
import demo.kolorob.kolorobdemoversion.model.survey_report.SurveyReportQuestion;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyReportActivityNative extends BaseActivity {

    private final String TAG = "SurveyReportActivity";
    /**
     * Set in initialize and cleared in onDestroy only while it still refers to this activity.
     */
    private static SurveyReportActivityNative instance;

    private Toolbar toolbar;

    private LinearLayout mainLayout;
    private TextView tvSurveyName,tvObjective,tvParticipant,tvGender;


    private SurveyReport surveyReport;
    /**
     * True when the stored "language" preference is "bn", ignoring case.
     */
    private boolean isNative;
    /**
     * Boxed so that it stays null when the intent has no extras; otherwise it holds the extra, or
     * 0 if that extra is missing.
     */
    private Integer servicePointId;
    private int surveyId;

    /**
     * Depends on operations and persistData, which initialize creates, so onCreate must call
     * initialize first.
     */
    private void getSurveyData() {
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
        ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
        // The token is read from the persisted "access_token" value each time the request is
        // built.
        Call<Data> call = apiInterface.getSurveyReport("Bearer " + persistData.getStringData("access_token",null),
                new SurveyReportParams(surveyId, servicePointId));

        // A second copy of the parameters is serialized with nulls kept, only for the debug log,
        // so a null servicePointId appears in the log.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        String json = builder.create().toJson(new SurveyReportParams(surveyId, servicePointId));
        Log.d(TAG,"SurveyReportParams" + json);

        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(@NonNull Call<Data> call, @NonNull Response<Data> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        // The whole response body is logged as JSON before it is bound.
                        String json = builder.create().toJson(response.body());
                        Log.d(TAG,"SurveyReportResponse" + json);

                        setSurveyData(response.body().getSurveyReport());
                    }
                } else {
                    // The error toast appears only when the failed response carries an error body.
                    if (response.errorBody() != null) {
                        Toast.makeText(SurveyReportActivityNative.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for both success and error responses, so the dialog is closed whatever the
                // HTTP status.
                operations.dismissProgressDialog();

            }

            @Override
            public void onFailure(@NonNull Call<Data> call, @NonNull Throwable t) {
                Log.e(TAG, "error " + t.toString());

                Toast.makeText(SurveyReportActivityNative.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }

        });
    }

    /**
     * Assigns instance and reads the extras, and creates the helpers last; getSurveyData runs only
     * after this whole method returns.
     */
    private void initialize() {
        Bundle params = new Bundle();
        params.putInt("Screen ID", 15);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("survey_report_activity", params);

        setContentView(R.layout.activity_survey_report_native);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        mainLayout = findViewById(R.id.mainLayout);

        tvSurveyName = findViewById(R.id.tvSurveyName);
        tvObjective = findViewById(R.id.tvObjective);
        tvParticipant = findViewById(R.id.tvParticipant);
        tvGender = findViewById(R.id.tvGender);


        instance = this;

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle(getString(R.string.survey_report));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            surveyId = extras.getInt("survey_id", 0);
            servicePointId = extras.getInt("service_point_id", 0);
        }

        Log.d(TAG, "Survey_ID = " + surveyId);

        operations = new Operations(this);
        persistData = new PersistData(this);
        isNative = persistData.getStringData("language","en").equalsIgnoreCase("bn");
    }

    /**
     * Inflates with a null parent, so the row gets default LinearLayout params when it is added. A
     * percent of 37.5 shows as "37.5%" and sets the bar to 37, because the cast truncates.
     */
    private void makeOptionLayout(LinearLayout linearLayout, String optionName, float percent, String number) {

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = vi.inflate(R.layout.row_survey_report, null);


        TextView tvOption, tvPercent, tvCount;
        ProgressBar pbCount;

        tvOption = mainView.findViewById(R.id.tvOption);
        tvPercent = mainView.findViewById(R.id.tvPercent);
        tvCount = mainView.findViewById(R.id.tvCount);
        pbCount = mainView.findViewById(R.id.pbCount);

        tvOption.setText(optionName);
        tvPercent.setText(String.format("%s%%", percent));
        tvCount.setText(number);
        pbCount.setProgress((int) percent);

        linearLayout.addView(mainView);
    }

    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Fills the header, then appends cards. A null report changes nothing.
     */
    private void setSurveyData(SurveyReport surveyReport) {
        if (surveyReport == null) return;
        tvSurveyName.setText(surveyReport.getSurveyName());
        tvObjective.setText(surveyReport.getObjective());


        String str ="";
        int tempMale=0,tempFemale=0,tempTotal=0;
        // Both counts add the plain and general participants, e.g. male 10+5=15 and female 8+2=10
        // give "25" and "Male(15), Female(10)". If any sum throws, the participant text is empty,
        // and the gender line shows the sums finished before the exception, with 0 for the rest.
        try {
            tempMale = surveyReport.getMaleParticipant() + surveyReport.getGeneralMaleParticipant();
            tempFemale = surveyReport.getFemaleParticipant() + surveyReport.getGeneralFemaleParticipant();
            tempTotal = tempMale + tempFemale;

            str = String.valueOf(tempTotal);
        }catch (Exception e){
            tempTotal=0;
            str = "";
        }

        tvParticipant.setText(str);
        tvGender.setText("Male(" + tempMale + "), Female(" + tempFemale + ")");

        // Without a question list only the header fields are shown.
        if (surveyReport.getQuestionsList() == null) return;

        for (SurveyReportQuestion question : surveyReport.getQuestionsList()) {

            final CardView cardView = new CardView(this);
            LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the final card gets a 40 bottom margin. The check compares questionIndex, which
            // counts cards built so far, with the list's last index, so it works only while that
            // field starts this loop at 0.
            if (questionIndex == surveyReport.getQuestionsList().size()-1)
                cardViewLayoutParams.setMargins(15, 40, 15, 40);
            else
                cardViewLayoutParams.setMargins(15, 40, 15, 0);

            cardView.setLayoutParams(cardViewLayoutParams);

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView tvTitle = new TextView(this);
            ImageView imageView = new ImageView(this);
            ImageView imageView1 = new ImageView(this);


            LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams2.setMargins(10, 50, 10, 0);
            tvTitle.setLayoutParams(linearLayoutParams2);

            linearLayout.addView(tvTitle);
            // The label is 1-based, so index 0 shows "Question number 1".
            tvTitle.setText("Question number " + (questionIndex + 1));
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));


            TextView tvQuestion = new TextView(this);

            LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams3.setMargins(10, 50, 10, 0);
            tvQuestion.setLayoutParams(linearLayoutParams3);

            linearLayout.addView(tvQuestion);
            tvQuestion.setText(question.getQuestion());
            tvQuestion.setGravity(Gravity.CENTER);
            tvQuestion.setTextColor(getResources().getColor(R.color.black));


            // Choice questions match "checkBox" or "radioGroup" in any letter case. Each option
            // gets one row.
            if (question.getQuestionType().equalsIgnoreCase("checkBox")
                    || question.getQuestionType().equalsIgnoreCase("radioGroup")) {
                for (int i = 0; i < question.getOptionsList().size(); i++) {

                    String number;
                    // This builds a summary such as "Selector - 12, Male - 7, Female - 5". The
                    // male and female parts are left out when their values are null.
                    number = "Selector - " + question.getOptionsList().get(i).getNumberOfSelector();
                    if (question.getOptionsList().get(i).getMaleSelector() != null) {
                        number += ", Male - " + question.getOptionsList().get(i).getMaleSelector();
                    }

                    if (question.getOptionsList().get(i).getFemaleSelector() != null) {
                        number += ", Female - " + question.getOptionsList().get(i).getFemaleSelector();
                    }

                    makeOptionLayout(linearLayout, question.getOptionsList().get(i).getOption(),
                            question.getOptionsList().get(i).getPercentage(), number);
                }

            }

            // Free-text questions show their collected answers as tags. Any other question type
            // gets only the title and the question text.
            if (question.getQuestionType().equalsIgnoreCase("editText")) {
                setTextLayout(linearLayout, question.getAnswerList());
            }

            cardView.addView(linearLayout);
            mainLayout.addView(cardView);

            // Incremented after the card is attached, so the next card's label and last-card check
            // use the next index.
            questionIndex +=1;
        }
    }

    /**
     * Lays the answers out as tags in horizontal rows, wrapping when a row gets too wide. The
     * running width starts at 30 and each tag adds its measured width plus 33. The limit is the
     * display width minus 50. For a 1080 display the limit is 1030, and three 400-wide tags give
     * 463, then 896, then 1329. The third tag therefore starts a new row, and the running width
     * resets to 400. An empty list adds nothing.
     */
    private void setTextLayout(LinearLayout div_tag1, ArrayList<String> textViewList) {
        LinearLayout.LayoutParams dynamicTagId;
        TextView dynamicTag;

        // Layout Width
        int deviceWidth = appContext.getWindowManager().getDefaultDisplay().getWidth()-50;
        // Set Initial Width
        int initialWidth = 30;
        if(textViewList.size() > 0){
            LinearLayout dynamicFullLayout = new LinearLayout(appContext);
            final LinearLayout.LayoutParams narrowParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            dynamicFullLayout.setLayoutParams(narrowParam);
            dynamicFullLayout.setOrientation(LinearLayout.HORIZONTAL);

            for(int i=0;i<textViewList.size();i++){
                dynamicTag = new TextView(appContext);
                // This is Text String
                dynamicTag.setText(textViewList.get(i));
                dynamicTagId = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the very first answer gets a left margin of 10; tags that start a wrapped
                // row get 0.
                if(i == 0){
                    dynamicTagId.setMargins(10, 0, 10, 10);
                }else{
                    dynamicTagId.setMargins(0, 0, 10, 10);
                }
                dynamicTag.setLayoutParams(dynamicTagId);
                dynamicTag.setPadding(10, 5, 10, 5);
                dynamicTag.setTextColor(getResources().getColor(R.color.colorPrimary));
                dynamicTag.setBackgroundColor(getResources().getColor(R.color.bisc));
                dynamicTag.setTextSize(12);
                // Measuring with 0 specs, which means UNSPECIFIED, gives the tag's natural width
                // before it is placed.
                dynamicTag.measure(0, 0);

                // Width Extend Programed
                int computeMeasured = initialWidth + dynamicTag.getMeasuredWidth() + 33;
                initialWidth = computeMeasured;
                if(computeMeasured >=  deviceWidth){
                    // The full row is attached before a new row is started with the current tag.
                    div_tag1.addView(dynamicFullLayout);
                    dynamicFullLayout = new LinearLayout(appContext);
                    dynamicFullLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    dynamicFullLayout.setOrientation(LinearLayout.HORIZONTAL);
                    dynamicFullLayout.addView(dynamicTag);
                    // This is Starting Width
                    initialWidth = dynamicTag.getMeasuredWidth();
                }else{
                    dynamicFullLayout.addView(dynamicTag);
                }
            }
            // Attaches the last row, which always holds at least one tag here.
            div_tag1.addView(dynamicFullLayout);
        }
    }

    public SurveyReportActivityNative getInstance() {
        return instance;
    }

    /**
     * Counts the question cards built so far. It numbers the cards and finds the last one.
     */
    private int questionIndex=0;
    /**
     * Uses the default back behavior, then replaces the exit animation with a slide-out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        onClick();
        getSurveyData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Dismisses the progress dialog in case the activity closes while a request is still pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        operations.dismissProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow finishes the screen with the same slide-out transition as back.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

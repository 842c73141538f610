/*
 * Builds a survey form at run time from a question list held by another screen, then collects,
 * checks and posts the answers. onCreate calls initialize, which reads the intent extras and, for
 * surveys by unregistered users, opens a dialog that gathers the respondent's details. onClick
 * then wires the buttons, and getSurveyData fetches the questions so makeSurveyQuestion can add
 * one card per question. Each widget goes into a per-type list, and shared counters index those
 * lists both while building and while reading back, so makeSurveyQuestion and dataRetrieve must
 * walk questionList in the same order, with resetIndexValue zeroing the counters after each pass.
 * Tapping submit runs surveySubmitOperation, which gathers answers into ansList, asks for
 * confirmation in publishDialog and sends them through surveySubmit with Retrofit.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.fragment.SpSurveyFragment;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestion;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestionOption;
import demo.kolorob.kolorobdemoversion.model.UnregisterUserInfo;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.UnregisteredUserSurveyModel;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyDetailActivity extends BaseActivity {

    /**
     * Service point id from the service_point_id extra, 0 when absent; it is sent with the answers
     * and checked against the stored idsOfSp before a registered submit.
     */
    private int spId;
    /**
     * Survey id from the survey_id extra, 0 when absent; it goes into every SurveyModel that is
     * sent or logged.
     */
    private int surveyId;
    /**
     * Respondent details built by the unregistered-user dialog. They are reset to null each time
     * the dialog opens, set only after every field passes validation, and later sent with the
     * answers by surveySubmit.
     */
    private UnregisterUserInfo unregisterUserInfo;
    /**
     * gender holds the label of the radio button last checked in the unregistered-user dialog. The
     * dialog sets it to an empty string when it opens, and its submit handler refuses to continue
     * while it stays empty.
     */
    private String TAG = "SurveyDetailActivity", surveyName, gender;
    /**
     * Container from the layout that receives one CardView per question, in questionList order.
     */
    private LinearLayout linearLayout;
    private DatabaseManager databaseManager;
    /**
     * Question labels, one per question in questionList order, so questionIndex addresses the
     * current label while the form is built.
     */
    private ArrayList<TextView> textViewList = new ArrayList<> ();
    /**
     * One EditText per option of every editText question, flattened in question order;
     * dataRetrieve reads them back in the same order through editTextIndex.
     */
    private ArrayList<EditText> editTextList = new ArrayList<> ();
    /**
     * The extra Others inputs, one per question of every type except editText. Each is added here
     * whether or not it is shown on screen.
     */
    private ArrayList<EditText> othersEditTextList = new ArrayList<> ();
    private ArrayList<Button> buttonList = new ArrayList<> ();
    private ArrayList <Spinner> spinnerList = new ArrayList<> ();
    /**
     * One CheckBox per option of every checkBox question, in question order. checkBoxIndex
     * advances by the option count of each such question in both makeSurveyQuestion and
     * dataRetrieve.
     */
    private ArrayList <CheckBox> checkBoxList = new ArrayList<> ();
    /**
     * All radio buttons of all groups, flattened; when answers are collected, only the groups
     * themselves are read.
     */
    private ArrayList <RadioButton> radioGroupButtonList = new ArrayList<> ();
    /**
     * One RadioGroup per radioGroup question, in question order; dataRetrieve uses radioGroupIndex
     * to pick the group for the current question.
     */
    private ArrayList <RadioGroup> radioGroupList = new ArrayList<> ();
    private ArrayList<RatingBar> ratingBarList = new ArrayList<> ();
    /**
     * Buttons of datePicker and timePicker questions. Each click listener looks its button up here
     * and opens the matching picker, which writes the chosen value back onto that button.
     */
    private ArrayList<Button> dateList = new ArrayList<>();
    private ArrayList<Button> timeList = new ArrayList<>();
    /**
     * Paired buttons for dateTimePicker questions: entry k of dateTimeList1 picks the date and
     * entry k of dateTimeList2 the time of the same question, both placed through dateTimeIndex.
     */
    private ArrayList<Button> dateTimeList1 = new ArrayList<>();
    private ArrayList<Button> dateTimeList2 = new ArrayList<>();
    /**
     * Cursors into the widget lists above. makeSurveyQuestion advances them while creating widgets
     * and dataRetrieve advances them again while reading, so resetIndexValue must zero them
     * between the two passes. questionNumber is the zero-based position used in the
     * unanswered-question toast.
     */
    private int checkBoxIndex = 0, radioButtonIndex = 0, radioGroupIndex = 0, spinnerIndex = 0, editTextIndex = 0, ratingBarIndex = 0,
            dateIndex = 0, timeIndex = 0, dateTimeIndex = 0, questionIndex = 0, questionNumber = 0;
    /**
     * Result of the last validation pass: dataRetrieve sets it false at the first unanswered
     * question and true after each answered one, and showData and surveySubmitOperation go ahead
     * only while it is true.
     */
    private boolean willSubmit = true;
    /**
     * Index into the other screen's surveyList, from the LIST_POSITION extra (0 when absent).
     */
    private int listPosition;
    private String surveyReason, questionFieldType;
    private Toolbar toolbar;
    /**
     * questionList is the reordered question set that drives both building and reading; ansList
     * collects the answers of one submit attempt and is replaced at the start of each attempt.
     */
    private ArrayList <SurveyQuestion> questionList, ansList;
    private TextView tvSurveyReason, tvSurveyName, tvTitle;
    private ArrayList <SurveyQuestionOption> optionList;
    private ImageView ivCancel, ivSubmit;
    /**
     * Accepted leading digits for the mobile number in the unregistered-user dialog;
     * getPhoneNumberValidation accepts a number that begins with any entry.
     */
    private String[] phoneOperatorCode = {"017", "013", "018", "016", "019", "014", "015", "011", "035", "036", "037", "038", "0044", "0060",
            "0064", "0066", "096"};
    /**
     * 1 when the UNREGISTER_USER_SURVEY extra marks an unregistered-user survey. That value picks
     * the question source, opens the details dialog and switches the submit endpoint; any other
     * value, including the default 0, takes the registered path.
     */
    private int unregisterUserSurvey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initialize sets the content view and reads the extras, onClick needs
        // the views initialize found, and getSurveyData relies on the listPosition and
        // unregisterUserSurvey values that initialize read.
        initialize();
        onClick();
        getSurveyData();
    }

    /**
     * Walks questionList in the order makeSurveyQuestion built the form and turns the widgets of
     * editText, checkBox and radioGroup questions into SurveyQuestion answers appended to ansList.
     * It stops at the first question that lacks an answer, shows a toast with that question's
     * 1-based number and leaves willSubmit false. The counters are then left midway, so the caller
     * resets them afterwards.
     */
    private void dataRetrieve() {
        for (int j = 0; j < questionList.size(); j++) {
            // Every option of an editText question owns one EditText and each must be filled; the
            // answer keeps the option ids and puts the typed text in place of the option text.
            if (questionList.get(j).getQuestionFieldType().equals("editText")) {
                ArrayList <SurveyQuestionOption> qstnOptionList = new ArrayList<>();
                for (int i = 0; i < questionList.get(j).getQuestionOptionList().size(); i++) {

                    // editTextIndex moves only past a filled field, which is enough because an
                    // empty one ends the whole pass. Input is trimmed, so spaces alone count as
                    // empty.
                    if (!editTextList.get(editTextIndex).getText().toString().trim().isEmpty()) {

                        willSubmit = true;

                        qstnOptionList.add(new SurveyQuestionOption(questionList.get(j).getQuestionOptionList().get(i).getQuestionOptionId(),
                                questionList.get(j).getQuestionOptionList().get(i).getSurveyQuestionId(), editTextList.get(editTextIndex).getText()
                                        .toString().trim(), ""));
                        editTextIndex++;

                    } else {
                        // questionNumber counts every question walked so far, so with two earlier
                        // questions answered and the third empty the toast reads (3).
                        Toast.makeText(this, getString(R.string.please_ans_the_question_number) + " (" + (questionNumber + 1) + ")", Toast
                                .LENGTH_SHORT).show();
                        editTextList.get(editTextIndex).setError(getString(R.string.text_is_empty_survey));
                        willSubmit = false;
                        return;
                    }
                }
                if (!willSubmit) {
                    return;
                }
                SurveyQuestion singleQuestion = new SurveyQuestion(questionList.get(j).getQuestionId(), questionList.get(j).getSurveyId
                        (), questionList.get(j).getQuestionText(), "editText", false, false, qstnOptionList);
                ansList.add(singleQuestion);
            }
            // A checkBox question yields one answer option per ticked box. checkBoxIndex advances
            // for every box, ticked or not, so the next question starts at its own first box; at
            // least one box must be ticked.
            if (questionList.get(j).getQuestionFieldType().equals("checkBox")) {
                ArrayList <SurveyQuestionOption> qstnOptionList = new ArrayList<>();
                for (int i = 0; i < questionList.get(j).getQuestionOptionList().size(); i++) {

                    SurveyQuestionOption finalOptionList = null;

                    if (checkBoxList.get(checkBoxIndex).isChecked()) {
                        finalOptionList = new SurveyQuestionOption(questionList.get(j).getQuestionOptionList().get(i).getQuestionOptionId(),
                                questionList.get(j).getQuestionOptionList().get(i).getSurveyQuestionId(),
                                checkBoxList.get(checkBoxIndex).getText().toString().trim(), "");
                    }
                    if (finalOptionList != null) {
                        qstnOptionList.add(finalOptionList);
                    }
                    checkBoxIndex++;
                }
                // An empty list means no box was ticked, which counts as unanswered.
                if (qstnOptionList.size() != 0) {
                    willSubmit = true;

                    SurveyQuestion singleQuestion = new SurveyQuestion(questionList.get(j).getQuestionId(),
                            questionList.get(j).getSurveyId(), questionList.get(j).getQuestionText(), "checkBox", false, false,
                            qstnOptionList);
                    ansList.add(singleQuestion);
                } else {
                    Toast.makeText(this, getString(R.string.please_ans_the_question_number) + " (" + (questionNumber + 1) + ")", Toast
                            .LENGTH_SHORT).show();
                    willSubmit = false;
                    return;
                }
            }
            // Exactly one choice is read, from the group at radioGroupIndex.
            if (questionList.get(j).getQuestionFieldType().equals("radioGroup")) {
                ArrayList<SurveyQuestionOption> qstnOptionList = new ArrayList<>();

                int getCurrentcheckedRadioButtonId = radioGroupList.get(radioGroupIndex).getCheckedRadioButtonId();
                RadioButton radioGroupSelectedButton = (RadioButton) radioGroupList.get(radioGroupIndex).findViewById
                        (getCurrentcheckedRadioButtonId);
                // The chosen button's position among the group's children equals the option index,
                // because makeSurveyQuestion added the buttons in option order. With options A, B
                // and C and B chosen, this is 1, so option 1 supplies the ids.
                int currentCheckedRadioButtonIndex = (radioGroupList.get(radioGroupIndex).indexOfChild(radioGroupSelectedButton));

                // getCheckedRadioButtonId returns -1 when nothing is chosen; qstnOptionList then
                // stays empty and the else branch reports the question.
                if (getCurrentcheckedRadioButtonId > -1) {
                    RadioButton radioButton = radioGroupList.get(radioGroupIndex).findViewById(getCurrentcheckedRadioButtonId);
                    String checkedItem = radioButton.getText().toString();

                    qstnOptionList.add(new SurveyQuestionOption(questionList.get(j).getQuestionOptionList().get
                            (currentCheckedRadioButtonIndex).getQuestionOptionId(), questionList.get(j).getQuestionOptionList().get
                            (currentCheckedRadioButtonIndex).getSurveyQuestionId(), checkedItem, ""));
                }
                if (qstnOptionList.size() != 0) {
                    willSubmit = true;

                    SurveyQuestion singleQuestion = new SurveyQuestion(questionList.get(j).getQuestionId(),
                            questionList.get(j).getSurveyId(), questionList.get(j).getQuestionText(), "radioGroup", false, false,
                            qstnOptionList);

                    ansList.add(singleQuestion);
                    // radioGroupIndex moves only on success; a failure returns at once and the
                    // caller resets the counters.
                    radioGroupIndex++;
                } else {
                    Toast.makeText(this, getString(R.string.please_ans_the_question_number) + " (" + (questionNumber + 1) + ")", Toast
                            .LENGTH_SHORT).show();
                    willSubmit = false;
                    return;
                }
            }
            // Runs for every question type, so the number in the toast matches the card label even
            // after questions of types this method does not read.
            questionNumber++;
        }
    }
    /**
     * Opens a date dialog preset to today and, when a date is set, writes it onto the given button
     * as dd-MM-yyyy; the button text is the only place the choice is kept.
     */
    private void datePick(final Button button) {

        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored
                // unchanged; day 5 with monthOfYear 2 prints as 05-03 followed by the four-digit
                // year.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                button.setText(sdf.format(myCalendar.getTime()));

            }
        };

        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Shows a dialog that collects name, mobile number, age, gender and an optional email for an
     * unregistered respondent. Cancel and the close icon both finish the activity, so the form
     * behind the dialog becomes usable only after Submit passes validation and stores
     * unregisterUserInfo.
     */
    private void dialogForUnregisterUserInfo() {

        // Cleared at each opening so that details from an earlier opening are not reused.
        unregisterUserInfo = null;
        gender = "";
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_unregister_user_info);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dialog is sized from the display in pixels: on a 1080 by 1920 screen it becomes 1070
        // by 1840.
        int width = size.x - 10;
        int height = size.y - 80;

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings and changes only
        // width and height.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // Not cancelable, so the back key and touches outside do not close the dialog; only the
        // buttons inside it do.
        dialog.setCancelable(false);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final EditText etName = dialog.findViewById(R.id.etName);
        final EditText etEmail = dialog.findViewById(R.id.etEmail);
        final EditText etMobileNumber = dialog.findViewById(R.id.etMobileNumber);
        final EditText etAge = dialog.findViewById(R.id.etAge);
        final RadioGroup rgGender = dialog.findViewById(R.id.rgGender);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();
            }
        });
        // gender takes the checked button's label, so it holds the displayed text rather than an
        // id.
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = dialog.findViewById(checkedId);
                if (checkedRadioButton != null) {
                    gender = checkedRadioButton.getText().toString();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All inputs are trimmed first, so a name made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                String mobileNumber = etMobileNumber.getText().toString().trim();
                String age = etAge.getText().toString().trim();
                String email = etEmail.getText().toString().trim();

                // Checks run in a fixed order and only the first failure is reported: name, phone
                // present, phone exactly 11 characters, phone prefix, age, gender, and finally
                // email, which is optional but must pass Operations.isValidEmail when given.
                if (name.isEmpty()) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.write_name), Toast.LENGTH_SHORT).show();
                } else if (mobileNumber.isEmpty()) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.write_phone_number), Toast.LENGTH_SHORT).show();
                } else if (!mobileNumber.isEmpty() && mobileNumber.length()!=11) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.write_11_digit_phone_number), Toast.LENGTH_SHORT).show();
                } else if (!mobileNumber.isEmpty() && !getPhoneNumberValidation(mobileNumber)) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
                } else if (age.isEmpty()) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.write_your_age), Toast.LENGTH_SHORT).show();
                } else if (gender.isEmpty()) {
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                } else if (!email.isEmpty() && !Operations.isValidEmail(etEmail.getText().toString().trim())){
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                }else {
                    // An age that is not a whole number makes parseInt throw and lands in the
                    // catch; a value below 1 is refused, so 0 or -3 fails while 25 passes.
                    int ageInt = 18;

                    try {
                        ageInt = Integer.parseInt(age);
                        if (ageInt < 1){
                            Toast.makeText(SurveyDetailActivity.this, "Age 0 is not allowed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // This is the only place unregisterUserInfo becomes non-null; surveySubmit
                        // later sends it with the answers.
                        unregisterUserInfo = new UnregisterUserInfo(name, mobileNumber, gender, ageInt, email);

                    }catch (Exception e){
                        Toast.makeText(SurveyDetailActivity.this, "Wrong age Input", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    dialog.dismiss();
                    Toast.makeText(SurveyDetailActivity.this, getString(R.string.now_start_survey), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Decides whether an 11-character number has an accepted prefix and shows a toast for each
     * rejection. Any number starting with 8, including 88, is refused first. Otherwise the first
     * match in phoneOperatorCode returns true, and reaching the last entry without a match returns
     * false.
     */
    private boolean getPhoneNumberValidation(String phoneNumber) {
        boolean isValidNumber = true;

        String prefix88 = "88";
        String prefix8 = "8";

        if(phoneNumber.startsWith(prefix8)||phoneNumber.startsWith(prefix88)){
            Toast.makeText(this, getString(R.string.write_phone_number_without_country_code), Toast.LENGTH_SHORT).show();
            return false;
        }

        // For example, 01712345678 matches 017 on the first pass, while 02123456789 matches
        // nothing and fails at the final entry.
        for (int i = 0; i< phoneOperatorCode.length; i++){
            if (phoneNumber.startsWith(phoneOperatorCode[i])){
                return true;
            }

            if(i == phoneOperatorCode.length-1){
                Toast.makeText(this, getString(R.string.please_write_operator_code), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return isValidNumber;
    }

    /**
     * Takes the question list for the chosen survey from the screen that opened this one, picked
     * by unregisterUserSurvey, reorders it with Operations.reorder and then builds the form.
     */
    private void getSurveyData() {

        if (unregisterUserSurvey == 1) {
            if (LiveGeneralSurveyActivity.getInstance() != null) {
                // surveyList is read straight from that screen's instance, and listPosition has to
                // be a valid index into it.
                ArrayList<SurveyModel> surveyList = LiveGeneralSurveyActivity.getInstance().surveyList;

                questionList = Operations.reorder(surveyList.get(listPosition).getQuestionList());

            }
        } else {
            if (SpSurveyFragment.getInstance() != null) {
                ArrayList<SurveyModel> surveyList = SpSurveyFragment.getInstance().surveyList;

                questionList = Operations.reorder(surveyList.get(listPosition).getQuestionList());

            }
        }
        // Neither screen is alive once the app was recreated without them: there are no questions.
        if (questionList == null) {
            Toast.makeText(this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // makeSurveyQuestion is reached only with a non-null questionList, which it iterates.
        makeSurveyQuestion();
        setSurveyData();
    }

    /**
     * Logs the screen view, inflates the layout and toolbar, looks up the views, reads the intent
     * extras and, for unregistered-user surveys, opens the details dialog.
     */
    private void initialize() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 14);
        mFirebaseAnalytics.logEvent("Survey_details", bundle);

        tracker.setScreenName("Survey_details");
        analyticsApplication.trackScreenView("Survey_details");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // setContentView has to come before every findViewById call below, or those lookups would
        // find no views.
        setContentView(R.layout.activity_survey_detail);

        toolbar = findViewById(R.id.toolbar);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.survey_detail));

        linearLayout = findViewById(R.id.linearLayout);
        ivCancel = findViewById(R.id.ivCancel);
        ivSubmit = findViewById(R.id.ivSubmit);
        tvSurveyReason = findViewById(R.id.tvSurveyReason);
        tvSurveyName = findViewById(R.id.tvSurveyName);


        // operations and persistData are created here and used later for the progress dialog, the
        // login check, the stored ids and the access token.
        operations = new Operations(this);
        persistData = new PersistData(this);

        // Without extras, the ids and position stay 0, the registered path is taken, and
        // surveyReason and surveyName stay null.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            surveyId = bundle1.getInt("survey_id", 0);
            spId = bundle1.getInt("service_point_id", 0);
            listPosition = bundle1.getInt("LIST_POSITION", 0);
            unregisterUserSurvey = bundle1.getInt("UNREGISTER_USER_SURVEY", 0);
            surveyReason = bundle1.getString("SURVEY_REASON", "");
            surveyName = bundle1.getString("survey_name", "");

            Log.d(TAG, "Sp ID = " + spId + ", surveyId = " + surveyId);
        }

        // The dialog opens before the questions are built; getSurveyData adds the form behind it.
        if (unregisterUserSurvey == 1){
            dialogForUnregisterUserInfo();
        }

        databaseManager = new DatabaseManager(SurveyDetailActivity.this);

        tvSurveyReason.setText(surveyReason);
        tvSurveyName.setText(surveyName);
    }

    /**
     * Adds one card per question to linearLayout, holding a number label, the question text and
     * the input widgets for its field type, and records every widget in the per-type lists. Only
     * the branches for the known field types attach the card to the screen. The cursors are shared
     * fields, so they are zeroed at the end for dataRetrieve.
     */
    private void makeSurveyQuestion() {

        for (final SurveyQuestion singleQuestion : questionList) {

            CardView cardView = new CardView(SurveyDetailActivity.this);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            // Only the last card gets a 40-pixel bottom margin, so the list ends with space below
            // it; the other cards rely on the next card's top margin.
            if (questionIndex == questionList.size() - 1) {
                cardParams.setMargins(15, 40, 15, 40);
            } else {
                cardParams.setMargins(15, 40, 15, 0);
            }
            cardView.setLayoutParams(cardParams);

            final LinearLayout layout1 = new LinearLayout(SurveyDetailActivity.this);
            layout1.setOrientation(LinearLayout.VERTICAL);

            TextView questionNo = new TextView(SurveyDetailActivity.this);
            LinearLayout.LayoutParams questionNoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            questionNoParams.setMargins(10, 50, 10, 0);
            questionNo.setLayoutParams(questionNoParams);
            layout1.addView(questionNo);
            // Label numbers are 1-based: questionIndex 0 shows as question 1.
            questionNo.setText(getString(R.string.question_number) + " " + (questionIndex + 1));
            questionNo.setGravity(Gravity.CENTER);
            questionNo.setTextColor(getResources().getColor(R.color.colorPrimary));

            TextView questionText = new TextView(SurveyDetailActivity.this);
            textViewList.add(questionText);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            params1.setMargins(10, 50, 10, 0);
            textViewList.get(questionIndex).setLayoutParams(params1);
            layout1.addView(textViewList.get(questionIndex));
            textViewList.get(questionIndex).setText(singleQuestion.getQuestionText());
            textViewList.get(questionIndex).setGravity(Gravity.CENTER);
            textViewList.get(questionIndex).setTextColor(getResources().getColor(R.color.black));

            if (singleQuestion.getQuestionFieldType().equalsIgnoreCase("editText")) {

                // One input per option; the last one gets a bottom margin so the card keeps space
                // below it.
                for (int i = 0; i < singleQuestion.getQuestionOptionList().size(); i++) {

                    EditText editText = new EditText(SurveyDetailActivity.this);
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout
                                    .LayoutParams.WRAP_CONTENT);

                    if (singleQuestion.getQuestionOptionList().size() - 1 == i) {
                        editTextParams.setMargins(40, 40, 40, 40);
                    } else {
                        editTextParams.setMargins(40, 40, 40, 0);
                    }
                    editText.setLayoutParams(editTextParams);

                    editTextList.add(editText);
                    layout1.addView(editTextList.get(editTextIndex));
                    editTextList.get(editTextIndex).setHint(getString(R.string.write_here));

                    editTextIndex++;
                }
                cardView.addView(layout1);
                linearLayout.addView(cardView);

            }

            if (singleQuestion.getQuestionFieldType().equals("spinner")) {

                Spinner spinner = new Spinner(SurveyDetailActivity.this);
                LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                spinnerParams.setMargins(40, 40, 40, 40);
                spinner.setLayoutParams(spinnerParams);

                spinnerList.add(spinner);
                // Each spinner's view id is its position in spinnerList, so the first spinner gets
                // id 0.
                spinnerList.get(spinnerIndex).setId(spinnerIndex);
                layout1.addView(spinnerList.get(spinnerIndex));
                spinner.setBackgroundResource(R.drawable.dynamic_spinner_border);

                // The spinner entries are the option texts, in option order.
                ArrayList <String> spinnerValue = new ArrayList<>();
                for (int i = 0; i < singleQuestion.getQuestionOptionList().size(); i++) {
                    String questionSpinnerText = singleQuestion.getQuestionOptionList().get(i).getQuestionOptionText();
                    spinnerValue.add(questionSpinnerText);
                }

                ArrayAdapter <String> arrayAdapter = new ArrayAdapter <>(SurveyDetailActivity.this, android.R.layout
                        .simple_list_item_1, spinnerValue);

                spinnerList.get(spinnerIndex).setAdapter(arrayAdapter);

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 0);
                editText.setLayoutParams(editTextParams);

                // The Others input is always created and listed, but it appears on the card only
                // when the question asks for it.
                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                LinearLayout layout = new LinearLayout(SurveyDetailActivity.this);
                spinnerList.get(spinnerIndex).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                        Spinner spinner = (Spinner) parent;
                        int index = spinnerList.indexOf(spinner);
                        int spinnerId = spinner.getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                cardView.addView(layout1);
                linearLayout.addView(cardView);
                linearLayout.addView(layout);

                spinnerIndex++;
            }
            if (singleQuestion.getQuestionFieldType().equals("checkBox")) {

                for (int i = 0; i < singleQuestion.getQuestionOptionList().size(); i++) {

                    CheckBox checkBox = new CheckBox(SurveyDetailActivity.this);
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout
                                    .LayoutParams.WRAP_CONTENT);

                    // Margins form a block: 40 above the first box, 5 between boxes and 40 below
                    // the last. A single-option question takes the first branch, so its box has no
                    // bottom margin.
                    if (i == 0) {
                        editTextParams.setMargins(40, 40, 40, 0);
                    } else if (i == singleQuestion.getQuestionOptionList().size() - 1) {
                        editTextParams.setMargins(40, 5, 40, 40);
                    } else {
                        editTextParams.setMargins(40, 5, 40, 0);
                    }
                    checkBoxList.add(checkBox);
                    checkBoxList.get(checkBoxIndex).setLayoutParams(editTextParams);
                    checkBoxList.get(checkBoxIndex).setTextColor(getResources().getColor(R.color.colorPrimary));

                    layout1.addView(checkBoxList.get(checkBoxIndex));

                    // A non-empty hint is appended in brackets, so text Yes with hint daily
                    // becomes Yes [daily]; a null or empty hint adds nothing.
                    String questionOptionHint = singleQuestion.getQuestionOptionList().get(i).getQuestionOptionHint();
                    if(questionOptionHint!=null){
                        if (!questionOptionHint.equalsIgnoreCase("")){
                            questionOptionHint = " [" + questionOptionHint + "]";
                        }
                    }else {
                        questionOptionHint = "";
                    }

                    String checkBoxText = singleQuestion.getQuestionOptionList().get(i).getQuestionOptionText()+ questionOptionHint;
                    checkBoxList.get(checkBoxIndex).setText(checkBoxText);

                    checkBoxIndex++;
                }

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }
            if (singleQuestion.getQuestionFieldType().equals("radioGroup")) {

                RadioGroup radioGroup = new RadioGroup(SurveyDetailActivity.this);
                LinearLayout.LayoutParams radioGroupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                radioGroupParam.setMargins(40, 40, 40, 40);
                radioGroup.setLayoutParams(radioGroupParam);

                // Buttons enter the group in option order, which is what lets dataRetrieve map a
                // checked child position back to an option.
                for (int i = 0; i < singleQuestion.getQuestionOptionList().size(); i++) {
                    RadioButton radioButton = new RadioButton(SurveyDetailActivity.this);

                    radioGroupButtonList.add(radioButton);

                    radioGroup.addView(radioGroupButtonList.get(radioButtonIndex));

                    String questionOptionHint = singleQuestion.getQuestionOptionList().get(i).getQuestionOptionHint();
                    if(questionOptionHint!=null){
                        if (!questionOptionHint.equalsIgnoreCase("")){
                            questionOptionHint = " [" + questionOptionHint + "]";
                        }
                    }else {
                        questionOptionHint = "";
                    }

                    String radioButtonText = singleQuestion.getQuestionOptionList().get(i).getQuestionOptionText()+ questionOptionHint;
                    radioGroupButtonList.get(radioButtonIndex).setText(radioButtonText);
                    radioGroupButtonList.get(radioButtonIndex).setTextColor(getResources().getColor(R.color.colorPrimary));

                    radioButtonIndex++;
                }
                // The group is listed only after its buttons exist, and radioGroupIndex matches
                // the group's slot in radioGroupList.
                radioGroupList.add(radioGroup);
                layout1.addView(radioGroupList.get(radioGroupIndex));
                radioGroupIndex++;

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }

            if (singleQuestion.getQuestionFieldType().equals("starRating")) {

                RatingBar ratingBar = new RatingBar(SurveyDetailActivity.this);
                LinearLayout.LayoutParams radioGroupParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                radioGroupParam.setMargins(40, 40, 40, 40);
                ratingBar.setLayoutParams(radioGroupParam);
                // Whole-star steps from 0 to 5, starting with no stars.
                ratingBar.setStepSize(1);
                ratingBar.setMax(5);
                ratingBar.setRating(0);
                ratingBar.setNumStars(5);

                ratingBarList.add(ratingBar);
                layout1.addView(ratingBarList.get(ratingBarIndex));

                ratingBarList.get(ratingBarIndex).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    }
                });

                ratingBarIndex++;

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }

            if (singleQuestion.getQuestionFieldType().equals("datePicker")) {

                Button button = new Button(SurveyDetailActivity.this);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                buttonParams.setMargins(40, 40, 40, 40);
                button.setLayoutParams(buttonParams);
                button.setHint("Get Date");
                button.setBackgroundResource(R.drawable.border);
                button.setGravity(Gravity.CENTER);

                dateList.add(button);
                layout1.addView(dateList.get(dateIndex));

                // The listener finds its own button in dateList and passes it to datePick, so the
                // date is written onto the button that was tapped.
                dateList.get(dateIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Button btn = (Button) v;
                        int index = dateList.indexOf(btn); // Get index from ArrayList.
                        datePick(dateList.get(index));
                    }
                });

                dateIndex++;

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }

            if (singleQuestion.getQuestionFieldType().equals("timePicker")) {

                Button timeButton = new Button(SurveyDetailActivity.this);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                buttonParams.setMargins(40, 40, 40, 40);
                timeButton.setLayoutParams(buttonParams);
                timeButton.setHint("Get Time");
                timeButton.setBackgroundResource(R.drawable.border);
                timeButton.setGravity(Gravity.CENTER);

                timeList.add(timeButton);
                layout1.addView(timeList.get(timeIndex));

                // Same lookup as for dates: the tapped button is found in timeList and receives
                // the chosen time from timePick.
                timeList.get(timeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Button btn = (Button) v;
                        int index = timeList.indexOf(btn); // Get index from ArrayList.
                        timePick(timeList.get(index));
                    }
                });

                timeIndex++;

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }

            // A dateTimePicker question gets two stacked buttons, date above time, stored at the
            // same position in dateTimeList1 and dateTimeList2. The date button has no bottom
            // margin so the pair sits together.
            if (singleQuestion.getQuestionFieldType().equals("dateTimePicker")) {

                Button dateButton = new Button(SurveyDetailActivity.this);
                LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                buttonParams1.setMargins(40, 40, 40, 0);
                dateButton.setLayoutParams(buttonParams1);
                dateButton.setHint("Get Date");
                dateButton.setBackgroundResource(R.drawable.border);
                dateButton.setGravity(Gravity.CENTER);

                dateTimeList1.add(dateButton);
                layout1.addView(dateTimeList1.get(dateTimeIndex));

                dateTimeList1.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Button btn = (Button) v;
                        int index = dateTimeList1.indexOf(btn); // Get index from ArrayList.
                        datePick(dateTimeList1.get(index));
                    }
                });

                Button timeButton = new Button(SurveyDetailActivity.this);
                LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);

                buttonParams2.setMargins(40, 40, 40, 40);
                timeButton.setLayoutParams(buttonParams2);
                timeButton.setHint("Get Time");
                timeButton.setBackgroundResource(R.drawable.border);
                timeButton.setGravity(Gravity.CENTER);

                dateTimeList2.add(timeButton);
                layout1.addView(dateTimeList2.get(dateTimeIndex));

                dateTimeList2.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Button btn = (Button) v;
                        int index = dateTimeList2.indexOf(btn); // Get index from ArrayList.
                        timePick(dateTimeList2.get(index));
                    }
                });

                dateTimeIndex++;

                EditText editText = new EditText(SurveyDetailActivity.this);
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout
                                .LayoutParams.WRAP_CONTENT);
                editTextParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(editTextParams);

                othersEditTextList.add(editText);
                if (singleQuestion.isQuestionOtherEditTextField()) {
                    layout1.addView(editText);
                    editText.setHint("Others");
                }

                cardView.addView(layout1);
                linearLayout.addView(cardView);
            }

            questionIndex++;
        }
        // Zeroes the cursors so dataRetrieve starts reading from the first widget of each list.
        resetIndexValue();
    }

    /**
     * Wires the floating button, the submit icon and the cancel icon.
     */
    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting requires a logged-in user. For a registered survey, submission is
                // refused when spId appears in the stored "idsOfSp" string; that check compares
                // each whole number in the stored text.
                if (persistData.getBooleanData("login_status", false)) {

                    if (unregisterUserSurvey == 1) {
                        surveySubmitOperation();
                    } else {
                        String mMyServicePointIds = persistData.getStringData("idsOfSp", "");

                        // The stored text is split on runs of non-digits, so [12, 45] gives the
                        // tokens empty, 12 and 45. spId 45 is refused while spId 4 is not, because
                        // only whole tokens are compared.
                        if (Arrays.asList(mMyServicePointIds.split("\\D+")).contains(Integer.toString(spId))) {
                            Toast.makeText(SurveyDetailActivity.this, R.string.own_survey_error, Toast.LENGTH_SHORT).show();
                        } else {
                            surveySubmitOperation();
                        }
                    }
                } else {
                    // Without a login, the user is offered login or registration instead of a
                    // submit.
                    Operations.popupUserLoginRegistration(SurveyDetailActivity.this);
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The transition override follows finish so the exit uses the slide-out animation.
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Returns true without adding items, so the toolbar has no menu entries beyond the home
     * button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the progress dialog opened by surveySubmit in case the activity is destroyed
        // while a request is pending.
        operations.dismissProgressDialog();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up button leaves the way the cancel icon does, with the same slide-out
        // animation.
        if (id == android.R.id.home) {

            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before sending: Yes calls surveySubmit with the ansList just
     * collected, and No only closes the dialog and leaves the answers on screen.
     */
    private void publishDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SurveyDetailActivity.this);
        builder.setTitle(R.string.app_name)
                .setMessage(R.string.do_you_want_to_submit_survey)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        surveySubmit();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.kolorob_logo);

        Dialog dialog = builder.create();
        // The DialogAnimation style is set on the window's attributes and applied with
        // setAttributes once the dialog is showing.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Zeroes every cursor shared by makeSurveyQuestion and dataRetrieve. It is called after
     * building and after each submit attempt, including one that stopped at an unanswered
     * question.
     */
    private void resetIndexValue() {
        checkBoxIndex = 0;
        radioButtonIndex = 0;
        radioGroupIndex = 0;
        spinnerIndex = 0;
        editTextIndex = 0;
        ratingBarIndex = 0;
        dateIndex = 0;
        timeIndex = 0;
        dateTimeIndex = 0;
        questionIndex = 0;
        questionNumber = 0;
    }

    private void setSurveyData() {
    }

    /**
     * Serializes the collected answers to JSON and writes them to the log when validation passed;
     * it sends nothing. Without serializeNulls, null fields are left out of this log line, unlike
     * the one in surveySubmit.
     */
    private void showData() {

        if (willSubmit) {

            SurveyModel surveyModel = new SurveyModel(surveyId, spId, ansList);

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            String getSurveyAns = gson.toJson(surveyModel);

            Log.d(TAG, "getSurveyAns = " + getSurveyAns);

        }
    }

    /**
     * Opens a 24-hour time dialog preset to the current time and writes the choice onto the given
     * button as HH:mm.
     */
    private void timePick(final Button button) {

        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hour = String.valueOf(selectedHour);
                String min = String.valueOf(selectedMinute);

                // Single digits are padded by hand: hour 9 and minute 5 give 09:05, while 14 and
                // 30 give 14:30.
                if (selectedHour < 10) {
                    hour = "0" + selectedHour;
                }
                if (selectedMinute < 10) {
                    min = "0" + selectedMinute;
                }
                button.setText(hour + ":" + min);
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(SurveyDetailActivity.this, onTimeSetListener, hour, minute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves with the same slide-out animation as the cancel icon and the up button.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * Sends ansList to the server with the stored access token as a bearer header and shows a
     * progress dialog meanwhile. It finishes the activity once a successful response carries a
     * body. The registered path posts the SurveyModel itself; the unregistered path wraps it with
     * unregisterUserInfo and uses a separate endpoint.
     */
    public void surveySubmit() {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        SurveyModel surveyModel = new SurveyModel(surveyId, spId, ansList);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps null fields in the logged JSON; this Gson only builds the log line,
        // while the model objects themselves are handed to ApiInterface.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        String getSurveyAnsResponse = gson.toJson(surveyModel);

        Log.d(TAG, "getSurveyAnsResponse = " + getSurveyAnsResponse);

        ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);

        Call <ChangeResponse> call;

        if (unregisterUserSurvey == 1) {
            // The unregistered payload nests the same SurveyModel together with the respondent
            // details gathered when the screen opened.
            UnregisteredUserSurveyModel unregisteredUserSurveyModel = new UnregisteredUserSurveyModel(surveyModel,
                    unregisterUserInfo);

            GsonBuilder gsonBuilder1 = new GsonBuilder();
            gsonBuilder1.serializeNulls();
            Gson gson1 = gsonBuilder1.create();

            String getSurveyAnsParamsUnregister = gson1.toJson(unregisteredUserSurveyModel);

            Log.d(TAG, "getSurveyAnsParamsUnregister = " + getSurveyAnsParamsUnregister);

            // The token is read from persistData under access_token when the request is built.
            call = apiInterface.surveySubmitUnregisterUser("Bearer " + persistData.getStringData("access_token", null),
                    unregisteredUserSurveyModel);

        } else {
            call = apiInterface.surveySubmit("Bearer " + persistData.getStringData("access_token", null), surveyModel);
        }

        // enqueue runs the request in the background and Retrofit delivers onResponse or onFailure
        // on the main thread, so the toasts and finish here run on the UI thread.
        call.enqueue(new Callback <ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                // A successful response with a null body neither shows a message nor finishes;
                // only the progress dialog is closed.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Toast.makeText(SurveyDetailActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        finish();
                    }
                } else {

                    if (response.errorBody() != null) {

                        try {
                            // The error body is parsed as JSON. If it is not JSON or has no
                            // message key, the parser or getString throws and the generic failure
                            // toast is shown instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());

                            Toast.makeText(SurveyDetailActivity.this, jObjError.getString("message") != null ? jObjError.getString
                                    ("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(SurveyDetailActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }
                }

                // Reached on every path through onResponse, so the progress dialog closes whatever
                // the status.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                // Transport errors and failures to convert the response body end here.
                Log.e(TAG, "error " + t.toString());

                Toast.makeText(SurveyDetailActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Runs one submit attempt: collect the answers, log them, confirm and send only when every
     * question read was answered, then zero the cursors.
     */
    public void surveySubmitOperation() {
        // A fresh list for each attempt keeps answers from an earlier, failed attempt out of this
        // one.
        ansList = new ArrayList <> ();

        dataRetrieve();
        showData();
        if (willSubmit) {
            publishDialog();
        }
        // The reset runs whether or not validation passed, because a failed pass leaves the
        // cursors at the question where it stopped. The confirmation dialog does not use them,
        // since ansList is already complete.
        resetIndexValue();
    }

}

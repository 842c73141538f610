/*
 * Shows a quiz's stored questions as read-only cards, lets the user add or delete questions
 * through a dialog that writes to the local database, and publishes the quiz to a server through
 * Retrofit. onCreate runs initialize, which reads the intent extras and sets the title and button
 * visibility from the submitted state and flag, then onclick, which wires the buttons, then
 * getSurveyData, which reloads the questions from DatabaseManager and rebuilds every card. Card
 * widgets go into per-type lists at positions tracked by shared index counters, which
 * resetIndexValue zeroes after each build; the add-question dialog keeps its own parallel lists,
 * recreated each time it opens. Publishing goes either through a confirmation dialog to
 * createSurvey or, when flag is 3, through a date-range popup to getGeneralSurveyToSP. A static
 * instance lets other screens reach the live activity.
 */
package demo.kolorob.kolorobdemoversion.content.activity.quiz;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.DashboardFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.SurveyFragment;
import demo.kolorob.kolorobdemoversion.model.FollowerModel;
import demo.kolorob.kolorobdemoversion.model.QuestionOptionLayoutModel;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestion;
import demo.kolorob.kolorobdemoversion.model.SurveyQuestionOption;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.GeneralSurveyParams;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakeQuizQuestionActivity extends BaseActivity {
    /**
     * Log tag used by createSurvey, getGeneralSurveyToSP and their callbacks.
     */
    private String TAG = "MakeSurveyQuestionActivity";

    /**
     * Widget lists filled while cards are built in makeSurveyQuestion2; newArrayList replaces them
     * all before each rebuild so positions start at zero again.
     */
    private ArrayList<EditText> editTextList;
    private ArrayList<TextView> textViewList;
    private ArrayList<EditText> othersEditTextList;
    private ArrayList<Button> buttonList;
    private ArrayList<Spinner> spinnerList;
    private ArrayList<CheckBox> checkBoxList;
    private ArrayList<RadioButton> radioGroupButtonList;
    private ArrayList<RadioGroup> radioGroupList;
    private ArrayList<RatingBar> ratingBarList;
    private ArrayList<Button> dateList, timeList, dateTimeList1, dateTimeList2;
    private ArrayList<ImageView> ivEditList, ivDeleteList;

    /**
     * Running positions into the widget lists above; makeSurveyQuestion2 uses each as the index of
     * the widget it just appended and advances it, and resetIndexValue zeroes all of them after a
     * build.
     */
    private int checkBoxIndex = 0;
    private int radioButtonIndex = 0;
    private int radioGroupIndex = 0;
    private int spinnerIndex = 0;
    private int editTextIndex = 0;
    private int ratingBarIndex = 0;
    private int dateIndex = 0;
    private int timeIndex = 0;
    private int dateTimeIndex = 0;
    /**
     * Counts questions during a build; ivEditList, ivDeleteList and textViewList gain exactly one
     * entry per question, so their positions equal this counter.
     */
    private int questionIndex = 0;
    private int miscIndex = 0;
    /**
     * quizId comes from the "survey_id" extra and keys every database read, the delete and both
     * server posts; listPosition indexes SurveyFragment's surveyList when the general-survey popup
     * is filled.
     */
    private int quizId = 0, servicePointId = 0, listPosition = 0;

    private String surveyName, surveyReason;
    /**
     * isAlreadySubmitted starts false, while isOnline is only assigned when the intent carries
     * extras.
     */
    private Boolean isAlreadySubmitted = false, isOnline;
    /**
     * Mode switch: 2 or 12 add an online/offline suffix to the preview title, 3 hides the add
     * button and routes Publish to the date popup, 11 makes createSurvey use the general-survey
     * endpoint.
     */
    private int flag;

    private LinearLayout linearLayout;
    private Button btnPublish;
    private ImageView ivCancel, ivSubmit;
    private Toolbar toolbar;
    private TextView tvTitle, tvSurveyReason, tvSurveyName;
    private FloatingActionButton fab;

    private DatabaseManager databaseManager;
    private ArrayList<QuizQuestion> quizQuestionList;

    /**
     * Number of option rows in the open add-question dialog; makeQuestionOptionLayout uses it as
     * the index of the row it just appended.
     */
    private int count;
    /**
     * Parallel lists for the dialog's option rows: the same index in each refers to one row's
     * container, text field, delete icon and correct-answer checkbox. They must stay aligned, so
     * every add and remove touches all four.
     */
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutList = new ArrayList<>();
    private ArrayList<ImageView> imageViewList = new ArrayList<>();
    private ArrayList<RelativeLayout> relativeLayoutList = new ArrayList<>();
    private ArrayList<EditText> etQuestionOptionList = new ArrayList<>();
    private ArrayList<CheckBox> cvCorrectAnsList = new ArrayList<>();

    /**
     * Holds the label text of the type radio checked in the dialog until Save maps it to
     * "radioGroup", "checkBox" or "editText"; Cancel and Save set it back to null so the next
     * dialog starts with no type chosen.
     */
    private String questionFieldType;

    /**
     * Static handle to the live activity; set in initialize and cleared in onDestroy.
     */
    private static MakeQuizQuestionActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize must come first: it inflates the layout and creates databaseManager, and
        // reads quizId, which onclick and getSurveyData then rely on.
        super.onCreate(savedInstanceState);
        initialize();
        onclick();
        getSurveyData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out exit, mirroring the slide-in used when the screen opens.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items and the toolbar shows
        // only its up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen with the same exit animation as Back.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize() {
        FirebaseAnalytics mFirebaseAnalytics;
        // Logs an analytics event carrying a fixed screen ID each time the screen is created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle screenBundle = new Bundle();
        screenBundle.putInt("Screen ID", 15);
        mFirebaseAnalytics.logEvent("make_survey_question_activity", screenBundle);

        // The layout must be set before any findViewById below, or they all return null.
        setContentView(R.layout.activity_make_quiz_question);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // Enter animation paired with the slide-out used on every exit path.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        // getInstance returns the most recently created activity of this type until it is destroyed.
        instance = this;

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        linearLayout = findViewById(R.id.linearLayout);
        ivCancel = findViewById(R.id.ivCancel);
        ivSubmit = findViewById(R.id.ivSubmit);
        btnPublish = findViewById(R.id.btnPublish);
        fab = findViewById(R.id.fab);
        tvTitle = findViewById(R.id.tvTitle);
        tvSurveyReason = findViewById(R.id.tvSurveyReason);
        tvSurveyName = findViewById(R.id.tvSurveyName);

        databaseManager = new DatabaseManager(this);

        // operations and persistData are not declared in this class, so they come from
        // BaseActivity; the progress dialog, stored token and avatar lookups all go through them.
        operations = new Operations(this);
        persistData = new PersistData(this);

        // Without extras every field keeps its default, e.g. quizId 0 and flag 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            quizId = bundle.getInt("survey_id", 0);
            servicePointId = bundle.getInt("service_point_id", 0);
            listPosition = bundle.getInt("LIST_POSITION", 0);
            isAlreadySubmitted = bundle.getBoolean("IS_ALREADY_SUBMITTED", false);
            isOnline = bundle.getBoolean("onlineStatus", false);
            flag = bundle.getInt("flag", 0);
            surveyReason = bundle.getString("SURVEY_REASON", "");
            surveyName = bundle.getString("survey_name", "");
        }

        // A submitted quiz is preview only: no publishing and no new questions. For example flag
        // 12 with isOnline true gives the preview title followed by the online label in
        // parentheses.
        if (isAlreadySubmitted) {
            btnPublish.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);

            if (flag == 2 || flag == 12) {
                if (isOnline) {
                    tvTitle.setText(getString(R.string.survey_preview) + " (" + getString(R.string.online) + ")");
                } else {
                    tvTitle.setText(getString(R.string.survey_preview) + " (" + getString(R.string.offline) + ")");
                }
            } else {
                tvTitle.setText(getString(R.string.survey_preview));
            }
        } else {
            btnPublish.setVisibility(View.VISIBLE);

            // Flag 3 still allows publishing but not adding questions, so only the add button is
            // hidden.
            if (flag == 3) {
                fab.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.general_gurvey_question));
            } else {
                fab.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.make_survey_question));
            }
        }
        tvSurveyReason.setText(surveyReason);
        tvSurveyName.setText(surveyName);
    }

    private void onclick() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the question dialog in add mode with no question to prefill.
                popupMakeQuestionList(v, false, null);
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing needs no save, since each question is written to the database when its
                // dialog is saved.
                MakeQuizQuestionActivity.this.finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 3 first asks for a date range in a popup; every other flag confirms and
                // then posts the whole quiz via createSurvey.
                if (flag == 3) {
                    popupGeneralSurveyPermission(view);
                } else {
                    publishDialog();
                }
            }
        });
    }

    private void getSurveyData() {
        // Rebuild from scratch: old cards are removed and the lists recreated first, otherwise new
        // widgets would append after the previous build's entries and the index counters would
        // point at stale widgets.
        linearLayout.removeAllViews();
        newArrayList();
        // get latest question list for this quiz id from db
        quizQuestionList = databaseManager.getAllQuizQuestion(quizId);
        makeSurveyQuestion2();
        setSurveyData();
        // Overrides the visibility chosen in initialize: Publish appears only when at least one
        // question exists and the quiz is not yet submitted.
        if (quizQuestionList.size() > 0 && !isAlreadySubmitted) {
            btnPublish.setVisibility(View.VISIBLE);
        } else {
            btnPublish.setVisibility(View.GONE);
        }
    }

    private void setSurveyData() {
    }

    /**
     * Builds one CardView per question holding an edit/delete icon row, a "question number n"
     * label, the question text and the input widgets for its field type. Each widget is appended
     * to its list and then read back by the matching counter, so with two questions the second
     * question's text view is textViewList.get(1). The inputs are for display only; nothing reads
     * them back.
     */
    private void makeSurveyQuestion2() {
        for (final QuizQuestion quizQuestion : quizQuestionList) {
            final FrameLayout questionTextLayout = new CardView(this);
            LinearLayout.LayoutParams questionCVLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last card gets a bottom margin. With 3 questions, the card at questionIndex
            // 2 gets (15, 40, 15, 40) and the others (15, 40, 15, 0).
            if (questionIndex == quizQuestionList.size() - 1) {
                questionCVLp.setMargins(15, 40, 15, 40);
            } else {
                questionCVLp.setMargins(15, 40, 15, 0);
            }
            questionTextLayout.setLayoutParams(questionCVLp);

            final LinearLayout questionLayout = new LinearLayout(this);
            questionLayout.setOrientation(LinearLayout.VERTICAL);
            final TextView questionTextView1 = new TextView(this);

            ImageView ivEdit = new ImageView(MakeQuizQuestionActivity.this);
            ImageView ivDelete = new ImageView(MakeQuizQuestionActivity.this);

            LinearLayout.LayoutParams questionTextViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            questionTextViewLp.setMargins(10, 50, 10, 0);
            questionTextView1.setLayoutParams(questionTextViewLp);

            //linearlayout for put edit and delete
            LinearLayout layoutForEditAndDeleteIcon = new LinearLayout(this);
            layoutForEditAndDeleteIcon.setOrientation(LinearLayout.HORIZONTAL);
            layoutForEditAndDeleteIcon.setGravity(Gravity.RIGHT);

            ivDelete.setPadding(8, 8, 8, 8);
            ivEdit.setPadding(8, 8, 8, 8);

            // The icons are read back at questionIndex; this works because both lists were
            // recreated and gain one entry per question.
            ivEditList.add(ivEdit);
            ivDeleteList.add(ivDelete);

            layoutForEditAndDeleteIcon.addView(ivEditList.get(questionIndex));
            layoutForEditAndDeleteIcon.addView(ivDeleteList.get(questionIndex));

            questionLayout.addView(layoutForEditAndDeleteIcon);

            ivEdit.setImageResource(R.drawable.ic_edit);
            ivDelete.setImageResource(R.drawable.ic_delete_orange);

            questionLayout.addView(questionTextView1);
            questionTextView1.setText(getString(R.string.question_number) + " " + (questionIndex + 1));
            questionTextView1.setGravity(Gravity.CENTER);

            ivEditList.get(questionIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The listener captures this loop's quizQuestion, so each card's delete icon removes
            // its own question id after confirmation.
            ivDeleteList.get(questionIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog(quizQuestion.getQuestionId());
                }
            });


            // Preview and general-survey modes show questions without edit or delete controls.
            if (isAlreadySubmitted || flag == 3) {
                layoutForEditAndDeleteIcon.setVisibility(View.GONE);
            }

            questionTextView1.setTextColor(this.getResources().getColor(R.color.colorPrimary));

            // The question text view goes into textViewList at questionIndex, one per question, to
            // keep that list aligned with the counter.
            textViewList.add(new TextView(this));
            LinearLayout.LayoutParams questionTextViewLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            questionTextViewLp2.setMargins(10, 50, 10, 0);
            textViewList.get(questionIndex).setLayoutParams(questionTextViewLp2);
            questionLayout.addView(textViewList.get(questionIndex));
            textViewList.get(questionIndex).setText(quizQuestion.getQuestionText());
            textViewList.get(questionIndex).setGravity(Gravity.CENTER);
            textViewList.get(questionIndex).setTextColor(this.getResources().getColor(R.color.black));

            // Text-field questions get one EditText per stored option; this type is matched
            // ignoring case while checkBox and radioGroup below are matched exactly.
            if (quizQuestion.getQuestionFieldType().equalsIgnoreCase("editText")) {
                for (int i = 0; i < quizQuestion.getQuestionOptionList().size(); i++) {
                    EditText editText = new EditText(this);
                    LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the last box gets a bottom margin; with 3 options, i = 2 gets (40, 40,
                    // 40, 40).
                    if (quizQuestion.getQuestionOptionList().size() - 1 == i) {
                        editTextLp.setMargins(40, 40, 40, 40);
                    } else {
                        editTextLp.setMargins(40, 40, 40, 0);
                    }
                    editText.setLayoutParams(editTextLp);
                    editTextList.add(editText);
                    questionLayout.addView(editTextList.get(editTextIndex));
                    editTextList.get(editTextIndex).setHint(getString(R.string.write_here));
                    editTextIndex++;
                }
                questionTextLayout.addView(questionLayout);
                linearLayout.addView(questionTextLayout);
            } else if (quizQuestion.getQuestionFieldType().equals("checkBox")) {
                for (int i = 0; i < quizQuestion.getQuestionOptionList().size(); i++) {
                    CheckBox checkBox = new CheckBox(this);
                    LinearLayout.LayoutParams checkBoxLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first checkbox gets the large top gap and the last the bottom gap. With
                    // a single option the i == 0 branch wins, so that box has no bottom margin.
                    if (i == 0) {
                        checkBoxLp.setMargins(40, 40, 40, 0);
                    } else if (i == quizQuestion.getQuestionOptionList().size() - 1) {
                        checkBoxLp.setMargins(40, 5, 40, 40);
                    } else {
                        checkBoxLp.setMargins(40, 5, 40, 0);
                    }
                    checkBoxList.add(checkBox);
                    checkBoxList.get(checkBoxIndex).setLayoutParams(checkBoxLp);
                    checkBoxList.get(checkBoxIndex).setTextColor(this.getResources().getColor(R.color.colorPrimary));
                    questionLayout.addView(checkBoxList.get(checkBoxIndex));
                    // A non-empty hint is appended in brackets, so text "Yes" with hint "daily"
                    // shows "Yes [daily]"; a null or empty hint adds nothing.
                    String hint = quizQuestion.getQuestionOptionList().get(i).getQuestionOptionHint();
                    if (hint != null) {
                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }
                    checkBoxList.get(checkBoxIndex).setText(quizQuestion.getQuestionOptionList().get(i).getQuestionOptionText() + hint);
                    checkBoxIndex++;
                }

                // An "Others" field is created for every checkbox question but added to the card
                // only when the question allows an other answer.
                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editTextLp.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(editTextLp);
                othersEditTextList.add(othersEditText);
                if (quizQuestion.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }
                questionTextLayout.addView(questionLayout);
                linearLayout.addView(questionTextLayout);
            } else if (quizQuestion.getQuestionFieldType().equals("radioGroup")) {
                // Wrapping the buttons in a RadioGroup lets only one be checked at a time, unlike
                // the checkbox questions.
                RadioGroup radioGroup = new RadioGroup(this);
                LinearLayout.LayoutParams radioGroupLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                radioGroupLp.setMargins(40, 40, 40, 40);
                radioGroup.setLayoutParams(radioGroupLp);

                for (int i = 0; i < quizQuestion.getQuestionOptionList().size(); i++) {
                    radioGroupButtonList.add(new RadioButton(this));
                    radioGroup.addView(radioGroupButtonList.get(radioButtonIndex));
                    String hint = quizQuestion.getQuestionOptionList().get(i).getQuestionOptionHint();
                    if (hint != null) {
                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }
                    // Same hint rule as the checkbox options.
                    radioGroupButtonList.get(radioButtonIndex).setText(quizQuestion.getQuestionOptionList().get(i).getQuestionOptionText() + hint);
                    radioGroupButtonList.get(radioButtonIndex).setTextColor(this.getResources().getColor(R.color.colorPrimary));
                    radioButtonIndex++;
                }
                // One RadioGroup per radio question, so radioGroupIndex counts radio questions,
                // not options.
                radioGroupList.add(radioGroup);
                questionLayout.addView(radioGroupList.get(radioGroupIndex));
                radioGroupIndex++;

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editTextLp.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(editTextLp);
                othersEditTextList.add(othersEditText);
                if (quizQuestion.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }
                questionTextLayout.addView(questionLayout);
                linearLayout.addView(questionTextLayout);
            }
            // Advances once per question whatever its type; a type other than the three handled
            // leaves its card out of linearLayout but still uses up a number.
            questionIndex++;
        }
        // Zeroes the counters so the next rebuild starts indexing its fresh lists at zero.
        resetIndexValue();
    }



    /**
     * Opens a 12-hour time dialog at the current time and writes the chosen time into the button
     * as unpadded "hour:minute", so 9 hours and 5 minutes shows "9:5".
     */
    private void callTimePicker(final Button button) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog simpleTimePicker = new TimePickerDialog(MakeQuizQuestionActivity.this,
                R.style.MyTimePickerDialogStyle, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                button.setText(String.format(Locale.getDefault(), "%d:%d", hourOfDay, minutes));
            }
        }, hour, minute, false);//No 24 hour view

        simpleTimePicker.setTitle("Select Time");
        simpleTimePicker.show();
    }

    /**
     * Returns the most recently created activity of this type, or null once it has been destroyed.
     */
    public static MakeQuizQuestionActivity getInstance() {
        return instance;
    }



    /**
     * Zeroes every widget position counter.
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
        miscIndex = 0;
    }

    //quiz question and option add feature popup
    private void popupMakeQuestionList(View v, final boolean isEdit, final SurveyQuestion surveyQuestion) {
        // The option-row lists and count start fresh for each dialog, so rows from an earlier
        // dialog are not validated or saved again.
        questionOptionLayoutList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        relativeLayoutList = new ArrayList<>();
        etQuestionOptionList = new ArrayList<>();
        cvCorrectAnsList = new ArrayList<>();
        count = 0;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_make_quiz_question_list);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The dialog is sized from the screen: a 1080 x 1920 display gives a 1070 x 1840 window.
        final Display display = wm != null ? wm.getDefaultDisplay() : null;
        Point size = new Point();
        display.getSize(size);
        int width = size.x - 10;
        int height = size.y - 80;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = width;
        layoutParams.height = height;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        // Back and outside taps do nothing; only Cancel or a valid Save close the dialog.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvAddQuestion = (TextView) dialog.findViewById(R.id.tvAddQuestion);
        TextView tvHintText = (TextView) dialog.findViewById(R.id.tvHintText);
        final EditText etQuestion = (EditText) dialog.findViewById(R.id.etQuestion);
        final EditText hintEditText = (EditText) dialog.findViewById(R.id.hintEditText);

        final EditText etMarks = (EditText) dialog.findViewById(R.id.etMarks);
        final EditText etDuration = (EditText) dialog.findViewById(R.id.etDuration);

        final RadioGroup radioGroupQuestionType = (RadioGroup) dialog.findViewById(R.id.radioGroupQuestionType);
        RadioButton rbSingleChoice = (RadioButton) dialog.findViewById(R.id.rbSingleChoice);
        RadioButton rbMultipleChoice = (RadioButton) dialog.findViewById(R.id.rbMultipleChoice);
        RadioButton rbTextField = (RadioButton) dialog.findViewById(R.id.rbTextField);
        final LinearLayout layoutDynamicView = (LinearLayout) dialog.findViewById(R.id.layoutDynamicView);
        final LinearLayout linearLayoutNonTextView = (LinearLayout) dialog.findViewById(R.id.non_text_layout);
        ImageView ivAddQuestionOption = (ImageView) dialog.findViewById(R.id.ivAddQuestionOption);
        final ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.scrollview);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);

        // Edit mode prefills the text and question type, hides the option for adding rows and the
        // type choices that do not match, and recreates one row per stored option with its delete
        // icon hidden.
        if (isEdit && surveyQuestion != null) {
            ivAddQuestionOption.setVisibility(View.GONE);
            tvAddQuestion.setVisibility(View.GONE);
            etQuestion.setText(surveyQuestion.getQuestionText());

            if (surveyQuestion.getQuestionFieldType().equalsIgnoreCase("radioGroup")) {
                rbSingleChoice.setChecked(true);
                rbTextField.setVisibility(View.GONE);
            } else if (surveyQuestion.getQuestionFieldType().equalsIgnoreCase("checkBox")) {
                rbMultipleChoice.setChecked(true);
                rbTextField.setVisibility(View.GONE);
            } else if (surveyQuestion.getQuestionFieldType().equalsIgnoreCase("editText")) {
                rbSingleChoice.setVisibility(View.GONE);
                rbMultipleChoice.setVisibility(View.GONE);
                rbTextField.setVisibility(View.VISIBLE);
                rbTextField.setChecked(true);
            }
            // Here the stored code such as "radioGroup" is kept rather than a radio label.
            questionFieldType = surveyQuestion.getQuestionFieldType();

            if (surveyQuestion.getQuestionOptionList() != null) {
                etQuestionOptionList.clear();
                count = 0;
                ArrayList<SurveyQuestionOption> surveyQuestionOptionList = surveyQuestion.getQuestionOptionList();
                if (surveyQuestionOptionList.size() > 0) {
                    for (SurveyQuestionOption surveyQuestionOption : surveyQuestionOptionList) {
                        makeQuestionOptionLayout(layoutDynamicView, isEdit, surveyQuestionOption);
                    }
                }
            }
        }

        // Puts the cursor in the question text field when the dialog opens.
        etQuestion.requestFocus();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                questionFieldType = null;
            }
        });

        // Stores the visible label of the checked type; Save compares it with the string resources
        // to map it to a stored code.
        radioGroupQuestionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton rb = (RadioButton) dialog.findViewById(i);
                questionFieldType = rb.getText().toString();

                if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: question text, type, at least one option row unless the
                // type is text field, then every row non-empty. Each failure shows a toast and
                // leaves the dialog open.
                if (etQuestion.getText().toString().isEmpty()) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.question_empty, Toast.LENGTH_SHORT).show();
                } else if (questionFieldType == null) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.select_your_question_type, Toast.LENGTH_SHORT).show();
                } else if (etQuestionOptionList == null && !questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                } else if (etQuestionOptionList.size() < 1 && !questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                } else {
                    // Maps the label to the code that makeSurveyQuestion2 and the database use; a
                    // value that matches no label is kept unchanged.
                    if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.single_choice))) {
                        questionFieldType = "radioGroup";
                    } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.multiple_choice))) {
                        questionFieldType = "checkBox";
                    } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                        questionFieldType = "editText";
                    }

                    for (int i = 0; i < etQuestionOptionList.size(); i++) {
                        if (etQuestionOptionList.get(i).getText().toString().trim().isEmpty()) {
                            Toast.makeText(MakeQuizQuestionActivity.this, R.string.question_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Duration is entered in seconds and stored in milliseconds: "30" gives 30000,
                    // while blank or non-numeric input falls back to 60000.
                    String strTimeInSec = etDuration.getText().toString().trim();
                    Integer timeInSec;

                    try {
                        timeInSec = Integer.parseInt(strTimeInSec);
                        timeInSec *= 1000;
                    } catch (Exception e) {
                        timeInSec = 60*1000;
                    }
                    String qMarks = etMarks.getText().toString().trim();

                    // questionRecordId is the row id returned by addQuizQuestion and links each
                    // option to the new question; it stays 0 in edit mode, where no insert
                    // happens.
                    long questionRecordId = 0;
                    DatabaseManager database = new DatabaseManager(MakeQuizQuestionActivity.this);

                    QuizQuestion quizQuestion = new QuizQuestion(quizId, etQuestion.getText().toString().trim(), questionFieldType, false, true, qMarks, String.valueOf(timeInSec), null);

                    if (!isEdit) {
                        questionRecordId = database.addQuizQuestion(quizQuestion);
                    }

                    for (int i = 0; i < etQuestionOptionList.size(); i++) {
                        if (!isEdit) {
                            QuizQuestionOption quizQuestionOption;
                            // A text-field question stores the question text as its option with
                            // correct set to false; choice options store each row's text and the
                            // state of that row's correct-answer checkbox.
                            if (questionFieldType.equalsIgnoreCase("editText")) {
                                quizQuestionOption = new QuizQuestionOption(((int) questionRecordId), quizQuestion.getQuestionText().trim(), "", false);
                            } else {
                                boolean isCorrect = cvCorrectAnsList.get(i).isChecked();
                                quizQuestionOption = new QuizQuestionOption(((int) questionRecordId), etQuestionOptionList.get(i).getText().toString().trim(), "", isCorrect);
                            }
                            database.addQuizQuestionOption(quizQuestionOption);
                        }
                    }
                    // makeSurveyQuestion2 draws one input box per stored option, so a text-field
                    // question saved with no rows still gets one option to produce a box.
                    if (!isEdit && questionFieldType.equalsIgnoreCase("editText") && etQuestionOptionList.isEmpty()) {
                        database.addQuizQuestionOption(new QuizQuestionOption(((int) questionRecordId), quizQuestion.getQuestionText().trim(), "", false));
                    }

                    // Reloads from the database so the new question card appears before the dialog
                    // closes.
                    resetIndexValue();
                    getSurveyData();
                    questionFieldType = null;
                    dialog.dismiss();
                }
            }
        });

        ivAddQuestionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A text-field question may have at most one row; choice types may have any
                // number.
                if (questionFieldType == null) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.select_your_question_type, Toast.LENGTH_SHORT).show();
                } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field)) && etQuestionOptionList.size() >= 1) {
                    Toast.makeText(MakeQuizQuestionActivity.this, "Not Possible for text field", Toast.LENGTH_SHORT).show();
                } else {
                    makeQuestionOptionLayout(layoutDynamicView, isEdit, null);
                    // Posting defers the scroll until after layout, so the bottom includes the row
                    // just added.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getBottom());
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates one option row, appends its parts to the four parallel lists and adds the row to
     * the dialog. count equals the list sizes on entry because delete shrinks both, so get(count)
     * reads the row just added.
     */
    private void makeQuestionOptionLayout(final LinearLayout layoutDynamicView, boolean isEdit, SurveyQuestionOption surveyQuestionOption) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dynamicLayout = layoutInflater.inflate(R.layout.quiz_question_option, null);
        final RelativeLayout relativeLayout = (RelativeLayout) dynamicLayout.findViewById(R.id.relativeLayout);
        final EditText etQuestionOption = (EditText) dynamicLayout.findViewById(R.id.etQuestionOption);
        final ImageView ivDelete = (ImageView) dynamicLayout.findViewById(R.id.ivDelete);
        final CheckBox cvCorrectAns = (CheckBox) dynamicLayout.findViewById(R.id.cvCorrectAns);

        if (isEdit && surveyQuestionOption != null) {
            etQuestionOption.setText(surveyQuestionOption.getQuestionOptionText());
            etQuestionOption.setHint(R.string.write_your_option_here);
            ivDelete.setVisibility(View.GONE);
        } else {
            etQuestionOption.setHint(R.string.write_your_option_here);
        }
        imageViewList.add(ivDelete);
        relativeLayoutList.add(relativeLayout);
        etQuestionOptionList.add(etQuestionOption);
        cvCorrectAnsList.add(cvCorrectAns);

        // The position is looked up by the tapped icon at click time because earlier deletions
        // shift positions: with rows 0, 1, 2, deleting row 0 moves the old row 2 to index 1.
        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView ivCurrent = (ImageView) view;
                int position = imageViewList.indexOf(ivCurrent);

                // Removes the row's children and the row itself, then the same index from every
                // list so they stay aligned.
                relativeLayoutList.get(position).removeView(etQuestionOptionList.get(position));
                relativeLayoutList.get(position).removeView(imageViewList.get(position));
                relativeLayoutList.get(position).removeView(cvCorrectAnsList.get(position));
                layoutDynamicView.removeView(relativeLayoutList.get(position));

                relativeLayoutList.remove(position);
                etQuestionOptionList.remove(position);
                imageViewList.remove(position);
                cvCorrectAnsList.remove(position);

                // Keeps count equal to the list size for the next makeQuestionOptionLayout call.
                count--;
            }
        });
        etQuestionOption.requestFocus();
        layoutDynamicView.addView(relativeLayoutList.get(count));
        count++;
    }

    /**
     * Replaces every card widget list with an empty one; getSurveyData calls this before each
     * rebuild.
     */
    private void newArrayList() {
        textViewList = new ArrayList<>();
        editTextList = new ArrayList<>();
        othersEditTextList = new ArrayList<>();
        buttonList = new ArrayList<>();
        spinnerList = new ArrayList<>();
        checkBoxList = new ArrayList<>();
        radioGroupButtonList = new ArrayList<>();
        radioGroupList = new ArrayList<>();
        ratingBarList = new ArrayList<>();
        dateList = new ArrayList<>();
        timeList = new ArrayList<>();
        dateTimeList1 = new ArrayList<>();
        dateTimeList2 = new ArrayList<>();
        ivEditList = new ArrayList<>();
        ivDeleteList = new ArrayList<>();
    }

    private void deleteSurveyQuestion(int surveyQuestionId) {
        // The screen refreshes and confirms only when the database reports a row was deleted;
        // otherwise nothing visible changes.
        if (databaseManager.deleteQuizQuestion(surveyQuestionId)) {
            Toast.makeText(this, R.string.deleted, Toast.LENGTH_SHORT).show();
            resetIndexValue();
            getSurveyData();
        }
    }

    /**
     * Asks for confirmation and deletes the given question id only on Yes.
     */
    private void deleteDialog(final int surveyQuestionId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name)
                .setMessage(R.string.want_to_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSurveyQuestion(surveyQuestionId);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.kolorob_logo);

        final Dialog dialog1 = dialog.create();
        // The animation style is put on the window attributes and applied after show.
        WindowManager.LayoutParams layoutParams = dialog1.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog1.show();
        dialog1.getWindow().setAttributes(layoutParams);
    }

    /**
     * Confirms before publishing; Yes dismisses and calls createSurvey, No just closes.
     */
    private void publishDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.app_name)
                .setMessage(R.string.do_you_want_to_published_this_survey)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        createSurvey();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.kolorob_logo);


        final Dialog dialog1 = dialog.create();
        WindowManager.LayoutParams layoutParams = dialog1.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog1.show();
        dialog1.getWindow().setAttributes(layoutParams);
    }

    /**
     * Date dialog whose minimum is the current moment, so past days cannot be picked; the chosen
     * date is formatted as yyyy-MM-dd and passed through Operations.getEnglishNumber before being
     * written into the button.
     */
    private void getCalender(final Button button) {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog simpleCalender = new DatePickerDialog(MakeQuizQuestionActivity.this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, dayOfMonth);
                String myFormat = "yyyy-MM-dd";

                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                // set selected date into textview
                String date = sdf.format(calendar.getTime());
                button.setText(Operations.getEnglishNumber(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        simpleCalender.getDatePicker().setMinDate(calendar.getTimeInMillis());

        simpleCalender.show();

    }

    /**
     * Date dialog without a minimum that writes dd-MM-yyyy into the button.
     */
    private void datePick(final Button button) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        button.setText(sdf.format(myCalendar.getTime()));
                    }

                };

        new DatePickerDialog(this,
                date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 24-hour time dialog that zero-pads both parts, so 7 hours 5 minutes shows "07:05".
     */
    private void timePick(final Button button) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;

        mTimePicker = new TimePickerDialog(MakeQuizQuestionActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hour = String.valueOf(selectedHour);
                String minute = String.valueOf(selectedMinute);

                if (selectedHour < 10) {
                    hour = "0" + selectedHour;
                }
                if (selectedMinute < 10) {
                    minute = "0" + selectedMinute;
                }
                button.setText(hour + ":" + minute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    public void createSurvey() {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        SurveyModel surveyModel = databaseManager.getQuizSurvey(quizId);
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        String getSurveyResponse = gson.toJson(surveyModel);
        Log.d(TAG, "getSurveyResponse = " + getSurveyResponse);

        Gson gson2 = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
        String json = gson2.toJson(surveyModel);
        Log.e("json", "JSON POST: " + json);

        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        Call<ChangeResponse> call;

        // Flag 11 posts to the general-survey endpoint; every other flag uses the regular create
        // call.
        if (flag == 11) {
            call = apiService.createGeneralSurvey("Bearer " + persistData.getStringData("access_token", null), surveyModel);
        } else {
            call = apiService.createSurvey("Bearer " + persistData.getStringData("access_token", null), surveyModel);
        }
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChangeResponse> call, @NonNull Response<ChangeResponse> response) {
                // A success with no body is treated as a failure; with a body the local quiz is
                // marked submitted and the screen closes, and onDestroy dismisses the progress
                // dialog.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                        operations.dismissProgressDialog();
                        return;
                    }
                    // The local quiz is marked as submitted, and the screen closes.
                    databaseManager.updateQuizSubmitStatus(quizId, true);
                    Toast.makeText(MakeQuizQuestionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    MakeQuizQuestionActivity.this.finish();

                } else {
                    // Error replies are read as JSON and the "message" value is shown; an empty
                    // error body, unreadable JSON or a missing key falls back to the generic
                    // failure toast.
                    if (response.errorBody() == null) {
                        Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                        operations.dismissProgressDialog();
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(MakeQuizQuestionActivity.this, jsonObj.getString("message") != null ? jsonObj.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MakeQuizQuestionActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
                // Closes the progress dialog on the error path; the early returns above close it
                // themselves.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ChangeResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Off the main thread, calls setNotification for each follower held by DashboardFragment's
     * instance, then on the main thread shows the message, closes the progress dialog and
     * finishes.
     */
    private void backgroundTask(final String message, final SurveyModel survey) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (FollowerModel followerModel : DashboardFragment.getInstance().followerList) {
                    setNotification(followerModel, survey.getSurveyName());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                Toast.makeText(MakeQuizQuestionActivity.this, message, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
                MakeQuizQuestionActivity.this.finish();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Chooses the stored default avatar by gender: "male" in any case selects the boy avatar, any
     * other value the girl avatar.
     */
    private void setNotification(FollowerModel followerModel, String surveyName) {
        String image = null;
        if (followerModel.getGender().equalsIgnoreCase("male")) {
            image = persistData.getStringData("boy_default_avatar", "");
        } else {
            image = persistData.getStringData("girl_default_avatar", "");
        }
        String spAvatarUrl = SPActivity.spAvatarUrl;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so a newer instance isn't lost
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        // Also closes any progress dialog left open when a successful post finished the screen.
        operations.dismissProgressDialog();
    }


    /**
     * Posts a GeneralSurveyParams built from the given survey id, service point id and start and
     * end date strings, with the same progress, success and error handling as createSurvey except
     * that no local status is updated.
     */
    public void getGeneralSurveyToSP(int tempSurveyId, int servicePointId, String startDate, String endDate) {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        GeneralSurveyParams gsmodel = new GeneralSurveyParams(tempSurveyId, servicePointId, startDate, endDate, true);
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        String getSurveyResponse = gson.toJson(gsmodel);
        Log.d(TAG, "GeneralSurveyParams = " + getSurveyResponse);

        Gson gson2 = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();
        String json = gson2.toJson(gsmodel);
        Log.e("json", "JSON POST: " + json);

        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        Call<ChangeResponse> call = apiService.getGeneralSurveyToServicePoint("Bearer " + persistData.getStringData("access_token", null), gsmodel);
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ChangeResponse> call, @NonNull Response<ChangeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                        operations.dismissProgressDialog();
                        return;
                    }
                    Toast.makeText(MakeQuizQuestionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    MakeQuizQuestionActivity.this.finish();
                } else {
                    if (response.errorBody() == null) {
                        Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                        operations.dismissProgressDialog();
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        Toast.makeText(MakeQuizQuestionActivity.this, jsonObj.getString("message") != null ? jsonObj.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MakeQuizQuestionActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ChangeResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(MakeQuizQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string and returns whole years from it to today: the difference of the
     * years, minus one when today's day of year is earlier than the date's. A date later in the
     * current year gives 0 - 1 = -1.
     */
    public int getAge(String dobString) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(dobString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        dob.after(today);
        int diff_year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            diff_year = diff_year - 1;
        }
        return diff_year;
    }

    /**
     * Full-screen popup for publishing a general survey: name and reason come from
     * SurveyFragment's list at listPosition and cannot be edited, and the date and time buttons
     * open pickers that write their result into the button text. Only the two dates are sent; the
     * chosen times are not passed on.
     */
    private void popupGeneralSurveyPermission(View v) {
        View layoutView = getLayoutInflater().inflate(R.layout.popup_make_survey_list, null);

        // create the popup window
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        final boolean focusable = false;
        final PopupWindow popupWindow = new PopupWindow(layoutView, width, height, focusable);

        popupWindow.setOutsideTouchable(true);
        // This overrides the non-focusable value passed to the constructor, so the popup can take
        // focus.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Colour 0 gives a fully transparent background behind the popup's own layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        TextView tvTitle = layoutView.findViewById(R.id.tvTitle);
        TextView tvHintText = layoutView.findViewById(R.id.tvHintText);
        final EditText etSurveyName = layoutView.findViewById(R.id.etSurveyName);
        final EditText etSurveyType = layoutView.findViewById(R.id.etSurveyType);
        final EditText etSurveyReason = layoutView.findViewById(R.id.etSurveyReason);
        final Button btnStartDate = layoutView.findViewById(R.id.btnStartDate);
        final Button btnStartTime = layoutView.findViewById(R.id.btnStartTime);
        final Button btnEndDate = layoutView.findViewById(R.id.btnEndDate);
        final Button btnEndTime = layoutView.findViewById(R.id.btnEndTime);
        Button btnCancel = layoutView.findViewById(R.id.btnCancel);
        Button btnSave = layoutView.findViewById(R.id.btnSave);

        tvTitle.setText(getString(R.string.publish_general_survey));
        tvHintText.setText(getResources().getString(R.string.fill_the_form));
        etSurveyName.setText(SurveyFragment.getInstance().surveyList.get(listPosition).getSurveyName());
        etSurveyReason.setText(SurveyFragment.getInstance().surveyList.get(listPosition).getSurveyReason());
        // With touch focus off, the prefilled name and reason cannot be edited.
        etSurveyName.setFocusableInTouchMode(false);
        etSurveyReason.setFocusableInTouchMode(false);
        btnSave.setText(getString(R.string.publish));

        etSurveyName.requestFocus();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalender(btnStartDate);
            }
        });

        btnStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callTimePicker(btnStartTime);
            }
        });

        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalender(btnEndDate);
            }
        });

        btnEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTimePicker(btnEndTime);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etSurveyName.getText().toString().isEmpty()) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                } else if (etSurveyReason.getText().toString().isEmpty()) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                } else if (btnStartDate.getText().toString().equalsIgnoreCase(getString(R.string.start_date))) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.select_start_date, Toast.LENGTH_SHORT).show();
                } else if (btnEndDate.getText().toString().equalsIgnoreCase(getString(R.string.end_date))) {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.selecl_end_ate, Toast.LENGTH_SHORT).show();
                } else if (getAge(btnEndDate.getText().toString().trim()) <= 0) {
                    if (SPActivity.getInstance() != null) {
                        // The service point id comes from SPActivity's static field, not from the
                        // service_point_id extra, so the call needs a live SPActivity.
                        getGeneralSurveyToSP(quizId, SPActivity.servicePointId, btnStartDate.getText().toString().trim(), btnEndDate.getText().toString().trim());
                    } else {
                        Toast.makeText(MakeQuizQuestionActivity.this, "SP ID Not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MakeQuizQuestionActivity.this, R.string.please_enter_today_or_future_date, Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

}

/*
 * Builds, edits and publishes the question list of one survey. onCreate reads the launch extras
 * (survey and service point ids, list position, flag, submitted and online state). getSurveyData
 * then loads the questions, either from the local DatabaseManager (flag 1 or 11) or from the
 * survey list held by another screen (flags 2, 3 and 12), and rebuilds the question cards in
 * linearLayout. The add and edit dialog writes the question and its options to the database and
 * then calls getSurveyData again. Publishing posts the stored survey through Retrofit; for flag 3
 * it instead assigns a general survey to a service point with start and end dates.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapterForMakeGeneralSurvey;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapterForMakeSurvey;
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

public class MakeSurveyQuestionActivity extends BaseActivity {

    /**
     * Log tag for the request bodies and network failures logged by createSurvey and
     * getGeneralSurveyToSP.
     */
    private String TAG = MakeSurveyQuestionActivity.class.getSimpleName();

    /**
     * Each builder pass appends the widgets it creates to these lists in question order. Each
     * index field is the next free slot in its list and only means something during one pass,
     * because resetIndexValue zeroes it after every pass and newArrayList replaces the lists
     * before the next one.
     */
    private ArrayList<CheckBox> checkBoxList;
    private int checkBoxIndex = 0;

    private ArrayList<RadioButton> radioGroupButtonList;
    private int radioButtonIndex = 0;

    private ArrayList<RadioGroup> radioGroupList;
    private int radioGroupIndex = 0;

    private ArrayList<Spinner> spinnerList;
    private int spinnerIndex = 0;

    private ArrayList<EditText> editTextList;
    private int editTextIndex = 0;
    /**
     * Gets one extra Others field for every checkbox or radio question, whether or not that field
     * is shown, so its size counts those questions rather than the visible fields.
     */
    private ArrayList<EditText> othersEditTextList;

    private ArrayList<RatingBar> ratingBarList;
    private int ratingBarIndex = 0;

    private ArrayList<Button> dateList;
    private int dateIndex = 0;

    private ArrayList<Button> timeList;
    private int timeIndex = 0;

    private ArrayList<Button> dateTimeList1;
    private ArrayList<Button> dateTimeList2;
    private int dateTimeIndex = 0;

    private ArrayList<Button> buttonList;

    private ArrayList<TextView> textViewList;

    private Toolbar toolbar;
    private TextView tvTitle, tvSurveyReason, tvSurveyName;
    private ImageView ivCancel, ivSubmit;
    private FloatingActionButton fab;
    private LinearLayout linearLayout;
    private Button btnPublish;

    private DatabaseManager databaseManager;

    /**
     * Position of the question card being built. It numbers the cards shown to the user from 1 and
     * indexes textViewList, ivEditList and ivDeleteList, which each gain exactly one entry per
     * question in the same pass.
     */
    private int questionIndex = 0;
    private int extraIndex = 0;
    /**
     * Set in initialize and cleared in onDestroy only while it still points to this activity, so
     * an older instance being destroyed cannot clear a newer one.
     */
    private static MakeSurveyQuestionActivity instance;

    /**
     * flag picks the question source and the actions shown. Flags 1 and 11 read the database; 2
     * and 3 read SurveyFragment's list; 12 reads MakeGeneralSurveyActivity's list. Flag 3 hides
     * the add button and icons and publishes to a service point, and flag 11 publishes through the
     * general survey endpoint. count is the number of option rows in the open question dialog.
     */
    private int surveyId = 0, servicePointId = 0, listPosition = 0, flag, count;
    private Boolean isAlreadySubmitted = false, isOnline;
    private ArrayList<SurveyQuestion> questionList;
    /**
     * Option rows of the open question dialog. imageViewList, relativeLayoutList and
     * etQuestionOptionList stay parallel, so entry i of each belongs to the same row.
     * popupMakeQuestionList replaces all of them whenever a dialog opens.
     */
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutList = new ArrayList<>();
    private ArrayList<ImageView> imageViewList = new ArrayList<>(), ivEditList, ivDeleteList;
    private ArrayList<RelativeLayout> relativeLayoutList = new ArrayList<>();
    private ArrayList<EditText> etQuestionOptionList = new ArrayList<>();
    /**
     * Holds the label of the type button chosen in the dialog or, in edit mode, one of the stored
     * names radioGroup, checkBox or editText. Save maps it to a stored name, and both save and
     * cancel set it back to null.
     */
    private String surveyReason, surveyName, questionFieldType;

    /**
     * Runs setNotification for each follower off the main thread, reading the list directly from
     * the DashboardFragment instance. Afterwards it shows the message s, closes the progress
     * dialog and finishes the activity on the main thread.
     */
    private void backgroundTask(final String s, final SurveyModel surveyModel) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                for (FollowerModel followerModel : DashboardFragment.getInstance().followerList) {

                    setNotification(followerModel, surveyModel.getSurveyName());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // onPostExecute runs on the main thread, so the toast, the dialog dismissal and
                // finish can safely touch the UI here.
                Toast.makeText(MakeSurveyQuestionActivity.this, s, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
                finish();
                super.onPostExecute(aVoid);
            }
        }.execute();

    }

    /**
     * Shows a time picker seeded with the current hour and minute, in the dialog's AM/PM mode, and
     * writes the pick into the given button with the default locale.
     */
    private void callTimePicker(final Button button) {
        // Process to get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog tpd = new TimePickerDialog(this, R.style.MyTimePickerDialogStyle,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // onTimeSet receives the 24-hour value even in AM/PM mode, and neither
                        // part is zero-padded. Nine minutes past nine in the evening becomes 21:9.
                        button.setText(String.format(Locale.getDefault(), "%d:%d", hourOfDay, minute));
                    }
                }, mHour, mMinute, false);
        tpd.setTitle("Select Time");
        tpd.show();
    }

    /**
     * Opens a date picker on today and writes the chosen day into the button as dd-MM-yyyy. The
     * month from the picker is zero-based, which matches Calendar.MONTH, so it is stored without
     * adjustment.
     */
    private void datePick(final Button button) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                // This formatter uses the default locale, so the digits follow the device
                // language.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                button.setText(sdf.format(myCalendar.getTime()));
            }
        };
        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Asks for confirmation; only Yes deletes the question, and deleteSurveyQuestion then rebuilds
     * the cards.
     */
    private void deleteDialog(final int questionId) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.app_name)
                .setMessage(R.string.want_to_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        deleteSurveyQuestion(questionId);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.kolorob_logo);

        AlertDialog alertDialog = alertDialogBuilder.create();

        // The animation style is put on the window attributes before show, and the attributes are
        // written back after show so the dialog window uses them.
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wmlp);
    }

    /**
     * The cards are rebuilt only when the database reports that the delete succeeded. The counters
     * are zeroed first so the rebuild fills the fresh widget lists from slot 0.
     */
    private void deleteSurveyQuestion(int questionId) {
        if (databaseManager.deleteSurveyQuestion(questionId)) {
            Toast.makeText(this, R.string.deleted, Toast.LENGTH_SHORT).show();
            resetIndexValue();
            getSurveyData();
        }
    }

    /**
     * Date picker for the publish form. It writes yyyy-MM-dd, passed through
     * Operations.getEnglishNumber, which is the format getAge parses.
     */
    private void getCalender(final Button button) {
        Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                // getEnglishNumber is applied to the formatted date before display because the
                // formatter follows the device locale's digits.
                button.setText(Operations.getEnglishNumber(sdf.format(myCalendar.getTime())));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(MakeSurveyQuestionActivity.this, R.style.DatePickerTheme, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        // The minimum is the current moment, so today can still be picked while earlier days are
        // disabled in the picker.
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Returns the live activity, or null after it has been destroyed.
     */
    public static MakeSurveyQuestionActivity getInstance() {
        return instance;
    }

    /**
     * Clears the cards, allocates fresh widget lists, chooses the question source by flag, builds
     * the cards, and shows Publish only when there is at least one question and the survey is not
     * yet submitted. For flags 2, 3 and 12 the survey at listPosition in another screen's list is
     * reordered with Operations.reorder. If that screen has no instance, questionList keeps its
     * previous value.
     */
    private void getSurveyData() {

        linearLayout.removeAllViews();

        // The lists must be empty before building because the builders index them with counters
        // that start at 0.
        newArrayList();

        if (flag == 1 || flag == 11) {

            // Flags 1 and 11 read the database, so questions saved by this screen's dialog show up
            // on rebuild.
            questionList = databaseManager.getAllQuestion(surveyId);
        } else if (flag == 2) {

            if (SurveyFragment.getInstance() != null) {
                questionList = Operations.reorder(SurveyFragment.getInstance().surveyList.get(listPosition).getQuestionList());
            }
        } else if (flag == 12) {

            if (MakeGeneralSurveyActivity.getInstance() != null) {
                questionList = Operations.reorder(MakeGeneralSurveyActivity.getInstance().surveyList.get(listPosition).getQuestionList());
            }
        } else if (flag == 3) {

            if (SurveyFragment.getInstance() != null) {
                questionList = Operations.reorder(SurveyFragment.getInstance().surveyList.get(listPosition).getQuestionList());
            }
        }

        makeSurveyQuestion2();
        setSurveyData();

        if (questionList.size() > 0 && !isAlreadySubmitted) {
            btnPublish.setVisibility(View.VISIBLE);
        } else {
            btnPublish.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the screen to Firebase and Google Analytics, inflates the layout, wires the toolbar and
     * views, reads the launch extras, and sets the title and button visibility. A submitted survey
     * with flag 2 or 12 gets the preview title with an online or offline suffix. A survey that is
     * not submitted and has flag 3 hides the add button and shows the general survey title.
     */
    private void initialize() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 15);
        mFirebaseAnalytics.logEvent("make_survey_question_activity", bundle);

        tracker.setScreenName("make_survey_question_activity");
        analyticsApplication.trackScreenView("make_survey_question_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_make_survey_question);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        // Published here so that other classes can reach this activity through getInstance while
        // it is alive.
        instance = this;

        setSupportActionBar(toolbar);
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


        // These must exist before onclick and getSurveyData run, since the rebuild, the dialogs
        // and the network calls all use them.
        databaseManager = new DatabaseManager(this);
        operations = new Operations(this);
        persistData = new PersistData(this);

        // Without extras, every id stays 0, flag stays 0 and isAlreadySubmitted stays false.
        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            surveyId = extra.getInt("survey_id", 0);
            servicePointId = extra.getInt("service_point_id", 0);
            listPosition = extra.getInt("LIST_POSITION", 0);
            isAlreadySubmitted = extra.getBoolean("IS_ALREADY_SUBMITTED", false);
            isOnline = extra.getBoolean("onlineStatus", false);
            flag = extra.getInt("flag", 0);
            surveyReason = extra.getString("SURVEY_REASON", "");
            surveyName = extra.getString("survey_name", "");
        }

        // A submitted survey is read-only, so both the publish and add controls are hidden
        // whatever the flag.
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

    /**
     * Inflates one option row (a text field plus a delete icon) into the given layout, which is
     * the dialog's container and not the card list field, and appends its parts to the three row
     * lists. In edit mode with an existing option, the text is prefilled and the delete icon
     * hidden, so existing options can be renamed but not removed. Rows added with a null option
     * keep the icon.
     */
    private void makeQuestionOptionLayout(final LinearLayout linearLayout, final boolean isEdit, SurveyQuestionOption option) {
        final View rowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.question_option, null);

        final RelativeLayout relativeLayout = rowView.findViewById(R.id.relativeLayout);
        final EditText etQuestionOption = rowView.findViewById(R.id.etQuestionOption);
        ImageView ivDelete = rowView.findViewById(R.id.ivDelete);

        if (isEdit && option != null) {
            etQuestionOption.setText(option.getQuestionOptionText());
            etQuestionOption.setHint(R.string.write_your_option_here);
            ivDelete.setVisibility(View.GONE);
        } else {
            etQuestionOption.setHint(R.string.write_your_option_here);
        }

        // The three lists grow together, so before this call their size equals count, and count is
        // the slot of this row.
        imageViewList.add(ivDelete);
        relativeLayoutList.add(relativeLayout);
        etQuestionOptionList.add(etQuestionOption);

        // The position is looked up when the icon is clicked, because deletions shift later rows.
        // For example, with rows 0, 1 and 2, deleting row 0 moves the old row 1 to slot 0, so an
        // index stored at creation would point at the wrong row.
        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                int position = imageViewList.indexOf(imageView);

                // The field and icon are detached before the row is removed from the container,
                // and then all three list entries at that position are dropped so the lists stay
                // parallel.
                relativeLayoutList.get(position).removeView(etQuestionOptionList.get(position));
                relativeLayoutList.get(position).removeView(imageViewList.get(position));
                linearLayout.removeView(relativeLayoutList.get(position));

                relativeLayoutList.remove(position);
                etQuestionOptionList.remove(position);
                imageViewList.remove(position);
                // Keeps count equal to the list sizes, so the next added row is read back at the
                // right slot.
                count--;
            }
        });

        // Focus moves to the newest row so the user can type the option straight away.
        etQuestionOption.requestFocus();
        linearLayout.addView(relativeLayoutList.get(count));
        count++;
    }

    /**
     * Builds one card per question in the same way as makeSurveyQuestion2, except that the edit
     * and delete icons are stacked inside the card and hidden. It also adds the Others fields by
     * reading othersEditTextList at questionIndex.
     */
    private void makeSurveyQuestion() {

        for (final SurveyQuestion model : questionList) {

            FrameLayout frameLayout = new CardView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last card gets a bottom margin, so the list ends with space below it.
            if (this.questionIndex == (this.questionList.size() - 1)) {
                layoutParams.setMargins(15, 40, 15, 40);
            } else {
                layoutParams.setMargins(15, 40, 15, 0);
            }
            frameLayout.setLayoutParams(layoutParams);

            final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView tvQuestionIndex = new TextView(this);
            ImageView ivEdit = new ImageView(this);
            ImageView ivDelete = new ImageView(this);

            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams5.setMargins(10, 50, 10, 0);
            tvQuestionIndex.setLayoutParams(layoutParams5);
            layout.addView(tvQuestionIndex);
            tvQuestionIndex.setText(getString(R.string.question_number) + " " + (this.questionIndex + 1));
            tvQuestionIndex.setGravity(Gravity.CENTER);

            layout.addView(ivEdit);
            layout.addView(ivDelete);

            ivEdit.setImageResource(R.drawable.ic_edit);
            ivDelete.setImageResource(R.drawable.ic_delete_orange);

            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) ivEdit.getLayoutParams();
            layoutParams6.gravity = Gravity.CENTER;
            ivEdit.setLayoutParams(layoutParams6);

            LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) ivDelete.getLayoutParams();
            layoutParams7.gravity = Gravity.END;
            ivDelete.setLayoutParams(layoutParams7);

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMakeQuestionList(v, true, model);
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog(model.getQuestionId());
                }
            });

            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);

            tvQuestionIndex.setTextColor(getResources().getColor(R.color.colorPrimary));

            TextView tvQuestion = new TextView(this);
            textViewList.add(tvQuestion);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(10, 50, 10, 0);
            textViewList.get(this.questionIndex).setLayoutParams(layoutParams1);
            layout.addView(textViewList.get(this.questionIndex));
            textViewList.get(this.questionIndex).setText(model.getQuestionText());
            textViewList.get(this.questionIndex).setGravity(Gravity.CENTER);
            textViewList.get(this.questionIndex).setTextColor(getResources().getColor(R.color.black));

            // The field type comparison here ignores case for editText but is exact for checkBox
            // and radioGroup.
            if (model.getQuestionFieldType().equalsIgnoreCase("editText")) {

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    EditText editText = new EditText(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if ((model.getQuestionOptionList().size() - 1) == i) {
                        layoutParams2.setMargins(40, 40, 40, 40);
                    } else {
                        layoutParams2.setMargins(40, 40, 40, 0);
                    }
                    editText.setLayoutParams(layoutParams2);
                    editTextList.add(editText);
                    layout.addView(editTextList.get(editTextIndex));
                    editTextList.get(editTextIndex).setHint(getString(R.string.write_here));
                    editTextIndex++;
                }
                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            } else if (model.getQuestionFieldType().equals("checkBox")) {

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    CheckBox checkBox = new CheckBox(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i == 0) {
                        layoutParams2.setMargins(40, 40, 40, 0);
                    } else if (i == (model.getQuestionOptionList().size() - 1)) {
                        layoutParams2.setMargins(40, 5, 40, 40);
                    } else {
                        layoutParams2.setMargins(40, 5, 40, 0);
                    }
                    checkBoxList.add(checkBox);
                    checkBoxList.get(checkBoxIndex).setLayoutParams(layoutParams2);
                    checkBoxList.get(checkBoxIndex).setTextColor(getResources().getColor(R.color.colorPrimary));
                    layout.addView(checkBoxList.get(checkBoxIndex));

                    String hint = model.getQuestionOptionList().get(i).getQuestionOptionHint();

                    if (hint != null) {

                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }

                    checkBoxList.get(checkBoxIndex).setText(model.getQuestionOptionList().get(i).getQuestionOptionText() + hint);
                    checkBoxIndex++;
                }

                EditText editText = new EditText(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams2);
                othersEditTextList.add(editText);

                if (model.isQuestionOtherEditTextField()) {
                    layout.addView(othersEditTextList.get(this.questionIndex));
                    othersEditTextList.get(this.questionIndex).setHint("Others");
                }

                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            } else if (model.getQuestionFieldType().equals("radioGroup")) {

                RadioGroup radioGroup = new RadioGroup(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                radioGroup.setLayoutParams(layoutParams2);

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    RadioButton radioButton = new RadioButton(this);

                    radioGroupButtonList.add(radioButton);
                    radioGroup.addView(radioGroupButtonList.get(this.radioButtonIndex));

                    String hint = model.getQuestionOptionList().get(i).getQuestionOptionHint();

                    if (hint != null) {

                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }

                    radioGroupButtonList.get(this.radioButtonIndex).setText(String.format("%s%s", model.getQuestionOptionList().get(i).getQuestionOptionText(), hint));
                    radioGroupButtonList.get(this.radioButtonIndex).setTextColor(getResources().getColor(R.color.colorPrimary));
                    this.radioButtonIndex++;
                }
                radioGroupList.add(radioGroup);
                layout.addView(radioGroupList.get(this.radioGroupIndex));
                this.radioGroupIndex++;

                EditText editText = new EditText(this);
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams4);
                othersEditTextList.add(editText);

                if (model.isQuestionOtherEditTextField()) {
                    layout.addView(othersEditTextList.get(this.questionIndex));
                    othersEditTextList.get(this.questionIndex).setHint("Others");
                }

                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            }
            this.questionIndex++;
        }
        resetIndexValue();
    }

    /**
     * Adds one CardView per question to linearLayout in questionList order. Each card holds an
     * icon row with edit and delete, the numbered heading, the question text, and then the answer
     * widgets for its type. For a type other than editText, checkBox or radioGroup, the widgets
     * are created but no card is added. The counters carry across questions so widgets land in
     * their shared lists in order, and resetIndexValue zeroes them at the end.
     */
    private void makeSurveyQuestion2() {

        for (final SurveyQuestion model : questionList) {

            FrameLayout frameLayout = new CardView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last card gets a bottom margin of 40. With three questions, cards 0 and 1
            // get 0 and card 2 gets 40.
            if (this.questionIndex == (this.questionList.size() - 1)) {
                layoutParams.setMargins(15, 40, 15, 40);
            } else {
                layoutParams.setMargins(15, 40, 15, 0);
            }
            frameLayout.setLayoutParams(layoutParams);

            final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView tvQuestionIndex = new TextView(this);
            ImageView ivEdit = new ImageView(this);
            ImageView ivDelete = new ImageView(this);

            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams5.setMargins(10, 50, 10, 0);
            tvQuestionIndex.setLayoutParams(layoutParams5);

            // The icons sit in a right-aligned horizontal row at the top of the card.
            LinearLayout iconContainer = new LinearLayout(this);
            iconContainer.setOrientation(LinearLayout.HORIZONTAL);
            iconContainer.setGravity(Gravity.RIGHT);

            ivDelete.setPadding(8, 8, 8, 8);
            ivEdit.setPadding(8, 8, 8, 8);

            // ivEditList and ivDeleteList each gain one entry per question in this pass, so
            // questionIndex is the slot just appended.
            ivEditList.add(ivEdit);
            ivDeleteList.add(ivDelete);

            iconContainer.addView(ivEditList.get(this.questionIndex));
            iconContainer.addView(ivDeleteList.get(this.questionIndex));
            layout.addView(iconContainer);

            ivEdit.setImageResource(R.drawable.ic_edit);
            ivDelete.setImageResource(R.drawable.ic_delete_orange);

            layout.addView(tvQuestionIndex);
            tvQuestionIndex.setText(getString(R.string.question_number) + " " + (this.questionIndex + 1));
            tvQuestionIndex.setGravity(Gravity.CENTER);

            // The listeners capture model, so edit and delete act on this question even after the
            // lists are rebuilt.
            ivEditList.get(this.questionIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupMakeQuestionList(v, true, model);
                }
            });

            ivDeleteList.get(this.questionIndex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    deleteDialog(model.getQuestionId());
                }
            });

            // Submitted surveys and flag 3 general surveys are read-only here, so the icons are
            // built but their row is hidden.
            if (isAlreadySubmitted || flag == 3) {
                iconContainer.setVisibility(View.GONE);
            }

            tvQuestionIndex.setTextColor(getResources().getColor(R.color.colorPrimary));

            // textViewList also gains one entry per question, so questionIndex addresses the text
            // view just added.
            TextView tvQuestion = new TextView(this);
            textViewList.add(tvQuestion);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(10, 50, 10, 0);
            textViewList.get(this.questionIndex).setLayoutParams(layoutParams1);
            layout.addView(textViewList.get(this.questionIndex));
            textViewList.get(this.questionIndex).setText(model.getQuestionText());
            textViewList.get(this.questionIndex).setGravity(Gravity.CENTER);
            textViewList.get(this.questionIndex).setTextColor(getResources().getColor(R.color.black));

            // An editText question shows one blank field per stored option. The save path stores a
            // single option for this type, with the question text as its text, when the user added
            // one row.
            if (model.getQuestionFieldType().equalsIgnoreCase("editText")) {

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    EditText editText = new EditText(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if ((model.getQuestionOptionList().size() - 1) == i) {
                        layoutParams2.setMargins(40, 40, 40, 40);
                    } else {
                        layoutParams2.setMargins(40, 40, 40, 0);
                    }
                    editText.setLayoutParams(layoutParams2);
                    editTextList.add(editText);
                    layout.addView(editTextList.get(editTextIndex));
                    editTextList.get(editTextIndex).setHint(getString(R.string.write_here));
                    editTextIndex++;
                }
                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            } else if (model.getQuestionFieldType().equals("checkBox")) {

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    CheckBox checkBox = new CheckBox(this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first checkbox gets a top margin of 40, the last gets a bottom margin of
                    // 40, and middle ones get 5 on top. A single option takes the first branch and
                    // so gets no bottom margin.
                    if (i == 0) {
                        layoutParams2.setMargins(40, 40, 40, 0);
                    } else if (i == (model.getQuestionOptionList().size() - 1)) {
                        layoutParams2.setMargins(40, 5, 40, 40);
                    } else {
                        layoutParams2.setMargins(40, 5, 40, 0);
                    }
                    checkBoxList.add(checkBox);
                    checkBoxList.get(checkBoxIndex).setLayoutParams(layoutParams2);
                    checkBoxList.get(checkBoxIndex).setTextColor(getResources().getColor(R.color.colorPrimary));
                    layout.addView(checkBoxList.get(checkBoxIndex));

                    // A non-empty hint is appended in brackets: option text Yes with hint daily
                    // shows as Yes [daily]. A null or empty hint adds nothing.
                    String hint = model.getQuestionOptionList().get(i).getQuestionOptionHint();

                    if (hint != null) {

                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }

                    checkBoxList.get(checkBoxIndex).setText(model.getQuestionOptionList().get(i).getQuestionOptionText() + hint);
                    checkBoxIndex++;
                }

                // An Others field is created and recorded for every checkbox question, but it is
                // put on the card only when the question asks for one.
                EditText editText = new EditText(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams2);
                othersEditTextList.add(editText);

                if (model.isQuestionOtherEditTextField()) {
                    layout.addView(editText);
                    editText.setHint("Others");
                }

                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            } else if (model.getQuestionFieldType().equals("radioGroup")) {

                // The radio buttons go inside one RadioGroup so that only one can be checked at a
                // time. The group is recorded in radioGroupList at radioGroupIndex.
                RadioGroup radioGroup = new RadioGroup(this);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                radioGroup.setLayoutParams(layoutParams2);

                for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                    RadioButton radioButton = new RadioButton(this);

                    radioGroupButtonList.add(radioButton);
                    radioGroup.addView(radioGroupButtonList.get(this.radioButtonIndex));

                    String hint = model.getQuestionOptionList().get(i).getQuestionOptionHint();

                    if (hint != null) {

                        if (!hint.equalsIgnoreCase("")) {
                            hint = " [" + hint + "]";
                        }
                    } else {
                        hint = "";
                    }

                    // Uses the same hint suffix rule as the checkboxes above.
                    radioGroupButtonList.get(this.radioButtonIndex).setText(String.format("%s%s", model.getQuestionOptionList().get(i).getQuestionOptionText(), hint));
                    radioGroupButtonList.get(this.radioButtonIndex).setTextColor(getResources().getColor(R.color.colorPrimary));
                    this.radioButtonIndex++;
                }
                radioGroupList.add(radioGroup);
                layout.addView(radioGroupList.get(this.radioGroupIndex));
                this.radioGroupIndex++;

                // As with checkboxes, the Others field is always recorded but shown only when the
                // question asks for it.
                EditText editText = new EditText(this);
                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams4);
                othersEditTextList.add(editText);

                if (model.isQuestionOtherEditTextField()) {
                    layout.addView(editText);
                    editText.setHint("Others");
                }

                frameLayout.addView(layout);
                linearLayout.addView(frameLayout);

            }
            this.questionIndex++;
        }
        resetIndexValue();
    }

    /**
     * Replaces every widget list with an empty one, dropping the references to the views of the
     * previous cards that getSurveyData just removed.
     */
    private void newArrayList() {

        textViewList = new ArrayList<TextView>();
        editTextList = new ArrayList<EditText>();
        othersEditTextList = new ArrayList<EditText>();
        buttonList = new ArrayList<Button>();
        spinnerList = new ArrayList<Spinner>();
        checkBoxList = new ArrayList<CheckBox>();
        radioGroupButtonList = new ArrayList<RadioButton>();
        radioGroupList = new ArrayList<RadioGroup>();
        ratingBarList = new ArrayList<RatingBar>();
        dateList = new ArrayList<Button>();
        timeList = new ArrayList<Button>();
        dateTimeList1 = new ArrayList<Button>();
        dateTimeList2 = new ArrayList<Button>();
        ivEditList = new ArrayList<ImageView>();
        ivDeleteList = new ArrayList<ImageView>();
    }

    /**
     * Wires the screen controls. The add button opens an empty question dialog, cancel closes the
     * screen with the slide-out animation, and Publish opens the service point form for flag 3 or
     * the publish confirmation otherwise.
     */
    private void onclick() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupMakeQuestionList(v, false, null);
            }
        });

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 3 assigns an existing general survey to a service point instead of creating
                // a survey, so it needs dates rather than a plain confirmation.
                if (flag == 3) {
                    popupGeneralSurveyPermission(v);
                } else {
                    publishDialog();
                }
            }
        });
    }

    /**
     * Shows a full-screen popup form for assigning a general survey. The name and reason come from
     * SurveyFragment's survey at listPosition and are read-only; the start and end dates and times
     * are picked with dialogs. Save validates the fields in order and calls getGeneralSurveyToSP
     * with SPActivity's service point id. Only the two dates go into the request; the times stay
     * on their buttons.
     */
    private void popupGeneralSurveyPermission(View v) {

        LayoutInflater layoutInflater = getLayoutInflater();

        View popupView = layoutInflater.inflate(R.layout.popup_make_survey_list, null);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        // The popup is focusable so its fields and the back key work. The background drawable is
        // set so that touches outside the popup dismiss it.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(v, Gravity.CENTER, 0, 0);

        TextView tvTitle = popupView.findViewById(R.id.tvTitle);
        final TextView tvHintText = popupView.findViewById(R.id.tvHintText);

        final EditText etSurveyName = popupView.findViewById(R.id.etSurveyName);
        final EditText etSurveyType = popupView.findViewById(R.id.etSurveyType);
        final EditText etSurveyReason = popupView.findViewById(R.id.etSurveyReason);

        final Button btnStartDate = popupView.findViewById(R.id.btnStartDate);
        final Button btnStartTime = popupView.findViewById(R.id.btnStartTime);
        final Button btnEndDate = popupView.findViewById(R.id.btnEndDate);
        final Button btnEndTime = popupView.findViewById(R.id.btnEndTime);

        Button btnCancel = popupView.findViewById(R.id.btnCancel);
        Button btnSave = popupView.findViewById(R.id.btnSave);

        tvTitle.setText(getString(R.string.publish_general_survey));
        tvHintText.setText(getResources().getString(R.string.fill_the_form));

        etSurveyName.setText(SurveyFragment.getInstance().surveyList.get(listPosition).getSurveyName());
        etSurveyReason.setText(SurveyFragment.getInstance().surveyList.get(listPosition).getSurveyReason());

        // Turning off focus in touch mode keeps the prefilled name and reason from being edited by
        // tapping them.
        etSurveyName.setFocusableInTouchMode(false);
        etSurveyReason.setFocusableInTouchMode(false);

        btnSave.setText(getString(R.string.publish));

        etSurveyName.requestFocus();


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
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
            public void onClick(View v) {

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
            public void onClick(View v) {
                callTimePicker(btnEndTime);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date buttons show their default labels until a date is picked, so a button
                // whose text still equals that label means the date is missing.
                if (etSurveyName.getText().toString().isEmpty()) {

                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                } else if (etSurveyReason.getText().toString().isEmpty()) {

                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                } else if (btnStartDate.getText().toString().equalsIgnoreCase(getString(R.string.start_date))) {

                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.select_start_date, Toast.LENGTH_SHORT).show();
                } else if (btnEndDate.getText().toString().equalsIgnoreCase(getString(R.string.end_date))) {

                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.selecl_end_ate, Toast.LENGTH_SHORT).show();
                } else {

                    // getAge of the end date is negative only when the end day lies after today.
                    // With today on day 152 and an end on day 300 of the same year, the year
                    // difference is 0, then drops to -1 since 152 < 300. An end date of today
                    // gives 0 and is accepted as well.
                    if (getAge(btnEndDate.getText().toString().trim()) <= 0) {
                        if (SPActivity.getInstance() != null) {
                            // The service point id is read from SPActivity's static field, and the
                            // call is made only while SPActivity has a live instance.
                            getGeneralSurveyToSP(surveyId, SPActivity.servicePointId, btnStartDate.getText().toString().trim(), btnEndDate.getText().toString().trim());
                        } else {
                            Toast.makeText(MakeSurveyQuestionActivity.this, "SP ID Not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MakeSurveyQuestionActivity.this, R.string.please_enter_today_or_future_date, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Opens the add or edit question dialog, sized to almost the full screen. In edit mode the
     * type is limited to the question's own kind and its options are prefilled, and new options
     * cannot be added. Save validates the input, writes the question and options to the database
     * (update in edit mode, insert otherwise), rebuilds the cards and closes the dialog.
     */
    private void popupMakeQuestionList(View v, final boolean isEdit, final SurveyQuestion model) {

        // Each dialog starts with fresh row lists and count 0, so rows from an earlier dialog
        // cannot mix into this one.
        questionOptionLayoutList = new ArrayList<QuestionOptionLayoutModel>();
        imageViewList = new ArrayList<ImageView>();
        relativeLayoutList = new ArrayList<RelativeLayout>();
        etQuestionOptionList = new ArrayList<EditText>();
        count = 0;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_make_question_list);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display;

        if (wm != null) {
            display = wm.getDefaultDisplay();
        } else {
            display = null;
        }

        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // The dialog is 10 px narrower and 80 px shorter than the display; 1080 by 1920 becomes
        // 1070 by 1840.
        width = width - 10;
        height = height - 80;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);
        dialog.show();
        // Back presses and outside taps do nothing, so only Cancel or Save close the dialog and
        // reset questionFieldType.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvAddQuestion = dialog.findViewById(R.id.tvAddQuestion);
        TextView tvHintText = dialog.findViewById(R.id.tvHintText);
        final EditText etQuestion = dialog.findViewById(R.id.etQuestion);
        EditText hintEditText = dialog.findViewById(R.id.hintEditText);
        RadioGroup radioGroupQuestionType = dialog.findViewById(R.id.radioGroupQuestionType);
        final RadioButton rbSingleChoice = dialog.findViewById(R.id.rbSingleChoice);
        final RadioButton rbMultipleChoice = dialog.findViewById(R.id.rbMultipleChoice);
        final RadioButton rbTextField = dialog.findViewById(R.id.rbTextField);
        final LinearLayout layoutDynamicView = dialog.findViewById(R.id.layoutDynamicView);
        LinearLayout non_text_layout = dialog.findViewById(R.id.non_text_layout);
        ImageView ivAddQuestionOption = dialog.findViewById(R.id.ivAddQuestionOption);
        final ScrollView scrollview = dialog.findViewById(R.id.scrollview);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSave = dialog.findViewById(R.id.btnSave);


        if (isEdit && model != null) {

            ivAddQuestionOption.setVisibility(View.GONE);
            tvAddQuestion.setVisibility(View.GONE);

            etQuestion.setText(model.getQuestionText());

            // Choice questions hide the text field option, so an edit can only switch between
            // single and multiple choice. A text question hides both choice options.
            if (model.getQuestionFieldType().equalsIgnoreCase("radioGroup")) {
                rbSingleChoice.setChecked(true);
                rbTextField.setVisibility(View.GONE);
            } else if (model.getQuestionFieldType().equalsIgnoreCase("checkBox")) {

                rbMultipleChoice.setChecked(true);
                rbTextField.setVisibility(View.GONE);
            } else if (model.getQuestionFieldType().equalsIgnoreCase("editText")) {

                rbSingleChoice.setVisibility(View.GONE);
                rbMultipleChoice.setVisibility(View.GONE);
                rbTextField.setVisibility(View.VISIBLE);
                rbTextField.setChecked(true);
            }

            // Set directly because the setChecked calls above run before the change listener is
            // attached below. It therefore holds the stored name, not the button label.
            questionFieldType = model.getQuestionFieldType();


            if (model.getQuestionOptionList() != null) {


                etQuestionOptionList.clear();
                count = 0;

                ArrayList<SurveyQuestionOption> questionOptionList = model.getQuestionOptionList();

                // One row is rebuilt per stored option, in the model's order; the save loop relies
                // on this order to match rows to option ids.
                if (questionOptionList.size() > 0) {

                    for (SurveyQuestionOption questionOption : questionOptionList) {
                        makeQuestionOptionLayout(layoutDynamicView, isEdit, questionOption);
                    }
                }
            }
        }

        etQuestion.requestFocus();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                questionFieldType = null;
            }
        });

        radioGroupQuestionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) dialog.findViewById(checkedId);
                // The type is taken from the button label, so it holds a localized string until
                // save maps it to a stored name.
                questionFieldType = checkedRadioButton.getText().toString();

                if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {

                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: question text, a chosen type, then at least one option
                // row for choice types. A text field passes with no rows, because both its label
                // and the stored name editText are exempt.
                if (etQuestion.getText().toString().isEmpty()) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.question_empty, Toast.LENGTH_SHORT).show();
                } else if (questionFieldType == null) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.select_your_question_type, Toast.LENGTH_SHORT).show();
                } else if (etQuestionOptionList == null && !questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                } else if (etQuestionOptionList.size() < 1 && !questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field)) && !questionFieldType.equalsIgnoreCase("editText")) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                } else {

                    // In edit mode questionFieldType may already be a stored name; it matches none
                    // of these labels and is kept as it is.
                    if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.single_choice))) {
                        questionFieldType = "radioGroup";
                    } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.multiple_choice))) {
                        questionFieldType = "checkBox";
                    } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field))) {
                        questionFieldType = "editText";
                    }

                    // Any blank option row stops the save before the database is touched.
                    for (int i = 0; i < etQuestionOptionList.size(); i++) {

                        if (etQuestionOptionList.get(i).getText().toString().trim().isEmpty()) {
                            Toast.makeText(MakeSurveyQuestionActivity.this, R.string.question_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    long surveyQuestionId = 0;

                    DatabaseManager databaseManager = new DatabaseManager(MakeSurveyQuestionActivity.this);

                    SurveyQuestion surveyQuestion = new SurveyQuestion(surveyId, etQuestion.getText().toString().trim(), questionFieldType, false, true, null);

                    // An update keeps the existing question id. An insert returns the new row id,
                    // which is used below to link each option to the question.
                    if (isEdit) {
                        databaseManager.updateSurveyQuestion(model.getQuestionId(), surveyQuestion);

                    } else {
                        surveyQuestionId = databaseManager.addSurveyQuestion(surveyQuestion);
                    }

                    // In edit mode, row i updates the model's option i. This lines up because edit
                    // rows are created in the model's option order and cannot be deleted or added.
                    for (int i = 0; i < etQuestionOptionList.size(); i++) {

                        if (isEdit) {

                            SurveyQuestionOption surveyQuestionOption;

                            // For a text field the option text is the question text itself, so the
                            // single option mirrors the question.
                            if (questionFieldType.equalsIgnoreCase("editText")) {
                                surveyQuestionOption = new SurveyQuestionOption(model.getQuestionOptionList().get(i).getQuestionOptionId(), model.getQuestionId(), surveyQuestion.getQuestionText().trim(), "");
                            } else {
                                surveyQuestionOption = new SurveyQuestionOption(model.getQuestionOptionList().get(i).getQuestionOptionId(), model.getQuestionId(), etQuestionOptionList.get(i).getText().toString().trim(), "");
                            }

                            databaseManager.updateSurveyQuestionOption(surveyQuestionOption);

                        } else {

                            SurveyQuestionOption surveyQuestionOption;

                            if (questionFieldType.equalsIgnoreCase("editText")) {
                                // The long row id from the insert is narrowed to int for the
                                // option's question id.
                                surveyQuestionOption = new SurveyQuestionOption((int) surveyQuestionId, surveyQuestion.getQuestionText().trim(), "");
                            } else {
                                surveyQuestionOption = new SurveyQuestionOption((int) surveyQuestionId, etQuestionOptionList.get(i).getText().toString().trim(), "");
                            }

                            databaseManager.addSurveyQuestionOption(surveyQuestionOption);
                        }
                    }

                    // The cards are rebuilt before the type is cleared and the dialog closed, so
                    // the new or changed card appears at once.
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

                // Adding a row needs a chosen type. A text field takes at most one row: with one
                // row already present, another tap only shows a toast.
                if (questionFieldType == null) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, R.string.select_your_question_type, Toast.LENGTH_SHORT).show();
                } else if (questionFieldType.equalsIgnoreCase(getResources().getString(R.string.text_field)) && etQuestionOptionList.size() >= 1) {
                    Toast.makeText(MakeSurveyQuestionActivity.this, "Not Possible for text field", Toast.LENGTH_SHORT).show();
                } else {
                    makeQuestionOptionLayout(layoutDynamicView, isEdit, null);

                    // The scroll is posted so it runs after the new row has been laid out, which
                    // brings the row into view.
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.scrollTo(0, scrollview.getBottom());
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for confirmation and calls createSurvey only on Yes.
     */
    private void publishDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.app_name)
                .setMessage(R.string.do_you_want_to_published_this_survey)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        createSurvey();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.kolorob_logo);

        AlertDialog alertDialog = alertDialogBuilder.create();

        // As in deleteDialog, the animation is set before show and the attributes are reapplied
        // after it.
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wmlp);
    }

    /**
     * Zeroes every build counter. It is called at the end of each builder pass and before each
     * rebuild triggered by a save or delete.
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
        extraIndex = 0;
    }

    /**
     * Picks the stored default avatar key by gender: male gets the boy avatar and any other value
     * gets the girl avatar. It also reads SPActivity's avatar; both values go only into local
     * variables.
     */
    private void setNotification(FollowerModel followerModel, String surveyName) {

        String avatarUrl;

        if (followerModel.getGender().equalsIgnoreCase("male")) {
            avatarUrl = persistData.getStringData("boy_default_avatar", "");
        } else {
            avatarUrl = persistData.getStringData("girl_default_avatar", "");
        }

        String spAvatarUrl = SPActivity.spAvatarUrl;
    }

    private void setSurveyData() {
    }

    /**
     * 24-hour time picker that zero-pads both parts, so 9 hours 5 minutes becomes 09:05.
     */
    private void timePick(final Button button) {
        // Process to get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog tpd = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Display Selected time in textbox
                        String hour = String.valueOf(hourOfDay);
                        String min = String.valueOf(minute);
                        if (hourOfDay < 10) {
                            hour = "0" + hour;
                        }
                        if (minute < 10) {
                            min = "0" + min;
                        }
                        button.setText(hour + ":" + min);
                    }
                }, mHour, mMinute, true);
        tpd.setTitle("Select Time");
        tpd.show();
    }

    /**
     * Opens the progress dialog, loads the survey for this service point from the database, logs
     * it, and posts it with the saved access token in a Bearer header; flag 11 uses the general
     * survey endpoint. On success the submitted state is stored and the screen closes; on error
     * the server's message is shown.
     */
    public void createSurvey() {

        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        SurveyModel surveyModel = databaseManager.getSurvey(servicePointId, surveyId);

        GsonBuilder builder = new GsonBuilder();
        // serializeNulls keeps null fields in the logged JSON. This string is only logged;
        // Retrofit serializes surveyModel itself for the request.
        builder.serializeNulls();

        Gson gson = builder.create();

        String s = gson.toJson(surveyModel);
        Log.d(TAG, "getSurveyResponse = " + s);
        // This second log shows only the fields marked with Gson's @Expose annotation.
        Log.e("json", "JSON POST: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting().create().toJson(surveyModel));

        ApiClient apiService = new ApiClient();
        Call<ChangeResponse> call;
        ApiInterface apiInterface = apiService.getClient().create(ApiInterface.class);

        if (flag == 11) {
            call = apiInterface.createGeneralSurvey("Bearer " + persistData.getStringData("access_token", null), surveyModel);
        } else {
            call = apiInterface.createSurvey("Bearer " + persistData.getStringData("access_token", null), surveyModel);
        }

        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) return;

                    // On success, the survey is marked submitted in the database and at
                    // listPosition in the list it was opened from (flag 11: the general surveys).
                    // The list then shows the change when this screen finishes.
                    databaseManager.updateSubmitStatus(surveyId, true);

                    if (flag != 11 && SurveyListAdapterForMakeSurvey.getInstance() != null) {
                        SurveyListAdapterForMakeSurvey.getInstance().surveyList.get(listPosition).setAlreadySubmitted(true);
                        SurveyListAdapterForMakeSurvey.getInstance().notifyDataSetChanged();
                    }

                    if (flag == 11 && SurveyListAdapterForMakeGeneralSurvey.getInstance() != null) {
                        SurveyListAdapterForMakeGeneralSurvey.getInstance().surveyList.get(listPosition).setAlreadySubmitted(true);
                        SurveyListAdapterForMakeGeneralSurvey.getInstance().notifyDataSetChanged();
                    }

                    // The server's message is shown before finish, since the toast outlives the
                    // activity.
                    Toast.makeText(MakeSurveyQuestionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (response.errorBody() == null) return;

                    try {
                        // Shows the message field of the error JSON. If the body is not JSON or
                        // has no message field, getString throws and the generic failure toast is
                        // shown instead.
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Toast.makeText(MakeSurveyQuestionActivity.this, object.getString("message") != null ? object.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(MakeSurveyQuestionActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                // dismissProgressDialog runs at the end of onResponse here and also in onFailure.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(MakeSurveyQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    // Whole years from the given yyyy-MM-dd date to today; negative when the date lies ahead.
    public int getAge(String startDateString) {

        // A date string that cannot be parsed is caught here and only printed; startDate then
        // stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        try {
            startDate = sdf.parse(startDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // dob takes the parsed date. Only the year and the day of the year of each calendar are
        // compared below.
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();

        dob.setTime(startDate);
        dob.after(today);

        int year = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            year--;
        }

        return year;
    }

    /**
     * Assigns a general survey to a service point. It sends the survey id, the service point id,
     * the start and end dates in yyyy-MM-dd from getCalender, and true as the last parameter. On
     * success it shows the server message and closes the screen; no local data is updated here.
     */
    public void getGeneralSurveyToSP(int surveyId, int spId, String startDate, String entDate) {

        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        GeneralSurveyParams surveyParams = new GeneralSurveyParams(surveyId, spId, startDate, entDate, true);

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();

        Gson gson = builder.create();

        String s = gson.toJson(surveyParams);
        Log.d(TAG, "GeneralSurveyParams = " + s);
        Log.e("json", "JSON POST: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting().create().toJson(surveyParams));

        ApiClient apiService = new ApiClient();
        Call<ChangeResponse> call;
        ApiInterface apiInterface = apiService.getClient().create(ApiInterface.class);

        // Like createSurvey, it sends the stored access token as a Bearer header.
        call = apiInterface.getGeneralSurveyToServicePoint("Bearer " + persistData.getStringData("access_token", null), surveyParams);

        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) return;
                    Toast.makeText(MakeSurveyQuestionActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (response.errorBody() == null) return;

                    try {
                        JSONObject object = new JSONObject(response.errorBody().string());
                        // Uses the same error handling as createSurvey: the message from the error
                        // JSON, or a generic toast if parsing fails.
                        Toast.makeText(MakeSurveyQuestionActivity.this, object.getString("message") != null ? object.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Toast.makeText(MakeSurveyQuestionActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(MakeSurveyQuestionActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same slide-out animation as the cancel icon and the up arrow.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * The order matters. initialize finds the views and reads flag and the ids, onclick needs
     * those views, and getSurveyData needs flag, surveyId and databaseManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
        onclick();
        getSurveyData();
    }

    /**
     * Returns true without inflating a menu, so the toolbar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The progress dialog is closed here in case a request is still running when the screen
        // goes away.
        operations.dismissProgressDialog();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen with the same slide-out animation as cancel and
        // back.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}

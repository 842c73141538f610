/*
 * Lists the current user's quizzes, either from the local database (the internal tab) or from a
 * server survey list (the on-air tab), and lets the user add local quizzes through a popup form.
 * onCreate runs initialize, which reads user_id into servicePointIdOrUserId and loads the local
 * list, then onClick wires the floating button and both tab buttons. Saving the popup form writes
 * a QuizInfo through DatabaseManager and reloads the local list. Both loading paths fill
 * surveyList, hand it to a new QuizListAdapter and call setEmptyView. A static instance field
 * exposes the live activity through getInstance until onDestroy clears it.
 */
package demo.kolorob.kolorobdemoversion.content.activity.quiz;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.QuizListAdapter;
import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.SurveyData;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MakeQuizActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private FloatingActionButton fab;
    private Button btnInternal, btnOnAir;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private QuizListAdapter surveyListAdapter;
    /**
     * Rows shown in the RecyclerView. Each load hands this list to a fresh adapter, so the field
     * and the current adapter point at the same list until the next local load replaces the
     * reference.
     */
    public ArrayList<QuizInfo> surveyList;
    private SurveyModel surveyModel;
    /**
     * Static handle to the running activity, set in initialize and cleared in onDestroy only when
     * it still points at this object.
     */
    private static MakeQuizActivity instance;
    private DatabaseManager databaseManager;
    /**
     * Stays -1 until user_id parses as an integer. It is saved as the spId of each new quiz and is
     * the filter passed to getAllQuizList, so quizzes saved under one id are not listed under
     * another.
     */
    private int servicePointIdOrUserId = -1;
    /**
     * Only ever reset to 0 after a successful save; no shown code reads it.
     */
    private int categoryId;
    /**
     * Comma-separated ids of the ticked subcategories, rebuilt by the spinner listener, for
     * example "3, 7". It is cleared after each successful save.
     */
    private String subCategoryIds = "";
    /**
     * Replaced by the body of a successful category call, in the same order as the names shown in
     * the category spinner.
     */
    private List<CategoryResponse> categoryResponseList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run first, because onClick attaches listeners to fab, btnInternal and
        // btnOnAir, which initialize assigns from the layout.
        initialize();
        onClick();
    }

    private void initialize() {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MakeQuizActivity.this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 24);
        mFirebaseAnalytics.logEvent("MakeQuizActivity", bundle);
        // The enter animation is set before the layout is attached, so the screen slides in from
        // the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_make_quiz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Make Quiz");
        instance = MakeQuizActivity.this;

        recyclerView = findViewById(R.id.recyclerView);
        tvEmpty = findViewById(R.id.tvEmpty);
        fab = findViewById(R.id.fab);
        btnOnAir = findViewById(R.id.btnOnAir);
        btnInternal = findViewById(R.id.btnInternal);
        // The internal tab starts highlighted, which matches the local list that initialize loads
        // at its end.
        btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
        btnInternal.setTextColor(Color.WHITE);
        btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
        btnOnAir.setTextColor(Color.GRAY);

        instance = MakeQuizActivity.this;
        // operations and persistData are not declared in this class. They must be assigned here,
        // before the user id is read and before the save handler runs.
        operations = new Operations(this);
        persistData = new PersistData(this);
        databaseManager = new DatabaseManager(this);
        toolbar.setTitle("Make Quiz");

        // A missing key gives "", so the id stays -1. A value such as "15" becomes 15, and a
        // non-numeric value such as "abc" throws inside the try, is ignored, and also leaves -1.
        String userID = persistData.getStringData("user_id", "");
        if (!userID.equalsIgnoreCase("")) {
            try {
                servicePointIdOrUserId = Integer.parseInt(userID);
            } catch (Exception e) {
            }
        }
        LinearLayoutManager nodeLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(nodeLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list must exist before getSurveyDataFromDatabase, which calls clear on it before
        // replacing it.
        surveyList = new ArrayList<>();

        getSurveyDataFromDatabase();
    }

    private void onClick() {
        // The floating button opens the create-quiz form. It is visible only on the internal tab,
        // because the form saves to the local database.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMakeQuizList(v);
            }
        });
        // Internal tab: swaps the highlight styles, shows the floating button again and reloads
        // quizzes from the local database.
        btnInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnInternal.setTextColor(Color.WHITE);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
                btnOnAir.setTextColor(Color.GRAY);
                fab.setVisibility(View.VISIBLE);
                getSurveyDataFromDatabase();
            }
        });
        // On-air tab: swaps the highlight styles, hides the floating button, since server quizzes
        // are not created here, and fetches the list from the server.
        btnOnAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_transparent);
                btnInternal.setTextColor(Color.GRAY);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnOnAir.setTextColor(Color.WHITE);
                fab.setVisibility(View.GONE);
                getSurveyListFromApi();

            }
        });
    }

    private void popupMakeQuizList(View view) {
        View viewPop = getLayoutInflater().inflate(R.layout.popup_make_quiz_list, null);
        final PopupWindow popupWindow = new PopupWindow(
                viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable, together with outside-touchable, lets a touch outside the
        // popup dismiss it. The transparent color keeps the popup's own layout as the only visible
        // backdrop.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvTitle = viewPop.findViewById(R.id.tvTitle);
        TextView tvHintText = viewPop.findViewById(R.id.tvHintText);
        final EditText etSurveyName = viewPop.findViewById(R.id.etSurveyName);
        final EditText etSurveyType = viewPop.findViewById(R.id.etSurveyType);
        final EditText etSurveyReason = viewPop.findViewById(R.id.etSurveyReason);
        final Button btnStartDate = viewPop.findViewById(R.id.btnStartDate);
        final Button btnStartTime = viewPop.findViewById(R.id.btnStartTime);
        final Button btnEndDate = viewPop.findViewById(R.id.btnEndDate);
        // The buttons' initial labels are captured so the save handler can tell whether a date was
        // picked. A button whose text still equals its label is saved as an empty date.
        final String startDateLabel = btnStartDate.getText().toString();
        final String endDateLabel = btnEndDate.getText().toString();
        final Button btnEndTime = viewPop.findViewById(R.id.btnEndTime);
        Button btnCancel = viewPop.findViewById(R.id.btnCancel);
        Button btnSave = viewPop.findViewById(R.id.btnSave);
        RadioGroup rgDurationType = viewPop.findViewById(R.id.rgDurationType);
        final EditText etMarks = viewPop.findViewById(R.id.etMarks);
        final EditText etDuration = viewPop.findViewById(R.id.etDuration);
        CheckBox cbAllQuestionSameTime = viewPop.findViewById(R.id.cbAllQuestionSameTime);
        CheckBox cbAllQuestionSameMarks = viewPop.findViewById(R.id.cbAllQuestionSameMarks);

        tvTitle.setText("Make Quiz");
        tvHintText.setText(getResources().getString(R.string.fill_the_form));
        etSurveyName.requestFocus();

        // The id is 0 only when user_id is stored as "0". It stays -1 when user_id is missing or
        // not a number. With the date buttons hidden, no start or end date is saved.
        if (servicePointIdOrUserId == 0) {
            btnEndDate.setVisibility(View.GONE);
            btnStartDate.setVisibility(View.GONE);
        }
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

        // A one-element array lets the anonymous listener below write the value, because captured
        // locals must be effectively final. It holds the checked radio button's text and stays ""
        // until the user picks a duration type.
        final String[] durationType = {""};
        rgDurationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                if (null != rb) {
                    durationType[0] = rb.getText().toString();
                }
            }
        });

        // Checks run in order: name, objective, duration type, then marks. The first empty one
        // shows its toast and keeps the popup open. The quiz type and the duration are not
        // checked, so they can be saved empty.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etSurveyName.getText().toString().isEmpty()) {
                    Toast.makeText(MakeQuizActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                } else if (etSurveyReason.getText().toString().isEmpty()) {
                    Toast.makeText(MakeQuizActivity.this, R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                } else if (durationType[0].equalsIgnoreCase("")) {
                    Toast.makeText(MakeQuizActivity.this, "Select Duration Type", Toast.LENGTH_SHORT).show();
                } else if (!etMarks.getText().toString().isEmpty()) {
                    QuizInfo quizInfo = new QuizInfo();
                    quizInfo.setSpId(servicePointIdOrUserId);
                    quizInfo.setQuizTitle(etSurveyName.getText().toString().trim());
                    quizInfo.setQuizType(etSurveyType.getText().toString().trim());
                    quizInfo.setQuizObjective(etSurveyReason.getText().toString().trim());
                    // The upload date is today's date as formatted by Operations. The start and
                    // end dates come from the picker buttons, in yyyy-MM-dd form, or are empty.
                    quizInfo.setUploadDate(operations.getTodayDate());
                    quizInfo.setStartDate(btnStartDate.getText().toString().equals(startDateLabel) ? "" : btnStartDate.getText().toString().trim());
                    quizInfo.setEndDate(btnEndDate.getText().toString().equals(endDateLabel) ? "" : btnEndDate.getText().toString().trim());
                    quizInfo.setParticipate(false);
                    // The stored constant is derived from the checked id, not from the radio text.
                    // Any checked button other than rbTotalQuizTime is stored as
                    // SINGLE_QUESTION_TIME.
                    quizInfo.setDurationType(rgDurationType.getCheckedRadioButtonId() == R.id.rbTotalQuizTime ? "TOTAL_QUIZ_TIME" : "SINGLE_QUESTION_TIME");
                    quizInfo.setTimeDuration(etDuration.getText().toString().trim());
                    quizInfo.setTotalMarks(etMarks.getText().toString().trim());

                    // addQuiz reports success as a boolean. On success the popup closes, the
                    // category selections are reset and the local list reloads so the new quiz
                    // appears. On failure the popup stays open with the user's input intact.
                    boolean result = databaseManager.addQuiz(quizInfo);
                    if (result) {
                        popupWindow.dismiss();
                        Toast.makeText(MakeQuizActivity.this, R.string.data_saved, Toast.LENGTH_SHORT).show();
                        categoryId = 0;
                        subCategoryIds = "";
                        getSurveyDataFromDatabase();
                    } else {
                        Toast.makeText(MakeQuizActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MakeQuizActivity.this, "Write Marks", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Turns each subcategory into a KeyPairBoolData with its id and name, shows the multi-select
     * spinner and installs a listener that rebuilds subCategoryIds from scratch on every selection
     * change.
     */
    private void spinnerInitializeForSubCategory(MultiSpinnerSearch spinner, List<CategoryResponse> subCategoryList) {

        List<KeyPairBoolData> listArray1 = new ArrayList<>();
        spinner.setVisibility(View.VISIBLE);

        for (int i = 0; i < subCategoryList.size(); i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(subCategoryList.get(i).getId());
            item.setName(subCategoryList.get(i).getName());
            Log.d(TAG, "id = " + subCategoryList.get(i).getId() + ", " + subCategoryList.get(i).getName());
            listArray1.add(item);
        }
        spinner.setItems(listArray1, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                subCategoryIds = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        subCategoryIds += items.get(i).getId() + ", ";
                        Log.i("TAG", "subCategoryIds : " + subCategoryIds + " : " + items.get(i).isSelected());
                    }
                }
                // Removes the trailing ", ". For example, ticking ids 3 and 7 builds "3, 7, ",
                // which becomes "3, 7". With nothing ticked the string stays "".
                if (subCategoryIds.length() > 2) {
                    subCategoryIds = subCategoryIds.substring(0, subCategoryIds.length() - 2);
                }
                Log.i("TAG", "subCategoryIds : " + subCategoryIds);
            }
        });
    }

    /**
     * The clear runs on the list the current adapter was built with, and then the field is
     * replaced by the database result for the current id. The new list is shown through a new
     * adapter.
     */
    private void getSurveyDataFromDatabase() {
        surveyList.clear();
        surveyList = databaseManager.getAllQuizList(servicePointIdOrUserId);
        setSetSurveyDataFromDatabase();
    }

    /**
     * Parses a yyyy-MM-dd string, subtracts the birth year from the current year, then subtracts
     * one more if today's day-of-year is earlier than the birth day-of-year. For example, a birth
     * day-of-year of 200 and today at 150, thirty years apart, gives 29.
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
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Birthday not reached yet this year
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Opens a 12-hour time picker preset to the current time and writes the chosen time into the
     * given button as hour:minute without zero padding. For example, 9 hours and 5 minutes becomes
     * "9:5".
     */
    private void callTimePicker(final Button btnStartTime) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyTimePickerDialogStyle,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        btnStartTime.setText(String.format(Locale.getDefault(), "%d:%d", hourOfDay, minute));
                    }
                }, mHour, mMinute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated. Returning true still lets the options menu be displayed, so the
        // toolbar shows only the up arrow enabled in initialize.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow leaves the screen with the same slide-out animation as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The activity finishes directly so the slide-out transition can be
        // applied right after finish.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * Opens a date picker preset to today and writes the chosen day as yyyy-MM-dd, passed through
     * Operations.getEnglishNumber, into the given button. The save handler later reads this text
     * back as the quiz date.
     */
    private void getCalender(final Button button) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                button.setText(Operations.getEnglishNumber(sdf.format(myCalendar.getTime())));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(MakeQuizActivity.this, R.style.DatePickerTheme, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current moment, so days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Attaches an empty adapter at once and fills it when the asynchronous category call returns.
     * The list gets a leading "" entry and then the names in response order, so spinner position p
     * matches categoryResponseList index p - 1.
     */
    private void callCategoryApi(SearchableSpinner spinner) {

        final ArrayList<String> categoryList2 = new ArrayList<>();
        final ArrayAdapter<String> categoryAdapter2 = new ArrayAdapter<>(
                this, R.layout.spinner_layout, categoryList2);
        spinner.setAdapter(categoryAdapter2);
        ApiClient apiClient = new ApiClient();
        Retrofit retrofit = apiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<List<CategoryResponse>> call = apiInterface.getCategories();
        call.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                // With a null body nothing is added and the spinner's visibility is left
                // unchanged. The Gson dump with nulls kept is used only for the debug log.
                if (response.body() != null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    String json = gson.toJson(response.body());
                    Log.d(TAG, "CategoryResponse = " + json);
                    categoryList2.add("");
                    categoryResponseList = response.body();
                    spinner.setVisibility(View.VISIBLE);
                    for (CategoryResponse categoryResponse : response.body()) {
                        categoryList2.add(categoryResponse.getName());
                    }
                    categoryAdapter2.notifyDataSetChanged();
                } else {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();
            }
        });

    }

    /**
     * Fetches the children of parentId asynchronously and, when a body arrives, rebuilds the
     * multi-select spinner from them through spinnerInitializeForSubCategory.
     */
    private void callSubcategoryApi(MultiSpinnerSearch spinner, int parentId) {

        Retrofit retrofit = new ApiClient().getClient();
        // Create an instance of our ApiInterface.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<List<CategoryResponse>> call = apiInterface.getSubCategories(parentId);
        call.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                if (response.body() != null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    String json = gson.toJson(response.body());
                    Log.d(TAG, "CategoryResponse = " + json);
                    spinnerInitializeForSubCategory(spinner, response.body());
                } else {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the "No Quiz" text in place of the list whenever surveyList is empty, and shows the
     * list otherwise. It must run after surveyList is refilled.
     */
    private void setEmptyView() {
        if (surveyList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("No Quiz");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the current surveyList with the make-quiz flag. The API path below
     * builds the same adapter.
     */
    private void setSetSurveyDataFromDatabase() {
        surveyListAdapter = new QuizListAdapter(this, surveyList, "QUIZ_FLAG_MAKE_QUIZ");
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    private void setSetSurveyDataFromApi() {
        surveyListAdapter = new QuizListAdapter(this, surveyList, "QUIZ_FLAG_MAKE_QUIZ");
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this activity, so a newer instance that
        // has already registered itself is not wiped out.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null once the activity is destroyed, or before initialize has run.
     */
    public static MakeQuizActivity getInstance() {
        return instance;
    }


    /**
     * Opens a progress dialog, sends the stored access_token as a bearer header, and on response
     * maps each returned survey to a QuizInfo row. Every response and failure path dismisses the
     * dialog.
     */
    public void getSurveyListFromApi() {

        // Show ProgressDialog
        operations.buildProgressDialog("", getString(R.string.please_wait), true);
        String auth_token = persistData.getStringData("access_token", null);

        // Authorization header
        String header = "Bearer " + auth_token;
        // Create an instance of ApiClient.
        ApiClient apiClient = new ApiClient();
        // Get Retrofit Client.
        Retrofit retrofit = apiClient.getClient();
        // Create an instance of our ApiInterface.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Create Call
        Call<SurveyData> call = apiInterface.getGeneralSurveysList(header);
        // Load survey list from Api
        call.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The same list object is cleared and refilled, then a new adapter is
                        // built over it. Duration, marks and upload date are not set on these
                        // rows.
                        surveyList.clear();
                        // The published quizzes come back as general surveys; each becomes a row.
                        for (SurveyModel survey : response.body().getSurveyList()) {
                            QuizInfo quizInfo = new QuizInfo();
                            quizInfo.setQuizId(survey.getSurveyId());
                            quizInfo.setSpId(survey.getServiceCenterId());
                            quizInfo.setQuizTitle(survey.getSurveyName());
                            quizInfo.setQuizType(survey.getSurveyType());
                            quizInfo.setQuizObjective(survey.getSurveyReason());
                            quizInfo.setStartDate(survey.getStartDate());
                            quizInfo.setEndDate(survey.getEndDate());
                            // The participate flag mirrors whether the user has already submitted
                            // that survey.
                            quizInfo.setParticipate(survey.isAlreadySubmitted());
                            surveyList.add(quizInfo);
                        }
                        setSetSurveyDataFromApi();
                    }
                } else {
                    // On an unsuccessful response with an error body, the rows are cleared in
                    // place and the current adapter is told to redraw.
                    if (response.errorBody() != null) {
                        surveyList.clear();
                        surveyListAdapter.notifyDataSetChanged();

                        Toast.makeText(MakeQuizActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();

                    }
                }
                // Placed after both branches, so the dialog also closes when a successful response
                // has a null body.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SurveyData> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                // A network failure empties the list in place, redraws the current adapter and
                // shows a retry toast.
                surveyList.clear();
                surveyListAdapter.notifyDataSetChanged();
                Toast.makeText(MakeQuizActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });

    }
}

/*
 * Shows a list of surveys and lets the user create new ones through a popup form. The internal tab
 * loads surveys from the local database for the user id read at start-up. The on-air tab fetches
 * them from the server with the stored access token. The form loads categories from the server,
 * then the sub-categories of the chosen category. It saves the survey to the database and reloads
 * the list. The popup's listeners and its save button share the fields categoryId and
 * subCategoryIds, and each load replaces both surveyList and its adapter.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapterForMakeGeneralSurvey;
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

/**
 * Screen with two tabs: local surveys, where new ones can be made, and server surveys. The static
 * instance gives other code a reference to the activity while it is alive.
 */
public class MakeGeneralSurveyActivity extends BaseActivity {


    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    /**
     * Each load assigns a new list here rather than refilling the old one, and the adapter is
     * rebuilt around the list that is current at that moment.
     */
    public ArrayList<SurveyModel> surveyList;

    private TextView tvEmpty;
    private Button btnOnAir, btnInternal;

    /**
     * Holds the most recently created activity; getInstance returns null until onCreate has run
     * and again once that activity is destroyed.
     */
    private static MakeGeneralSurveyActivity instance = null;


    private SurveyModel surveyModel;

    private SurveyListAdapterForMakeGeneralSurvey surveyListAdapter;
    private String TAG = "SurveyFragment";


    private DatabaseManager databaseManager;
    /**
     * Stays 0 when no user_id is stored or it does not parse as an int. A value of 0 hides the
     * popup's date buttons, and the value is passed both to the database query and into each new
     * SurveyModel.
     */
    private int servicePointIdOrUserId = 0;


    /**
     * 0 means no category is chosen, and save refuses the form in that case.
     */
    private int categoryId;
    /**
     * Comma-separated ids of the selected sub-categories, such as "4, 9". The empty string means
     * none are selected, and save refuses that.
     */
    private String subCategoryIds = "";

    /**
     * Filled by the category request and read by the category spinner listener, where spinner
     * position p maps to index p - 1 of this list.
     */
    private List<CategoryResponse> categoryResponseList = new ArrayList<>();

    public static MakeGeneralSurveyActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run first because it finds fab and the tab buttons; onClick would
        // otherwise call setOnClickListener on null views.
        initialize();

        onClick();
    }

    private void initialize() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 24);
        firebaseAnalytics.logEvent("MakeGeneralSurveyActivity", bundle);


        tracker.setScreenName("MakeGeneralSurveyActivity");
        analyticsApplication.trackScreenView("MakeGeneralSurveyActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Slides this screen in from the left while the previous one stays in place.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_make_general_survey);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.make_survey));

        instance = MakeGeneralSurveyActivity.this;

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        btnOnAir = (Button) findViewById(R.id.btnOnAir);
        btnInternal = (Button) findViewById(R.id.btnInternal);

        // The internal tab starts highlighted, which matches the local-database load at the end of
        // this method.
        btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
        btnInternal.setTextColor(Color.WHITE);
        btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
        btnOnAir.setTextColor(Color.GRAY);


        instance = MakeGeneralSurveyActivity.this;
        operations = new Operations(this);
        persistData = new PersistData(this);

        // The database manager is needed by getSurveyDataFromDatabase, which runs at the end of
        // this method.
        databaseManager = new DatabaseManager(this);


        String userId = persistData.getStringData("user_id", "");
        if (!userId.equalsIgnoreCase("")) {
            // A stored id that is not a number is swallowed here, and servicePointIdOrUserId stays
            // 0.
            try {

                servicePointIdOrUserId = Integer.parseInt(userId);
            } catch (Exception e) {

            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(MakeGeneralSurveyActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must be non-null before getSurveyDataFromDatabase, which calls clear on it.
        surveyList = new ArrayList<>();
        getSurveyDataFromDatabase();

    }


    private void onClick() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMakeSurveyList(view);
            }
        });

        btnInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnInternal.setTextColor(Color.WHITE);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
                btnOnAir.setTextColor(Color.GRAY);
                // The add button shows only on the internal tab, so new surveys can only be
                // started from the local list.
                fab.setVisibility(View.VISIBLE);
                getSurveyDataFromDatabase();

            }
        });
        btnOnAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_transparent);
                btnInternal.setTextColor(Color.GRAY);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnOnAir.setTextColor(Color.WHITE);
                fab.setVisibility(View.GONE);
                // This request is asynchronous, so the list changes only when its callback
                // arrives.
                getSurveyListFromApi();

            }
        });


    }


    /**
     * Builds a full-screen popup (-1 is MATCH_PARENT for both sides) holding the survey form. It
     * is focusable so its text fields can take keyboard input, and outside touches can close it.
     */
    private void popupMakeSurveyList(View v) {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_make_general_survey_list, null);

        PopupWindow pw;
        final PopupWindow finalPw = pw = new PopupWindow(popupView, -1, -1, false);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        finalPw.showAtLocation(v, Gravity.CENTER, 0, 0);

        final TextView tvTitle = (TextView) popupView.findViewById(R.id.tvTitle);
        final TextView tvHintText = (TextView) popupView.findViewById(R.id.tvHintText);
        final EditText etSurveyName = (EditText) popupView.findViewById(R.id.etSurveyName);
        final EditText etSurveyType = (EditText) popupView.findViewById(R.id.etSurveyType);
        final EditText etSurveyReason = (EditText) popupView.findViewById(R.id.etSurveyReason);
        final Button btnStartDate = (Button) popupView.findViewById(R.id.btnStartDate);
        final Button btnStartTime = (Button) popupView.findViewById(R.id.btnStartTime);
        final Button btnEndDate = (Button) popupView.findViewById(R.id.btnEndDate);
        final Button btnEndTime = (Button) popupView.findViewById(R.id.btnEndTime);
        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
        Button btnSave = (Button) popupView.findViewById(R.id.btnSave);

        MultiSpinnerSearch multiSpinnerSubCategory = (MultiSpinnerSearch) popupView.findViewById(R.id.multiSpinnerSubCategory);

        SearchableSpinner spCategory = (SearchableSpinner) popupView.findViewById(R.id.spCategory);
        // The categories arrive later on the main thread. The two resets below make sure a
        // selection left over from an earlier popup cannot pass the save checks.
        callCategoryApi(spCategory);
        categoryId = 0;
        subCategoryIds = "";


        tvTitle.setText(getResources().getString(R.string.make_survey));
        tvHintText.setText(getResources().getString(R.string.fill_the_form));
        etSurveyName.requestFocus();


        // Without a user id, the date pickers cannot be opened, but save still reads whatever text
        // these buttons hold.
        if (servicePointIdOrUserId == 0) {

            btnEndDate.setVisibility(View.GONE);
            btnStartDate.setVisibility(View.GONE);

        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalPw.dismiss();


            }
        });


        // Each picker writes its result into the button's text, and that text is what save stores.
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



        // Checks name, objective, category and sub-categories in that order. The first one that
        // fails shows a toast and leaves the popup open. The survey type is not checked and may be
        // empty.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etSurveyName.getText().toString().isEmpty()) {
                    Toast.makeText(MakeGeneralSurveyActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                } else if (etSurveyReason.getText().toString().isEmpty()) {
                    Toast.makeText(MakeGeneralSurveyActivity.this, R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                } else if (categoryId == 0) {
                    Toast.makeText(MakeGeneralSurveyActivity.this, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                } else if (subCategoryIds.equalsIgnoreCase("")) {
                    Toast.makeText(MakeGeneralSurveyActivity.this, getString(R.string.select_sub_category), Toast.LENGTH_SHORT).show();
                } else {

                    // A time button that still shows its placeholder label is replaced by
                    // operations.getTodayTime(). Date buttons have no such fallback, so their text
                    // is taken as it is.
                    SurveyModel model = new SurveyModel(
                            servicePointIdOrUserId,
                            etSurveyName.getText().toString().trim(),
                            etSurveyType.getText().toString().trim(),
                            etSurveyReason.getText().toString().trim(),
                            btnStartDate.getText().toString().trim(),
                            btnStartTime.getText().toString().equals(getString(R.string.start_time)) ? operations.getTodayTime() : btnStartTime.getText().toString().trim(),
                            btnEndDate.getText().toString().trim(),
                            btnEndTime.getText().toString().equals(getString(R.string.end_time)) ? operations.getTodayTime() : btnEndTime.getText().toString().trim(), false, categoryId, subCategoryIds, null

                    );
                    // On success the popup closes, the selection fields reset and the local list
                    // reloads. On failure the popup stays open with its input so the user can
                    // retry.
                    boolean ok = databaseManager.addSurvey(model);
                    if (ok) {
                        finalPw.dismiss();
                        Toast.makeText(MakeGeneralSurveyActivity.this, R.string.data_saved, Toast.LENGTH_SHORT).show();
                        categoryId = 0;
                        subCategoryIds = "";
                        // The add button is visible only on the internal tab, so reloading the
                        // local list keeps the list in step with the tab that is shown.
                        getSurveyDataFromDatabase();
                    } else {
                        Toast.makeText(MakeGeneralSurveyActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Hides the sub-category spinner and clears the chosen ids until the new
                // category's list arrives, so sub-categories from the last category cannot be
                // saved with this one.
                multiSpinnerSubCategory.setVisibility(View.GONE);
                subCategoryIds = "";

                // position 0 is the empty entry
                if (position > 0) {
                    // For example, spinner position 3 reads index 2. Choosing the blank entry
                    // leaves categoryId as it was, but the cleared sub-category ids still block
                    // save.
                    categoryId = categoryResponseList.get(position - 1).getId();
                    callSubcategoryApi(multiSpinnerSubCategory, categoryId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //get user calender
    private void getCalender(final Button btn) {
        // Holds the current moment. It sets the dialog's starting date and its minimum, so dates
        // before today cannot be picked.
        final Calendar myCalendar = Calendar.getInstance();


        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is 0-based like Calendar.MONTH, so it is stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                // The formatted date is passed through Operations.getEnglishNumber before it is
                // shown.
                btn.setText(Operations.getEnglishNumber(sdf.format(myCalendar.getTime())));
            }

        };

        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DatePickerTheme, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        datePicker.show();

    }

    /**
     * Opens a time dialog that starts at the current hour and minute and uses a 12-hour dial.
     * onTimeSet still gets a 0-23 hour, and it is written without zero padding: 9 h 5 m becomes
     * "9:5".
     */
    private void callTimePicker(final Button btn) {

        Calendar cal = Calendar.getInstance();
        int mHour = cal.get(Calendar.HOUR_OF_DAY);
        int mMinute = cal.get(Calendar.MINUTE);

        TimePickerDialog timePicker = new TimePickerDialog(this, R.style.MyTimePickerDialogStyle,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedH, int selectedM) {


                        btn.setText(String.format(Locale.getDefault(), "%d:%d", selectedH, selectedM));

                    }
                }, mHour, mMinute, false);//No 24 hour time
        timePicker.setTitle("Select Time");
        timePicker.show();

    }


    /**
     * clear empties the list object that the previous adapter holds, and the list is then replaced
     * by the database result for this user id.
     */
    private void getSurveyDataFromDatabase() {

        surveyList.clear();
        surveyList = databaseManager.getAllSurveyList(servicePointIdOrUserId);
        setSetSurveyDataFromDatabase();

    }

    private void setSetSurveyDataFromDatabase() {

        // The only difference between this method and setSetSurveyDataFromApi is the third
        // argument: 11 here, 12 there.
        surveyListAdapter = new SurveyListAdapterForMakeGeneralSurvey(this, surveyList, 11);

        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    /**
     * Gives whole years since a yyyy-MM-dd date. It subtracts the birth year from the current
     * year, then takes one off if today's day-of-year is before the birth day-of-year. For
     * example, born on day 200, today is day 150 thirty years later: 30 - 1 = 29.
     */
    public int getAge(String dob) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A string that does not parse is logged here, and date stays null.
            date = sdf.parse(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.setTime(date);
        dateOfBirth.after(now);
        int year1 = now.get(Calendar.YEAR);  //Gets the current year
        int year2 = dateOfBirth.get(Calendar.YEAR); //Gets the year in which the person was born
        int age = year1 - year2; // gets the difference between the years
        // birthday not yet reached this year
        if (now.get(Calendar.DAY_OF_YEAR) < dateOfBirth.get(Calendar.DAY_OF_YEAR)) {
            age = age - 1;
        }
        return age;
    }


    /**
     * An empty list hides the RecyclerView and shows the "no survey" text in its place.
     */
    private void setEmptyView() {
        if (surveyList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_survey);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a progress dialog and then requests the general survey list. Every callback path below
     * dismisses the dialog again.
     */
    public void getSurveyListFromApi() {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        ApiInterface service = new ApiClient().getClient().create(ApiInterface.class);
        // If no token is stored, the default null is joined into the header as the text "Bearer
        // null".
        Call<SurveyData> surveyDataCall = service.getGeneralSurveysList("Bearer " + persistData.getStringData("access_token", null));

        surveyDataCall.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {


                // A successful response with a body replaces the list and builds a new adapter. A
                // successful response with no body leaves the list and adapter unchanged.
                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        surveyList.clear();
                        surveyList = response.body().getSurveyList();
                        setSetSurveyDataFromApi();

                    }
                } else {
                    if (response.errorBody() != null) {
                        // surveyList still holds the object the current adapter was built on, so
                        // clearing it and notifying shows an empty list. setEmptyView is not
                        // called, so the empty text is not shown.
                        surveyList.clear();
                        surveyListAdapter.notifyDataSetChanged();
                        Toast.makeText(MakeGeneralSurveyActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }

                }

                // Runs on both the success path and the error path of onResponse.
                operations.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<SurveyData> call, Throwable t) {

                // Log error here since request failed
                Log.e(TAG, "error " + t.toString());
                // A network failure empties the shown list in the same way as an error response.
                surveyList.clear();
                surveyListAdapter.notifyDataSetChanged();
                Toast.makeText(MakeGeneralSurveyActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });

    }

    private void setSetSurveyDataFromApi() {

        surveyListAdapter = new SurveyListAdapterForMakeGeneralSurvey(MakeGeneralSurveyActivity.this, surveyList, 12);

        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    /**
     * Binds the spinner to an empty list first and fills that same list when the response arrives.
     * A blank entry comes first, then the names in response order, so position i matches
     * categoryResponseList index i - 1. If the body is null or the request fails, the spinner
     * stays empty.
     */
    private void callCategoryApi(final SearchableSpinner spCategory) {

        final ArrayList<String> categoryNameList = new ArrayList<String>();
        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, categoryNameList);
        spCategory.setAdapter(categoryAdapter);


        ApiInterface service = new ApiClient().getClient().create(ApiInterface.class);
        Call<List<CategoryResponse>> surveyDataCall = service.getCategories();

        surveyDataCall.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {


                if (response.body() != null) {

                    // Turns the body back into JSON, keeping null fields, only for the debug log
                    // below.
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    String json = builder.create().toJson(response.body());

                    Log.d(TAG, "CategoryResponse = " + json);

                    categoryNameList.add("");

                    // Replaces the field read by the category selection listener, so the spinner
                    // positions and this list stay in step.
                    categoryResponseList = response.body();
                    spCategory.setVisibility(View.VISIBLE);

                    for (CategoryResponse categoryResponse : response.body()) {
                        categoryNameList.add(categoryResponse.getName());
                    }
                    categoryAdapter.notifyDataSetChanged();


                } else {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {

                // Log error here since request failed
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();

            }
        });


    }

    /**
     * Fetches the sub-categories of one category and hands them to
     * spinnerInitializeForSubCategory. A new request is made on every category selection.
     */
    private void callSubcategoryApi(final MultiSpinnerSearch multiSpinnerSubCategory, int categoryId) {
        ApiInterface service = new ApiClient().getClient().create(ApiInterface.class);
        Call<List<CategoryResponse>> surveyDataCall = service.getSubCategories(categoryId);

        surveyDataCall.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {


                if (response.body() != null) {

                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    String json = builder.create().toJson(response.body());

                    Log.d(TAG, "CategoryResponse = " + json);


                    spinnerInitializeForSubCategory(multiSpinnerSubCategory, response.body());

                } else {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {

                // Log error here since request failed
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();

            }
        });


    }


    /**
     * Turns each response item into a KeyPairBoolData with its id and name, then shows the
     * multi-select spinner. The parameter hides the field of the same name, so the category list
     * field is not touched here.
     */
    private void spinnerInitializeForSubCategory(MultiSpinnerSearch multiSpinnerSubCategory, List<CategoryResponse> categoryResponseList) {

        List<KeyPairBoolData> subCategoryList = new ArrayList<>();

        multiSpinnerSubCategory.setVisibility(View.VISIBLE);

        for (int i = 0; i < categoryResponseList.size(); i++) {
            KeyPairBoolData data = new KeyPairBoolData();

            data.setId(categoryResponseList.get(i).getId());
            data.setName(categoryResponseList.get(i).getName());

            Log.d(TAG, "id = " + categoryResponseList.get(i).getId() + ", " + categoryResponseList.get(i).getName());

            subCategoryList.add(data);


        }


        multiSpinnerSubCategory.setItems(subCategoryList, -1, new SpinnerListener() {

            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {


                // Rebuilds the ids from scratch on each callback. For example, selected ids 4 and
                // 9 give "4, 9, ", which is trimmed to "4, 9". If nothing is selected, the string
                // stays empty and save refuses the form.
                subCategoryIds = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        subCategoryIds = subCategoryIds + items.get(i).getId() + ", ";
                        Log.i("TAG", "subCategoryIds : " + subCategoryIds + " : " + items.get(i).isSelected());
                    }
                }
                // drop the trailing ", "
                if (subCategoryIds.length() > 2) {
                    // A single selection such as "4, " has length 3 and is trimmed to "4".
                    subCategoryIds = subCategoryIds.substring(0, subCategoryIds.length() - 2);
                }
                Log.i("TAG", "subCategoryIds : " + subCategoryIds);

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items, but the up
        // button below still works.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts the same as back: it finishes the activity and slides it out to the
        // right.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points to this activity, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does not call super. It finishes directly so the slide-out animation below applies.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }


}

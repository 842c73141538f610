/*
 * Shows the signed-in user's general surveys and lets them create new ones in a popup form.
 * onCreate runs initialize, which sets up the views, reads the stored user id and calls
 * getSurveyListFromApi; that call replaces surveyList and binds a new adapter. The floating button
 * opens the popup, which loads categories asynchronously; picking a category loads its
 * subcategories into a multi-select spinner, whose listener writes subCategoryIds. Save checks the
 * form, stores the survey through DatabaseManager and reloads the list from the database.
 * categoryId, subCategoryIds and categoryResponseList are shared between the popup's listeners and
 * the network callbacks, so a category can only be resolved after the category response has
 * arrived.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.google.gson.Gson;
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
 * Relies on tracker, analyticsApplication, operations and persistData, which are inherited because
 * they are used here without being declared.
 */
public class LiveGeneralSurveyActivity extends BaseActivity {

    /**
     * Set in initialize(), so getInstance() returns the most recently created activity and null
     * before any onCreate. Cleared when that activity is destroyed.
     */
    private static LiveGeneralSurveyActivity instance;
    /**
     * Log tag for most Log calls here; the subcategory selection logs use the literal "TAG"
     * instead.
     */
    private String TAG = "SurveyFragment";

    private RecyclerView recyclerView;
    private SurveyListAdapterForMakeGeneralSurvey surveyListAdapter;
    /**
     * Replaced as a whole by the API response or the database query, not filled in place, so each
     * reload builds a new adapter over the new reference.
     */
    public ArrayList<SurveyModel> surveyList;
    private SurveyModel surveyModel;

    private FloatingActionButton fab;
    private TextView tvEmpty;

    private DatabaseManager databaseManager;

    /**
     * Stays 0 unless the stored user_id parses as an int. It is the owner id written into each
     * saved survey and the key for the database query; when it is 0 the popup hides both date
     * buttons.
     */
    private int servicePointIdOrUserId = 0;
    /**
     * Comma-and-space separated subcategory ids, built by the subcategory spinner listener, for
     * example "4, 9"; empty means none chosen and Save refuses.
     */
    private String subCategoryIds = "";
    /**
     * 0 means no category has been chosen, and Save refuses to continue. This field and
     * subCategoryIds are reset each time the popup opens and after a successful save.
     */
    private int categoryId;

    /**
     * Replaced by the category API response. Spinner position p maps to index p - 1 because the
     * spinner has an extra empty first entry.
     */
    private List<CategoryResponse> categoryResponseList = new ArrayList<CategoryResponse>();


    /**
     * Closes with the same slide-out animation as the toolbar up button in onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if it still points to this activity, so destroying an
        // older instance does not null out a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run first because it looks up fab, which onClick attaches its listener
        // to.
        initialize();
        onClick();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the only menu action is the home-as-up button handled in
        // onOptionsItemSelected.
        return true;
    }


    /**
     * Order matters here: setContentView comes before every findViewById, and operations and
     * persistData are created before user_id is read and before getSurveyListFromApi uses them for
     * the progress dialog and access token.
     */
    private void initialize()
    {
        // Logs a screen event with a fixed screen id of 25, then reports the same screen name to
        // the inherited tracker.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 25);
        mFirebaseAnalytics.logEvent("LiveGeneralSurveyActivity", bundle);

        tracker.setScreenName("LiveGeneralSurveyActivity");
        analyticsApplication.trackScreenView("LiveGeneralSurveyActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        overridePendingTransition(R.anim.slide_in_left,R.anim.stay);
        setContentView(R.layout.activity_live_general_survey);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("General Survey");

        instance = this;

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tvEmpty = (TextView)findViewById(R.id.tvEmpty);
        fab = (FloatingActionButton)findViewById(R.id.fab);

        instance = this;
        operations = new Operations(this);
        persistData = new PersistData(this);
        databaseManager = new DatabaseManager(this);

        // An empty or missing user_id leaves the id at 0; a non-numeric value also leaves it at 0
        // because the parse exception is swallowed.
        String userId = persistData.getStringData("user_id","");
        if (! userId.equalsIgnoreCase(""))
        {
            try {
                servicePointIdOrUserId = Integer.parseInt(userId);
            }
            catch (Exception e)
            {

            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list must exist before the API call, because both callback paths call clear() on it.
        surveyList = new ArrayList<>();
        getSurveyListFromApi();
    }

    /**
     * Reloads the current user's surveys from the local database and rebinds a new adapter, used
     * after a successful save instead of another API call.
     */
    private void getSurveyDataFromDatabase()
    {
        surveyList.clear();
        surveyList = databaseManager.getAllSurveyList(servicePointIdOrUserId);
        setSetSurveyDataFromDatabase();
    }

    private void onClick()
    {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMakeSurveyList(v);
            }
        });
    }


    /**
     * Builds a new full-screen popup on each tap, so every popup has its own widgets. Only
     * categoryId and subCategoryIds are shared with the activity, which is why they are reset
     * here.
     */
    private void popupMakeSurveyList(View view)
    {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_make_general_survey_list, null);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        boolean focusable = false;
        // Created non-focusable, then made focusable before it is shown so the EditTexts inside
        // can take keyboard input.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Fully transparent background; the popup's own layout supplies everything visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        TextView tvTitle = (TextView)popupView.findViewById(R.id.tvTitle);
        TextView tvHintText = (TextView)popupView.findViewById(R.id.tvHintText);
        EditText etSurveyName = (EditText)popupView.findViewById(R.id.etSurveyName);
        EditText etSurveyType = (EditText)popupView.findViewById(R.id.etSurveyType);
        EditText etSurveyReason = (EditText)popupView.findViewById(R.id.etSurveyReason);
        Button btnStartDate = (Button) popupView.findViewById(R.id.btnStartDate);
        Button btnStartTime = (Button) popupView.findViewById(R.id.btnStartTime);
        Button btnEndDate = (Button) popupView.findViewById(R.id.btnEndDate);
        Button btnEndTime = (Button) popupView.findViewById(R.id.btnEndTime);
        Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
        Button btnSave = (Button) popupView.findViewById(R.id.btnSave);
        MultiSpinnerSearch multiSpinnerSearch = (MultiSpinnerSearch) popupView.findViewById(R.id.multiSpinnerSubCategory);
        SearchableSpinner spinnerCategory = (SearchableSpinner) popupView.findViewById(R.id.spCategory);

        categoryId = 0;
        subCategoryIds = "";

        // The category spinner starts empty and is filled when the category response arrives;
        // until then no category can be chosen.
        callCategoryApi(spinnerCategory);

        tvTitle.setText(getResources().getString(R.string.make_survey));
        tvHintText.setText(getResources().getString(R.string.fill_the_form));
        etSurveyName.requestFocus();

        // Without a user id the date buttons are hidden, so the saved start and end dates are
        // whatever text those buttons were created with.
        if(servicePointIdOrUserId == 0)
        {
            btnEndDate.setVisibility(View.GONE);
            btnStartDate.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Date and time pickers write their result into the button's own label, which is read back
        // as the value on Save.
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
            public void onClick(View v) {
                // Checks run in order name, objective, category, subcategory, and the first
                // failure shows its toast and stops; the survey type field is optional.
                if(etSurveyName.getText().toString().isEmpty())
                {
                    Toast.makeText(LiveGeneralSurveyActivity.this, R.string.write_name, Toast.LENGTH_SHORT).show();
                }
                else if(etSurveyReason.getText().toString().isEmpty())
                {
                    Toast.makeText(LiveGeneralSurveyActivity.this, R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                }

                else if(categoryId == 0)
                {
                    Toast.makeText(LiveGeneralSurveyActivity.this, getString(R.string.select_category),Toast.LENGTH_SHORT).show();
                }
                else if(subCategoryIds.equalsIgnoreCase(""))
                {
                    Toast.makeText(LiveGeneralSurveyActivity.this, getString(R.string.select_sub_category),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Start and end dates come from the button labels, so an untouched button
                    // saves its initial text. A time left unpicked is taken from
                    // operations.getTodayTime() at the moment of saving.
                    SurveyModel surveyModel = new SurveyModel(servicePointIdOrUserId,
                            etSurveyName.getText().toString().trim(),
                            etSurveyType.getText().toString().trim(),
                            etSurveyReason.getText().toString().trim(),
                            btnStartDate.getText().toString().trim(),
                            btnStartTime.getText().toString().equals(getString(R.string.start_time)) ? operations.getTodayTime() : btnStartTime.getText().toString().trim(),
                            btnEndDate.getText().toString().trim(),
                            btnEndTime.getText().toString().equals(getString(R.string.end_time)) ? operations.getTodayTime() : btnEndTime.getText().toString().trim(),
                            false,
                            categoryId,
                            subCategoryIds, null);
                    // addSurvey reports success as a boolean. On failure the popup stays open with
                    // the user's input intact.
                    boolean savedSurvey = databaseManager.addSurvey(surveyModel);
                    if(savedSurvey)
                    {
                        popupWindow.dismiss();
                        Toast.makeText(LiveGeneralSurveyActivity.this, R.string.data_saved, Toast.LENGTH_SHORT).show();
                        // Resets the shared selection so a later popup starts with nothing chosen.
                        categoryId = 0;
                        subCategoryIds = "";
                        getSurveyDataFromDatabase();
                    }
                    else
                    {
                        Toast.makeText(LiveGeneralSurveyActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The old subcategory list is hidden until the new one arrives. subCategoryIds
                // is cleared when a category is chosen.
                multiSpinnerSearch.setVisibility(View.GONE);
                if(position > 0)
                {
                    // position 0 is the empty placeholder entry
                    categoryId = (categoryResponseList.get(position-1).getId());
                    subCategoryIds = "";
                    callSubcategoryApi(multiSpinnerSearch, categoryId);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The adapter is bound to categoryNames before the request, and the callback fills that same
     * list and calls notifyDataSetChanged. For example, a response of categories A and B gives
     * names "", A, B, and choosing position 2 resolves to index 1, which is B's id.
     */
    private void callCategoryApi(final Spinner spinnerCategory) {
        final ArrayList<String> categoryNames = new ArrayList<>();
        final ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, categoryNames);
        spinnerCategory.setAdapter(arrayAdapter);

        // A new client and service are created for each request.
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);

        Call<List<CategoryResponse>> call;
        call = apiService.getCategories();

        call.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {

                // With a null body nothing is added, the spinner stays empty and categoryId stays
                // 0, so Save keeps refusing.
                if(response.body() != null)
                {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    // The response is serialized only so it can be written to the debug log.
                    String s = gson.toJson(response.body());

                    Log.d(TAG, "CategoryResponse = " + s);

                    // Empty placeholder at position 0, which the selection listener ignores.
                    categoryNames.add("");

                    // Must be set before the user picks a category, because the selection listener
                    // indexes into this list.
                    categoryResponseList = response.body();
                    spinnerCategory.setVisibility(View.VISIBLE);
                    for (CategoryResponse categoryResponse : response.body())
                    {
                        categoryNames.add(categoryResponse.getName());
                    }

                    arrayAdapter.notifyDataSetChanged();
                }
                else
                {
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                // On a network failure the category spinner stays empty.
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();
            }
        });


    }

    /**
     * Parses a yyyy-MM-dd string and returns whole years. It takes the difference of calendar
     * years and subtracts one when today's day of year is earlier than the birth day of year. For
     * example, a year difference of 30 with a birth day 200 and today at day 150 gives 29.
     */
    public int getAge(String dateOfBirth) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateOfBirth);
        }
        catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(date);
        dob.after(today);
        int year1 = today.get(Calendar.YEAR);
        int year2 = dob.get(Calendar.YEAR);
        int age = year1 - year2;
        // These hold day-of-year values despite their names, so the comparison is by day, not by
        // month.
        int month1 = today.get(Calendar.DAY_OF_YEAR);
        int month2 = dob.get(Calendar.DAY_OF_YEAR);
        if (month1 < month2) {
            age--;
        }
        return age;
    }


    /**
     * Requests the subcategories of the chosen category. A response with a body makes the
     * multi-select spinner visible with those items.
     */
    private void callSubcategoryApi(final MultiSpinnerSearch multiSpinnerSearch, int id) {
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);

        Call<List<CategoryResponse>> call;
        call = apiService.getSubCategories(id);

        call.enqueue(new Callback<List<CategoryResponse>>() {
            @Override
            public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {

                if(response.body() != null)
                {
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();
                    String s = gson.toJson(response.body());

                    Log.d(TAG, "CategoryResponse = " + s);
                    // Rebuilds the spinner items from this response alone, so subcategories from a
                    // previously chosen category do not remain.
                    spinnerInitializeForSubCategory(multiSpinnerSearch, response.body());
                }
                else
                {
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
     * Opens a date picker starting at today. The chosen date is formatted as yyyy-MM-dd and passed
     * through Operations.getEnglishNumber before it becomes the button label.
     */
    private void getCalender(final Button button){
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are 0-based, as Calendar.MONTH is, so the value is stored as
                // given.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String ouTput = sdf.format(myCalendar.getTime());
                button.setText(Operations.getEnglishNumber(ouTput));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(LiveGeneralSurveyActivity.this, R.style.DatePickerTheme, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is the calendar's current moment, so dates before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(myCalendar
                .getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Opens a time picker at the current hour and minute in 12-hour mode. The chosen time is
     * written as hour:minute from the 24-hour values without zero padding, for example 14 and 30
     * give "14:30" and 9 and 5 give "9:5".
     */
    private void callTimePicker(final Button button)
    {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(LiveGeneralSurveyActivity.this,R.style.MyTimePickerDialogStyle, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                button.setText(String.format(Locale.getDefault(),"%d:%d", selectedHour, selectedMinute));
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Turns each subcategory into a KeyPairBoolData with its id and name and hands the list to the
     * multi-select spinner. The listener keeps subCategoryIds in step with the current selection.
     */
    private void spinnerInitializeForSubCategory(MultiSpinnerSearch multiSpinnerSearch, List<CategoryResponse> categoryResponseList)
    {
        List<KeyPairBoolData> listArray0 = new ArrayList<>();
        multiSpinnerSearch.setVisibility(View.VISIBLE);

        for(int i = 0; i < categoryResponseList.size(); i++){
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(categoryResponseList.get(i).getId());
            h.setName(categoryResponseList.get(i).getName());
            Log.d(TAG, "id = " + categoryResponseList.get(i).getId() + ", " + categoryResponseList.get(i).getName()  );
            listArray0.add(h);
        }

        multiSpinnerSearch.setItems(listArray0, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // Rebuilt from scratch from every item's selected flag on each callback. For
                // example, selected ids 4 and 9 give "4, 9, " and then "4, 9", while no selection
                // leaves an empty string.
                subCategoryIds = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        subCategoryIds = subCategoryIds + (items.get(i).getId()) + ", ";
                        Log.i("TAG", "subCategoryIds : " + subCategoryIds + " : " + items.get(i).isSelected());
                    }

                }
                // strip the trailing ", " separator
                if(subCategoryIds.length() > 2)
                {
                    subCategoryIds = subCategoryIds.substring(0, subCategoryIds.length()-2);
                }
                Log.i("TAG", "subCategoryIds : " + subCategoryIds);
            }
        });

    }


    // Api call for showing the survey list
    public void getSurveyListFromApi()
    {
        // The progress dialog shown here is dismissed in both onResponse and onFailure.
        operations.buildProgressDialog("", getString(R.string.please_wait), true);
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        // The stored access token is sent as a Bearer authorization value.
        String accessToken= "Bearer " + persistData.getStringData("access_token", null);
        Call<SurveyData> call;
        call = apiService.getAllGeneralSurveysList(accessToken);
        call.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {

                if(response.isSuccessful())
                {
                    if(response.body()!= null)
                    {
                        surveyList.clear();
                        // The adapter still holds the old list reference, so
                        // setSetSurveyDataFromApi builds a new adapter for this list.
                        surveyList = response.body().getSurveyList();
                        setSetSurveyDataFromApi();

                        //For GSon Response convert into String
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        String s = gson.toJson(response.body());
                        Log.d(TAG, "getSurveyResponse = " + s);
                    }
                }
                else
                {
                    // On an unsuccessful response that has an error body, the list is emptied and
                    // a retry toast is shown.
                    if (response.errorBody() != null)
                    {
                        surveyList.clear();
                        Toast.makeText(LiveGeneralSurveyActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every onResponse path, whether or not the response succeeded.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<SurveyData> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                // On a network failure the list is emptied and the same retry toast is shown as
                // for an error response.
                surveyList.clear();
                Toast.makeText(LiveGeneralSurveyActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    private void setSetSurveyDataFromApi()
    {
        // Builds a new adapter over the current surveyList with the constant 21, then updates the
        // empty-state view.
        surveyListAdapter = new SurveyListAdapterForMakeGeneralSurvey(this, surveyList, 21);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    private void setSetSurveyDataFromDatabase()
    {
        // Identical to setSetSurveyDataFromApi; it is used for the database reload after saving.
        surveyListAdapter = new SurveyListAdapterForMakeGeneralSurvey(this, surveyList, 21);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    private void setEmptyView()
    {
        // An empty list hides the RecyclerView and shows the "no survey" text; any other size does
        // the reverse.
        if(surveyList.size() == 0)
        {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_survey);
        }
        else
        {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last instance set in initialize(), or null if none has been created or it has
     * been destroyed.
     */
    public static LiveGeneralSurveyActivity getInstance(){
        return instance;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like back: it finishes with the slide-out animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

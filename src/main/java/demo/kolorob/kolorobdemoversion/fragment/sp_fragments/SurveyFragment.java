/*
 * Shows a service point's surveys in a list with three tabs and lets the user create new surveys
 * stored in the local database. The Internal tab reads surveys for SPActivity.servicePointId from
 * DatabaseManager; the On Air and General tabs fetch lists from the server through Retrofit. Every
 * load replaces surveyList and then builds a new SurveyListAdapterForMakeSurvey with a mode number
 * (1 database, 2 on-air API, 3 general API), followed by setEmptyView. The floating button opens a
 * full-screen popup form whose date and time buttons hold the picked values as text, which the
 * save handler checks and turns into a SurveyModel.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapterForMakeSurvey;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.SurveyData;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.ServicePointIdParams;
import demo.kolorob.kolorobdemoversion.model.params.ServicePointId;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyFragment extends BaseV4Fragment {

    private DatabaseManager databaseManager;
    private String TAG = "SurveyFragment";
    /**
     * Set in initialize and returned by getInstance, so it refers to the fragment whose view was
     * created most recently.
     */
    private static SurveyFragment instance;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new list on each load rather than filled in place; each adapter is built from
     * whichever list is current when it is created.
     */
    public ArrayList<SurveyModel> surveyList;
    private SurveyListAdapterForMakeSurvey surveyListAdapter;
    private TextView tvEmpty;
    private FloatingActionButton fab;
    private Button btnInternal,btnOnAir, btnGeneralSurvey;
    private SurveyModel surveyModel;
    /**
     * Copied from SPActivity.servicePointId in initialize; 0 means no service point, and then the
     * database load keeps the current list.
     */
    private int servicePointId=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_survey, container, false);
        initialize();
        onClick();
        return rootView;
    }
    public static SurveyFragment getInstance() {
        return instance;
    }

    private void initialize(){
        // Needs SPActivity.getInstance() to return a live activity with tvSpTitle set, so this
        // fragment must be hosted after that activity is set up.
        SPActivity.getInstance().tvSpTitle.setText(getResources().getString(R.string.survey));
        instance =this;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        btnOnAir = (Button) rootView.findViewById(R.id.btnOnAir);
        btnInternal = (Button) rootView.findViewById(R.id.btnInternal);
        btnGeneralSurvey = (Button) rootView.findViewById(R.id.btnGeneralSurvey);

        // Internal starts highlighted to match the database list that initialize loads at its end.
        btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
        btnInternal.setTextColor(Color.WHITE);
        btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
        btnOnAir.setTextColor(Color.GRAY);
        btnGeneralSurvey.setBackgroundResource(R.drawable.button_selector_transparent);
        btnGeneralSurvey.setTextColor(Color.GRAY);

        instance = this;
        servicePointId= SPActivity.servicePointId;

        // Created before any load, since both the database read and the API calls use these
        // helpers.
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        databaseManager = new DatabaseManager(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        surveyList = new ArrayList<>();
        // Runs last because it sets an adapter on the RecyclerView and needs the layout manager
        // and databaseManager already in place.
        getSurveyDataFromDatabase(); // Database Code
    }
    /**
     * Each tab handler restyles all three buttons so exactly one shows the selected background and
     * white text, sets the add button's visibility, then reloads the list for that tab.
     */
    private void onClick(){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMakeSurveyList(view);
            }
        });
        btnInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnInternal.setTextColor(Color.WHITE);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
                btnOnAir.setTextColor(Color.GRAY);
                btnGeneralSurvey.setBackgroundResource(R.drawable.button_selector_transparent);
                btnGeneralSurvey.setTextColor(Color.GRAY);

                // The add button appears only on the Internal tab, because the form saves to the
                // local database that this tab lists.
                fab.setVisibility(View.VISIBLE);
                getSurveyDataFromDatabase(); // Database Code

            }
        });
        btnOnAir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_transparent);
                btnInternal.setTextColor(Color.GRAY);
                btnGeneralSurvey.setBackgroundResource(R.drawable.button_selector_transparent);
                btnGeneralSurvey.setTextColor(Color.GRAY);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnOnAir.setTextColor(Color.WHITE);

                fab.setVisibility(View.GONE);
                getSurveyListFromApi();     // API Code
            }
        });
        btnGeneralSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnInternal.setBackgroundResource(R.drawable.button_selector_transparent);
                btnInternal.setTextColor(Color.GRAY);
                btnOnAir.setBackgroundResource(R.drawable.button_selector_transparent);
                btnOnAir.setTextColor(Color.GRAY);
                btnGeneralSurvey.setBackgroundResource(R.drawable.button_selector_kolorob);
                btnGeneralSurvey.setTextColor(Color.WHITE);

                fab.setVisibility(View.GONE);
                getSurveyGeneralListFromApi();     // API Code
            }
        });

    }

    /**
     * Loads surveys by the stored user id instead of the service point id and shows them with
     * adapter mode 3.
     */
    private void getDemoData(){
        String savedUserIdx=persistData.getStringData("user_id", "");
        int savedUserId=0;
        // An empty stored value means no user id is saved, so savedUserId stays 0.
        if (!savedUserIdx.equalsIgnoreCase("")){
            try {
                savedUserId = Integer.parseInt(savedUserIdx);
            } catch (Exception er) {
                // keeps 0 when the stored id is not a number
            }
        }
        surveyList.clear();
        surveyList = databaseManager.getAllSurveyList(savedUserId);
        setSetGeneralSurveyDataFromApi();

    }

    /**
     * Shows the "no survey" text instead of the list when surveyList has no items, and the list
     * otherwise; each adapter setter calls it after swapping the data.
     */
    private void setEmptyView(){
        if (surveyList.size() == 0){
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.there_is_no_survey);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a full-screen form popup anchored at the center of v; the date and time buttons act as
     * both pickers and value holders, and the save handler reads their text back.
     */
    private void popupMakeSurveyList(View v) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popUpView = inflater.inflate(R.layout.popup_make_survey_list, null);
        final PopupWindow popupWindow = new PopupWindow(popUpView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(true);
        // Made focusable so the EditText fields in the popup can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        TextView tvTitle = (TextView) popUpView.findViewById(R.id.tvTitle);
        TextView tvHintText = (TextView) popUpView.findViewById(R.id.tvHintText);
        final EditText etSurveyName = (EditText) popUpView.findViewById(R.id.etSurveyName);
        final EditText etSurveyType = (EditText) popUpView.findViewById(R.id.etSurveyType);
        final EditText etSurveyReason = (EditText) popUpView.findViewById(R.id.etSurveyReason);
        final Button btnStartDate = (Button) popUpView.findViewById(R.id.btnStartDate);
        final Button btnStartTime = (Button) popUpView.findViewById(R.id.btnStartTime);
        final Button btnEndDate = (Button) popUpView.findViewById(R.id.btnEndDate);
        final Button btnEndTime = (Button) popUpView.findViewById(R.id.btnEndTime);
        // A time button still showing its label was not picked; the time now stands in for it.
        final String startTimeLabel = btnStartTime.getText().toString(), endTimeLabel = btnEndTime.getText().toString();
        Button btnCancel = (Button) popUpView.findViewById(R.id.btnCancel);
        Button btnSave = (Button) popUpView.findViewById(R.id.btnSave);

        tvTitle.setText(getResources().getString(R.string.make_survey));
        tvHintText.setText(getResources().getString(R.string.fill_the_form));
        etSurveyName.requestFocus();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                // Checks run in order: name, objective, start date, end date, then the end date
                // must be today or later. Survey type may be left empty.
                if (etSurveyName.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), R.string.write_name, Toast.LENGTH_SHORT).show();
                } else if (etSurveyReason.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), R.string.write_survey_objective, Toast.LENGTH_SHORT).show();
                } else if (btnStartDate.getText().toString().equalsIgnoreCase(getString(R.string.start_date))) {
                    Toast.makeText(getActivity(), R.string.select_start_date, Toast.LENGTH_SHORT).show();
                } else if (btnEndDate.getText().toString().equalsIgnoreCase(getString(R.string.end_date))) {
                    Toast.makeText(getActivity(), R.string.selecl_end_ate, Toast.LENGTH_SHORT).show();
                } else if (getAge(btnEndDate.getText().toString().trim()) <= 0) {
                    // A time button still equal to its captured label was never picked, so
                    // operations.getTodayTime() is stored in its place; picked values are stored
                    // as the picker's "H:M" text.
                    SurveyModel surveyModel = new SurveyModel(servicePointId,etSurveyName.getText().toString().trim(),
                     etSurveyType.getText().toString().trim(),etSurveyReason.getText().toString().trim(),
                            btnStartDate.getText().toString().trim(),
                            btnStartTime.getText().toString().equals(startTimeLabel) ? operations.getTodayTime() : btnStartTime.getText().toString().trim(),
                            btnEndDate.getText().toString().trim(),
                            btnEndTime.getText().toString().equals(endTimeLabel) ? operations.getTodayTime() : btnEndTime.getText().toString().trim(),false,
                            null);

                    // On failure the popup stays open, so the user keeps what was typed and can
                    // press save again; on success the Internal list is reloaded to show the new
                    // row.
                    if (databaseManager.addSurvey(surveyModel)){
                        popupWindow.dismiss();
                        Toast.makeText(getActivity(), R.string.data_saved, Toast.LENGTH_SHORT).show();
                        getSurveyDataFromDatabase();
                    }else {
                        Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), R.string.please_enter_today_or_future_date, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Computes whole years elapsed between dateStr (yyyy-MM-dd, the same pattern getCalender
     * writes) and today: the year difference, minus one when today's day of year is still before
     * the date's. For a date in the coming months of this year that is 0 - 1 = -1; for the same
     * calendar day two years back it is 2.
     */
    public int getAge(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate=null;
        try {
            startDate = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar today = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTime(startDate);
        d.after(today);
        // Comparing DAY_OF_YEAR decides whether the anniversary has passed this year; the month
        // and day are not compared separately.
        int diff_year = today.get(Calendar.YEAR) - d.get(Calendar.YEAR);
        return ((today.get(Calendar.DAY_OF_YEAR) < d.get(Calendar.DAY_OF_YEAR)) ? (diff_year - 1) : diff_year);
    }

    /**
     * Mode 1 marks the adapter as showing locally stored surveys; a fresh adapter is made on each
     * call so it uses the current surveyList.
     */
    private void setSetSurveyDataFromDatabase(){
        surveyListAdapter = new SurveyListAdapterForMakeSurvey(getActivity(), surveyList,1);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    /**
     * Mode 2 marks the list as the on-air surveys from getSurveyListForSP.
     */
    private void setSetSurveyDataFromApi(){
        surveyListAdapter = new SurveyListAdapterForMakeSurvey(getActivity(), surveyList,2);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }
    /**
     * Mode 3 is used both for the general survey API list and for getDemoData's user-id list.
     */
    private void setSetGeneralSurveyDataFromApi(){
        surveyListAdapter = new SurveyListAdapterForMakeSurvey(getActivity(), surveyList,3);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    /**
     * Opens a 12-hour time picker starting at the current time and writes the choice onto btnTime
     * as text.
     */
    private void callTimePicker(final Button btnTime) {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), R.style.MyTimePickerDialogStyle,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // The hour arrives as 0 to 23 whatever the dialog shows, and neither field
                        // is zero-padded, so 9:05 PM is written as "21:5".
                        String time = String.format(Locale.getDefault(), "%d:%d", selectedHour, selectedMinute);
                        btnTime.setText(time);
                    }
                }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Opens a date picker starting today and writes the pick onto btnDate as yyyy-MM-dd, the
     * pattern getAge parses at save time.
     */
    private void getCalender(final Button btnDate) {
        Calendar myCalendar = Calendar.getInstance();
        final Calendar finalCalendar = myCalendar;
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based like Calendar.MONTH, so it is set without
                // adjustment.
                finalCalendar.set(Calendar.YEAR, year);
                finalCalendar.set(Calendar.MONTH, monthOfYear);
                finalCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                btnDate.setText(Operations.getEnglishNumber(sdf.format(finalCalendar.getTime())));
            }
        };
        DatePickerDialog dialog =
                new DatePickerDialog(getActivity(), R.style.DatePickerTheme, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        // Days before the current moment are disabled, so a picked start or end date is always
        // today or later.
        dialog.getDatePicker().setMinDate(myCalendar.getTimeInMillis());
        dialog.show();
    }

    /**
     * Reloads from the local database for the current service point and always rebuilds the
     * adapter in mode 1, even when the id is 0 and no query runs.
     */
    private void getSurveyDataFromDatabase(){
        if (servicePointId!=0){
            surveyList.clear();
            surveyList = databaseManager.getAllSurveyList(servicePointId);
        }
        setSetSurveyDataFromDatabase();
    }


    /**
     * Fetches the on-air survey list for the service point from the server; a progress dialog is
     * shown first and dismissed on every result path, including when the fragment has lost its
     * activity.
     */
    public void getSurveyListFromApi() {
        operations.buildProgressDialog("",getString(R.string.please_wait), true);
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        // The saved access token is sent as a Bearer authorization value.
        String access_token = "Bearer "+persistData.getStringData("access_token",null);
        Call<SurveyData> call = apiService.getSurveyListForSP(access_token, new ServicePointId(servicePointId));
        call.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {
                // The fragment may have been detached while the request ran; without an activity
                // there is no context for Toast or the adapter, so only the dialog is closed.
                if (getActivity() == null) {
                    operations.dismissProgressDialog();
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        surveyList.clear();
                        // A successful response with a body replaces the list; a successful empty
                        // body leaves the previous list and adapter as they were.
                        surveyList = response.body().getSurveyList();
                        setSetSurveyDataFromApi();
                    }

                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(getActivity(),R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after both the success and error branches, so the dialog closes whatever
                // the status code.
                operations.dismissProgressDialog();
            }
            @Override
            public void onFailure(Call<SurveyData> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                }
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Same flow as getSurveyListFromApi but calls getGeneralSurveyListForSP with
     * ServicePointIdParams and shows the result in adapter mode 3.
     */
    public void getSurveyGeneralListFromApi() {
        operations.buildProgressDialog("",getString(R.string.please_wait), true);
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        String access_token = "Bearer "+persistData.getStringData("access_token",null);
        Call<SurveyData> call = apiService.getGeneralSurveyListForSP(access_token, new ServicePointIdParams(servicePointId));
        call.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {
                if (getActivity() == null) {
                    operations.dismissProgressDialog();
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        surveyList.clear();
                        surveyList = response.body().getSurveyList();
                        GsonBuilder builder = new GsonBuilder();
                        // With serializeNulls the logged JSON keeps fields whose value is null, so
                        // the log shows the full shape of the response.
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        String getSurveyResponse = gson.toJson(response.body());
                        Log.d(TAG,"getSurveyResponse = "+getSurveyResponse);
                        setSetGeneralSurveyDataFromApi();
                    }

                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(getActivity(),R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }
            @Override
            public void onFailure(Call<SurveyData> call, Throwable t) {
                // Failures are logged under TAG with the throwable's text before the user is told.
                Log.e(TAG, "error " + t.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                }
                operations.dismissProgressDialog();
            }
        });
    }
}

/*
 * Shows a read-only list of a service point's surveys fetched from the server, for picking one to
 * report on. On view creation it reads the service point id from SPActivity, sets the title, and
 * starts getSurveyListFromApi. A successful response replaces surveyList and builds a
 * SurveyListAdapterForReport in mode 2, then setEmptyView switches between the list and the "no
 * survey" text; failures show a toast while the fragment is still attached.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapterForReport;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.SurveyData;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.params.ServicePointId;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyReportListFragment extends BaseV4Fragment {

    /**
     * Logs from this class use the same tag string as SurveyFragment.
     */
    private String TAG = "SurveyFragment";
    private static SurveyReportListFragment instance;
    private View rootView;
    private RecyclerView recyclerView;
    public ArrayList<SurveyModel> surveyList;
    private SurveyListAdapterForReport surveyListAdapter;
    private TextView tvEmpty;
    /**
     * Copied from SPActivity.servicePointId in initialize and sent as the request's service point
     * id.
     */
    private int servicePointId=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_survey_report_list, container, false);
        initialize();
        onClick();
        return rootView;
    }
    public static SurveyReportListFragment getInstance() {
        return instance;
    }

    private void initialize(){
        // Needs SPActivity.getInstance() to return the hosting activity with tvSpTitle set.
        SPActivity.getInstance().tvSpTitle.setText(R.string.survey_list);
        instance =this;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);

        instance = this;
        servicePointId= SPActivity.servicePointId;

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        surveyList = new ArrayList<>();
        // Runs last, after the layout manager and helpers exist, because the response handler sets
        // the adapter and uses operations.
        getSurveyListFromApi();     // API Code

    }
    private void onClick(){

    }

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


    private void setSetSurveyDataFromApi(){
        surveyListAdapter = new SurveyListAdapterForReport(getActivity(), surveyList,2);
        recyclerView.setAdapter(surveyListAdapter);
        setEmptyView();
    }

    public void getSurveyListFromApi() {
        // The progress dialog opened here is dismissed at the end of both onResponse and
        // onFailure.
        operations.buildProgressDialog("",getString(R.string.please_wait), true);
        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        String access_token = "Bearer "+persistData.getStringData("access_token",null);
        Call<SurveyData> call = apiService.getSurveyListForSP(access_token, new ServicePointId(servicePointId));
        call.enqueue(new Callback<SurveyData>() {
            @Override
            public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {
                // A successful response with a null body leaves the current list and adapter
                // unchanged.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        surveyList.clear();
                        surveyList = response.body().getSurveyList();
                        setSetSurveyDataFromApi();
                    }

                } else {
                    // Only the toast is guarded by the activity check; the success branch above
                    // sets the adapter without one.
                    if (response.errorBody() != null && getActivity() != null) {
                        Toast.makeText(getActivity(),R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                    }
                }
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
}

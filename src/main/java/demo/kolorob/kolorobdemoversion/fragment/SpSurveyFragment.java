/*
 * Lists the running surveys of the current service point and, when the screen was opened from a
 * survey notification, clears that notification. onCreateView inflates the layout, and initialize
 * sets up the list, reads the signed-in user's id and name, then calls getSurveyList. That request
 * clears surveyList, shows a progress dialog, keeps only the running surveys from the reply and
 * rebuilds the adapter through setSetSurveyData, which also toggles the empty view. The service
 * point id, notification category and notification id all come from the live SpDetailActivity
 * instance, which must exist when these methods run.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.NotificationManager;
import android.content.Context;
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

import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.adapter.SurveyListAdapter;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.SurveyData;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.params.ServicePointId;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpSurveyFragment extends BaseV4Fragment {
    /**
     * Set in initialize so that other classes can reach this fragment.
     */
    private static SpSurveyFragment instance;
    private View view;
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    public ArrayList<SurveyModel> surveyList;
    private SurveyListAdapter surveyListAdapter;
    /**
     * Filled only for a signed-in user. Missing stored values read as the text null, so with
     * neither name saved userName becomes "null null".
     */
    public String userName, userId;
    public String servicePointName;
    private String TAG = "SpSurveyFragment";
    private SurveyModel surveyModel;
    private DatabaseManager databaseManager;

    public static SpSurveyFragment getInstance() {
        return instance;
    }

    /**
     * Reads surveys for the current service point from the local database instead of the network.
     * An id of 0 keeps the current list, which is then bound again.
     */
    private void getSurveyList2() {
        if (SpDetailActivity.getInstance().servicePointId != 0) {
            surveyList = databaseManager.getAllSurveyList(SpDetailActivity.getInstance().servicePointId);
        }
        setSetSurveyData();
    }

    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        instance = this;

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        databaseManager = new DatabaseManager(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        surveyList = new ArrayList<>();

        if (persistData.getBooleanData("login_status", false)) {
            userId = persistData.getStringData("user_id", "null");
            String firstName = persistData.getStringData("user_first_name", "null");
            String lastName = persistData.getStringData("user_last_name", "null");
            userName = firstName + " " + lastName;
            // The notification is cancelled only when the screen was opened from a notification
            // whose category is Survey.
            if (SpDetailActivity.getInstance().notificationCategory.equalsIgnoreCase("Survey")) {
                setSurveyNotificationSeen();
            }
        }
        // Runs for signed-out users too; the bearer header is built from whatever access token is
        // stored.
        getSurveyList();//for retrofit
    }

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
     * Each call creates a new adapter, so the list always binds the current surveyList object,
     * including one replaced by getSurveyList2.
     */
    private void setSetSurveyData() {
        surveyListAdapter = new SurveyListAdapter(getActivity(), surveyList);
        recyclerView.setAdapter(surveyListAdapter);

        setEmptyView();
    }

    private void setSurveyNotificationSeen() {
        // An id of 0 means there is no notification to cancel.
        if (SpDetailActivity.getInstance().notificationId != 0) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(SpDetailActivity.getInstance().notificationId);
        }
    }

    public void getSurveyList() {
        // The list is cleared before the request so that a repeated call does not duplicate
        // entries.
        surveyList.clear();
        operations.buildProgressDialog("", getString(R.string.please_wait), true);

        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        // This JSON copy is only logged; the call below builds its own ServicePointId.
        String getSurveyListParam = builder.create().toJson(new ServicePointId(Integer.valueOf(SpDetailActivity.getInstance().servicePointId)));
        Log.d(TAG, "getSurveyListParams = " + getSurveyListParam);
        String token = "Bearer " + persistData.getStringData("access_token", null);
        new ApiClient().getClient().create(ApiInterface.class).getSurveyListForUser(token, new ServicePointId(SpDetailActivity.getInstance().servicePointId))
                .enqueue(new Callback<SurveyData>() {
                    @Override
                    public void onResponse(Call<SurveyData> call, Response<SurveyData> response) {
                        // If the fragment was detached while the request ran, only the dialog is
                        // closed, because the toasts and the adapter need the activity.
                        if (getActivity() == null) {
                            operations.dismissProgressDialog();
                            return;
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {


                                for (SurveyModel surveyModels : response.body().getSurveyList()) {
                                    // Surveys that are not running are dropped, so a reply with
                                    // none running shows the empty message.
                                    if (surveyModels.isRunning()) {
                                        surveyList.add(surveyModels);
                                    }
                                }
                                setSetSurveyData();
                            }
                        } else {
                            if (response.errorBody() == null) return;
                            try {
                                // Shows the server's message field. A body that is not JSON or has
                                // no such field throws, and the catch then shows the generic retry
                                // toast.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                String message = jsonObject.getString("message");
                                Toast.makeText(getActivity(), message != null ? message : getString(R.string.add_error), Toast.LENGTH_LONG).show();

                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }

                        operations.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<SurveyData> call, Throwable t) {
                        Log.e(TAG, "error " + t.toString());
                        // The toast is skipped when the fragment is detached, but the dialog is
                        // dismissed in both cases.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sp_survey, container, false);
        initialize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

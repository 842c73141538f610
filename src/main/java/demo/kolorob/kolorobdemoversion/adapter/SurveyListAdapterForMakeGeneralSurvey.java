/*
 * Shows survey rows as cards in a RecyclerView, and the int flag given to the constructor picks
 * one of three modes. Under flags 11 and 21 a row shows submitted or draft text and the switch is
 * hidden. Under any other flag the row shows an online/offline switch whose toggles go through
 * callCheckUncheckedApi to change the survey's status on the server. A tap opens
 * MakeSurveyQuestionActivity under flags 11 and 12. Under flag 21 a tap calls getSurveyAcceptedSP,
 * which hands the returned service points to an Operations popup. The flag1 field is shared by all
 * rows, so only one status change can be in flight at a time.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MakeSurveyQuestionActivity;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.StatusChangeModel;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.SurveyParams;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyListAdapterForMakeGeneralSurvey extends RecyclerView.Adapter<SurveyListAdapterForMakeGeneralSurvey.MyViewHolder> {

    private Context context;
    /**
     * Mode chosen once per adapter: 11, 12 and 21 get their own handling in bind and click, and
     * every other value is treated like 12 when binding.
     */
    private int flag;
    public ArrayList<SurveyModel> surveyList = new ArrayList<>();
    /**
     * Holds the most recently constructed adapter, so getInstance returns null until one has been
     * built and afterwards points at the newest.
     */
    private static SurveyListAdapterForMakeGeneralSurvey instance;
    private final String TAG = "GeneralSurveyAdapter";
    /**
     * Gate shared by every row: the switch listener acts only while this is true and clears it at
     * once. It is set back to true 500 ms after the request finishes, so toggles on any row in
     * that window are ignored.
     */
    private boolean flag1 = true;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView ivImage;
        public TextView tvTitle, tvSubTitle, tvDateTime, tvSubmittedStatus;
        public LinearLayout linearLayout;
        public Switch switchOnlineOffline;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvSubmittedStatus = view.findViewById(R.id.tvSubmittedStatus);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = view.findViewById(R.id.linearLayout);
            switchOnlineOffline = view.findViewById(R.id.switchOnlineOffline);
        }
    }

    public static SurveyListAdapterForMakeGeneralSurvey getInstance() {
        return instance;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here once the adapter is notified.
     */
    public SurveyListAdapterForMakeGeneralSurvey(Context mContext, ArrayList<SurveyModel> surveyList, int flag) {
        this.context = mContext;
        this.surveyList = surveyList;
        this.flag = flag;
        instance = this;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_general_survey, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SurveyModel survey = surveyList.get(position);
        holder.tvTitle.setText(survey.getSurveyName());
        holder.tvSubTitle.setText(survey.getSurveyType());
        // tvDateTime is hidden here, so the text set just below is kept on the view but never
        // shown.
        holder.tvDateTime.setVisibility(View.GONE);

        // With flag 11 the text reads "startTime startDate - endTime endDate". Any other flag
        // gives only "startDate - endDate".
        if (flag == 11) {
            holder.tvDateTime.setText(survey.getStartTime() + " " + survey.getStartDate() + " - " + survey.getEndTime() + " " + survey.getEndDate());
        } else {
            holder.tvDateTime.setText(survey.getStartDate() + " - " + survey.getEndDate());
        }


        if (flag == 11 || flag == 21) {
            holder.switchOnlineOffline.setVisibility(View.GONE);
            if (survey.isAlreadySubmitted()) {
                holder.tvSubmittedStatus.setText(context.getString(R.string.already_submitted));
                holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.tvSubmittedStatus.setText(context.getString(R.string.draft));
                holder.tvSubmittedStatus.setTextColor(Color.GRAY);
            }
            // Under flag 21 a non-null survey flag replaces the submitted/draft text: a value
            // equal to 1 gives "Taken by SP", and any other value gives "Not Taken". A null flag
            // keeps the submitted/draft text.
            if (flag == 21) {
                if (survey.getFlag() != null) {
                    if (survey.getFlag().equals(1)) {
                        holder.tvSubmittedStatus.setText("Taken by SP");
                        holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
                    } else {
                        holder.tvSubmittedStatus.setText("Not Taken");
                        holder.tvSubmittedStatus.setTextColor(Color.GRAY);
                    }
                }
            }
        } else {
            holder.switchOnlineOffline.setVisibility(View.VISIBLE);
            holder.switchOnlineOffline.setOnCheckedChangeListener(null);
            if (survey.getStatus() != null) {
                if (survey.getStatus()) {
                    holder.tvSubmittedStatus.setText(R.string.online);
                    holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
                    // The listener left from an earlier bind is detached above, so setChecked
                    // cannot fire it and send another request.
                    holder.switchOnlineOffline.setChecked(true);
                } else {
                    holder.tvSubmittedStatus.setText(R.string.offline);
                    holder.tvSubmittedStatus.setTextColor(Color.GRAY);
                    holder.switchOnlineOffline.setChecked(false);
                }
            }else{
                holder.tvSubmittedStatus.setText("");
            }
        }

        // The listener captures this bind's survey and position, so LIST_POSITION is the adapter
        // position at bind time.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                Bundle bundle = null;
                // Both branches build the same intent, and an already-submitted survey only adds a
                // toast. IS_ALREADY_SUBMITTED carries the survey's real value here, while flag 12
                // always sends true plus onlineStatus, which is false when the status is null.
                if (flag == 11) {
                    if (survey.isAlreadySubmitted()) {
                        Toast.makeText(context, R.string.survey_already_submitted, Toast.LENGTH_SHORT).show();
                        intent = new Intent(context, MakeSurveyQuestionActivity.class);
                        bundle = new Bundle();
                    } else {
                        intent = new Intent(context, MakeSurveyQuestionActivity.class);
                        bundle = new Bundle();
                    }
                    bundle.putInt("survey_id", survey.getSurveyId());
                    bundle.putInt("service_point_id", survey.getServiceCenterId());
                    bundle.putInt("LIST_POSITION", position);
                    bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                    bundle.putString("survey_name", survey.getSurveyName());
                    bundle.putBoolean("IS_ALREADY_SUBMITTED", survey.isAlreadySubmitted());
                    bundle.putInt("flag", flag);
                    intent.putExtras(bundle);
                } else if (flag == 12) {
                    intent = new Intent(context, MakeSurveyQuestionActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("survey_id", survey.getSurveyId());
                    bundle.putInt("service_point_id", survey.getServiceCenterId());
                    bundle.putInt("LIST_POSITION", position);
                    bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                    bundle.putString("survey_name", survey.getSurveyName());
                    bundle.putBoolean("IS_ALREADY_SUBMITTED", true);
                    bundle.putInt("flag", flag);
                    bundle.putBoolean("onlineStatus", survey.getStatus() != null && survey.getStatus() ? true : false);
                    intent.putExtras(bundle);
                } else if (flag == 21) {
                    if (survey.getFlag() != null) {
                        if (survey.getFlag().equals(1)) {
                            getSurveyAcceptedSP(survey, position);
                        } else {
                            Toast.makeText(context, "This survey has not taken by any SP", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                } else {
                    return;
                }
                context.startActivity(intent);
            }
        });

        // The listener is attached only after the checked state has been set, so setting state
        // during bind cannot start a request. b true sends status 1 and false sends status 0.
        holder.switchOnlineOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (flag1) {
                    flag1 = false;
                    if (b) {
                        callCheckUncheckedApi(1, survey.getSurveyId(), holder, survey);
                    } else {
                        callCheckUncheckedApi(0, survey.getSurveyId(), holder, survey);
                    }
                }
            }
        });
    }

    /**
     * Offline, the method shows a toast, redraws so the switch snaps back to the model's stored
     * status, and reopens the flag1 gate after 500 ms. Online, it shows a progress dialog and
     * sends the survey id and status with the bearer token read from PersistData under
     * "access_token".
     */
    private void callCheckUncheckedApi(int status, int surveyId, final MyViewHolder holder, final SurveyModel survey) {
        final Operations operations = new Operations(context);
        PersistData persistData = new PersistData(context);
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, context.getString(R.string.please_wait), false);
            StatusChangeModel statusChangeModel = new StatusChangeModel(surveyId, status);
            ApiInterface apiInterface = (new ApiClient()).getClient().create(ApiInterface.class);
            apiInterface.changeSurveyStatus("Bearer " + persistData.getStringData("access_token", null), statusChangeModel).
                    enqueue(new Callback<MessageResponse>() {
                        @Override
                        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().getMessage() != null) {
                                        // The model changes only when the body and its message are
                                        // both non-null. For example, status 1 stores true, and
                                        // the redraw shows the row as online and checked.
                                        survey.setStatus(status == 1 ? true : false);
                                        notifyDataSetChanged();
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                flag1 = true;
                                            }
                                        }, 500);
                                    }
                                }
                            } else {
                                if (response.errorBody() != null) {
                                    try {
                                        // The error body is parsed as JSON and its "message" is
                                        // shown. Any parse or read exception is swallowed, and the
                                        // redraw below still runs.
                                        JSONObject jc = new JSONObject(response.errorBody().string());
                                        Toast.makeText(BaseActivity.appContext, jc.getString("message") != null ? jc.getString("message")
                                                : context.getString(R.string.add_error), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                    // The model is unchanged on an error, so this redraw returns
                                    // the switch to the survey's stored status.
                                    notifyDataSetChanged();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            flag1 = true;
                                        }
                                    }, 500);
                                } else {
                                    return;
                                }
                            }
                            operations.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(Call<MessageResponse> call, Throwable t) {
                            // On a network failure the same revert runs: redraw from the model,
                            // reopen the gate after 500 ms, and show a failure toast.
                            notifyDataSetChanged();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flag1 = true;
                                }
                            }, 500);
                            Toast.makeText(context, context.getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                            operations.dismissProgressDialog();
                        }
                    });
        } else {
            Toast.makeText(BaseActivity.appContext, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flag1 = true;
                }
            }, 500);
        }
    }

    @Override
    public int getItemCount() {
        return surveyList.size();
    }

    /**
     * Posts the survey id with the stored bearer token. A non-empty result list hides the keyboard
     * and opens the popup with the survey and its list position, and an empty list shows a toast.
     * The dialog is dismissed after any response, and a failure is logged under TAG.
     */
    public void getSurveyAcceptedSP(final SurveyModel survey, final int position) {
        ApiInterface apiInterface = (new ApiClient()).getClient().create(ApiInterface.class);
        PersistData persistData = new PersistData(context);
        final Operations operations = new Operations(context);

        operations.buildProgressDialog("", context.getString(R.string.please_wait), true);
        SurveyParams params = new SurveyParams(survey.getSurveyId());
        apiInterface.surveyAcceptedSPList("Bearer " + persistData.getStringData("access_token", null), params).
                enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().getResults() != null) {
                                    if (response.body().getResults().size() > 0) {
                                        Operations.hideKeyboard(context);
                                        operations.popupShowSurveyAcceptedSPList(response.body().getResults(), survey, position);
                                    } else {
                                        Toast.makeText(context, R.string.no_service_point_found, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            response.errorBody();
                        }
                        operations.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        operations.dismissProgressDialog();
                        Log.e(TAG, "error " + t.toString());
                    }
                });
    }
}

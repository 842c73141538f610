/*
 * Shows survey rows as cards in a RecyclerView, and the int flag given to the constructor chooses
 * the status text and the extras passed to MakeSurveyQuestionActivity on a tap. Flag 1 shows date
 * and time with submitted or draft status. Flag 2 shows dates with online/offline taken from
 * isRunning. Flag 3 clears the status. Any other flag sets no status or date text, and its taps do
 * nothing. No network calls are made here. The constructor records itself in a static field that
 * getInstance returns.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MakeSurveyQuestionActivity;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;

import java.util.ArrayList;

public class SurveyListAdapterForMakeSurvey extends RecyclerView.Adapter<SurveyListAdapterForMakeSurvey.MyViewHolder> {

    private Context context;
    private int flag;
    public ArrayList<SurveyModel> surveyList = new ArrayList<>();
    /**
     * Set by each constructor call, so getInstance returns the newest adapter, or null before any
     * exists.
     */
    private static SurveyListAdapterForMakeSurvey instance;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView ivImage;
        public TextView tvTitle, tvSubTitle, tvDateTime, tvSubmittedStatus;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvSubmittedStatus = view.findViewById(R.id.tvSubmittedStatus);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = view.findViewById(R.id.linearLayout);
        }
    }

    public static SurveyListAdapterForMakeSurvey getInstance() {
        return instance;
    }

    /**
     * Keeps the caller's list reference, so outside changes appear once the adapter is notified.
     */
    public SurveyListAdapterForMakeSurvey(Context mContext, ArrayList<SurveyModel> surveyList, int flag) {
        this.context = mContext;
        this.surveyList = surveyList;
        this.flag = flag;
        instance = this;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_survey, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SurveyModel survey = surveyList.get(position);
        holder.tvTitle.setText(survey.getSurveyName());
        String surveyReason = survey.getSurveyReason();
        // getSurveyReason must not be null here, because length() is called on it. A 55-character
        // reason is cut to its first 40 characters (indices 0 to 39), and shorter reasons are
        // shown whole.
        if (surveyReason.length() > 40) {
            surveyReason = survey.getSurveyReason().substring(0, 40);
        }
        holder.tvSubTitle.setText(surveyReason);
        // Flag 1 gives "startTime startDate - endTime endDate" and flag 2 gives "startDate -
        // endDate". Under flag 3 tvDateTime is never set, so it keeps the layout's own text.
        if (flag == 1) {
            holder.tvDateTime.setText(survey.getStartTime() + " " + survey.getStartDate() + " - " + survey.getEndTime() + " " + survey.getEndDate());
            if (!survey.isAlreadySubmitted()) {
                holder.tvSubmittedStatus.setText(context.getString(R.string.draft));
                holder.tvSubmittedStatus.setTextColor(Color.GRAY);
            } else {
                holder.tvSubmittedStatus.setText(context.getString(R.string.already_submitted));
                holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
            }
        } else if (flag == 2) {
            holder.tvDateTime.setText(survey.getStartDate() + " - " + survey.getEndDate());
            if (!survey.isRunning()) {
                holder.tvSubmittedStatus.setText(R.string.offline);
                holder.tvSubmittedStatus.setTextColor(Color.GRAY);
            } else {
                holder.tvSubmittedStatus.setText(R.string.online);
                holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
            }
        } else if (flag == 3) {
            holder.tvSubmittedStatus.setText("");
        }
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                Bundle bundle = null;
                // Both branches put the same keys, and an already-submitted survey only adds a
                // toast. IS_ALREADY_SUBMITTED then carries the survey's real value.
                if (flag == 1) {
                    if (survey.isAlreadySubmitted()) {
                        Toast.makeText(context, R.string.survey_already_submitted, Toast.LENGTH_SHORT).show();
                        intent = new Intent(context, MakeSurveyQuestionActivity.class);
                        bundle = new Bundle();
                        bundle.putInt("survey_id", survey.getSurveyId());
                        bundle.putInt("service_point_id", survey.getServiceCenterId());
                        bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                        bundle.putString("survey_name", survey.getSurveyName());
                        bundle.putInt("LIST_POSITION", position);

                    } else {
                        intent = new Intent(context, MakeSurveyQuestionActivity.class);
                        bundle = new Bundle();
                        bundle.putInt("survey_id", survey.getSurveyId());
                        bundle.putInt("service_point_id", survey.getServiceCenterId());
                        bundle.putInt("LIST_POSITION", position);
                        bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                        bundle.putString("survey_name", survey.getSurveyName());
                    }
                    bundle.putBoolean("IS_ALREADY_SUBMITTED", survey.isAlreadySubmitted());
                    bundle.putInt("flag", flag);
                    intent.putExtras(bundle);
                } else if (flag == 2) {
                    intent = new Intent(context, MakeSurveyQuestionActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("survey_id", survey.getSurveyId());
                    bundle.putInt("service_point_id", survey.getServiceCenterId());
                    bundle.putInt("LIST_POSITION", position);
                    bundle.putBoolean("IS_ALREADY_SUBMITTED", true);
                    bundle.putInt("flag", flag);
                    bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                    bundle.putString("survey_name", survey.getSurveyName());
                    bundle.putBoolean("onlineStatus", survey.isRunning());
                    intent.putExtras(bundle);
                } else if (flag == 3) {
                    intent = new Intent(context, MakeSurveyQuestionActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("survey_id", survey.getSurveyId());
                    bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                    bundle.putString("survey_name", survey.getSurveyName());
                    bundle.putInt("service_point_id", survey.getServiceCenterId());
                    bundle.putInt("LIST_POSITION", position);
                    bundle.putInt("flag", flag);
                    bundle.putBoolean("onlineStatus", survey.isRunning());
                    intent.putExtras(bundle);
                } else {
                    return;
                }
                context.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return surveyList.size();
    }

}

/*
 * Binds each SurveyModel to a row_survey card: the name, the reason cut to 40 characters, the date
 * range and, for flag 2, an online or offline label taken from isRunning. Each bind also sets a
 * tap handler that reads the survey's ids only when the row is tapped. The list is public but set
 * only in the constructor, and getInstance returns the last adapter that was built.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.activity.SurveyReportActivityNative;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;

import java.util.ArrayList;

/**
 * Survey list of the service-point dashboard's report screen. A tap opens
 * SurveyReportActivityNative with survey_id and service_point_id. `flag` 2 (the API list) shows
 * the dates and online/offline from isRunning; any other flag shows the dates only.
 */
public class SurveyListAdapterForReport extends RecyclerView.Adapter<SurveyListAdapterForReport.MyViewHolder> {

    private Context context;
    private int flag;
    public ArrayList<SurveyModel> surveyList = new ArrayList<>();
    /**
     * Set by every constructor call, so getInstance returns the most recently built adapter, or
     * null before the first one.
     */
    private static SurveyListAdapterForReport instance;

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

    public static SurveyListAdapterForReport getInstance() {
        return instance;
    }

    public SurveyListAdapterForReport(Context mContext, ArrayList<SurveyModel> surveyList, int flag) {
        this.context = mContext;
        // A null list (a reply without surveys) is shown as an empty one.
        if (surveyList != null) {
            this.surveyList = surveyList;
        }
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

        String surveyReason = survey.getSurveyReason() != null ? survey.getSurveyReason() : "";
        // A reason longer than 40 characters keeps only its first 40: a 55-character reason shows
        // characters 0 to 39, with no ellipsis. A null reason shows as blank.
        if (surveyReason.length() > 40) {
            surveyReason = surveyReason.substring(0, 40);
        }
        holder.tvSubTitle.setText(surveyReason);

        String startDate = survey.getStartDate() != null ? survey.getStartDate() : "";
        String endDate = survey.getEndDate() != null ? survey.getEndDate() : "";
        // A missing date shows as an empty side, so with only a start date the text ends in " - ".
        holder.tvDateTime.setText(startDate + " - " + endDate);

        // Rows are recycled, so every branch sets the status text; for other flags the empty text
        // clears a label left from an earlier row.
        if (flag == 2) {
            if (!survey.isRunning()) {
                holder.tvSubmittedStatus.setText(R.string.offline);
                holder.tvSubmittedStatus.setTextColor(Color.GRAY);
            } else {
                holder.tvSubmittedStatus.setText(R.string.online);
                holder.tvSubmittedStatus.setTextColor(context.getResources().getColor(R.color.green));
            }
        } else {
            holder.tvSubmittedStatus.setText("");
        }

        // The listener is replaced on each bind and captures this row's survey, so a recycled row
        // opens the survey it now shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The survey's own service point id, or the dashboard's when the reply leaves it 0.
                int servicePointId = survey.getServiceCenterId() != 0 ? survey.getServiceCenterId() : SPActivity.servicePointId;
                Intent intent = new Intent(context, SurveyReportActivityNative.class);
                Bundle bundle = new Bundle();
                bundle.putInt("survey_id", survey.getSurveyId());
                bundle.putInt("service_point_id", servicePointId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Never null: the constructor keeps the initial empty list when it is given null.
        return surveyList.size();
    }
}

/*
 * Lists surveys with name, type and date range and lets only a logged-in user open one.
 * onBindViewHolder fills each row and attaches a click listener that checks the stored login flag
 * when the row is tapped, not when it is bound, so logging in while the list is on screen takes
 * effect on the next tap. A logged-in tap opens the survey detail with the survey's id, the row's
 * position and the survey's service center; otherwise the login and registration popup appears.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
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
import demo.kolorob.kolorobdemoversion.activity.SurveyDetailActivity;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.MyViewHolder> {

    /**
     * The caller's list, used by reference; its size is the row count.
     */
    private ArrayList<SurveyModel> surveyList = new ArrayList<>();
    private Context context;
    /**
     * Read on every click for the login flag.
     */
    private PersistData persistData;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSubTitle, tvDateTime, tvSubmittedStatus;
        public CardView cardView;
        public LinearLayout linearLayout;
        public ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);

            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvSubmittedStatus = (TextView) view.findViewById(R.id.tvSubmittedStatus);
            cardView = (CardView) view.findViewById(R.id.cardView);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

        }
    }


    public SurveyListAdapter(Context context, ArrayList<SurveyModel> surveyList) {
        this.context = context;
        this.surveyList = surveyList;
        persistData = new PersistData(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_survey, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return surveyList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final SurveyModel survey = surveyList.get(position);
        // Captured at bind time and sent as LIST_POSITION, so it is the index the survey had when
        // this row was last bound.
        final int holderPosition = position;

        // The submitted-status label is hidden on every bind, so no recycled row keeps it visible.
        holder.tvSubmittedStatus.setVisibility(View.GONE);

        holder.tvTitle.setText(survey.getSurveyName());
        holder.tvSubTitle.setText(survey.getSurveyType());
        // The start and end values are joined with " - " exactly as returned, with no date
        // formatting.
        holder.tvDateTime.setText(survey.getStartDate() + " - " + survey.getEndDate());


        //on item click
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "login_status" flag defaults to false, so a user with nothing stored is
                // treated as logged out.
                if (persistData.getBooleanData("login_status", false)) {
                    Intent intent = new Intent(context, SurveyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("survey_id", survey.getSurveyId());
                    bundle.putInt("LIST_POSITION", holderPosition);
                    // The service point sent is the survey's own service center.
                    bundle.putInt("service_point_id", survey.getServiceCenterId());
                    bundle.putString("SURVEY_REASON", survey.getSurveyReason());
                    bundle.putString("survey_name", survey.getSurveyName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }else
                {
                    // Without a login the survey is not opened, and the popup offers login or
                    // registration instead.
                    Operations.popupUserLoginRegistration(context);
                }
            }
        });

    }
    
}

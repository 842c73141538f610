/*
 * Binds job postings to rows that show the title, company, required education, closing date,
 * employment type and a formatted experience range. Each constructor call stores the new adapter
 * in a static field, and getInstance returns it, so other code reaches the most recently built
 * adapter. A tap on a row does not use that row's job: it asks the JobListActivity singleton to
 * open one fixed app package.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.JobListActivity;
import demo.kolorob.kolorobdemoversion.model.response.JobListResponse;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {
    private String TAG = getClass().getSimpleName();
    private static JobListAdapter instance;
    private boolean isBn;
    private PersistData persistData;
    private Context context;
    /**
     * Public, and pointed at the caller's own list, so changes made through either reference alter
     * what getItemCount reports.
     */
    public ArrayList<JobListResponse> jobList = new ArrayList<>();

    public JobListAdapter(Context context, ArrayList<JobListResponse> jobList) {
        this.context = context;
        this.jobList = jobList;

        persistData = new PersistData(context);
        isBn = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        // Each new adapter overwrites this field, and getInstance returns null until an adapter
        // has been built.
        instance = this;
    }

    public static JobListAdapter getInstance() {
        return instance;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvJobType;
        public TextView tvCompanyName;
        public TextView tvEducationalQualification;
        public TextView tvExperience;
        public TextView tvDeadline;
        public LinearLayout layoutMain;

        public ViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
            tvEducationalQualification = (TextView) view.findViewById(R.id.tvEducationalQualification);
            tvExperience = (TextView) view.findViewById(R.id.tvExperience);
            tvDeadline = (TextView) view.findViewById(R.id.tvDeadline);
            tvJobType = (TextView) view.findViewById(R.id.tvJobType);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
        }
    }

    @Override
    public int getItemCount() {
        return jobList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final JobListResponse model = jobList.get(position);

        holder.tvTitle.setText(model.getJobTitle());
        holder.tvCompanyName.setText(model.getCompanyName());
        holder.tvEducationalQualification.setText(model.getRequireEducation());
        holder.tvDeadline.setText(model.getJobClosingDate());
        holder.tvJobType.setText(model.getEmploymentType());

        // Worked examples for min and max: 0 and 0 gives "N/A"; 2 and 2 gives "2 Years"; 1 and 3
        // gives "1 to 3 Years"; 1 and 0 gives "1 Year". When the largest number shown is 1 or less,
        // the singular "Year" is used.
        String exp = "";
        // The year getters return boxed numbers. A null value throws while being unboxed in these
        // comparisons, the catch then leaves exp as the empty string, and the row shows no
        // experience text.
        try {
            if (model.getMinYearsOfExp() == 0 && model.getMaxYearsOfExp() == 0) {
                exp = "N/A";
            } else {
                if (model.getMaxYearsOfExp() == 0 || (model.getMinYearsOfExp() == model.getMaxYearsOfExp())) {
                    if (model.getMinYearsOfExp() <= 1) {
                        exp = model.getMinYearsOfExp().toString() + " Year";
                    } else {
                        exp = model.getMinYearsOfExp().toString() + " Years";
                    }
                } else {
                    if (model.getMaxYearsOfExp() <= 1) {
                        // Reached only when min and max differ and max is not zero. For example, 0
                        // and 1 gives "0 to 1 Year".
                        exp = model.getMinYearsOfExp() + " to " + model.getMaxYearsOfExp() + " Year";
                    } else {
                        exp = model.getMinYearsOfExp() + " to " + model.getMaxYearsOfExp() + " Years";
                    }
                }
            }
        } catch (Exception e) {
        }

        holder.tvExperience.setText(exp);

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row opens the same fixed package, so neither position nor model is used
                // here.
                JobListActivity.getInstance().openApp("savethechildren.kolorob.jobs");
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from row_job_list, and the parent supplies its layout params
        // without attaching it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_job_list, parent, false);
        return new ViewHolder(itemView);
    }
}

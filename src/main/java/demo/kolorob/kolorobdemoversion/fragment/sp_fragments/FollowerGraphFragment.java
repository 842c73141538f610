package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.model.dashboard.Female;
import demo.kolorob.kolorobdemoversion.model.dashboard.Followers;
import demo.kolorob.kolorobdemoversion.model.dashboard.Male;
import demo.kolorob.kolorobdemoversion.model.dashboard.SubscriberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dashboard tab 1: followers of the service point by gender, then by age within each gender
 * (subscriber_info), drawn as rows of label, count and a bar whose length is the count's share of
 * the largest count in its group. Data arrives only through setFollowerData.
 */
public class FollowerGraphFragment extends Fragment {

    /**
     * Set in the constructor, so DashboardFragment can hand over data as soon as the pager has
     * created the page, even before its view exists.
     */
    private static FollowerGraphFragment instance;
    private View view;
    private LinearLayout layoutBars;
    private TextView tvGraphTitle, tvGraphSummary, tvEmpty;
    private ProgressBar progressBar;
    private DashboardResponse pendingResponse;

    public FollowerGraphFragment() {
        instance = this;
    }

    public static FollowerGraphFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_graph, container, false);
        initialize();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    private void initialize() {
        instance = this;
        layoutBars = view.findViewById(R.id.layoutBars);
        tvGraphTitle = view.findViewById(R.id.tvGraphTitle);
        tvGraphSummary = view.findViewById(R.id.tvGraphSummary);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.progressBar);

        tvGraphTitle.setText(R.string.follower_graph);

        // Data that came before the view was created is drawn now.
        if (pendingResponse != null) {
            setFollowerData(pendingResponse);
        }
    }

    /**
     * Keeps the response and draws it when the view exists; otherwise it is drawn in onCreateView.
     */
    public void setFollowerData(DashboardResponse response) {
        pendingResponse = response;
        if (view == null || response == null || getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        layoutBars.removeAllViews();

        Followers followers = response.getFollowers();
        int male = 0, female = 0;
        if (followers != null) {
            male = followers.getMale() != null ? followers.getMale() : 0;
            female = followers.getFemale() != null ? followers.getFemale() : 0;
        }
        int total = male + female;
        tvGraphSummary.setText(String.format(Locale.getDefault(), "Total followers: %d", total));

        boolean hasRows = false;
        if (followers != null) {
            addHeader("By gender");
            int max = Math.max(male, female);
            addBar("Male", male, max);
            addBar("Female", female, max);
            hasRows = true;
        }

        SubscriberInfo subscriberInfo = response.getSubscriberInfo();
        if (subscriberInfo != null) {
            ArrayList<String> maleAges = new ArrayList<>();
            ArrayList<Integer> maleCounts = new ArrayList<>();
            if (subscriberInfo.getMale() != null) {
                for (List<Male> group : subscriberInfo.getMale()) {
                    if (group == null) continue;
                    for (Male m : group) {
                        if (m == null) continue;
                        maleAges.add(m.getAge());
                        maleCounts.add(parseInt(m.getNoOfFollowers()));
                    }
                }
            }
            ArrayList<String> femaleAges = new ArrayList<>();
            ArrayList<Integer> femaleCounts = new ArrayList<>();
            if (subscriberInfo.getFemale() != null) {
                for (List<Female> group : subscriberInfo.getFemale()) {
                    if (group == null) continue;
                    for (Female f : group) {
                        if (f == null) continue;
                        femaleAges.add(f.getAge());
                        femaleCounts.add(parseInt(f.getNoOfFollowers()));
                    }
                }
            }
            // One scale for both age groups, so male and female bars compare directly.
            int max = 0;
            for (int c : maleCounts) max = Math.max(max, c);
            for (int c : femaleCounts) max = Math.max(max, c);

            if (!maleAges.isEmpty()) {
                addHeader("Male followers by age");
                for (int i = 0; i < maleAges.size(); i++) {
                    addBar("Age " + maleAges.get(i), maleCounts.get(i), max);
                }
                hasRows = true;
            }
            if (!femaleAges.isEmpty()) {
                addHeader("Female followers by age");
                for (int i = 0; i < femaleAges.size(); i++) {
                    addBar("Age " + femaleAges.get(i), femaleCounts.get(i), max);
                }
                hasRows = true;
            }
        }

        tvEmpty.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    private static int parseInt(String value) {
        if (value == null) return 0;
        try {
            return (int) Math.round(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void addHeader(String text) {
        TextView tvHeader = new TextView(getActivity());
        tvHeader.setText(text);
        tvHeader.setPadding(0, 16, 0, 4);
        tvHeader.setTypeface(null, android.graphics.Typeface.BOLD);
        layoutBars.addView(tvHeader);
    }

    /**
     * One row: label, value and a bar filling value/max of the width (an empty bar when max is 0).
     */
    private void addBar(String label, int value, int max) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_graph_bar, layoutBars, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(label);
        ((TextView) row.findViewById(R.id.tvValue)).setText(String.valueOf(value));
        View bar = row.findViewById(R.id.viewBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        params.weight = max > 0 ? 1000f * value / max : 0f;
        bar.setLayoutParams(params);
        layoutBars.addView(row);
    }
}

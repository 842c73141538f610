package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.view.View;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.model.dashboard.Female;
import demo.kolorob.kolorobdemoversion.model.dashboard.Followers;
import demo.kolorob.kolorobdemoversion.model.dashboard.Male;
import demo.kolorob.kolorobdemoversion.model.dashboard.SubscriberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard tab 1: followers of the service point by gender, then by age within each gender
 * (subscriber_info), drawn as rows of label, count and a bar whose length is the count's share of
 * the largest count in its group. Data arrives only through setFollowerData.
 */
public class FollowerGraphFragment extends GraphFragment {

    /**
     * Set in the constructor, so DashboardFragment can hand over data as soon as the pager has
     * created the page, even before its view exists.
     */
    private static FollowerGraphFragment instance;
    private DashboardResponse pendingResponse;

    public FollowerGraphFragment() {
        instance = this;
    }

    public static FollowerGraphFragment getInstance() {
        return instance;
    }

    @Override
    protected int title() {
        return R.string.follower_graph;
    }

    @Override
    protected void onViewReady() {
        instance = this;

        // Data that came before the view was created is drawn now.
        if (pendingResponse != null) {
            setFollowerData(pendingResponse);
        }
    }

    /**
     * Keeps the response and draws it when the view exists; otherwise it is drawn in onViewReady.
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
        tvGraphSummary.setText(getString(R.string.total_followers, total));

        boolean hasRows = false;
        if (followers != null) {
            addHeader(getString(R.string.by_gender));
            int max = Math.max(male, female);
            addBar(getString(R.string.male), String.valueOf(male), male, max);
            addBar(getString(R.string.female), String.valueOf(female), female, max);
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
                addHeader(getString(R.string.male_followers_by_age));
                for (int i = 0; i < maleAges.size(); i++) {
                    addBar(getString(R.string.age_group, maleAges.get(i)), String.valueOf(maleCounts.get(i)), maleCounts.get(i), max);
                }
                hasRows = true;
            }
            if (!femaleAges.isEmpty()) {
                addHeader(getString(R.string.female_followers_by_age));
                for (int i = 0; i < femaleAges.size(); i++) {
                    addBar(getString(R.string.age_group, femaleAges.get(i)), String.valueOf(femaleCounts.get(i)), femaleCounts.get(i), max);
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

}

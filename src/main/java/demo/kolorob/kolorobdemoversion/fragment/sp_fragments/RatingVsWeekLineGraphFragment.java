package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.view.View;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.dashboard.MonthlyRating;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dashboard tab 3: the average rating over time (monthly_rating), one row per entry in the order
 * the server sends them, with the date, the average and a bar on a 0-5 scale (or the largest
 * average, if that is higher). Data arrives only through setData.
 */
public class RatingVsWeekLineGraphFragment extends GraphFragment {

    /**
     * Set in the constructor, so DashboardFragment can hand over data as soon as the pager has
     * created the page, even before its view exists.
     */
    private static RatingVsWeekLineGraphFragment instance;
    private ArrayList<MonthlyRating> pendingList;
    private boolean hasData = false;

    public RatingVsWeekLineGraphFragment() {
        instance = this;
    }

    public static RatingVsWeekLineGraphFragment getInstance() {
        return instance;
    }

    @Override
    protected int title() {
        return R.string.rating_day;
    }

    @Override
    protected void onViewReady() {
        instance = this;

        if (hasData) {
            setData(pendingList);
        }
    }

    /**
     * Keeps the list and draws it when the view exists; otherwise it is drawn in onViewReady. A
     * null list (no "monthly_rating" in the reply) shows the empty text.
     */
    public void setData(ArrayList<MonthlyRating> monthlyRatings) {
        pendingList = monthlyRatings;
        hasData = true;
        if (view == null || getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        layoutBars.removeAllViews();

        if (monthlyRatings == null || monthlyRatings.isEmpty()) {
            tvGraphSummary.setText("");
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        tvEmpty.setVisibility(View.GONE);

        float max = 5f;
        float sum = 0f;
        int count = 0;
        for (MonthlyRating rating : monthlyRatings) {
            if (rating == null || rating.getAvrRating() == null) continue;
            max = Math.max(max, rating.getAvrRating());
            sum += rating.getAvrRating();
            count++;
        }
        tvGraphSummary.setText(count > 0
                ? getString(R.string.average_of_periods, count, sum / count)
                : "");

        for (MonthlyRating rating : monthlyRatings) {
            if (rating == null) continue;
            float avg = rating.getAvrRating() != null ? rating.getAvrRating() : 0f;
            String date = rating.getDate() != null ? rating.getDate() : "";
            // "2020-05-01 10:00:00" shows as "2020-05-01".
            if (date.length() > 10 && date.charAt(10) == ' ') {
                date = date.substring(0, 10);
            }
            addBar(date, String.format(Locale.getDefault(), "%.2f", avg), avg, max);
        }
    }

}

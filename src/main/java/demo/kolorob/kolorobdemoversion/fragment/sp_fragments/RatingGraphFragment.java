package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.view.View;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.model.dashboard.Hint;
import demo.kolorob.kolorobdemoversion.model.dashboard.Pivot;
import demo.kolorob.kolorobdemoversion.model.dashboard.ServiceRating;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Locale;

/**
 * Dashboard tab 2: the overall average rating, then one row per rating criterion
 * (service_ratings) with its average and a bar scaled to the criterion's highest hint rate (5 when
 * there are no hints). Bangla names are used when the app language is "bn". Data arrives only
 * through setRatingData.
 */
public class RatingGraphFragment extends GraphFragment {

    /**
     * Set in the constructor, so DashboardFragment can hand over data as soon as the pager has
     * created the page, even before its view exists.
     */
    private static RatingGraphFragment instance;
    private DashboardResponse pendingResponse;
    private boolean isNative;

    public RatingGraphFragment() {
        instance = this;
    }

    public static RatingGraphFragment getInstance() {
        return instance;
    }

    @Override
    protected int title() {
        return R.string.rating_graph;
    }

    @Override
    protected void onViewReady() {
        instance = this;

        isNative = new PersistData(getActivity()).getStringData("language", "en").equalsIgnoreCase("bn");

        if (pendingResponse != null) {
            setRatingData(pendingResponse);
        }
    }

    /**
     * Keeps the response and draws it when the view exists; otherwise it is drawn in onViewReady.
     */
    public void setRatingData(DashboardResponse response) {
        pendingResponse = response;
        if (view == null || response == null || getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        layoutBars.removeAllViews();

        if (response.getAvgRating() != null) {
            if (response.getNumOfRatings() != null) {
                tvGraphSummary.setText(getString(R.string.average_rating_from_users,
                        response.getAvgRating(), response.getNumOfRatings()));
            } else {
                tvGraphSummary.setText(getString(R.string.average_rating, response.getAvgRating()));
            }
        } else {
            tvGraphSummary.setText("");
        }

        boolean hasRows = false;
        if (response.getServiceRatings() != null) {
            for (ServiceRating rating : response.getServiceRatings()) {
                if (rating == null) continue;
                String name = isNative && rating.getNameBn() != null && !rating.getNameBn().isEmpty()
                        ? rating.getNameBn() : rating.getName();
                if (name == null) name = "";

                float avg = 0f;
                int rated = 0;
                Pivot pivot = rating.getPivot();
                if (pivot != null) {
                    avg = parseFloat(pivot.getAvgRating());
                    rated = pivot.getNoOfRated() != null ? pivot.getNoOfRated() : 0;
                }

                // The scale is the highest rate a hint offers, e.g. hints 1..5 give 5.
                int scale = 0;
                if (rating.getHints() != null) {
                    for (Hint hint : rating.getHints()) {
                        if (hint != null && hint.getRate() != null) scale = Math.max(scale, hint.getRate());
                    }
                }
                if (scale <= 0) scale = 5;

                addBar(name + " (" + rated + ")", String.format(Locale.getDefault(), "%.2f / %d", avg, scale), avg, scale);
                hasRows = true;
            }
        }

        tvEmpty.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    private static float parseFloat(String value) {
        if (value == null) return 0f;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

}

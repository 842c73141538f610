/*
 * Shows a service point's dashboard figures: rating, feedback and reply counts, followers and view
 * count. initialize stores the fragment in a static field for getInstance and binds the views.
 * Based on the "language" setting, it shows either the vertical ("bn") or the horizontal layout
 * and takes the view-count text from that layout, then shows the spinner. setData, called
 * afterwards with a DashboardResponse, fills each field whose part of the response is non-null.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Locale;

public class DashboardBasicInfoFragment extends Fragment {

    /**
     * Set on every view creation, so getInstance returns the most recently created instance and
     * null before the first.
     */
    private static DashboardBasicInfoFragment demoFragment;
    private View view;

    private TextView tvAvgRating, tvNumberOfFeedback, tvNumberOfReply, tvNumberOfFollower, tvViewCount;
    private boolean isNative;
    private LinearLayout verticalViewLayout, horizontalViewLayout;
    private SpinKitView progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard_basic_info, container, false);
        initialize();
        return view;
    }

    public static DashboardBasicInfoFragment getInstance() {
        return demoFragment;
    }

    private void initialize() {
        demoFragment = DashboardBasicInfoFragment.this;
        final PersistData persistData = new PersistData(getActivity());

        tvAvgRating = view.findViewById(R.id.tvAvgRating);
        tvNumberOfFeedback = view.findViewById(R.id.tvNumberOfFeedback);
        tvNumberOfReply = view.findViewById(R.id.tvNumberOfReply);
        tvNumberOfFollower = view.findViewById(R.id.tvNumberOfFollower);


        verticalViewLayout = view.findViewById(R.id.viewLayoutVertical);
        horizontalViewLayout = view.findViewById(R.id.viewLayoutHorizontal);

        String ln = persistData.getStringData("language", "en");
        isNative = ln.equalsIgnoreCase("bn");
        if (isNative) {
            horizontalViewLayout.setVisibility(View.GONE);
            verticalViewLayout.setVisibility(View.VISIBLE);
            // tvViewCount is bound from whichever layout is visible, so setData writes the count
            // to the one on screen.
            tvViewCount = view.findViewById(R.id.tvViewCountVertical);
        } else {
            verticalViewLayout.setVisibility(View.GONE);
            horizontalViewLayout.setVisibility(View.VISIBLE);
            tvViewCount = view.findViewById(R.id.tvViewCountHorizontal);
        }

        progressbar = view.findViewById(R.id.progressbar);

        progressbar.setVisibility(View.VISIBLE);

    }

    /**
     * Requires initialize to have run, since it writes to the views bound there. A null response
     * changes nothing, and each section is skipped when its part is null.
     */
    public void setData(DashboardResponse response) {

        if (response == null)
            return;

        if (response.getAvgRating() != null) {
            String str;
            if (response.getNumOfRatings() != null) {
                // Example: an average of 4.256 from 12 ratings gives "4.26 (from 12 users)", with
                // the decimal separator set by the default locale. Without a rating count, the raw
                // average is shown through toString.
                str = String.format(Locale.getDefault(), "%.2f (from %d users)",response.getAvgRating(), response.getNumOfRatings());
            } else {
                str = String.format(Locale.getDefault(), "%s",response.getAvgRating().toString());
            }

            tvAvgRating.setText(str);
        }

        if (response.getFeedbackInfo() != null) {
            tvNumberOfFeedback.setText(String.format(Locale.getDefault(), "%d",response.getFeedbackInfo().getNoOfFeedbacks()));
            tvNumberOfReply.setText(String.format(Locale.getDefault(), "%d",response.getFeedbackInfo().getNoOfFeedbackResponses()));
        }

        if (response.getFollowers() != null) {
            // The spinner is hidden only when follower figures arrive. Example: 5 male and 3
            // female give "8 (Male - 5, Female - 3)".
            progressbar.setVisibility(View.GONE);
            int sum = response.getFollowers().getFemale() + response.getFollowers().getMale();
            tvNumberOfFollower.setText(String.format(Locale.getDefault(), "%d (Male - %d, Female - %d)",sum, response.getFollowers().getMale(), response.getFollowers().getFemale()));
        }

        if (response.getViewCount() != null) {
            tvViewCount.setText(String.format(Locale.getDefault(), "%d", response.getViewCount()));
        }

    }
}

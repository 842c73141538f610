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

/**
 * A dashboard statistics tab: a title, a summary line and rows of bars drawn in plain views. Data
 * may arrive before the view exists; the tab keeps it and draws it in onViewReady.
 */
public abstract class GraphFragment extends Fragment {

    protected View view;
    protected LinearLayout layoutBars;
    protected TextView tvGraphSummary, tvEmpty;
    protected ProgressBar progressBar;

    /** The title's string resource. */
    protected abstract int title();

    /** Draws the data that came before the view was created, if any. */
    protected abstract void onViewReady();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_graph, container, false);
        layoutBars = view.findViewById(R.id.layoutBars);
        tvGraphSummary = view.findViewById(R.id.tvGraphSummary);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.progressBar);
        ((TextView) view.findViewById(R.id.tvGraphTitle)).setText(title());
        onViewReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    protected void addHeader(String text) {
        TextView tvHeader = new TextView(getActivity());
        tvHeader.setText(text);
        tvHeader.setPadding(0, 16, 0, 4);
        tvHeader.setTypeface(null, android.graphics.Typeface.BOLD);
        layoutBars.addView(tvHeader);
    }

    /**
     * One row: label, value text and a bar filling value/max of the width (an empty bar when max
     * is 0).
     */
    protected void addBar(String label, String valueText, float value, float max) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_graph_bar, layoutBars, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(label);
        ((TextView) row.findViewById(R.id.tvValue)).setText(valueText);
        View bar = row.findViewById(R.id.viewBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        params.weight = max > 0 ? Math.min(1000f, 1000f * value / max) : 0f;
        bar.setLayoutParams(params);
        layoutBars.addView(row);
    }
}

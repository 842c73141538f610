/*
 * Shows a vertical RecyclerView of ActivitiesModel rows, or a "no activities" text when the list
 * is empty. onCreateView inflates the layout and runs initialize. initialize records this fragment
 * as the static instance and sets up the list, then builds the adapter before choosing which of
 * the two views to show.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.ActivitiesListAdapter;
import demo.kolorob.kolorobdemoversion.model.ActivitiesModel;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.util.ArrayList;

public class ActivitiesFragment extends BaseV4Fragment {
    private String TAG = "ActivitiesFragment";
    private View view;

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private ActivitiesListAdapter activitiesListAdapter;
    private ArrayList<ActivitiesModel> activitiesList;
    private ActivitiesModel activitiesModel;
    private static ActivitiesFragment instance = null;


    /**
     * Returns the fragment whose view was created most recently, or null before the first
     * onCreateView and after that fragment's view is destroyed.
     */
    public static ActivitiesFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activities, container, false);

        initialize();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static reference only when it still points at this fragment, so destroying an
        // older view does not wipe the reference a newer fragment has set.
        if (instance == this) {
            instance = null;
        }
    }

    private void getNotificationData() {

        setSetNotificationData();

        setEmptyView();

    }

    private void initialize() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        // Set during view creation and paired with the clearing in onDestroyView.
        instance = this;

        operations = new Operations(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        activitiesList = new ArrayList<>();


        // Runs after activitiesList exists, because the adapter and the empty check both read it.
        getNotificationData();
    }

    private void setEmptyView() {
        // An empty list hides the RecyclerView and shows the no-activities text; otherwise the
        // reverse.
        if (activitiesList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.you_have_no_activities);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }

    }

    private void setSetNotificationData() {
        // Each call builds a new adapter over the current list and replaces any adapter the
        // RecyclerView had.
        activitiesListAdapter = new ActivitiesListAdapter(getActivity(), activitiesList);
        recyclerView.setAdapter(activitiesListAdapter);
    }

}

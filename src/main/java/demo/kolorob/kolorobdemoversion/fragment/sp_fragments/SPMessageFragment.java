/*
 * Shows a live list of one service point's conversations from the Firebase database and switches
 * between that list and an empty text. onCreateView inflates the layout and calls initialize.
 * initialize works out the service point id, sets the SPActivity title, sets up a reversed
 * LinearLayoutManager and attaches a FirebaseRecyclerAdapter that is already listening. onResume
 * runs a separate one-time read of the same query to choose which of the list and the empty text
 * is visible. onDestroyView stops the adapter and clears view; the one-time read's callback checks
 * view before it touches any widget.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.adapter.MessageAdapter;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

/**
 * The service point's inbox: the last 30 conversations under ServiceProvider/{spId}/Message in the
 * service-provider database (MainActivity.mRootRefSP), newest first. A row opens ChatActivity as
 * the service point (MessageAdapter with "flag_message_from_sp"). The service point id comes from
 * the dashboard_sp_id argument, or SPActivity.servicePointId without it.
 */
public class SPMessageFragment extends BaseV4Fragment {

    private String TAG = "SPMessageFragment";
    /**
     * Set in initialize rather than in the constructor, so getInstance returns null until a view
     * has been built, and after that it returns the fragment whose view was built last.
     */
    private static SPMessageFragment instance;

    private View view;
    public RecyclerView recyclerView;
    public TextView tvEmpty;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Used as the child key under ServiceProvider; getQuery turns it into a string with
     * String.valueOf.
     */
    private int servicePointId;

    public SPMessageFragment() {
        // Required empty public constructor
    }

    public static SPMessageFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sp_message, container, false);
        initialize();
        return view;
    }

    private void initialize() {
        instance = this;
        recyclerView = view.findViewById(R.id.recyclerView);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        // SPActivity's static id is the default. A "dashboard_sp_id" argument overrides it, and
        // getInt falls back to that default when arguments exist but lack the key.
        servicePointId = SPActivity.servicePointId;
        if (getArguments() != null) {
            servicePointId = getArguments().getInt("dashboard_sp_id", servicePointId);
        }

        // The title changes only while an SPActivity instance exists; under any other host the
        // title is left as it is.
        if (SPActivity.getInstance() != null) {
            SPActivity.getInstance().tvSpTitle.setText(getString(R.string.messages_of, SPActivity.servicePointName));
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Position 0 at the bottom, so the newest of the ascending query shows at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        setAdapterInRecyclerView();
    }

    /**
     * Ordering by currentTimeMillis is ascending, and limitToLast(30) keeps the 30 largest
     * timestamps. Each call builds a new Query, so the adapter and checkEmpty read the same
     * window. The call needs MainActivity.getInstance() to be non-null, and both callers check
     * that first.
     */
    private Query getQuery() {
        return MainActivity.getInstance().mRootRefSP
                .child("ServiceProvider")
                .child(String.valueOf(servicePointId))
                .child("Message")
                .orderByChild("currentTimeMillis")
                .limitToLast(30);
    }

    private void setAdapterInRecyclerView() {
        // Without MainActivity there is no database root, so the empty text is shown.
        if (MainActivity.getInstance() == null || MainActivity.getInstance().mRootRefSP == null) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        FirebaseRecyclerOptions<MessageModel> options =
                new FirebaseRecyclerOptions.Builder<MessageModel>()
                        .setQuery(getQuery(), MessageModel.class)
                        .build();

        // "flag_message_from_sp" tells MessageAdapter to treat rows as the service point's side.
        // startListening is paired with the stopListening call in onDestroyView, not with onStart
        // and onStop.
        messageAdapter = new MessageAdapter(getActivity(), options, "flag_message_from_sp");
        messageAdapter.startListening();
        recyclerView.setAdapter(messageAdapter);
    }

    /**
     * Shows the empty text when the service point has no conversation yet.
     */
    private void checkEmpty() {
        if (MainActivity.getInstance() == null || MainActivity.getInstance().mRootRefSP == null) {
            return;
        }
        // A one-time read, separate from the adapter's own listener. Both outcomes dismiss the
        // progress dialog, so a failed read does not leave it on screen.
        getQuery().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // view is null after onDestroyView, so a reply that arrives late leaves the
                // widgets of a destroyed view alone.
                if (view == null) {
                    return;
                }
                // A missing node and a node with no children both count as no conversations.
                if (!dataSnapshot.exists() || dataSnapshot.getChildrenCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    // messageAdapter is null when setAdapterInRecyclerView returned early or the
                    // view was destroyed.
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                operations.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // New conversations may have arrived while paused.
        checkEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageAdapter != null) {
            // Stopping the adapter and dropping it means the next onCreateView builds and starts a
            // fresh adapter through initialize.
            messageAdapter.stopListening();
            messageAdapter = null;
        }
        view = null;
    }
}

/*
 * Shows the messages stored for the saved user id in Firebase Realtime Database, read under
 * Users/<userId>/Message and ordered by currentTimeMillis, through a MessageAdapter built from
 * FirebaseRecyclerOptions. Setup depends on MainActivity.getInstance() and its mRootRef; when that
 * is null, no adapter, listener or empty check is created. getQuery returns the 30 newest
 * messages. While isFirstTime holds, it also posts setMessageOrder, which attaches one child
 * listener on the newest message to refresh and scroll the list. onResume runs a one-time read to
 * choose the list or the empty text, and onDestroyView detaches everything and resets isFirstTime
 * for the next view.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.adapter.MessageAdapter;
import demo.kolorob.kolorobdemoversion.model.MessageModel;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class MessageFragment extends BaseV4Fragment {

    private String TAG = "MessageFragment";

    private View view;
    public RecyclerView recyclerView;
    public TextView tvEmpty;
    private MessageModel messageModel;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager linearLayoutManager;

    private String userId, userName;
    private static MessageFragment instance;
    private int servicePointId;
    /**
     * True until the order listener first receives a message, and true again after the view is
     * destroyed. While it is true, each getQuery call schedules setMessageOrder.
     */
    private boolean isFirstTime = true;
    private Query orderQuery;
    /**
     * Non-null while attached; the guard in setMessageOrder uses it to keep a single listener.
     */
    private ChildEventListener orderListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);

        initialize();

        return view;
    }

    private void initialize() {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        instance = this;

        operations = new Operations(getActivity());

        persistData = new PersistData(getActivity());
        // Read once per view; both queries use userId as a path segment under Users.
        userId = persistData.getStringData("user_id", "null");
        userName = persistData.getStringData("user_name", "null");

        recyclerView.setHasFixedSize(true);

        setAdapterInRecyclerView();
    }

    public static MessageFragment getInstance() {
        return instance;
    }


    private void setAdapterInRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout puts adapter position 0 at the bottom of the list.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Without MainActivity no adapter is created, so messageAdapter stays null; onDestroyView
        // checks for that.
        if (MainActivity.getInstance() == null)
            return;

        FirebaseRecyclerOptions<MessageModel> options =
                new FirebaseRecyclerOptions.Builder<MessageModel>()
                        .setQuery(getQuery(MainActivity.getInstance().mRootRef), MessageModel.class)
                        .build();

        messageAdapter = new MessageAdapter(getActivity(), options, "flag_message_from_user");
        // Starts the query listening; stopListening in onDestroyView ends it.
        messageAdapter.startListening();
        recyclerView.setAdapter(messageAdapter);

    }


    private void setMessageOrder() {

        if (MainActivity.getInstance() == null)
            return;

        // The delayed post can run more than once or after the view is gone; in either case this
        // returns without attaching.
        if (orderListener != null || getView() == null)
            return;

        orderQuery = MainActivity.getInstance().mRootRef.child("Users").child(userId).child("Message")
                .orderByChild("currentTimeMillis").limitToLast(1);
        orderListener = orderQuery.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                        // Scrolls only when there is more than one item. The Handler delays the
                        // scroll by 50 ms, so it runs after the notifyDataSetChanged call below.
                        if (messageAdapter.getItemCount() > 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //Scroll to bottom on new messages
                                    recyclerView.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                                }
                            }, 50);

                        }
                        messageAdapter.notifyDataSetChanged();

                        // Stops getQuery from scheduling more attempts. Only one order listener
                        // is attached at a time.
                        isFirstTime = false;
                    }

                    @Override
                    public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                    }

                    @Override
                    public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Also called from onResume, so each call before the first message arrives schedules
     * setMessageOrder again; it attaches at most one order listener.
     */
    public Query getQuery(DatabaseReference databaseReference) {
        // Example: with 45 messages stored, the query yields the 30 with the largest
        // currentTimeMillis.
        Query messageQueryLimit = databaseReference.child("Users").child(userId).child("Message")
                .orderByChild("currentTimeMillis").limitToLast(30);

        if (isFirstTime) {
            // Posting defers setMessageOrder until initialize and onCreateView have returned.
            // Before that, getView() is still null and the guard would return.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMessageOrder();
                }
            }, 50);

        }

        return messageQueryLimit;
    }

    private void checkEmpty(Query messageQueryLimit) {
        messageQueryLimit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // getValue returns null when nothing is stored under the query, so the empty text
                // shows.
                if (dataSnapshot.getValue(MessageModel.class) == null) {
                    recyclerView.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);

                    messageAdapter.notifyDataSetChanged();
                }
                // The progress dialog is dismissed on both data and cancellation.
                operations.dismissProgressDialog();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                recyclerView.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                operations.dismissProgressDialog();
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Null when MainActivity was missing during setup.
        if (messageAdapter != null)
            messageAdapter.stopListening();
        if (orderQuery != null && orderListener != null)
            orderQuery.removeEventListener(orderListener);
        // Clearing both fields and resetting isFirstTime lets the next view attach a fresh order
        // listener.
        orderQuery = null;
        orderListener = null;
        isFirstTime = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.getInstance() == null)
            return;
        // Runs on every resume, so the empty text is rechecked each time the fragment returns.
        checkEmpty(getQuery(MainActivity.getInstance().mRootRef));
    }
}

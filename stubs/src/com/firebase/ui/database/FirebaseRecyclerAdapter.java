/*
 * Stand-in for FirebaseUI Database's FirebaseRecyclerAdapter: an androidx RecyclerView.Adapter
 * that, between startListening() and stopListening(), keeps the children of its options' Query
 * in query order and tells the RecyclerView of each one added, changed, removed or moved. Each
 * child is read into the model class once and the same object is handed out by getItem until
 * that child changes. onDataChanged() is called after the first load and after each change.
 */
package com.firebase.ui.database;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real FirebaseUI adapter, there is no getSnapshots() and no LifecycleOwner support, so
 * startListening and stopListening must be called by hand.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String TAG = "FirebaseRecyclerAdapter";

    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final Map<String, T> parsed = new HashMap<>();
    private boolean listening;

    private final ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            int index = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            snapshots.add(index, snapshot);
            parsed.remove(snapshot.getKey());
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            int index = indexOf(snapshot.getKey());
            if (index < 0) {
                return;
            }
            snapshots.set(index, snapshot);
            parsed.remove(snapshot.getKey());
            notifyItemChanged(index);
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            int index = indexOf(snapshot.getKey());
            if (index < 0) {
                return;
            }
            snapshots.remove(index);
            parsed.remove(snapshot.getKey());
            notifyItemRemoved(index);
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            int from = indexOf(snapshot.getKey());
            if (from < 0) {
                return;
            }
            snapshots.remove(from);
            int to = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            snapshots.add(to, snapshot);
            notifyItemMoved(from, to);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            onError(error);
        }
    };

    private final ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            onDataChanged();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            onError(error);
        }
    };

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public void startListening() {
        if (listening) {
            return;
        }
        listening = true;
        options.getQuery().addChildEventListener(childListener);
        options.getQuery().addValueEventListener(valueListener);
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        options.getQuery().removeEventListener(childListener);
        options.getQuery().removeEventListener(valueListener);
        snapshots.clear();
        parsed.clear();
        notifyDataSetChanged();
    }

    @NonNull
    public T getItem(int position) {
        DataSnapshot snapshot = snapshots.get(position);
        String key = snapshot.getKey();
        T item = parsed.get(key);
        if (item == null) {
            item = snapshot.getValue(options.getModelClass());
            parsed.put(key, item);
        }
        return item;
    }

    @NonNull
    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return listening ? snapshots.size() : 0;
    }

    /** Called after the first load and after each later change of the query's data. */
    public void onDataChanged() {
    }

    public void onError(@NonNull DatabaseError error) {
        Log.w(TAG, error.toException());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}

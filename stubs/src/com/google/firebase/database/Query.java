/*
 * Stand-in for Firebase Realtime Database's Query: a location in the in-process tree plus an
 * ordering (orderByChild), an equalTo filter and a limitToLast window. Listeners see the query's view of the location; their callbacks are posted to the
 * main Looper (see Repo).
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class Query {

    final FirebaseDatabase database;
    final Path path;
    final QueryParams params;

    Query(FirebaseDatabase database, Path path, QueryParams params) {
        this.database = database;
        this.path = path;
        this.params = params;
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        database.repo.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        database.repo.addValueListener(this, listener, true);
    }

    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        database.repo.addChildListener(this, listener);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.repo.removeListener(this, listener);
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        database.repo.removeListener(this, listener);
    }

    /** Accepted and ignored: every location is always held in memory. */
    public void keepSynced(boolean keepSynced) {
    }

    @NonNull
    public Query orderByChild(@NonNull String path) {
        if (path == null) {
            throw new NullPointerException("Key can't be null");
        }
        return new Query(database, this.path, params.orderBy(QueryParams.ORDER_CHILD, path));
    }

    @NonNull
    public Query equalTo(String value) {
        return new Query(database, path, params.equalTo(value));
    }

    @NonNull
    public Query equalTo(double value) {
        return new Query(database, path, params.equalTo(value));
    }

    @NonNull
    public Query equalTo(boolean value) {
        return new Query(database, path, params.equalTo(value));
    }

    @NonNull
    public Query limitToLast(int limit) {
        return new Query(database, path, params.limitToLast(limit));
    }

    @NonNull
    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }
}

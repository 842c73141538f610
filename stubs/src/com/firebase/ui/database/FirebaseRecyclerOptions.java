/*
 * Stand-in for FirebaseUI Database's FirebaseRecyclerOptions: the Query a FirebaseRecyclerAdapter
 * listens to and the class each child is read into.
 */
package com.firebase.ui.database;

import androidx.annotation.NonNull;

import com.google.firebase.database.Query;

public final class FirebaseRecyclerOptions<T> {

    private final Query query;
    private final Class<T> modelClass;

    private FirebaseRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    Query getQuery() {
        return query;
    }

    Class<T> getModelClass() {
        return modelClass;
    }

    /**
     * Only setQuery(query, modelClass) is offered, unlike the real builder, which can also take a
     * parser, an indexed query, a snapshot array or a LifecycleOwner.
     */
    public static final class Builder<T> {

        private Query query;
        private Class<T> modelClass;

        @NonNull
        public Builder<T> setQuery(@NonNull Query query, @NonNull Class<T> modelClass) {
            if (query == null || modelClass == null) {
                throw new NullPointerException("query and modelClass must not be null");
            }
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        @NonNull
        public FirebaseRecyclerOptions<T> build() {
            if (query == null) {
                throw new IllegalStateException("Snapshot array cannot be null. Call setQuery or setSnapshotArray.");
            }
            return new FirebaseRecyclerOptions<>(query, modelClass);
        }
    }
}

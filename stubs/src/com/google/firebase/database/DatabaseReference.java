/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a location in the in-process tree
 * of one FirebaseDatabase. Writes (setValue, updateChildren with "a/b/c" keys, removeValue) change
 * the tree at once and return an already completed Task; POJOs are stored as the maps Gson makes
 * of them, ServerValue.TIMESTAMP becomes System.currentTimeMillis(), and null removes.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, Path path) {
        super(database, path, QueryParams.DEFAULT);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        return new DatabaseReference(database, path.child(pathString));
    }

    /** A child with a new unique key; keys made later sort after keys made earlier. */
    @NonNull
    public DatabaseReference push() {
        return new DatabaseReference(database, path.child(PushIds.next()));
    }

    @Nullable
    public String getKey() {
        return path.lastKey();
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.repo.set(path, value);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        if (update == null) {
            throw new NullPointerException("Can't pass null for argument 'update' in updateChildren()");
        }
        database.repo.update(path, update);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    @NonNull
    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference
                && ((DatabaseReference) other).database == database
                && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + database.hashCode();
    }

    @Override
    public String toString() {
        return database.url + (path.isRoot() ? "" : path.toString());
    }
}

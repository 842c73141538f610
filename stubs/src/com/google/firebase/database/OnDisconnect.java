/*
 * Stand-in for Firebase Realtime Database's OnDisconnect: writes kept by the database and run,
 * once, when it goes offline (FirebaseDatabase.goOffline()). ServerValue.TIMESTAMP is resolved
 * when they run.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {

    private final FirebaseDatabase database;
    private final Path path;

    OnDisconnect(FirebaseDatabase database, Path path) {
        this.database = database;
        this.path = path;
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        database.repo.addOnDisconnectSet(path, value);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        database.repo.addOnDisconnectUpdate(path, update);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }
}

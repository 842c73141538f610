/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: an in-process database tree per
 * database URL (getInstance(url); a URL with or without a trailing '/' names the same database),
 * and one more for the no-argument getInstance(). Nothing is sent over a network.
 *
 * goOffline()/goOnline() drive this database's ".info/connected" value (true to start with);
 * going offline also runs, once, the writes queued through OnDisconnect on this database, as the
 * server would when the client's connection drops.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final String DEFAULT_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    final String url;
    final Repo repo = new Repo();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseDatabase db = INSTANCES.get(DEFAULT_NAME);
        if (db == null) {
            db = new FirebaseDatabase(DEFAULT_NAME);
            INSTANCES.put(DEFAULT_NAME, db);
        }
        return db;
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance(@NonNull String url) {
        if (url == null || url.trim().isEmpty()) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL "
                    + "within FirebaseApp or from your getInstance() call.");
        }
        String key = url.trim();
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        FirebaseDatabase db = INSTANCES.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            INSTANCES.put(key, db);
        }
        return db;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Path.ROOT);
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
        }
        return new DatabaseReference(this, Path.ROOT.child(path));
    }

    /** Marks this database disconnected: runs its queued onDisconnect writes and sets ".info/connected" to false. */
    public void goOffline() {
        repo.setConnected(false);
    }

    /** Marks this database connected again: ".info/connected" becomes true. */
    public void goOnline() {
        repo.setConnected(true);
    }

    @Override
    public String toString() {
        return url;
    }
}

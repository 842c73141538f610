/*
 * Stand-in for Firebase Realtime Database's ServerValue: TIMESTAMP is a placeholder map that
 * setValue / updateChildren (and OnDisconnect, when it runs) replace with
 * System.currentTimeMillis().
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}

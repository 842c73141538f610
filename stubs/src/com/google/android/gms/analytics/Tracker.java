/*
 * Stand-in for Google Analytics' Tracker: nothing is sent anywhere. It keeps its parameters (the
 * screen name set with setScreenName is "&cd") and every hit sent, in memory; getSentHits() is an
 * addition of the stand-in, for tests.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Keeps the hit, merged over the tracker's own parameters (so it carries the screen name). */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(this.params);
        if (params != null) {
            hit.putAll(params);
        }
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    /** Stand-in addition: every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}

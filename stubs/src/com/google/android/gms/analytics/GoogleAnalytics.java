/*
 * Stand-in for Google Analytics' GoogleAnalytics: hands out in-memory Trackers (the same one for
 * the same tracking id, so hits from every screen collect in it). Nothing is dispatched.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker t = trackers.get(trackingId);
        if (t == null) {
            t = new Tracker(trackingId);
            trackers.put(trackingId, t);
        }
        return t;
    }

    /** Nothing to dispatch: hits stay in their Tracker. */
    public void dispatchLocalHits() {
    }
}

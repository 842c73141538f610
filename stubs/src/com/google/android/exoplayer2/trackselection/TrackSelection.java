/*
 * Stand-in for ExoPlayer 2's TrackSelection: only its Factory type, passed to DefaultTrackSelector.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}

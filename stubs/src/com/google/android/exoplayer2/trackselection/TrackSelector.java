/*
 * Stand-in for ExoPlayer 2's TrackSelector: the type ExoPlayerFactory takes; it selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}

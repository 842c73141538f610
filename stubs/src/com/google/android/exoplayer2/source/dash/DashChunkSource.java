/*
 * Stand-in for ExoPlayer 2's DashChunkSource: only its Factory type, passed to DashMediaSource.
 */
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {

    interface Factory {
    }
}

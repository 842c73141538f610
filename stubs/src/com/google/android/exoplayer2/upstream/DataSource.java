/*
 * Stand-in for ExoPlayer 2's DataSource: only its Factory type, which media sources take (no data
 * source is opened by the stand-in).
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}

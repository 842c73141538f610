/*
 * Stand-in for ExoPlayer 2's TransferListener: a marker type here (no data is transferred).
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}

/*
 * Stand-in for ExoPlayer 2's ExtractorsFactory: a marker type here (no extractor is rebuilt).
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

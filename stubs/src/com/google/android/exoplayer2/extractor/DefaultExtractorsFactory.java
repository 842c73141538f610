/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory: a marker object (no extractor is rebuilt).
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}

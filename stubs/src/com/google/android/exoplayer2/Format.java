/*
 * Stand-in for ExoPlayer 2's Format: the description of a media track, here only an id, a MIME
 * type and a bitrate. It appears in MediaSourceEventListener's callbacks; the stand-in player
 * never makes one.
 */
package com.google.android.exoplayer2;

public final class Format {

    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final int bitrate;

    public Format(String id, String sampleMimeType, int bitrate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + sampleMimeType + ", " + bitrate + ")";
    }
}

/*
 * Stand-in for ExoPlayer 2's C (constants): only TIME_UNSET, which the stand-in player reports as
 * its duration, since no media is ever read.
 */
package com.google.android.exoplayer2;

public final class C {

    /** A time (in milliseconds or microseconds) that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}

/*
 * Stand-in for ExoPlayer 2's MediaSource: here only the Uri of the media it stands for
 * (getUri() is an addition of the stand-in, read by SimpleExoPlayer.getPreparedUri()).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();
}

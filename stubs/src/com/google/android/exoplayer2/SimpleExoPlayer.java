/*
 * Stand-in for ExoPlayer 2's SimpleExoPlayer. No media is loaded or rendered: the player keeps
 * the MediaSource (and so the Uri) it was last prepared with, the surface view, playWhenReady and
 * a position that moves only through seekTo (prepare sets it back to 0; it never goes below 0).
 * The duration stays unknown (C.TIME_UNSET). getPreparedUri() is an addition of the stand-in,
 * for tests.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer {

    private final Context context;
    private final TrackSelector trackSelector;
    private MediaSource mediaSource;
    private SurfaceView surfaceView;
    private boolean playWhenReady;
    private long positionMs;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        this.positionMs = 0;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getContentPosition() {
        return positionMs;
    }

    /** Always C.TIME_UNSET: the stand-in reads no media, so the length is never known. */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void release() {
        playWhenReady = false;
        surfaceView = null;
    }

    /** Stand-in addition: the Uri of the media source last passed to prepare, or null. */
    public Uri getPreparedUri() {
        return mediaSource == null ? null : mediaSource.getUri();
    }
}

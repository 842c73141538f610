/*
 * Stand-in for ExoPlayer 2's MediaSourceEventListener, in the 2.6-era form the app implements
 * (load callbacks with a DataSpec and the track's Format). The stand-in sources load nothing, so
 * they call none of these.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Callbacks for a media source's loads, upstream discards and downstream format changes. Load
 * callbacks carry the DataSpec and the track's Format, and completed, canceled or failed loads add
 * the load duration and bytes loaded.
 */
public interface MediaSourceEventListener {

    void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                       int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                       long mediaEndTimeMs, long elapsedRealtimeMs);

    void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                         int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                         long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                         long bytesLoaded);

    void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                        long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                        long bytesLoaded);

    void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                     int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                     long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                     long bytesLoaded, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);

    void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                                   Object trackSelectionData, long mediaTimeMs);
}

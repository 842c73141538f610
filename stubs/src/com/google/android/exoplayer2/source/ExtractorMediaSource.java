/*
 * Stand-in for ExoPlayer 2's ExtractorMediaSource (progressive files such as MP4): keeps the Uri,
 * the data source factory, the Handler and the listener it was given. It loads nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    /** Told of load errors (the old listener form). */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler,
                                                      MediaSourceEventListener eventListener) {
            // A null extractors factory is passed on here; the library's Factory falls back to a
            // DefaultExtractorsFactory when none was set.
            return new ExtractorMediaSource(uri, dataSourceFactory, null, eventHandler, null, eventListener);
        }
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private final MediaSourceEventListener mediaSourceEventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this(uri, dataSourceFactory, extractorsFactory, eventHandler, eventListener, null);
    }

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                 ExtractorsFactory extractorsFactory, Handler eventHandler,
                                 EventListener eventListener, MediaSourceEventListener mediaSourceEventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.mediaSourceEventListener = mediaSourceEventListener;
    }

    /**
     * The library's MediaSource has no getUri; this stub adds it and returns the Uri given to the
     * constructor.
     */
    @Override
    public Uri getUri() {
        return uri;
    }
}

/*
 * Part of the stand-in for Play services location: a real PendingResult (play-services-base)
 * whose result is known at once; setResultCallback posts the callback to the main Looper, as the
 * real one delivers on the client's Looper. Not a class of the real API (package-private).
 */
package com.google.android.gms.location;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

final class ImmediatePendingResult<R extends Result> extends PendingResult<R> {

    private final R result;
    private volatile boolean canceled;

    ImmediatePendingResult(R result) {
        this.result = result;
    }

    @NonNull
    @Override
    public R await() {
        return result;
    }

    @NonNull
    @Override
    public R await(long time, @NonNull TimeUnit units) {
        return result;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setResultCallback(@NonNull final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void setResultCallback(@NonNull ResultCallback<? super R> callback, long time, @NonNull TimeUnit units) {
        setResultCallback(callback);
    }
}

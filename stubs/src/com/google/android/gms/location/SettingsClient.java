/*
 * Stand-in for Play services location's SettingsClient: checks location settings against
 * Android's LocationManager (see LocationSettingsCheck). The Task succeeds when they are met and
 * otherwise fails with a ResolvableApiException whose resolution opens the location settings.
 */
package com.google.android.gms.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    @NonNull
    public Task<LocationSettingsResponse> checkLocationSettings(@NonNull LocationSettingsRequest request) {
        Status status = LocationSettingsCheck.check(context, request);
        if (status.isSuccess()) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(status)));
        }
        return Tasks.forException(new ResolvableApiException(status));
    }
}

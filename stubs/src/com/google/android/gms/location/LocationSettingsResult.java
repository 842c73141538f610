/*
 * Stand-in for Play services location's LocationSettingsResult: the Status of a settings check
 * (SUCCESS, or RESOLUTION_REQUIRED with a resolution that opens the system location settings).
 */
package com.google.android.gms.location;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @NonNull
    @Override
    public Status getStatus() {
        return status;
    }
}

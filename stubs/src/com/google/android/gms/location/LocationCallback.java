/*
 * Stand-in for Play services location's LocationCallback: told of new fixes and of availability
 * changes; both do nothing unless overridden.
 */
package com.google.android.gms.location;

import androidx.annotation.NonNull;

public abstract class LocationCallback {

    public void onLocationResult(@NonNull LocationResult result) {
    }

    public void onLocationAvailability(@NonNull LocationAvailability availability) {
    }
}

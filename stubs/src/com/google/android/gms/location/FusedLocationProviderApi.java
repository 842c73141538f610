/*
 * Stand-in for Play services location's FusedLocationProviderApi (the GoogleApiClient form of
 * the fused provider): only getLastLocation, read from Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);
}

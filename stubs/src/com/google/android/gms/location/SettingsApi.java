/*
 * Stand-in for Play services location's SettingsApi (the GoogleApiClient form of the settings
 * check): the answer comes through a PendingResult whose callback is posted to the main Looper.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {

    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                LocationSettingsRequest locationSettingsRequest);
}

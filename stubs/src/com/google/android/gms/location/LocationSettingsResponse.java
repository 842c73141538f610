/*
 * Stand-in for Play services location's LocationSettingsResponse: the successful answer of
 * SettingsClient.checkLocationSettings.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Response;

public class LocationSettingsResponse extends Response<LocationSettingsResult> {

    LocationSettingsResponse(LocationSettingsResult result) {
        super(result);
    }
}

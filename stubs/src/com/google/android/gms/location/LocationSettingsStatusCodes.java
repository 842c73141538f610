/*
 * Stand-in for Play services location's LocationSettingsStatusCodes: the common status codes
 * (RESOLUTION_REQUIRED among them) plus SETTINGS_CHANGE_UNAVAILABLE.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}

/*
 * Part of the stand-in for Play services location: decides a location settings check from
 * Android's LocationManager. Settings are met when, for each request, a provider that can serve
 * it is on (GPS for PRIORITY_HIGH_ACCURACY; GPS or network otherwise; nothing for
 * PRIORITY_NO_POWER). When they are not, the Status is RESOLUTION_REQUIRED with a PendingIntent
 * that opens the system location settings. Not a class of the real API (package-private).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

final class LocationSettingsCheck {

    private LocationSettingsCheck() {
    }

    static boolean enabled(LocationManager lm, String provider) {
        try {
            return lm != null && lm.getAllProviders().contains(provider) && lm.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Status check(Context context, LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = enabled(lm, LocationManager.GPS_PROVIDER);
        boolean network = enabled(lm, LocationManager.NETWORK_PROVIDER);
        boolean met = true;
        for (LocationRequest r : request.getRequests()) {
            if (r.getPriority() == LocationRequest.PRIORITY_NO_POWER) {
                continue;
            }
            if (r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? !gps : !(gps || network)) {
                met = false;
            }
        }
        if (met) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied", resolution);
    }
}

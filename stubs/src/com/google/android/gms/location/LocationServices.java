/*
 * Stand-in for Play services location's LocationServices. API is a real Api (play-services-base)
 * whose client needs no Play services app, so a real GoogleApiClient built with it connects.
 * FusedLocationApi and SettingsApi (the GoogleApiClient forms) and the FusedLocationProviderClient
 * and SettingsClient all read Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.ClientSettings;

public final class LocationServices {

    private static final Api.ClientKey<LocationApiClient> CLIENT_KEY = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<LocationApiClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new Api.AbstractClientBuilder<LocationApiClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocationApiClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                     Api.ApiOptions.NoOptions options,
                                                     com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks,
                                                     com.google.android.gms.common.api.internal.OnConnectionFailedListener failedListener) {
                    return new LocationApiClient(context, looper, connectionCallbacks);
                }
            };

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return FusedLocationProviderClient.lastKnown(
                    (LocationManager) contextOf(client).getSystemService(Context.LOCATION_SERVICE));
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            return new ImmediatePendingResult<>(new LocationSettingsResult(
                    LocationSettingsCheck.check(contextOf(client), request)));
        }
    };

    private LocationServices() {
    }

    /**
     * Only a null client is rejected before its Context is read. Play services also rejects a
     * client that is not connected or was not built with LocationServices.API.
     */
    private static Context contextOf(GoogleApiClient client) {
        if (client == null) {
            throw new IllegalArgumentException("GoogleApiClient parameter is required.");
        }
        return client.getContext();
    }

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Context context) {
        return new FusedLocationProviderClient(context);
    }

    @NonNull
    public static SettingsClient getSettingsClient(@NonNull Activity activity) {
        return new SettingsClient(activity);
    }

    @NonNull
    public static SettingsClient getSettingsClient(@NonNull Context context) {
        return new SettingsClient(context);
    }
}

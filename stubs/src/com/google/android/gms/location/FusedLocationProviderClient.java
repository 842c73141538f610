/*
 * Stand-in for Play services location's FusedLocationProviderClient, reading Android's own
 * LocationManager (which Robolectric's ShadowLocationManager drives):
 * getLastLocation() gives the newer of the GPS and network providers' last known fixes (or null);
 * requestLocationUpdates listens to the GPS and network providers (minimum time = the request's
 * interval) and hands each fix to the LocationCallback on the given Looper, after one
 * onLocationAvailability; removeLocationUpdates stops that. Updates are kept by callback, so any
 * client may remove them. A missing location permission fails the Task with the SecurityException.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** Active updates, by callback (shared by all clients, as the real service is). */
    private static final Map<LocationCallback, List<LocationListener>> ACTIVE = new IdentityHashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newer of the GPS and network providers' last known fixes, or null. */
    static Location lastKnown(LocationManager lm) {
        Location best = null;
        if (lm == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            if (!lm.getAllProviders().contains(provider)) {
                continue;
            }
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    @NonNull
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(lastKnown(locationManager()));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    @NonNull
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request,
                                             @NonNull final LocationCallback callback,
                                             @Nullable Looper looper) {
        Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        LocationManager lm = locationManager();
        removeLocationUpdates(callback);
        List<LocationListener> listeners = new ArrayList<>();
        boolean available = false;
        try {
            for (String provider : PROVIDERS) {
                if (lm == null || !lm.getAllProviders().contains(provider)) {
                    continue;
                }
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                    }

                    @Override
                    public void onProviderEnabled(@NonNull String provider) {
                    }

                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
                    }
                };
                lm.requestLocationUpdates(provider, request.getInterval(), 0f, listener, target);
                listeners.add(listener);
                available |= LocationSettingsCheck.enabled(lm, provider);
            }
        } catch (SecurityException e) {
            for (LocationListener l : listeners) {
                lm.removeUpdates(l);
            }
            return Tasks.forException(e);
        }
        synchronized (ACTIVE) {
            ACTIVE.put(callback, listeners);
        }
        final LocationAvailability availability = new LocationAvailability(available);
        new Handler(target).post(new Runnable() {
            @Override
            public void run() {
                boolean stillActive;
                synchronized (ACTIVE) {
                    stillActive = ACTIVE.containsKey(callback);
                }
                if (stillActive) {
                    callback.onLocationAvailability(availability);
                }
            }
        });
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
        List<LocationListener> listeners;
        synchronized (ACTIVE) {
            listeners = ACTIVE.remove(callback);
        }
        if (listeners != null) {
            LocationManager lm = locationManager();
            for (LocationListener l : listeners) {
                lm.removeUpdates(l);
            }
        }
        return Tasks.forResult(null);
    }
}

/*
 * Stand-in for Play services location's LocationAvailability: whether fixes can be had (here:
 * whether the GPS or network provider of LocationManager is on).
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}

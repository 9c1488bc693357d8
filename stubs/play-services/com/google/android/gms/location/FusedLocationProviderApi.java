// Stand-in for the Google Play services interface com.google.android.gms.location.FusedLocationProviderApi.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/** Fuses the device's LocationManager providers: any provider's fix counts. */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwards =
            new HashMap<LocationListener, android.location.LocationListener>();

    /** The newest last known fix of all providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /** Listens on every provider but the passive one; fixes come on the main thread. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        // The client need not be connected here; Play services throws IllegalStateException for
        // one that is not.
        LocationManager manager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        forwards.put(listener, forward);
        for (String provider : manager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only fastestInterval sets the minimum time between fixes; interval and priority
                // are ignored, so a request with no fastest interval (0) takes every fix the
                // providers give.
                manager.requestLocationUpdates(provider, request.fastestInterval, 0, forward,
                        Looper.getMainLooper());
            }
        }
    }

    /** The listener hears of no more fixes. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = forwards.remove(listener);
        if (forward != null) {
            locationManager(client).removeUpdates(forward);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}

// Stand-in for the Google Play services class com.google.android.gms.maps.model.MarkerOptions.
package com.google.android.gms.maps.model;

/** A marker's position and title. */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}

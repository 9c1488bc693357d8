/*
 * Immutable holder of one position sample with the caller's credentials; all four fields are set
 * in the constructor and read through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends the current position from the location service (lon, not lng).
 */
public class RequestLocationUpdateService {
    private int userid;
    private String token;
    private double lat;
    /**
     * Longitude; readers must use getLon, since no getLng exists on this type.
     */
    private double lon;

    public RequestLocationUpdateService(int userid, String token, double lat, double lon) {
        this.userid = userid;
        this.token = token;
        this.lat = lat;
        this.lon = lon;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}

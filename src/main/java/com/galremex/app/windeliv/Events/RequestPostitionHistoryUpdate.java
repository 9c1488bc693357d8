/*
 * Immutable holder of one position sample with caller credentials; all four fields are set in the
 * constructor and read through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Adds a point to the caller's position history.
 */
public class RequestPostitionHistoryUpdate {
    private int userid;
    private String token;
    /**
     * Named lat and lng here, unlike lat and lon in the location-service request.
     */
    private double lat;
    private double lng;

    public RequestPostitionHistoryUpdate(int userid, String token, double lat, double lng) {
        this.userid = userid;
        this.token = token;
        this.lat = lat;
        this.lng = lng;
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

    public double getLng() {
        return lng;
    }
}

/*
 * Immutable value object for an SOS; all five fields are set once in the constructor and read back
 * through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends an SOS for order_id with the current position.
 */
public class RequestSOS {
    private int userid;
    private String token;
    /**
     * Order the alert concerns.
     */
    private int order_id;
    /**
     * Position at send time, stored as double exactly as passed.
     */
    private double lat;
    private double lng;

    public RequestSOS(int userid, String token, int order_id, double lat, double lng) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.lat = lat;
        this.lng = lng;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getOrder_id() {
        return order_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

/*
 * Immutable value object for an order assignment; the constructor stores six values and the
 * getters return them as given, with no check on ids or coordinates.
 */
package com.galremex.app.windeliv.Events;

/**
 * Assigns order_id to the winder user_id, sent with the caller's position.
 */
public class RequestAssignLeader {
    private int userid;
    private String token;
    /**
     * The winder receiving the order, distinct from the caller in userid.
     */
    private int user_id;
    private int order_id;
    /**
     * Caller's position, stored as double exactly as passed.
     */
    private double lat;
    private double lng;

    public RequestAssignLeader(int userid, String token, int user_id, int order_id, double lat, double lng) {
        this.userid = userid;
        this.token = token;
        this.user_id = user_id;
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

    public int getUser_id() {
        return user_id;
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

/*
 * Immutable value object for picking a quote; all six values are fixed by the constructor and read
 * back through getters only.
 */
package com.galremex.app.windeliv.Events;

/**
 * Chooses the quote auction_id; user_id is the winder who made it.
 */
public class RequestAuctionChoose {
    private int userid;
    private String token;
    /**
     * Identifies the chosen quote, while user_id names its winder and userid the caller.
     */
    private int auction_id;
    private int user_id;
    /**
     * Caller's position at the moment of choosing, passed through unchanged.
     */
    private double lat;
    private double lng;

    public RequestAuctionChoose(int userid, String token, int auction_id, int user_id, double lat, double lng) {
        this.userid = userid;
        this.token = token;
        this.auction_id = auction_id;
        this.user_id = user_id;
        this.lat = lat;
        this.lng = lng;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getAuction_id() {
        return auction_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

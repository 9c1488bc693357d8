/*
 * Bundles a user id, token and order id with a Retrofit TypedFile image, a latitude, a longitude
 * and a captured_at string. The constructor sets all seven and getters only read them.
 */
package com.galremex.app.windeliv.Events;

import retrofit.mime.TypedFile;

public class RequestUpdateNewLocation {
    private int userid;
    private String token;
    private int order_id;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getOrder_id() {
        return order_id;
    }

    public TypedFile getImg() {
        return img;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCaptured_at() {
        return captured_at;
    }

    private TypedFile img;
    /**
     * These are primitive doubles, so unlike boxed coordinates they can never be null, and the
     * constructor must always be given a number.
     */
    private double lat;
    private double lng;
    /**
     * Kept as a plain string, and nothing here parses or checks its format.
     */
    private String captured_at;

    public RequestUpdateNewLocation(int userid, String token, int order_id, TypedFile img, double lat, double lng, String captured_at) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.img = img;
        this.lat = lat;
        this.lng = lng;
        this.captured_at = captured_at;
    }
}

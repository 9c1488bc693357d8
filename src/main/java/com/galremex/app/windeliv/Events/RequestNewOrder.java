/*
 * Immutable value object for a quick order; the constructor stores six values and getters return
 * them as given, with no validation.
 */
package com.galremex.app.windeliv.Events;

/**
 * Creates a quick order picked up at address (lat, lng), phone being the sender's phone.
 */
public class RequestNewOrder {
    private int userid;
    private String token;
    /**
     * Kept as a String, so formatting and leading zeros are preserved.
     */
    private String phone;
    /**
     * Pickup coordinates; address is the matching text, and nothing here keeps the two consistent.
     */
    private double lat;
    private double lng;
    private String address;

    public RequestNewOrder(int userid, String token, String phone, double lat, double lng, String address) {
        this.userid = userid;
        this.token = token;
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}

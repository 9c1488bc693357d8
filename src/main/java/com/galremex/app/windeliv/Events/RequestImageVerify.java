/*
 * Carries the fields of a photo-based verification: the constructor stores ten values and the
 * getters return them untouched, with no setters. Coordinates are boxed Double so a caller can
 * pass null for an unknown position, while userid and activated are primitive ints that always
 * hold a value.
 */
package com.galremex.app.windeliv.Events;

import retrofit.mime.TypedFile;

/**
 * Account verification by a photo. The coordinates stay boxed: a null one is not sent.
 */
public class RequestImageVerify {
    private int userid;
    private String token;
    /**
     * Address and device positions are separate pairs, so each may be known or null independently
     * of the other.
     */
    private Double address_lat;
    private Double address_lng;
    private Double device_lat;
    private Double device_lng;
    private String address;
    private String email;
    private int activated;
    /**
     * The photo as a Retrofit TypedFile, held by reference and not read by this class.
     */
    private TypedFile img;

    public RequestImageVerify(int userid, String token, Double address_lat, Double address_lng, Double device_lat, Double device_lng, String address, String email, int activated, TypedFile img) {
        this.userid = userid;
        this.token = token;
        this.address_lat = address_lat;
        this.address_lng = address_lng;
        this.device_lat = device_lat;
        this.device_lng = device_lng;
        this.address = address;
        this.email = email;
        this.activated = activated;
        this.img = img;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public Double getAddress_lat() {
        return address_lat;
    }

    public Double getAddress_lng() {
        return address_lng;
    }

    public Double getDevice_lat() {
        return device_lat;
    }

    public Double getDevice_lng() {
        return device_lng;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public int getActivated() {
        return activated;
    }

    public TypedFile getImg() {
        return img;
    }
}

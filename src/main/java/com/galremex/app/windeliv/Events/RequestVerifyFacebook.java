/*
 * Holds a user id, token, four boxed Double coordinates for an address and a device, an address
 * string, an int activated and a fanpage string. All are fixed by the constructor and read through
 * getters.
 */
package com.galremex.app.windeliv.Events;

public class RequestVerifyFacebook {
    private int userid;
    private String token;
    /**
     * These are boxed Double values, so each may be null, and unboxing a null one into a double
     * throws NullPointerException.
     */
    private Double address_lat,address_lng,device_lat,device_lng;
    private String address,fanpage;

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

    public int getActivated() {
        return activated;
    }

    public String getFanpage() {
        return fanpage;
    }

    /**
     * Declared after its getter, and field order has no effect. The constructor sets it along with
     * the rest.
     */
    private int activated;
    public RequestVerifyFacebook(int userid, String token, Double address_lat, Double address_lng, Double device_lat, Double device_lng, String address, int activated,String fanpage){
        this.userid = userid;
        this.token = token;
        this.address_lat = address_lat;
        this.address_lng = address_lng;
        this.device_lat = device_lat;
        this.device_lng = device_lng;
        this.address = address;
        this.activated = activated;
        this.fanpage = fanpage;
    }
}

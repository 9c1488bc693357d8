/*
 * Carries an order status change: the constructor fixes seven values, and three more fields are
 * mutable through setters that must be called after construction if those values are needed.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sets the status of order_id. type, order_code and user_id are not sent; the handler copies them
 * into the ResponseUpdateStatus.
 */
public class RequestUpdateStatus {
    private int userid;
    private String token;
    private int order_id;
    /**
     * New status code as an int; no range is checked here.
     */
    private int status;
    private double lat;
    private double lng;
    /**
     * Free-text description sent with the change, stored as given.
     */
    private String des;
    /**
     * Until its setter runs, type and user_id read as 0 and order_code as null.
     */
    private int type;
    private String order_code;
    private int user_id;

    /**
     * type, order_code and user_id stay unset until their setters are called.
     */
    public RequestUpdateStatus(int userid, String token, int order_id, int status, double lat, double lng, String des) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.status = status;
        this.lat = lat;
        this.lng = lng;
        this.des = des;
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

    public int getStatus() {
        return status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDes() {
        return des;
    }

    public int getType() {
        return type;
    }

    public String getOrder_code() {
        return order_code;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Setters return nothing and overwrite without checks, so calling one twice keeps the last
     * value.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

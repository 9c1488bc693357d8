/*
 * Immutable bundle of a user id, a token and an order id, set by the constructor and read through
 * getters.
 */
package com.galremex.app.windeliv.Events;

public class RequestGetChartConfig {
    private int userid;
    private String token;
    private int orderid;

    public RequestGetChartConfig(int userid, String token, int orderid) {
        this.userid = userid;
        this.token = token;
        this.orderid = orderid;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getOrderid() {
        return orderid;
    }
}

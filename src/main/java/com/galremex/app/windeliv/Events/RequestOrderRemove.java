/*
 * Holds a user id, token and order id, plus an optional position. The fields are fixed at
 * construction and only read through getters.
 */
package com.galremex.app.windeliv.Events;

public class RequestOrderRemove {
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

    public RequestOrderRemove(int userid, String token, int order_id, int position) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.position = position;
    }


    /**
     * This form leaves position at its int default of 0, so a getPosition result of 0 cannot tell
     * it apart from an explicit position of 0.
     */
    public RequestOrderRemove(int userid, String token, int order_id) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
    }
    private int position;

    public int getPosition() {
        return position;
    }
}

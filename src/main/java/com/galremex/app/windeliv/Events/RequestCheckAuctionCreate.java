/*
 * Immutable bundle of a user id, a token and an order id; each is set once by the constructor and
 * read through a getter.
 */
package com.galremex.app.windeliv.Events;

public class RequestCheckAuctionCreate {
    private int userid;
    private String token;
    private int order_id;

    public RequestCheckAuctionCreate(int userid, String token, int order_id) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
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
}

/*
 * Immutable holder of a quote submission; the constructor fixes caller, token, order and price,
 * and getters only read them.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends the caller's quote (price) for order_id.
 */
public class RequestAuctionCreate {
    private int userid;
    private String token;
    private int order_id;
    /**
     * A long, so amounts beyond the int range fit; no sign or minimum check is made here.
     */
    private long price;

    public RequestAuctionCreate(int userid, String token, int order_id, long price) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.price = price;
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

    public long getPrice() {
        return price;
    }
}

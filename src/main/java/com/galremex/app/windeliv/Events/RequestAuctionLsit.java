/*
 * Immutable holder of the caller's credentials plus the order whose quotes are wanted; fields are
 * set once in the constructor.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks for the quotes (auction bids) on order_id.
 */
public class RequestAuctionLsit {
    private int userid;
    private String token;
    /**
     * Order whose quotes are listed.
     */
    private int order_id;

    public RequestAuctionLsit(int userid, String token, int order_id) {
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

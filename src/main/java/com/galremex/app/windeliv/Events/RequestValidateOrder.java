/*
 * Immutable value object pairing an order id with a code to check; the four fields are set by the
 * constructor only.
 */
package com.galremex.app.windeliv.Events;

/**
 * Checks the delivery code of order_id.
 */
public class RequestValidateOrder {
    private int userid;
    private String token;
    private int order_id;
    /**
     * Code as entered, kept as a String so leading zeros survive.
     */
    private String code;

    public RequestValidateOrder(int userid, String token, int order_id, String code) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.code = code;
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

    public String getCode() {
        return code;
    }
}

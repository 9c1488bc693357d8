/*
 * Immutable value object for an order-linked notification to a whole group; the constructor sets
 * all six fields and getters only read them.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends a notification about order_id to the group group_id.
 */
public class RequestNotificationV32 {
    private int userid;
    private String token;
    private int order_id;
    /**
     * Target group in place of a single user_id, the only field that differs from
     * RequestNotificationV31.
     */
    private int group_id;
    private String message;
    /**
     * Numeric notification kind, passed through unchanged.
     */
    private int typeNotification;

    public RequestNotificationV32(int userid, String token, int order_id, int group_id, String message, int typeNotification) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.group_id = group_id;
        this.message = message;
        this.typeNotification = typeNotification;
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

    public int getGroup_id() {
        return group_id;
    }

    public String getMessage() {
        return message;
    }

    public int getTypeNotification() {
        return typeNotification;
    }
}

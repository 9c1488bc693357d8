/*
 * Immutable value object for an order-linked notification to one user; all six fields are written
 * only by the constructor and read via getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends a notification about order_id (-1 for none) to the user user_id.
 */
public class RequestNotificationV31 {
    private int userid;
    private String token;
    /**
     * A primitive int cannot be null, hence the -1 sentinel when no order applies.
     */
    private int order_id;
    /**
     * Recipient user; userid is the sender.
     */
    private int user_id;
    private String message;
    /**
     * Numeric notification kind, stored without a range check.
     */
    private int typeNotification;

    public RequestNotificationV31(int userid, String token, int order_id, int user_id, String message, int typeNotification) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.user_id = user_id;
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

    public int getUser_id() {
        return user_id;
    }

    public String getMessage() {
        return message;
    }

    public int getTypeNotification() {
        return typeNotification;
    }
}

/*
 * Immutable value object for an order-linked notification to a user list; the six fields are set
 * once in the constructor and exposed through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends a notification about order_id to the user list list_id.
 */
public class RequestNotificationV33 {
    private int userid;
    private String token;
    private int order_id;
    /**
     * Identifies a recipient list, replacing the single user_id or group_id of the sibling
     * notification types.
     */
    private int list_id;
    private String message;
    /**
     * Numeric notification kind, stored as given.
     */
    private int typeNotification;

    public RequestNotificationV33(int userid, String token, int order_id, int list_id, String message, int typeNotification) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.list_id = list_id;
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

    public int getList_id() {
        return list_id;
    }

    public String getMessage() {
        return message;
    }

    public int getTypeNotification() {
        return typeNotification;
    }
}

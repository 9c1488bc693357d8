/*
 * Immutable value object for a push to a user list; the constructor stores six values and getters
 * return them, with no setters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Pushes a message about order_id to the user list list_id.
 */
public class RequestPushListNotification {
    private int userid;
    private String token;
    private int order_id;
    /**
     * Recipient list id, distinct from userid, who sends the push.
     */
    private int list_id;
    /**
     * Snake_case, and the constructor takes it before message, unlike typeNotification, which
     * follows message in the notification types.
     */
    private int type_notification;
    private String message;

    public RequestPushListNotification(int userid, String token, int order_id, int list_id, int type_notification, String message) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        this.list_id = list_id;
        this.type_notification = type_notification;
        this.message = message;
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

    public int getType_notification() {
        return type_notification;
    }

    public String getMessage() {
        return message;
    }
}

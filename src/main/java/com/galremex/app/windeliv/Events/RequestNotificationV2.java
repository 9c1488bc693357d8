/*
 * Immutable value object for a direct notification; the constructor stores five values and getters
 * return them, with no setters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sends a notification to the user user_id.
 */
public class RequestNotificationV2 {
    private int userid;
    private String token;
    /**
     * Recipient, distinct from the sender in userid.
     */
    private int user_id;
    private String message;
    /**
     * Numeric notification kind, passed through unchecked; camelCase here, unlike
     * type_notification in the push requests.
     */
    private int typeNotification;

    public RequestNotificationV2(int userid, String token, int user_id, String message, int typeNotification) {
        this.userid = userid;
        this.token = token;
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

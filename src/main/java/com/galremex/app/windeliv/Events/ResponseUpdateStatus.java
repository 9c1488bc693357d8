/*
 * Reports the outcome of a status update and carries back which order and user it was for, so a
 * subscriber can match the reply without keeping its own record. Both constructors set only the
 * code and the message; the request fields are filled afterwards through the setters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Result of a status update. type, order_code, order_id and user_id are copied from the request.
 */
public class ResponseUpdateStatus {
    private int errorCode;
    private String msg = "";
    private int type;
    private String order_code;
    private int order_id;
    private int user_id;

    public ResponseUpdateStatus(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseUpdateStatus(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Null until setOrder_code is called, since neither constructor sets it; the int getters below
     * return 0 in the same case.
     */
    public String getOrder_code() {
        return order_code;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

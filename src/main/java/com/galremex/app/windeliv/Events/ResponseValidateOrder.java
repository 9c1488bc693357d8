/*
 * Holds the outcome of the delivery-code check. Only the status code can be read; the message has
 * no getter.
 */
package com.galremex.app.windeliv.Events;

/**
 * Result of checking an order's delivery code.
 */
public class ResponseValidateOrder {
    private int errorCode;
    private String msg = "";

    public ResponseValidateOrder(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseValidateOrder(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

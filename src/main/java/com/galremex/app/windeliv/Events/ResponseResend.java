/*
 * Carries the outcome of the resend. The message is stored but has no getter, so getErrorCode is
 * the only thing callers can read.
 */
package com.galremex.app.windeliv.Events;

/**
 * Result of resending the activation code.
 */
public class ResponseResend {
    private int errorCode;
    private String msg = "";

    public ResponseResend(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseResend(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

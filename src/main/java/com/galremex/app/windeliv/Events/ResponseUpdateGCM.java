package com.galremex.app.windeliv.Events;

/**
 * Result of saving the GCM id.
 */
public class ResponseUpdateGCM {
    /**
     * Neither field has a getter. The "" default covers the error-only constructor.
     */
    private int errorCode;
    private String msg = "";

    public ResponseUpdateGCM(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseUpdateGCM(int errorCode) {
        this.errorCode = errorCode;
    }
}

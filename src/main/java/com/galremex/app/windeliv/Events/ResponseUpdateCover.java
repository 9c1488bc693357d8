package com.galremex.app.windeliv.Events;

/**
 * Result of setting the cover photo.
 */
public class ResponseUpdateCover {
    /**
     * Neither field has a getter. The "" default covers the error-only constructor.
     */
    private int errorCode;
    private String msg = "";

    public ResponseUpdateCover(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseUpdateCover(int errorCode) {
        this.errorCode = errorCode;
    }
}

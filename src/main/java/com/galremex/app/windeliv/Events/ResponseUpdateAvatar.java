/*
 * Holds the outcome of the avatar update. Neither field has a getter, so nothing outside the class
 * can read the code or the message.
 */
package com.galremex.app.windeliv.Events;

/**
 * Result of setting the avatar.
 */
public class ResponseUpdateAvatar {
    private int errorCode;
    private String msg = "";

    public ResponseUpdateAvatar(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    /**
     * msg stays "".
     */
    public ResponseUpdateAvatar(int errorCode) {
        this.errorCode = errorCode;
    }
}

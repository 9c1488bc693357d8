/*
 * Immutable holder of caller credentials and the new availability value, set once in the
 * constructor.
 */
package com.galremex.app.windeliv.Events;

/**
 * Sets the caller's available flag.
 */
public class RequestUpdateAvailable {
    private int userid;
    private String token;
    /**
     * An int rather than a boolean, so nothing here limits it to 0 or 1.
     */
    private int available;

    public RequestUpdateAvailable(int userid, String token, int available) {
        this.userid = userid;
        this.token = token;
        this.available = available;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getAvailable() {
        return available;
    }
}

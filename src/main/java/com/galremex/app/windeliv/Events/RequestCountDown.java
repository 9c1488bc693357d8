package com.galremex.app.windeliv.Events;

/**
 * Asks whether the caller's leave-group count-down has run out.
 */
public class RequestCountDown {
    /**
     * No group id is sent; the caller's userid alone selects the count-down.
     */
    private int userid;
    private String token;

    public RequestCountDown(int userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}

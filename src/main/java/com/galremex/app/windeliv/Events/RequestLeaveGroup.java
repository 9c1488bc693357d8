/*
 * Immutable holder of the caller's id and token, set once in the constructor; no group id is
 * carried.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks to leave the caller's group.
 */
public class RequestLeaveGroup {
    private int userid;
    private String token;

    public RequestLeaveGroup(int userid, String token) {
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

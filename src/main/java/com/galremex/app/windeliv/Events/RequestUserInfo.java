/*
 * Immutable holder of the caller's id and token; both are set in the constructor and only read
 * afterwards.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks for the caller's own user record.
 */
public class RequestUserInfo {
    private int userid;
    private String token;

    public RequestUserInfo(int userid, String token) {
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

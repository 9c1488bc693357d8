/*
 * Immutable holder of the caller's id and session token; the constructor sets both fields and no
 * setter changes them afterwards.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks for the caller's current activation code.
 */
public class RequestActive {
    private int userid;
    private String token;

    public RequestActive(int userid, String token) {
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

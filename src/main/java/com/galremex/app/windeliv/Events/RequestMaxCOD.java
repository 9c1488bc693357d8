package com.galremex.app.windeliv.Events;

/**
 * Asks for the max_cod config value. The handler reads no member.
 */
public class RequestMaxCOD {
    /**
     * No getters: the event's type alone asks for the max_cod value.
     */
    private int userid;
    private String token;

    public RequestMaxCOD(int userid, String token) {
        this.userid = userid;
        this.token = token;
    }
}

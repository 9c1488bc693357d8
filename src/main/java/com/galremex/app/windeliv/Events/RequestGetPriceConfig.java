package com.galremex.app.windeliv.Events;

/**
 * Asks for the price config. The handler reads no member.
 */
public class RequestGetPriceConfig {
    /**
     * With no getters, only the event's type carries meaning, not these fields.
     */
    private int userid;
    private String token;

    public RequestGetPriceConfig(int userid, String token) {
        this.userid = userid;
        this.token = token;
    }
}

package com.galremex.app.windeliv.Events;

/**
 * Asks for the order status options used by the order filter menu.
 */
public class RequestMenuFilter {
    /**
     * Credentials only; the filter options come back in the reply and are not chosen here.
     */
    private int userid;
    private String token;

    public RequestMenuFilter(int userid, String token) {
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

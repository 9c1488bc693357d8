package com.galremex.app.windeliv.Events;

/**
 * Asks for the join requests waiting on the group led by the caller.
 */
public class RequesGetListRequest {
    private int userid;
    private String token;

    public RequesGetListRequest(int userid, String token) {
        // The request names no group; the caller's userid alone selects it.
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

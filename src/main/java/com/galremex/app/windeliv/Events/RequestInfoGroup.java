package com.galremex.app.windeliv.Events;

/**
 * Asks for the group led by the caller.
 */
public class RequestInfoGroup {
    /**
     * Carries only credentials; the group is found from the caller, not by an id.
     */
    private int userid;
    private String token;

    public RequestInfoGroup(int userid, String token) {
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

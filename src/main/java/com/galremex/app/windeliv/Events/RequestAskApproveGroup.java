/*
 * Immutable holder of the approving leader's credentials and the target user; every field is set
 * once in the constructor and only read through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Leader approves the join request of user_id.
 */
public class RequestAskApproveGroup {
    private int userid;
    private String token;
    /**
     * The applicant, not the caller in userid.
     */
    private int user_id;

    public RequestAskApproveGroup(int userid, String token, int user_id) {
        this.userid = userid;
        this.token = token;
        this.user_id = user_id;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }
}

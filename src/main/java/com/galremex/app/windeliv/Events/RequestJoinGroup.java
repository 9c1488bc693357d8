/*
 * Immutable holder of the caller's credentials and the target group; the constructor sets all
 * three fields and getters only read them.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks to join the group group_id.
 */
public class RequestJoinGroup {
    private int userid;
    private String token;
    /**
     * Id of the target group.
     */
    private int group_id;

    public RequestJoinGroup(int userid, String token, int group_id) {
        this.userid = userid;
        this.token = token;
        this.group_id = group_id;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getGroup_id() {
        return group_id;
    }
}

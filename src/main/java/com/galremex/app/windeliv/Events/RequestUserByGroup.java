/*
 * Immutable holder of caller credentials and a group id; all three fields are set once in the
 * constructor and read through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks for the members of the group group_id.
 */
public class RequestUserByGroup {
    private int userid;
    private String token;
    /**
     * Group whose members are listed.
     */
    private int group_id;

    public RequestUserByGroup(int userid, String token, int group_id) {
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

/*
 * Immutable value object for a member query; the constructor stores the four values and getters
 * return them unchanged.
 */
package com.galremex.app.windeliv.Events;

/**
 * Asks for the available members of group_id, filtered by search.
 */
public class RequestGroupMember {
    private int userid;
    private String token;
    private int group_id;
    /**
     * Filter text passed through as given; nothing here checks it for empty or null.
     */
    private String search;

    public RequestGroupMember(int userid, String token, int group_id, String search) {
        this.userid = userid;
        this.token = token;
        this.group_id = group_id;
        this.search = search;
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

    public String getSearch() {
        return search;
    }
}

/*
 * Groups a user id, token and list of StatusData into one object whose fields are set only by the
 * constructor.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.StatusData;

import java.util.List;

public class RequestStatusList{
    private int userid;
    private String token;
    private List<StatusData> lists;


    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public List<StatusData> getLists() {
        return lists;
    }

    public RequestStatusList(int userid, String token, List<StatusData> lists) {
        this.userid = userid;
        this.token = token;
        // Stores the caller's list reference directly, so later edits to that list show through
        // getLists.
        this.lists = lists;
    }
}

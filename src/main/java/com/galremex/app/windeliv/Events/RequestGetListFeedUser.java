/*
 * Holds the caller's userid and token, a FeedData list, a page number p and a separate user_id,
 * all fixed at construction.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;

import java.util.List;

public class RequestGetListFeedUser {
    private int userid;
    private String token;
    private List<FeedData> lists;
    private int p;
    private int user_id;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    /**
     * userid and user_id are both int parameters, in the first and last positions; passing them in
     * the wrong order compiles silently.
     */
    public RequestGetListFeedUser(int userid, String token, List<FeedData> lists, int p, int user_id) {
        this.userid = userid;
        this.token = token;
        this.lists = lists;
        this.p=p;
        this.user_id=user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public List<FeedData> getLists() {
        return lists;
    }

    public int getP() {
        return p;
    }
}

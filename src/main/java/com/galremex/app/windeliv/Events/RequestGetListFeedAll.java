/*
 * Holds a user id, a token, a FeedData list, a page number p and a second user_id. Each of the
 * three constructors fills a different subset of these fields, and only user_id has a setter.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;

import java.util.List;

public class RequestGetListFeedAll {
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


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * user_id stays 0 here until setUser_id is called.
     */
    public RequestGetListFeedAll(int userid, String token, List<FeedData> lists, int p) {
        this.userid = userid;
        this.token = token;
        this.lists = lists;
        this.p=p;
    }
    /**
     * Leaves both p and user_id at 0.
     */
    public RequestGetListFeedAll(int userid, String token, List<FeedData> lists) {
        this.userid = userid;
        this.token = token;
        this.lists = lists;
    }
    /**
     * lists stays null and p stays 0 in this form.
     */
    public RequestGetListFeedAll(int userid, String token, int user_id) {
        this.userid = userid;
        this.token = token;
        this.user_id=user_id;
    }

    public List<FeedData> getLists() {
        return lists;
    }

    public int getP() {
        return p;
    }
}

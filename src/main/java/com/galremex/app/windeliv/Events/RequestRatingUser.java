package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.RatingData;

import java.util.List;

/**
 * Asks for one page (from 1) of the ratings of user_id. The handler adds the page to list;
 * note the argument order: userid, user_id, token.
 */
public class RequestRatingUser {
    private int userid;
    private int user_id;
    private String token;
    /**
     * page counts from 1, not 0.
     */
    private int page;
    /**
     * list is stored by reference, not copied, so the handler's additions land in the caller's own
     * list and pages accumulate there.
     */
    private List<RatingData> list;

    public RequestRatingUser(int userid, int user_id, String token, int page, List<RatingData> list) {
        this.userid = userid;
        this.user_id = user_id;
        this.token = token;
        this.page = page;
        this.list = list;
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

    public int getPage() {
        return page;
    }

    public List<RatingData> getList() {
        return list;
    }
}

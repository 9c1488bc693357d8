/*
 * Pairs a user id and token with a cover string. All three are set by the constructor and can only
 * be read afterwards, as there are no setters.
 */
package com.galremex.app.windeliv.Events;

public class RequestUpdateCover {
    private int userid;
    private String token;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    private String cover;

    public RequestUpdateCover(int userid, String token, String cover) {
        this.userid = userid;
        this.token = token;
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }
}

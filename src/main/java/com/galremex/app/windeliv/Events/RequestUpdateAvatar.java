/*
 * Pairs a user id and token with an avatar string. All three are set by the constructor and can
 * only be read afterwards, as there are no setters.
 */
package com.galremex.app.windeliv.Events;

public class RequestUpdateAvatar {
    private int userid;
    private String token;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    private String avatar;

    public RequestUpdateAvatar(int userid, String token, String avatar) {
        this.userid = userid;
        this.token = token;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}

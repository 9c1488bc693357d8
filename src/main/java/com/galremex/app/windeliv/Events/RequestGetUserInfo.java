/*
 * Holds the caller's user id and token, a users string and a UserData object, all set at
 * construction.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;

public class RequestGetUserInfo {
    private int userid;
    private String token;
    private String users;
    private UserData userData;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the userData reference as given, so the caller and this object share the same
     * UserData instance.
     */
    public RequestGetUserInfo(int userid, String token, String users, UserData userData) {
        this.userid = userid;
        this.token = token;
        this.users = users;
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }

    public String getUsers() {
        return users;
    }
}

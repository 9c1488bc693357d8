/*
 * Pairs a status code with the user record the server returned. Both are set once in the
 * constructor and read through getters; there are no setters.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;

/**
 * Reply of /user_info_update, /facebook_verification and /image_verification: the user record.
 */
public class ResponeUpdateUserInfo {
    private int error;
    private UserData msg;

    public ResponeUpdateUserInfo(int error, UserData msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public UserData getMsg() {
        return msg;
    }
}

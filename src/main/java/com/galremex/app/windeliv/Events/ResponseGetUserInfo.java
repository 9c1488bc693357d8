/*
 * Wraps the result of a user-info request: an error code and, when the two-argument constructor is
 * used, the UserData.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;

public class ResponseGetUserInfo {
    private int errorCode;
    private UserData userData;
    public ResponseGetUserInfo(int errorCode, UserData userData){
        this.errorCode=errorCode;
        this.userData=userData;
    }
    /**
     * userData stays null here, so getUserData must be null-checked.
     */
    public ResponseGetUserInfo(int errorCode){
        this.errorCode=errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public UserData getUserData() {
        return userData;
    }
}

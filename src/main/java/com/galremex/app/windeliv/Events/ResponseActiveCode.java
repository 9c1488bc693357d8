/*
 * Holds an error code and, optionally, a UserData. One constructor sets both, and the other sets
 * only the code.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;

public class ResponseActiveCode {
    private int errorCode;
    private UserData userData;

    public ResponseActiveCode(int errorCode, UserData userData) {
        this.errorCode = errorCode;
        this.userData = userData;
    }
    /**
     * Leaves userData null, so getUserData returns null for objects built this way.
     */
    public ResponseActiveCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public UserData getUserData() {
        return userData;
    }
}

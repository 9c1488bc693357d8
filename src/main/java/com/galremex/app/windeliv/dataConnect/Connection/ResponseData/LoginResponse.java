/*
 * Holds an error code, msg text and a code value, all public and defaulting to 0 or null.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class LoginResponse {
    public int error;
    public String msg;
    public int code;

    private int likes;
    public LoginResponse()
    {

    }
}

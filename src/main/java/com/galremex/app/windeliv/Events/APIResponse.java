/*
 * Holds an integer error code and a message string; the one-argument constructor sets only the
 * code and leaves the message null.
 */
package com.galremex.app.windeliv.Events;

public class APIResponse {
    private int error;
    private String msg;

    public APIResponse(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public APIResponse(int code){
        this.error = code;
    }

    public String getMsg(){
        return msg;
    }

    public int getErrorCode(){
        return error;
    }
}

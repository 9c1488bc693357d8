/*
 * Carries the result of removing an order: an error code, a message and optionally a position
 * supplied by the caller.
 */
package com.galremex.app.windeliv.Events;

public class ResponseOrderRemove {
    private int errorCode;
    private String msg = "";
    /**
     * Stays 0 unless the three-argument constructor sets it, so 0 cannot tell "first item" apart
     * from "not given".
     */
    private int position;
    /**
     * msg keeps its empty-string default here.
     */
    public ResponseOrderRemove(int errorCode){
        this.errorCode=errorCode;
    }
    public ResponseOrderRemove(int errorCode,String msg){
        this.errorCode=errorCode;
        this.msg=msg;
    }

    public ResponseOrderRemove(int errorCode, String msg, int position) {
        this.errorCode=errorCode;
        this.msg=msg;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getErrorCode() {
        return errorCode;}
    public String getMsg() {
        return msg;}

}

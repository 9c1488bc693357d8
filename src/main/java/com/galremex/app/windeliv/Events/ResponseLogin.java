/*
 * Holds a login result: an error code plus, from the three-argument constructor, a message and a
 * second numeric code.
 */
package com.galremex.app.windeliv.Events;

public class ResponseLogin {
    private int errorCode;
    private int code;
    private String msg = "";
    /**
     * msg stays the empty string and code stays 0.
     */
    public ResponseLogin(int errorCode){
        this.errorCode=errorCode;
    }
    public ResponseLogin(int errorCode,String msg, int code){
        this.errorCode=errorCode;
        this.msg=msg;
        this.code = code;
    }
    public int getErrorCode() {
        return errorCode;}
    public int getCode() {
        return code;}
    public String getMsg() {
        return msg;}

}

/*
 * Bundles a user id and a token in public fields that the constructor sets.
 */
package com.galremex.app.windeliv.Events;

public class RequestCheckOderTime {
    public String token;
    public int userid;
    public RequestCheckOderTime(int userid,String token){
        this.userid=userid;
        this.token=token;
    }
}

/*
 * Pairs a user id and token with a gcm_id string. All three are set by the constructor and can
 * only be read afterwards, as there are no setters.
 */
package com.galremex.app.windeliv.Events;

public class RequestUpdateGCMID {
    private int userid;
    private String token;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    private String gcm_id;

    public RequestUpdateGCMID(int userid, String token, String gcm_id) {
        this.userid = userid;
        this.token = token;
        this.gcm_id = gcm_id;
    }

    public String getGcm_id() {
        return gcm_id;
    }
}

package com.galremex.app.windeliv.Events;

/**
 * Asks for the status types, with names in lang ("en" or "vi").
 */
public class RequestGetStatusType {
    private int userid;
    private String token;
    /**
     * lang is stored as given; nothing here checks it against "en" or "vi".
     */
    private String lang;

    public RequestGetStatusType(int userid, String token, String lang) {
        this.userid = userid;
        this.token = token;
        this.lang = lang;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getLang() {
        return lang;
    }
}

/*
 * Mutable holder for a page number p, a user id, a token, a search string and a list of
 * WinderData, with a getter and a setter for each field. The three constructors build it from p
 * alone, from p plus a list, or from all fields.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;

import java.util.List;

public class RequestAvalableWinderList {
    private int p;
    private int userid;
    private String token;
    private List<WinderData> listWinder;
    private String search;

    /**
     * userid stays 0, and token, listWinder and search stay null until a setter assigns them.
     */
    public RequestAvalableWinderList(int p) {
        this.p = p;
    }

    /**
     * Keeps the list reference rather than a copy; userid stays 0 and token and search stay null.
     */
    public RequestAvalableWinderList(int p, List<WinderData> listWinder) {
        this.p = p;
        this.listWinder = listWinder;
    }

    public RequestAvalableWinderList(int p, int userid, String token, List<WinderData> listWinder, String search) {
        this.p = p;
        this.userid = userid;
        this.token = token;
        this.listWinder = listWinder;
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<WinderData> getListWinder() {
        return listWinder;
    }

    public void setListWinder(List<WinderData> listWinder) {
        this.listWinder = listWinder;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }
}

/*
 * Holds an int p, a user id, token, list of WinderData and a search string. The three constructors
 * set growing subsets of these, and setters let any field change afterwards.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;

import java.util.List;

public class RequestWinderList {
    private int p;
    private int userid;
    private String token;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    private String search;
    private List<WinderData> listWinder;

    /**
     * Sets only p, so userid stays 0 and token, listWinder and search stay null.
     */
    public RequestWinderList(int p) {
        this.p = p;
    }
    /**
     * Sets p and the list, leaving userid at 0 and token and search null.
     */
    public RequestWinderList(int p, List<WinderData> listWinder){
        this.p = p;
        this.listWinder = listWinder;
    }
    /**
     * This is the only constructor that sets every field.
     */
    public RequestWinderList(int p, int userid,String token, List<WinderData> listWinder,String search){
        this.p = p;
        this.userid = userid;
        this.token = token;
        this.listWinder = listWinder;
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

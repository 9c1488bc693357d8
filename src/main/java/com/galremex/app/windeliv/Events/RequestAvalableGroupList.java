/*
 * Mutable holder for a page number p, a user id, a token, a search string and a list of GroupData.
 * Every field has a getter and a setter, so callers can fill it in stages after construction.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;

import java.util.List;

public class RequestAvalableGroupList {
    private int p;
    private int userid;
    private String token;
    private List<GroupData> listGroup;
    private String search;

    public List<GroupData> getListGroup() {
        return listGroup;
    }

    public void setListGroup(List<GroupData> listGroup) {
        this.listGroup = listGroup;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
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

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Leaves listGroup and search null until a setter is called or the five-argument constructor
     * is used instead.
     */
    public RequestAvalableGroupList(int p, int userid, String token) {
        this.p = p;
        this.userid = userid;
        this.token = token;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListGroup.
     */
    public RequestAvalableGroupList(int p, int userid, String token, List<GroupData> listGroup, String search) {
        this.p = p;
        this.userid = userid;
        this.token = token;
        this.listGroup = listGroup;
        this.search = search;
    }
}

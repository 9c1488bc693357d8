/*
 * Holds a user id, a token, a search string, a status kept as a String, a page number p and an
 * OrderItemData list, all fixed at construction.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class RequestOrderListSearch {
    private int userid;
    private String token;
    private int p;
    private String search;
    /**
     * status is a String here, unlike the int status in RequestOrderListFilter.
     */
    private String status;
    private List<OrderItemData> lists;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getP() {
        return p;
    }

    public List<OrderItemData> getLists() {
        return lists;
    }

    /**
     * search and status are adjacent String parameters, so passing them in the wrong order still
     * compiles.
     */
    public RequestOrderListSearch(int userid, String token,String search,String status, int p, List<OrderItemData> lists) {
        this.userid = userid;
        this.token = token;
        this.p = p;
        this.lists = lists;
        this.search=search;
        this.status=status;
    }

    /**
     * lists stays null with this constructor, so getLists returns null.
     */
    public RequestOrderListSearch( int userid, String token,String search, String status, int p) {
        this.userid = userid;
        this.token = token;
        this.p = p;
        this.search = search;
        this.status=status;
    }

    public String getSearch() {
        return search;
    }

    public String getStatus() {
        return status;
    }
}

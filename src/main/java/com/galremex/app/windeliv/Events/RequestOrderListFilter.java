/*
 * Holds a user id, a token, an int status, a page number p and an OrderItemData list, all fixed at
 * construction.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class RequestOrderListFilter {
    private int userid;
    private String token;
    private int status;
    private int p;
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
     * The parameters come in the order status then p, while the fields are assigned in a different
     * order; both are ints, so swapped arguments still compile.
     */
    public RequestOrderListFilter(int userid, String token,int status, int p, List<OrderItemData> lists) {
        this.userid = userid;
        this.token = token;
        this.p = p;
        this.lists = lists;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}

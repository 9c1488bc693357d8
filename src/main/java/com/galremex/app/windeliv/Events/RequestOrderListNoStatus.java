/*
 * Holds a user id, a token and an OrderItemData list, with no status or page field, all set once
 * by the constructor.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class RequestOrderListNoStatus {
    private int userid;
    private String token;
    private List<OrderItemData> lists;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }


    public List<OrderItemData> getLists() {
        return lists;
    }

    public RequestOrderListNoStatus(int userid, String token, List<OrderItemData> lists) {
        this.userid = userid;
        this.token = token;
        this.lists = lists;
    }
}

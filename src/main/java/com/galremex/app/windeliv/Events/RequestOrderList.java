/*
 * Holds a user id, a token, an int index and a list of OrderItemData, all set by one constructor
 * and read through getters.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class RequestOrderList {
    private int userid;
    private String token;
    private int index;
    private List<OrderItemData> lists;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }



    public int getIndex() {
        return index;
    }

    public List<OrderItemData> getLists() {
        return lists;
    }

    /**
     * Keeps the list reference as passed rather than copying it.
     */
    public RequestOrderList(int userid, String token, int index, List<OrderItemData> lists) {
        this.userid = userid;
        this.token = token;
        this.index = index;
        this.lists = lists;
    }
}

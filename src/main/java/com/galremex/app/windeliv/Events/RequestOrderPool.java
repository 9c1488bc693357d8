/*
 * Bundles a user id, a token, an integer p and a list of OrderItemData into one object. All four
 * are set once by the constructor and read back through getters, with no setters.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class RequestOrderPool {
    private int userid;
    private String token;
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

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this object.
     */
    public List<OrderItemData> getLists() {
        return lists;
    }

    public RequestOrderPool(int userid, String token, int p, List<OrderItemData> lists) {
        this.userid = userid;
        this.token = token;
        this.p = p;
        this.lists = lists;
    }
}

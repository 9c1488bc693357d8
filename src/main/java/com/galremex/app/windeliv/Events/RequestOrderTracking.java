/*
 * Groups a user id, token, order id and a list of TrackingData. The constructor sets all four and
 * the getters only read them, since there are no setters.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.TrackingData;

import java.util.List;

public class RequestOrderTracking {
    private int userid;
    private String token;
    private int order_id;
    private List<TrackingData> lists;


    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public List<TrackingData> getLists() {
        return lists;
    }

    public RequestOrderTracking(int userid, String token, int order_id, List<TrackingData> lists) {
        this.userid = userid;
        this.token = token;
        this.order_id = order_id;
        // The list reference is stored as given, so the caller and this object share the same
        // list.
        this.lists = lists;
    }

    public int getOrder_id() {
        return order_id;
    }
}

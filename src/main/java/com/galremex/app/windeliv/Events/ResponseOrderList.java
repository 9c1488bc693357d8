/*
 * Carries an order-list result as an error code and a list of OrderItemData, built either by a
 * constructor or by Gson from JSON.
 */
package com.galremex.app.windeliv.Events;

import com.google.gson.annotations.SerializedName;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.List;

public class ResponseOrderList {
    /**
     * With Gson, the JSON key error fills errorCode and the array under msg fills lists; a missing
     * array leaves lists null.
     */
    @SerializedName("error")
    private int errorCode;
    @SerializedName("msg")
    private List<OrderItemData> lists;

    public List<OrderItemData> getLists() {
        return lists;
    }

    public ResponseOrderList(int errorCode, List<OrderItemData> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    public ResponseOrderList(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

/*
 * Carries an order-tracking result: an error code and, from the two-argument constructor, a list
 * of OrderTracking entries.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderTracking;

import java.util.List;

public class ResponseOrderTracking {
    private List<OrderTracking> lists;
    private int errorCode;

    public List<OrderTracking> getLists() {
        return lists;
    }

    public ResponseOrderTracking(int errorCode, List<OrderTracking> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    /**
     * lists is null for this form, so getLists callers must check before use.
     */
    public ResponseOrderTracking(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

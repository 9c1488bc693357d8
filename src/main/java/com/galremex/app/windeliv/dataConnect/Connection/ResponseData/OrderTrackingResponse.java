package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderTracking;

import java.util.List;

/**
 * Reply of /order_tracking, posted as is: error 0 and the order's history steps under msg, the
 * oldest first. Read by Fragment_theodoidonhang.
 */
public class OrderTrackingResponse {
    private int error;
    /**
     * May be null if the response omits msg.
     */
    private List<OrderTracking> msg;

    public int getError() {
        return error;
    }

    public List<OrderTracking> getMsg() {
        return msg;
    }
}

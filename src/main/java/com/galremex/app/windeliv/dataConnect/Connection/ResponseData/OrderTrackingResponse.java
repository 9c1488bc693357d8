package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

import com.galremex.app.windeliv.dataConnect.Connection.Global.TrackingData;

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
    private List<TrackingData> msg;

    /**
     * Fragment_theodoidonhang reads msg only when this is 0.
     */
    public int getError() {
        return error;
    }

    public List<TrackingData> getMsg() {
        return msg;
    }
}

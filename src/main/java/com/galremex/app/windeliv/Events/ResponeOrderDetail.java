/*
 * Public int error and a list of OrderDetailResponse, where the list stays null until assigned.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderDetailResponse;

import java.util.List;

public class ResponeOrderDetail {
    public int error;
    public List<OrderDetailResponse> msg;
}

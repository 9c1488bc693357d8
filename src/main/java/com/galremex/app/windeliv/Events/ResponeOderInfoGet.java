/*
 * Public int error and one OrderItemData msg, which are 0 and null until assigned.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

public class ResponeOderInfoGet {
    public int error;
    public OrderItemData msg;
}

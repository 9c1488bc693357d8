/*
 * Pairs an error code with one OrderItemData kept in the field msg, which the accessors expose as
 * getMessages and setMessages. The only constructor takes both values, so there is no no-argument
 * way to create an instance.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

public class OrderCreateRespone {
    private int error;
    private OrderItemData msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public OrderItemData getMessages() {
        return msg;
    }

    public void setMessages(OrderItemData msg) {
        this.msg = msg;
    }

    public OrderCreateRespone(int error, OrderItemData msg) {
        this.error = error;
        this.msg = msg;
    }
}

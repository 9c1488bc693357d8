/*
 * Public int error plus a msg object holding one long min_price value.
 */
package com.galremex.app.windeliv.Events;

public class ResponeMinPrice {
    public class minprice {
        public long min_price;
    }
    public int error;
    public minprice msg;
}

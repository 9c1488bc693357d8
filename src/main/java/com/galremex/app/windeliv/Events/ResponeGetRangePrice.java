/*
 * Public int error plus a msg object holding a long min and a long max.
 */
package com.galremex.app.windeliv.Events;

public class ResponeGetRangePrice {
    public class price{
        public long min;
        public long max;
    }
    public int error;
    public price msg;
}

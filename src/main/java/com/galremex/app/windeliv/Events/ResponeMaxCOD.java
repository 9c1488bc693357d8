/*
 * Public int error plus a msg object holding one long max_cod value.
 */
package com.galremex.app.windeliv.Events;

public class ResponeMaxCOD {
    public class maxcod{
        public long max_cod;
    }
    public int error;
    public maxcod msg;
}

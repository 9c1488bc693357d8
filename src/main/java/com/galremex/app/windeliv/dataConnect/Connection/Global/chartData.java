/*
 * Pairs an int total with a long price as public, unvalidated fields.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

public class chartData {
    public int total;
    public long price;
}

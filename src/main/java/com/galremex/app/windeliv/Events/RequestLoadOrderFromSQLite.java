/*
 * Wraps one int index, set by the constructor and read through getIndex.
 */
package com.galremex.app.windeliv.Events;

public class RequestLoadOrderFromSQLite {
    private int index;

    public RequestLoadOrderFromSQLite(int index){
        this.index=index;
    }

    public int getIndex() {
        return index;
    }
}

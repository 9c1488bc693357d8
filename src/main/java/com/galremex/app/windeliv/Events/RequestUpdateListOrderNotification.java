package com.galremex.app.windeliv.Events;

/**
 * Event carrying an index for the order notification list.
 */
public class RequestUpdateListOrderNotification {
    private int index;
    public RequestUpdateListOrderNotification(int index){
        this.index = index;
    }
    /**
     * Leaves index at 0, which cannot be told apart from an explicit first index.
     */
    public RequestUpdateListOrderNotification(){

    }

    public int getIndex() {
        return index;
    }
}

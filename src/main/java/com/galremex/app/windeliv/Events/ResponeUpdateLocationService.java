package com.galremex.app.windeliv.Events;

/**
 * Reply of /position_history_update from the location service; msg "1" means activated.
 */
public class ResponeUpdateLocationService {
    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    /**
     * This is a string, so test it with equals("1"), not ==.
     */
    public String getMsg() {
        return msg;
    }
}

/*
 * Holds an error code and a message; only error has a getter, so msg cannot be read through this
 * class.
 */
package com.galremex.app.windeliv.Events;

/**
 * Reply of /add_rating_by_user.
 */
public class ResponeAddRate {
    private int error;
    private String msg;

    public ResponeAddRate(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }
}

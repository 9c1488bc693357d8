/*
 * Callers read the status through the public error field or getError; msg has no getter and stays
 * unread.
 */
package com.galremex.app.windeliv.Events;

/**
 * Reply of /request_SOS.
 */
public class ResponeSOS {
    public int error;
    private String msg;

    public int getError() {
        return error;
    }
}

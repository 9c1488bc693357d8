/*
 * Only error can be read; msg has no getter, so callers see just the status code.
 */
package com.galremex.app.windeliv.Events;

/**
 * Reply of /request_join_group.
 */
public class ResponeJoinGroup {
    private int error;
    private String msg;

    public int getError() {
        return error;
    }
}

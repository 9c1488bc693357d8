/*
 * Wraps a single log string, set at construction and returned unchanged.
 */
package com.galremex.app.windeliv.Events;

public class RequestCrash {
    private String log;

    public RequestCrash(String log) {
        this.log = log;
    }

    public String getLog(){
        return log;
    }
}

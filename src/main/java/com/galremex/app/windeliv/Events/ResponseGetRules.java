/*
 * Holds a message and an error code; getDKDK returns msg, and nothing in the class assigns either
 * field.
 */
package com.galremex.app.windeliv.Events;

public class ResponseGetRules {
    private String msg;
    private int error;
    public int getError()
    {
       return error;
    }
    public String getDKDK(){
        return msg;
    }
}

/*
 * Holds an int error and a msg object whose single field is an access_token string.
 */
package com.galremex.app.windeliv.Events;

public class ResponeAccessToken {
    public class acces{
        public String access_token;
    }
    public int error;
    public acces msg;
}

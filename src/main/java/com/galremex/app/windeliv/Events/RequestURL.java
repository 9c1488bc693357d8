/*
 * Holds a public float dpi from the constructor and a public type_url that stays 0 until assigned.
 */
package com.galremex.app.windeliv.Events;

public class RequestURL {
    public int type_url;
    public float dpi;
    public RequestURL(float dpi){
        this.dpi = dpi;
    }
}

/*
 * Wraps one public int, info, set by the constructor and open to reassignment since the field is
 * public.
 */
package com.galremex.app.windeliv.Events;

public class RequestPopupInfo {
    public int info;
    public RequestPopupInfo(int info){
        this.info = info;
    }
}

/*
 * Wraps one public, mutable integer type that the constructor sets.
 */
package com.galremex.app.windeliv.Events;

public class RequestActionPopup {
    public int type;

    public RequestActionPopup(int type) {
        this.type = type;
    }
}

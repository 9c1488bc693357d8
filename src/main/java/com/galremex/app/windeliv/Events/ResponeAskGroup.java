package com.galremex.app.windeliv.Events;

/**
 * Reply of /approve_member and /reject_member. type is not on the wire: the handler sets 1 for
 * reject, 2 for approve.
 */
public class ResponeAskGroup {
    private int error;
    private String msg;
    /**
     * type is write-only here: the handler sets it, and this class has no getter for it.
     */
    private int type;

    public int getError() {
        return error;
    }

    public void setType(int type) {
        this.type = type;
    }
}

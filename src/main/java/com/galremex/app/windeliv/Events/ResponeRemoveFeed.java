package com.galremex.app.windeliv.Events;

/**
 * Reply of /remove_feed_by_id. position is not on the wire; the handler sets it.
 */
public class ResponeRemoveFeed {
    private int error;
    private String msg;
    /**
     * position is 0 until setPosition is called. The constructor sets only error and msg, and msg
     * has no getter.
     */
    private int position;

    public ResponeRemoveFeed(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

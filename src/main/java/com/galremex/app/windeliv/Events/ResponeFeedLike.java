package com.galremex.app.windeliv.Events;

/**
 * Reply of /feed_like: error and an int msg (the like count). Nothing reads it.
 */
public class ResponeFeedLike {
    /**
     * Only the constructor sets these fields; there are no getters.
     */
    private int error;
    private int msg;

    public ResponeFeedLike(int error, int msg) {
        this.error = error;
        this.msg = msg;
    }
}

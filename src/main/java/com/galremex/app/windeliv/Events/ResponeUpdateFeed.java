package com.galremex.app.windeliv.Events;

/**
 * Reply of /update_feed_by_id. content_feed and position are not on the wire; the handler sets them.
 */
public class ResponeUpdateFeed {
    private int error;
    private String msg;
    /**
     * After construction these stay null and 0 until the handler calls the setters. msg has no
     * getter.
     */
    private String content_feed;
    private int position;

    public ResponeUpdateFeed(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public String getContent_feed() {
        return content_feed;
    }

    public int getPosition() {
        return position;
    }

    public void setContent_feed(String content_feed) {
        this.content_feed = content_feed;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

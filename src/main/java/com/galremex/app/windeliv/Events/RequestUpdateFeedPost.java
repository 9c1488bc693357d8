/*
 * Immutable value object for editing a feed post; the constructor stores five values and getters
 * return them, with no setters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Replaces the text of the feed post feed_id; position is the caller's list row.
 */
public class RequestUpdateFeedPost {
    private int userid;
    private String token;
    private int feed_id;
    /**
     * Full replacement text, passed through without trimming or length checks.
     */
    private String content_feed;
    /**
     * Caller-side row index, unrelated to feed_id in this class.
     */
    private int position;

    public RequestUpdateFeedPost(int userid, String token, int feed_id, String content_feed, int position) {
        this.userid = userid;
        this.token = token;
        this.feed_id = feed_id;
        this.content_feed = content_feed;
        this.position = position;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getFeed_id() {
        return feed_id;
    }

    public String getContent_feed() {
        return content_feed;
    }

    public int getPosition() {
        return position;
    }
}

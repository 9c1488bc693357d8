/*
 * Immutable holder of a feed removal; the constructor stores four values and getters return them
 * unchanged.
 */
package com.galremex.app.windeliv.Events;

/**
 * Removes the feed post feedid; position is the caller's list row.
 */
public class RequestRemoveFeed {
    private int userid;
    private String token;
    private int feedid;
    /**
     * Stored only to be handed back through getPosition; nothing here ties it to feedid.
     */
    private int position;

    public RequestRemoveFeed(int userid, String token, int feedid, int position) {
        this.userid = userid;
        this.token = token;
        this.feedid = feedid;
        this.position = position;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getFeedid() {
        return feedid;
    }

    public int getPosition() {
        return position;
    }
}

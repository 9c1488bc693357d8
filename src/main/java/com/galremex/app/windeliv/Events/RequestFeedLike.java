/*
 * Holds a user id, a token and a feed id, plus a type and a list position when the five-argument
 * constructor is used.
 */
package com.galremex.app.windeliv.Events;

public class RequestFeedLike {
    private int userid;
    private String token;
    private int feedid;
    private int type;
    private int position;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public RequestFeedLike(int userid, String token, int feedid, int type, int position) {
        this.userid = userid;
        this.token = token;
        this.feedid = feedid;
        this.type = type;
        this.position=position;
    }
    /**
     * Leaves type and position at 0, so these objects look the same as ones built with an explicit
     * type 0 and position 0.
     */
    public RequestFeedLike(int userid, String token, int feedid) {
        this.userid = userid;
        this.token = token;
        this.feedid = feedid;
    }

    public int getFeedid() {
        return feedid;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds a user id, a token and the content string of a feed post, all set once by the constructor.
 */
package com.galremex.app.windeliv.Events;

public class RequestFeedPost {
    private int userid;
    private String token;
    private String content;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public RequestFeedPost(int userid, String token, String content) {
        this.userid = userid;
        this.token = token;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

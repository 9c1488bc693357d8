/*
 * Holds an error code with an optional message, position, type and like count. The three
 * constructors set different subsets, and any field a constructor skips keeps its default.
 */
package com.galremex.app.windeliv.Events;

public class ResponseFeedLike {

    private int errorCode;
    private String msg = "";
    /**
     * The defaults are an empty msg, position -1, and type and likes of 0.
     */
    private int position = -1;
    private int type;
    private int likes;

    public ResponseFeedLike(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Sets likes but leaves position at -1 and type at 0. For example, (0, m, 12) gives getLikes
     * 12 and getPosition -1.
     */
    public ResponseFeedLike(int errorCode, String msg, int likes) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.likes = likes;
    }

    /**
     * Sets position and type but leaves likes at 0 unless setLikes is called later.
     */
    public ResponseFeedLike(int errorCode, String msg, int position, int type) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.position = position;
        this.type = type;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}

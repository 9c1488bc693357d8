package com.galremex.app.windeliv.Events;

/**
 * Result of posting a feed entry; content is the posted text.
 */
public class ResponseFeedPost {
    private int errorCode;
    private String content;

    /**
     * errorCode is the only field with a getter; content is stored but never exposed.
     */
    public ResponseFeedPost(int errorCode, String content) {
        this.errorCode = errorCode;
        this.content = content;
    }

    /**
     * content stays null.
     */
    public ResponseFeedPost(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

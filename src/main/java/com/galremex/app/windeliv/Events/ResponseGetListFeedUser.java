/*
 * Holds the outcome of loading a user's feed: an error code plus, through the two-argument
 * constructor, the FeedData entries.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;

import java.util.List;

public class ResponseGetListFeedUser {
    private List<FeedData> lists;
    private int errorCode;

    public List<FeedData> getLists() {
        return lists;
    }

    public ResponseGetListFeedUser(int errorCode, List<FeedData> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    /**
     * With only an error code, getLists returns null rather than an empty list.
     */
    public ResponseGetListFeedUser(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

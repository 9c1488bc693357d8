/*
 * Holds the outcome of loading the full feed, pairing an error code with a FeedData list that is
 * filled only by the two-argument constructor.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;

import java.util.List;

public class ResponseGetListFeedAll {
    private List<FeedData> lists;
    private int errorCode;

    public List<FeedData> getLists() {
        return lists;
    }

    public ResponseGetListFeedAll(int errorCode, List<FeedData> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    /**
     * lists is left null here, so getLists returns null for this form.
     */
    public ResponseGetListFeedAll(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

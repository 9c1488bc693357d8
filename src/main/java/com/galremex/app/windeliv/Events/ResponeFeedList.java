package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.FeedData;

import java.util.List;

/**
 * Reply of /get_feed_list_by_user: the user's feed posts (id, content, likes, isLiked).
 */
public class ResponeFeedList {
    private int error;
    private List<FeedData> msg;

    /**
     * Both fields are fixed at construction. getMsg returns this same list, not a copy.
     */
    public ResponeFeedList(int error, List<FeedData> msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public List<FeedData> getMsg() {
        return msg;
    }
}

package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.FeedInfoResponse;

/**
 * One row of a profile's feed list: either the header row (header true, data = the profile shown)
 * or a feed post. A post carries the FeedInfoResponse fields (id, content, likes, isLiked), so it
 * extends that class.
 */
public class FeedData extends FeedInfoResponse {
    private boolean header;
    /**
     * The profile shown in the header row.
     */
    private WinderData data;

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public WinderData getData() {
        return data;
    }

    public void setData(WinderData data) {
        this.data = data;
    }

    /**
     * The accessors below reach fields inherited from FeedInfoResponse. FeedData declares none of
     * them itself.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * An int flag, not a boolean.
     */
    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }
}

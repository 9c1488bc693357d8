/*
 * Public fields for one feed entry; isLiked starts at -1, unlike the other ints, which start at 0.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class FeedInfoResponse {
    public int id;
    public int userid;
    public int likes;
    public int dislikes;
    public int isLiked = -1;
    public String avatar;
    public String content;
    public String add_time;
    public String update_time;
}

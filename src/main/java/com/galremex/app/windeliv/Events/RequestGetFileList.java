/*
 * Holds the requesting userid and token, a list of ImageData, a page number p, and a separate
 * user_id and group_id, all set once by the constructor.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.ImageData;

import java.util.List;

public class RequestGetFileList {
    private int userid;
    private String token;
    private List<ImageData> lists;
    private int p;
    /**
     * user_id is a separate field from userid; the constructor takes both as ints, so argument
     * order alone decides which is which.
     */
    private int user_id;
    private int group_id;

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public RequestGetFileList(int userid, String token, List<ImageData> lists, int p, int user_id, int group_id) {
        this.userid = userid;
        this.token = token;
        this.lists = lists;
        this.p=p;
        this.user_id=user_id;
        this.group_id = group_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public List<ImageData> getLists() {
        return lists;
    }

    public int getP() {
        return p;
    }
}

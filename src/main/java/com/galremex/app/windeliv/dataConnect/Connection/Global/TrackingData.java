package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One row of an order's tracking list: who changed it (name, avatar), when, and the status id
 * as text.
 */
public class TrackingData {
    private String user_name;
    private String user_avatar;
    private String created_at;
    /**
     * The status id as text, e.g. "3". Parse it before comparing it with an int id.
     */
    private String status;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }
}

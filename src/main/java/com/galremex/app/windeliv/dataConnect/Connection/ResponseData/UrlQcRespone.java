package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

/**
 * Reply of /ad_url: the url arrives under the JSON key msg and is read through getUrl.
 */
public class UrlQcRespone {
    private int error;
    private String msg;

    public UrlQcRespone(int error, String msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    /**
     * This returns the msg field. There is no separate url field.
     */
    public String getUrl() {
        return msg;
    }
}

package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.RatingData;

import java.util.List;

/**
 * Reply of /get_rate_list_by_user. The handler replaces msg with the list of all pages so far.
 */
public class ResponeListRate {
    private int error;
    private List<RatingData> msg;

    public ResponeListRate(int error, List<RatingData> msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    /**
     * Do not assume this is one page. After setMsg it can hold the combined list of every page
     * loaded so far.
     */
    public List<RatingData> getMsg() {
        return msg;
    }

    public void setMsg(List<RatingData> msg) {
        this.msg = msg;
    }
}

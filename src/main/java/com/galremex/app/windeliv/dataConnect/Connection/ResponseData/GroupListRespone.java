package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;

import java.util.List;

/**
 * The group list arrives under the JSON key msg; getListGroup and setMsg read and replace that
 * same field.
 */
public class GroupListRespone {
    private int error;
    private List<GroupData> msg;

    public int getError() {
        return error;
    }

    /**
     * Null when the reply has no msg key.
     */
    public List<GroupData> getListGroup() {
        return msg;
    }

    public void setMsg(List<GroupData> msg) {
        this.msg = msg;
    }

    public GroupListRespone(int error, List<GroupData> msg) {
        this.error = error;
        this.msg = msg;
    }
}

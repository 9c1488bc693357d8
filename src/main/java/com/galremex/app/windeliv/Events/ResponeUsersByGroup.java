package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;

import java.util.List;

/**
 * Reply of /get_user_by_group: the members of a group.
 */
public class ResponeUsersByGroup {
    private int error;
    private List<WinderData> msg;

    public int getError() {
        return error;
    }

    /**
     * Null unless the reply set it, so check it before iterating.
     */
    public List<WinderData> getMsg() {
        return msg;
    }
}

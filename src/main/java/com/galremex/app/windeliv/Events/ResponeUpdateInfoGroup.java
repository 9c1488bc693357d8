package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;

/**
 * Reply of /group_info_update: the group as saved.
 */
public class ResponeUpdateInfoGroup {
    private int error;
    /**
     * msg is null unless the reply filled it, so check it before use.
     */
    private GroupData msg;

    public int getError() {
        return error;
    }

    public GroupData getMsg() {
        return msg;
    }
}

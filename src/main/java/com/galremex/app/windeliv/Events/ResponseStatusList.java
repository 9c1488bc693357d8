/*
 * Carries a status-list result: an error code and, through the two-argument constructor, a list of
 * StatusData.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.StatusData;

import java.util.List;

public class ResponseStatusList {
    private List<StatusData> lists;
    private int errorCode;

    public List<StatusData> getLists() {
        return lists;
    }

    public ResponseStatusList(int errorCode, List<StatusData> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    /**
     * Only the error code is set; getLists then returns null.
     */
    public ResponseStatusList(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

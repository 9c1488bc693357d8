/*
 * Carries the result of a file-list request: an error code and, when the two-argument constructor
 * is used, a list of ImageData items.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.ImageData;

import java.util.List;

public class ResponseGetFileList {
    private List<ImageData> lists;
    private int errorCode;

    public List<ImageData> getLists() {
        return lists;
    }

    public ResponseGetFileList(int errorCode, List<ImageData> lists){
        this.errorCode=errorCode;
        this.lists=lists;
    }
    /**
     * Error-only form: lists stays null, so callers must check it before iterating.
     */
    public ResponseGetFileList(int errorCode){
        this.errorCode=errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

/*
 * Read-only pair of an int error and a list of ImageResponse, both set by the constructor. The
 * list reference is stored and returned without copying.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ImageResponse;

import java.util.List;

public class ResponeFileList {
    private int error;

    public int getError() {
        return error;
    }

    public List<ImageResponse> getMsg() {
        return msg;
    }

    private List<ImageResponse> msg;

    public ResponeFileList(int error, List<ImageResponse> msg) {
        this.error = error;
        this.msg = msg;
    }
}

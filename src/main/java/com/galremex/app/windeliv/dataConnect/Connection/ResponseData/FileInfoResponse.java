/*
 * Pairs a file_id and url with an error code; all public, defaulting to 0 and null.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class FileInfoResponse {
    public int file_id;
    public String url;
    public int error;

    public FileInfoResponse() {
    }
}

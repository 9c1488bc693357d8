package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

/**
 * Bus event after an /image_upload: the error code, the image url in msg, and type_image
 * ("avatar" or "cover") copied from the request.
 */
public class UpdateImageRespone {
    private int error;
    private String msg;
    private String type_image;

    public UpdateImageRespone(int error, String msg, String type_image) {
        this.error = error;
        this.msg = msg;
        this.type_image = type_image;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Tells the receiver whether msg is the new avatar url or the new cover url.
     */
    public String getType_image() {
        return type_image;
    }
}

package com.galremex.app.windeliv.Events;

/**
 * Reply of /image_upload; msg is the image url.
 */
public class ResopneUpdateImage {
    /**
     * No constructor or setter assigns these; they get values when the reply is parsed.
     */
    private int error;
    private String msg;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}

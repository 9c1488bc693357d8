/*
 * Immutable holder of an encoded image upload; the four fields are set by the constructor and read
 * only through getters.
 */
package com.galremex.app.windeliv.Events;

/**
 * Uploads an image as base64; type_image is "avatar" or "cover".
 */
public class RequestUpdateImage {
    private int userid;
    private String token;
    /**
     * The whole encoded image, held in memory as one String.
     */
    private String base64;
    /**
     * Plain string, so an unexpected value is not rejected here.
     */
    private String type_image;

    public RequestUpdateImage(int userid, String token, String base64, String type_image) {
        this.userid = userid;
        this.token = token;
        this.base64 = base64;
        this.type_image = type_image;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getBase64() {
        return base64;
    }

    public String getType_image() {
        return type_image;
    }
}

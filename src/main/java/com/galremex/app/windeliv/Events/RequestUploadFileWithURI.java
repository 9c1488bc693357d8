/*
 * Describes one image given either as a Uri or as a Bitmap, along with a user id and token. Three
 * constructors fill different subsets of the fields, and any field a constructor skips keeps its
 * default.
 */
package com.galremex.app.windeliv.Events;

import android.graphics.Bitmap;
import android.net.Uri;

public class RequestUploadFileWithURI {
    private int userid;
    private String token;
    private Uri imagePath;
    private Bitmap bitmap;

    public int getUser_id() {
        return user_id;
    }

    private String type = "";

    public String getType() {
        return type;
    }

    private int position = -1;
    /**
     * This field is separate from userid, and getUser_id returns this one. It stays -1 unless the
     * five-argument constructor sets it.
     */
    private int user_id = -1;

    /**
     * With this form, type stays the empty string, user_id stays -1 and bitmap stays null. For
     * example, (5, t, uri, 3) gives getPosition 3 and getUser_id -1.
     */
    public RequestUploadFileWithURI(int userid, String token, Uri imagePath, int position) {
        this.userid = userid;
        this.token = token;
        this.imagePath = imagePath;
        this.position = position;
    }

    public int getUserid() {
        return userid;
    }
    public RequestUploadFileWithURI(int userid, String token, Uri imagePath, String type, int user_id) {
        this.userid = userid;
        this.token = token;
        this.imagePath = imagePath;
        this.type = type;
        this.user_id = user_id;
    }

    /**
     * The Bitmap form leaves imagePath null and position and user_id at -1, so getImagePath
     * returns null for objects built this way.
     */
    public RequestUploadFileWithURI(int userid, String token, Bitmap bitmap,String type){
        this.userid = userid;
        this.token = token;
        this.bitmap = bitmap;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public Uri getImagePath() {
        return imagePath;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

/*
 * Carries a profile update: the constructor stores twelve values and the getters return eleven of
 * them, with no setters. Text fields are passed through unchecked, two TypedFile references hold
 * new images, and two int flags ask for removal.
 */
package com.galremex.app.windeliv.Events;

import retrofit.mime.TypedFile;

/**
 * Profile update. A null avatar or cover file is not sent; lastname is kept but not sent.
 */
public class RequestUpdateInfo {
    private int userid;
    private String token;
    private String firstname;
    /**
     * Stored by the constructor but has no getter, so no reader of this object can get it.
     */
    private String lastname;
    private String referal;
    private String address;
    private String email;
    private String code;
    /**
     * Held by reference as given; this class neither opens nor checks the file.
     */
    private TypedFile avatar;
    private TypedFile cover;
    /**
     * Flags kept as int, so any value passes; nothing here stops a flag being set together with a
     * new file.
     */
    private int remove_avatar;
    private int remove_cover;

    public RequestUpdateInfo(int userid, String token, String firstname, String lastname, String referal, String address, String email, String code, TypedFile avatar, TypedFile cover, int remove_avatar, int remove_cover) {
        this.userid = userid;
        this.token = token;
        this.firstname = firstname;
        this.lastname = lastname;
        this.referal = referal;
        this.address = address;
        this.email = email;
        this.code = code;
        this.avatar = avatar;
        this.cover = cover;
        this.remove_avatar = remove_avatar;
        this.remove_cover = remove_cover;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getReferal() {
        return referal;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getCode() {
        return code;
    }

    public TypedFile getAvatar() {
        return avatar;
    }

    public TypedFile getCover() {
        return cover;
    }

    public int getRemove_avatar() {
        return remove_avatar;
    }

    public int getRemove_cover() {
        return remove_cover;
    }
}

/*
 * Mutable holder of eight values: a user id, a token, two Retrofit TypedFile values for avatar and
 * photo_cover, a name, a description, and two ints, remove_ava and remove_cover. The constructor
 * takes all eight, and every field also has its own getter and setter, so any one of them can be
 * replaced after construction without touching the others.
 */
package com.galremex.app.windeliv.Events;

import retrofit.mime.TypedFile;

public class RequestUpdateInfoGroup {
    private int userid;
    private String token;
    /**
     * Either file may be null, because the constructor and setters store whatever reference they
     * are given without checking it.
     */
    private TypedFile avatar,photo_cover;
    private String name,description;
    /**
     * Plain ints with no range check here. Whatever the caller passes, for example 1 or 2, is
     * stored and returned unchanged.
     */
    private int remove_ava,remove_cover;

    public RequestUpdateInfoGroup(int userid, String token, TypedFile avatar, TypedFile photo_cover, String name, String description, int remove_ava, int remove_cover) {
        this.userid = userid;
        this.token = token;
        this.avatar = avatar;
        this.photo_cover = photo_cover;
        this.name = name;
        this.description = description;
        this.remove_ava = remove_ava;
        this.remove_cover = remove_cover;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public TypedFile getAvatar() {
        return avatar;
    }

    public void setAvatar(TypedFile avatar) {
        this.avatar = avatar;
    }

    public TypedFile getPhoto_cover() {
        return photo_cover;
    }

    public void setPhoto_cover(TypedFile photo_cover) {
        this.photo_cover = photo_cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRemove_ava() {
        return remove_ava;
    }

    public void setRemove_ava(int remove_ava) {
        this.remove_ava = remove_ava;
    }

    public int getRemove_cover() {
        return remove_cover;
    }

    public void setRemove_cover(int remove_cover) {
        this.remove_cover = remove_cover;
    }
}

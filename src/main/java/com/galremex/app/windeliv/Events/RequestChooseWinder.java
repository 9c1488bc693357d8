package com.galremex.app.windeliv.Events;

/**
 * The winder (type 1) or group (type 2) picked in the winder list, with its name and avatar.
 */
public class RequestChooseWinder {
    /**
     * Public mutable fields with no getters; id means a winder or a group depending on type.
     */
    public int id;
    public String name;
    public String avatar;
    public int type;

    public RequestChooseWinder(int id, String name, String avatar, int type) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
    }
}

package com.galremex.app.windeliv.Events;

/**
 * Reply of /like_group. Nothing reads it.
 */
public class ResponesLikeGroup {
    /**
     * Neither field has a getter, so only the arrival of the event can be acted on.
     */
    private int error;
    private String msg;
}

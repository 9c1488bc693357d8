/*
 * Holds only a public int error, and its inner Notification class declares no members.
 */
package com.galremex.app.windeliv.Events;

public class ResponeMessagesNotification {
    public class Notification{
    }

    public int error;
}

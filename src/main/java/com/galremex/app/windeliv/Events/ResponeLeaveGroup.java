/*
 * Public int error and String msg, with defaults of 0 and null until assigned.
 */
package com.galremex.app.windeliv.Events;

public class ResponeLeaveGroup {
    public int error;
    public String msg;
}

/*
 * Public int error and an int msg, which are both zero until assigned.
 */
package com.galremex.app.windeliv.Events;

public class ResponeVerifyImage {
    public int error;
    public int msg;
}

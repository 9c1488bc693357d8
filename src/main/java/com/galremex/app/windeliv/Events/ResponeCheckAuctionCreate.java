/*
 * Public int error and a long msg, which both start at zero until assigned.
 */
package com.galremex.app.windeliv.Events;

public class ResponeCheckAuctionCreate {
    public int error;
    public long msg;
}

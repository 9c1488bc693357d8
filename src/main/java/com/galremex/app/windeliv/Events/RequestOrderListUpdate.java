/*
 * Holds a count, a user id, a token, a from address, an owner id, an orders string and a map from
 * String keys to TypedFile uploads, all set once by the constructor.
 */
package com.galremex.app.windeliv.Events;

import java.util.Map;

import retrofit.mime.TypedFile;

public class RequestOrderListUpdate {
    /**
     * countList is passed in separately; nothing here derives it from orders or files.
     */
    private int countList;
    private int userId;
    private String token;
    private String fromAddress;
    private int ownerId;
    private String orders;
    private Map<String, TypedFile> files;

    public RequestOrderListUpdate(int countList, int userId, String token, String fromAddress, int ownerId, String orders, Map<String, TypedFile> files) {
        this.countList = countList;
        this.userId = userId;
        this.token = token;
        this.fromAddress = fromAddress;
        this.ownerId = ownerId;
        this.orders = orders;
        // Stores the map reference as given, so later changes the caller makes to it are visible
        // through getFiles.
        this.files = files;
    }

    public int getCountList() {
        return countList;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getOrders() {
        return orders;
    }

    public Map<String, TypedFile> getFiles() {
        return files;
    }
}

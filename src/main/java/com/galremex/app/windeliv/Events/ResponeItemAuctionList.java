/*
 * Plain record of public fields: two ids, a long price, an avatar string, and first and last
 * names.
 */
package com.galremex.app.windeliv.Events;

public class ResponeItemAuctionList {
    public int user_id;
    public long price;
    public String avatar;
    public String first_name;
    public String last_name;
    public int id;
}

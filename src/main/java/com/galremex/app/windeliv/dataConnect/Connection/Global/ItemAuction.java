package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.Events.ResponeItemAuctionList;

/**
 * One row of the bids list (element of ResponeAuctionList.msg): a bid from /auction_list, whose
 * fields come from ResponeItemAuctionList, or the header row (is_header 1) holding the order.
 * is_header and orderItemData are set only in the client.
 */
public class ItemAuction extends ResponeItemAuctionList {
    /**
     * 1 marks the header row, and only that row has orderItemData set.
     */
    public int is_header;
    public float rating_sum;
    public OrderItemData orderItemData;
}

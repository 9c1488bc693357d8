/*
 * Public int error and a list of ItemAuction. The only constructor sets msg, so error stays 0
 * until assigned and there is no no-argument constructor.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemAuction;

import java.util.List;

public class ResponeAuctionList {
    public int error;
    public List<ItemAuction> msg;
    public ResponeAuctionList(List<ItemAuction> msg){
        this.msg = msg;
    }
}

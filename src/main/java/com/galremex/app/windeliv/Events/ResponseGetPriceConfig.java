/*
 * Holds a status code and the price configuration. Neither field has a setter or constructor
 * argument; only the getters expose them.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.PriceConfig;

/**
 * Reply of /get_price_config.
 */
public class ResponseGetPriceConfig {
    private int error;
    private PriceConfig msg;

    public int getError() {
        return error;
    }

    public PriceConfig getMsg() {
        return msg;
    }
}

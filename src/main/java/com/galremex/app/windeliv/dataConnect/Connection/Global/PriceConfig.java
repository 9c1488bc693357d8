/*
 * Holds pricing settings: per-kilometre rates and minimum charges, their 3h variants, a handling
 * fee, cash-on-delivery tiers given as numbered price and charge pairs, and same-day options. The
 * class has only getters and no constructor or method in it assigns a field. The private fields
 * can therefore be filled only by reflection, as a JSON mapper does; otherwise every number reads
 * 0 and is_same_day reads false.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

public class PriceConfig {
    private int min_km;
    private long price_km;
    private long min_charge;
    private long min_charge_3h;
    private long price_km_3h;
    private long handle_fee;
    private long min_cod;
    /**
     * The cod_price_N and cod_charge_N fields pair up by their number suffix. This class neither
     * sorts nor checks them, so any tier lookup depends on the values exactly as delivered.
     */
    private long cod_price_1;
    private long cod_charge_1;
    private long cod_price_2;
    private long cod_charge_2;
    private long cod_price_3;
    private long cod_charge_3;
    private long cod_price_4;
    private long cod_charge_4;
    private long cod_fee;

    /**
     * order_3h is declared just below this getter, and field order in a class body does not affect
     * access.
     */
    public long getOrder_3h() {
        return order_3h;
    }

    private long order_3h;
    private int same_day_limit;
    private boolean is_same_day;

    public long getCod_charge_1() {
        return cod_charge_1;
    }

    public long getCod_charge_2() {
        return cod_charge_2;
    }

    public long getCod_charge_3() {
        return cod_charge_3;
    }

    public long getCod_charge_4() {
        return cod_charge_4;
    }

    public long getCod_fee() {
        return cod_fee;
    }

    public long getCod_price_1() {
        return cod_price_1;
    }

    public long getCod_price_2() {
        return cod_price_2;
    }

    public long getCod_price_3() {
        return cod_price_3;
    }

    public long getCod_price_4() {
        return cod_price_4;
    }

    public long getHandle_fee() {
        return handle_fee;
    }

    public long getMin_charge() {
        return min_charge;
    }

    public long getMin_charge_3h() {
        return min_charge_3h;
    }

    public long getMin_cod() {
        return min_cod;
    }

    public int getMin_km() {
        return min_km;
    }

    public long getPrice_km() {
        return price_km;
    }

    public long getPrice_km_3h() {
        return price_km_3h;
    }

    public int getSame_day_limit() {
        return same_day_limit;
    }

    public boolean is_same_day() {
        return is_same_day;
    }
}

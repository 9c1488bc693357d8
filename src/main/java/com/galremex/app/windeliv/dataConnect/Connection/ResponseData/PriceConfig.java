/*
 * Stores pricing parameters as private fields behind getters and setters, with no pricing logic of
 * its own. Amounts are longs, counts and limits are ints, and is_same_day is the one boolean. The
 * only constructor takes all nine values at once, so there is no default instance.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class PriceConfig {
    private long min_charge;//Gia toi thieu
    private int min_km; //so km toi thieu
    private long price_km; //Gia moi km

    private long handle_fee;//Phi xu ly

    // COD
    private long min_cod;
    private long cod_fee;

    private long order_3h;//ship trong vong 3 tieng
    private int same_day_limit; //thoi gian gioi han trong 1 ngay
    private boolean is_same_day;
    /**
     * Arguments follow field order; handle_fee, min_cod, cod_fee and order_3h are four adjacent
     * longs, and an int value widens to long silently, so swapped arguments compile and yield a
     * different configuration.
     */
    public PriceConfig(long min_charge, int min_km, long price_km, long handle_fee, long min_cod, long cod_fee, long order_3h, int same_day_limit, boolean is_same_day) {
        this.min_charge = min_charge;
        this.min_km = min_km;
        this.price_km = price_km;
        this.handle_fee = handle_fee;
        this.min_cod = min_cod;
        this.cod_fee = cod_fee;
        this.order_3h = order_3h;
        this.same_day_limit = same_day_limit;
        this.is_same_day = is_same_day;
    }

    public long getMin_charge() {
        return min_charge;
    }

    public void setMin_charge(long min_charge) {
        this.min_charge = min_charge;
    }

    public int getMin_km() {
        return min_km;
    }

    public void setMin_km(int min_km) {
        this.min_km = min_km;
    }

    public long getPrice_km() {
        return price_km;
    }

    public void setPrice_km(long price_km) {
        this.price_km = price_km;
    }

    public long getHandle_fee() {
        return handle_fee;
    }

    public void setHandle_fee(long handle_fee) {
        this.handle_fee = handle_fee;
    }

    public long getMin_cod() {
        return min_cod;
    }

    public void setMin_cod(long min_cod) {
        this.min_cod = min_cod;
    }

    public long getCod_fee() {
        return cod_fee;
    }

    public void setCod_fee(long cod_fee) {
        this.cod_fee = cod_fee;
    }

    public long getOrder_3h() {
        return order_3h;
    }

    public void setOrder_3h(long order_3h) {
        this.order_3h = order_3h;
    }

    public int getSame_day_limit() {
        return same_day_limit;
    }

    public void setSame_day_limit(int same_day_limit) {
        this.same_day_limit = same_day_limit;
    }

    /**
     * The getter keeps the field's own name, is_same_day(), while the setter is setIs_same_day, so
     * the two do not form a matching isX/setX pair.
     */
    public boolean is_same_day() {
        return is_same_day;
    }

    public void setIs_same_day(boolean is_same_day) {
        this.is_same_day = is_same_day;
    }
}

/*
 * Mutable holder of six values for one order: a user id, token, float rating_sum, delivery id,
 * order id and a note. The constructor sets all six, and each can be replaced afterwards through
 * its own setter.
 */
package com.galremex.app.windeliv.Events;

public class RequestRatingOrder {
    private int userid;
    private String token;
    private float rating_sum;
    private int deliv_id;
    private int order_id;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Callers must use the exact lowercase names getrating_sum and setrating_sum, so a lookup for
     * getRating_sum will not find these accessors.
     */
    public float getrating_sum() {
        return rating_sum;
    }

    public void setrating_sum(float rating_sum) {
        this.rating_sum = rating_sum;
    }

    public int getDeliv_id() {
        return deliv_id;
    }

    public void setDeliv_id(int deliv_id) {
        this.deliv_id = deliv_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDeliv_note() {
        return deliv_note;
    }

    public void setDeliv_note(String deliv_note) {
        this.deliv_note = deliv_note;
    }

    /**
     * Declared below the accessors that use it, and Java field order has no effect here. The
     * constructor sets it like the others and stores null if given null.
     */
    private String deliv_note;
    public RequestRatingOrder(int userid, String token, float rating_sum, int deliv_id, int order_id, String deliv_note) {
        this.userid = userid;
        this.token = token;
        this.rating_sum = rating_sum;
        this.deliv_id = deliv_id;
        this.order_id = order_id;
        this.deliv_note = deliv_note;
    }
}

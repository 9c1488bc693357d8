/*
 * Holds the result of rating an order: an error code, a message, and optionally the danhgia text
 * and a numeric rating, both of which also have setters.
 */
package com.galremex.app.windeliv.Events;

public class ResponseRatingOrder {
    private int errorCode;
    private String msg = "";
    private String danhgia;
    private float rating;
    /**
     * msg stays "", danhgia stays null and rating stays 0f.
     */
    public ResponseRatingOrder(int errorCode){
        this.errorCode=errorCode;
    }

    public ResponseRatingOrder(int errorCode, String msg, String danhgia, float rating) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.danhgia = danhgia;
        this.rating = rating;
    }

    /**
     * Sets only msg and errorCode; danhgia stays null and rating 0f until the setters are called.
     */
    public ResponseRatingOrder(int errorCode, String msg) {
        this.msg=msg;
        this.errorCode=errorCode;
    }

    public String getDanhgia() {
        return danhgia;
    }

    public void setDanhgia(String danhgia) {
        this.danhgia = danhgia;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getErrorCode() {
        return errorCode;}
    public String getMsg() {
        return msg;}
}

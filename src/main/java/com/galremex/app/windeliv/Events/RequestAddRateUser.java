/*
 * Immutable value object carrying a rating: the constructor stores all five arguments, and the
 * getters hand them back unchanged, with no setter to alter them later.
 */
package com.galremex.app.windeliv.Events;

/**
 * Rates the user user_id with a rate and a feedback text.
 */
public class RequestAddRateUser {
    private int userid;
    private String token;
    /**
     * Distinct from userid: userid is the caller, user_id the person being rated.
     */
    private int user_id;
    private float rate;
    private String feedback;

    public RequestAddRateUser(int userid, String token, int user_id, float rate, String feedback) {
        this.userid = userid;
        this.token = token;
        this.user_id = user_id;
        this.rate = rate;
        this.feedback = feedback;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public float getRate() {
        return rate;
    }

    public String getFeedback() {
        return feedback;
    }
}

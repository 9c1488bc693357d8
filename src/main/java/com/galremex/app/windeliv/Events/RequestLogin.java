/*
 * Holds a phone number together with an optional country id and an account type, depending on the
 * constructor used.
 */
package com.galremex.app.windeliv.Events;

public class RequestLogin {
    private String phoneNum;
    private String countryId;
    private int accountType;

    /**
     * countryId stays null with this constructor.
     */
    public RequestLogin(String phoneNum, int accountType) {
        this.phoneNum = phoneNum;
        this.accountType = accountType;
    }

    /**
     * accountType stays 0 here, which looks the same as an explicit 0 passed to another
     * constructor.
     */
    public RequestLogin(String phoneNum, String countryId) {
        this.phoneNum = phoneNum;
        this.countryId = countryId;
    }

    public RequestLogin(String phoneNum, String countryId, int accountType) {
        this.phoneNum = phoneNum;
        this.countryId = countryId;
        this.accountType = accountType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getCountryId() {
        return countryId;
    }

    public int getAccountType() {
        return accountType;
    }
}

/*
 * Holds a phone number, an active code and an account type, which are read back through getters.
 */
package com.galremex.app.windeliv.Events;

public class RequestActiveCode {
    private String phoneNum;
    private String active_code;
    private int account_type;

    /**
     * Leaves account_type at the int default 0, so getAccount_type returns 0 for objects built
     * with this constructor.
     */
    public RequestActiveCode(String phoneNum, String active_code) {
        this.phoneNum = phoneNum;
        this.active_code = active_code;
    }

    public RequestActiveCode(String phoneNum, String active_code, int account_type) {
        this.phoneNum = phoneNum;
        this.active_code = active_code;
        this.account_type = account_type;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getActive_code() {
        return active_code;
    }

    public int getAccount_type() {
        return account_type;
    }
}

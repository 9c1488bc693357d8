/*
 * Holds one phone number string, set at construction and read through getPhoneNum, with no setter.
 */
package com.galremex.app.windeliv.Events;

public class RequestResendCode {
    private String phoneNum;

    public RequestResendCode(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}

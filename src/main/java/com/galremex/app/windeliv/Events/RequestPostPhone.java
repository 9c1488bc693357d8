/*
 * Holds a phone number and an email as two public, mutable String fields set by the constructor.
 */
package com.galremex.app.windeliv.Events;

public class RequestPostPhone  {
    public String phonenumber,email;
    public RequestPostPhone(String phonenumber,String email){
        this.phonenumber = phonenumber;
        this.email = email;
    }
}

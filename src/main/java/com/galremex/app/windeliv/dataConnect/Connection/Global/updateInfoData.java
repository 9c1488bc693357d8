/*
 * Holds six text fields and an isAdd flag as public members; clear() returns an instance to the
 * state of a new one, so one object can be reused.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

public class updateInfoData {
    public String name;
    public String phone;
    public String address;
    public String email;
    public String activecode;
    public String referal;
    public boolean isAdd = false;
    public void clear()
    {
        name = null;
        phone = null;
        address = null;
        email = null;
        activecode = null;
        referal = null;
        isAdd = false;
    }
}

/*
 * Pairs an error code with a list of WinderData kept in the field msg, exposed as getListWinder
 * and setListWinder. The list is stored by reference with no copy, so changes made through it show
 * up in this object.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;

import java.util.List;

public class WinderListRespone {
    private int error;
    private List<WinderData> msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<WinderData> getListWinder() {
        return msg;
    }

    public void setListWinder(List<WinderData> listWinder) {
        this.msg = listWinder;
    }

    public WinderListRespone(int error, List<WinderData> listWinder) {
        this.error = error;
        this.msg = listWinder;
    }
}

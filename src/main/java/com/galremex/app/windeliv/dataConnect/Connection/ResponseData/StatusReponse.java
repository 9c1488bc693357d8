/*
 * Public fields for one status: nameEN and nameVI text, a color string and a status_type number.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class StatusReponse {
    public int id;
    public String nameEN;
    public String nameVI;
    public String color;
    public int status_type;

    public StatusReponse() {
    }
}

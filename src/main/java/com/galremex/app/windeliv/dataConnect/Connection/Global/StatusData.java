/*
 * Describes one status entry: a numeric id and type, names in nameEN and nameVI, a color, and a
 * client-side seleted flag for selection state. An instance comes from the full-field constructor,
 * from the empty constructor followed by setters, or from the StatusReponse constructor, which
 * delegates to setDataFromResponse so that both response paths share one copy routine.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.StatusReponse;

public class StatusData {
    private int id;
    private int status_type;
    private String nameEN;
    private String nameVI;
    private String color;

    public int getId() {
        return id;
    }

    public int getStatus_type() {
        return status_type;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameVI() {
        return nameVI;
    }

    public String getColor() {
        return color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus_type(int status_type) {
        this.status_type = status_type;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public void setNameVI(String nameVI) {
        this.nameVI = nameVI;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public StatusData(int id, int status_type, String nameEN, String nameVI, String color) {
        this.id = id;
        this.status_type = status_type;
        this.nameEN = nameEN;
        this.nameVI = nameVI;
        this.color = color;
    }
    public StatusData(){

    }
    /**
     * If the response is null, setDataFromResponse throws a NullPointerException on its first
     * line.
     */
    public StatusData(StatusReponse statusReponse){
        setDataFromResponse(statusReponse);
    }
    public void setDataFromResponse(StatusReponse statusReponse){
        setColor(statusReponse.color);
        setId(statusReponse.id);
        setNameEN(statusReponse.nameEN);
        setNameVI(statusReponse.nameVI);
        setStatus_type(statusReponse.status_type);
    }
    /**
     * No constructor and not setDataFromResponse touches seleted. It starts false and keeps its
     * value when the entry is refreshed from a new response, so selection survives reloads of the
     * same object.
     */
    private boolean seleted=false;
    public void setSeleted(boolean seleted){
        this.seleted=seleted;
    }
    public boolean isSeleted(){return seleted;}
}

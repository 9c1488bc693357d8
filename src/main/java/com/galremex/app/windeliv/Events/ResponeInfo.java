package com.galremex.app.windeliv.Events;

/**
 * Text entered in a popup; type says which field it is. id and position are set for feed edits.
 */
public class ResponeInfo {
    private String info;
    private int type;
    private int id;
    private int position;

    /**
     * id and position stay 0 unless the setters are called, so readers of a non-feed edit get 0
     * for both.
     */
    public ResponeInfo(String info, int type) {
        this.info = info;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

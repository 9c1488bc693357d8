package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One step of an order's history: the status name, a description, its time and the user who
 * made the change.
 */
public class OrderTracking {
    /**
     * There are no setters, so the fields keep only what parsing filled in, and null for any key
     * the reply lacks.
     */
    private String nameEN;
    private String description;
    private String add_time;
    private String first_name;
    private String last_name;

    public String getNameEN() {
        return nameEN;
    }

    public String getDescription() {
        return description;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}

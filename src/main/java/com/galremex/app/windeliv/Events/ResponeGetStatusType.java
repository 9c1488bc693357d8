/*
 * Holds an int error and a list of StatusType. Each StatusType has a name and a list of
 * SubStatusType entries, and each entry pairs a status id with a status name, forming a two-level
 * grouping.
 */
package com.galremex.app.windeliv.Events;

import java.util.List;

public class ResponeGetStatusType {
    private int error;
    private List<StatusType> msg;

    public ResponeGetStatusType(int error, List<StatusType> msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<StatusType> getMsg() {
        return msg;
    }

    public void setMsg(List<StatusType> msg) {
        this.msg = msg;
    }

    /**
     * Non-static inner class, so code that creates one directly needs an enclosing
     * ResponeGetStatusType instance.
     */
    public class SubStatusType{
        public int status_id;
        public String status_name;
    }
    public class StatusType{
        public String name;
        public List<SubStatusType> arr_status;
    }
}

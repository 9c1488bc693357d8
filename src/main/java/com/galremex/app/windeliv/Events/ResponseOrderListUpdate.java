/*
 * Holds an error code, a list of Orderdetail entries under msg and a countList value, which is the
 * only field with a setter.
 */
package com.galremex.app.windeliv.Events;

import java.util.List;

public class ResponseOrderListUpdate {
    private int error;
    private List<Orderdetail> msg;
    private int countList;
    public int getCountList() {
        return countList;
    }

    public void setCountList(int countList) {
        this.countList = countList;
    }

    public int getError() {
        return error;
    }

    public List<Orderdetail> getMsg() {
        return msg;
    }
    /**
     * Non-static inner class, so each Orderdetail built with new needs an enclosing
     * ResponseOrderListUpdate instance.
     */
    public class Orderdetail {
        public int order_id;
        public String order_code;
        public int userid;
        public int received;

    }
}

/*
 * Holds three int inputs (a distance, a handle-with-care value and a delivery assignment time),
 * set once by the constructor and read through getters.
 */
package com.galremex.app.windeliv.Events;

public class RequestGetRangePrice {
    private int distance;
    private int handlewithcare;
    private int deliv_assig_time;

    public RequestGetRangePrice(int distance, int handlewithcare, int deliv_assig_time) {
        this.distance = distance;
        this.handlewithcare = handlewithcare;
        this.deliv_assig_time = deliv_assig_time;
    }

    public int getDistance() {
        return distance;
    }

    public int getHandlewithcare() {
        return handlewithcare;
    }

    public int getDeliv_assig_time() {
        return deliv_assig_time;
    }
}

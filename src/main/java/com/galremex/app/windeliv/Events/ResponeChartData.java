/*
 * Public int error plus an ArrayList of chartData, which are 0 and null until assigned.
 */
package com.galremex.app.windeliv.Events;

import com.galremex.app.windeliv.dataConnect.Connection.Global.chartData;

import java.util.ArrayList;

public class ResponeChartData {
    public int error;
    public ArrayList<chartData> msg;
}

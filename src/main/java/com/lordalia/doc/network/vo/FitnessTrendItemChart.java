/*
 * Chart point pairing an x time value with a y value, both as doubles.
 */
package com.lordalia.doc.network.vo;

public class FitnessTrendItemChart {
    public double xTimeValue;
    public double yValue;


    public FitnessTrendItemChart(double xTimeValue, double value) {
        this.xTimeValue = xTimeValue;
        this.yValue = value;
    }


}

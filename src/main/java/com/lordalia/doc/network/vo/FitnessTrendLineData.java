/*
 * Trend line holding a slope, zero unless given, and its list of chart points, stored as passed
 * in.
 */
package com.lordalia.doc.network.vo;

import java.util.List;

public class FitnessTrendLineData {

    public float slope=0;
    public List<FitnessTrendItemChart> dataValue;

    public FitnessTrendLineData(float slops, List<FitnessTrendItemChart> dataValue) {
        this.slope=slops;
        this.dataValue=dataValue;
    }


}

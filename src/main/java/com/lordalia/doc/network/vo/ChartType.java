/*
 * Chart kinds, each with a label that getValue returns unchanged; two labels use a space,
 * SCATTER_CHART an underscore.
 */
package com.lordalia.doc.network.vo;

public enum ChartType {

    LINE_CHART("LINE CHART"), BAR_CHART("BAR CHART"), SCATTER_CHART("SCATTER_CHART");

    private String type;

    ChartType(String type) {
        this.type = type;
    }


    public String getValue() {
        return this.type;
    }
}

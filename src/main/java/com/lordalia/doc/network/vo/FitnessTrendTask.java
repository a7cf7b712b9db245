/*
 * Holds the valueHr, valueStep and valueMin readings for one date string, as boxed Doubles that
 * may be null.
 */
package com.lordalia.doc.network.vo;

public class FitnessTrendTask {
    public Double valueHr;
    public Double valueStep;
    public String date;
    public Double valueMin;


    public FitnessTrendTask(Double valueHr, Double valueStep, String date, Double valueMin) {
        this.valueHr = valueHr;
        this.valueStep = valueStep;
        this.date = date;
        this.valueMin = valueMin;
    }


}

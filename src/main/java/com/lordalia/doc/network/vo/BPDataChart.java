/*
 * Merges separate systolic and diastolic HealthDataChart entries into one blood-pressure summary.
 * The constructor scans the charts once, keeping the last value and rounded average for each side.
 * It then joins them into "systolic/diastolic" strings. The rounding precision comes from HDSUtils
 * for the fixed id "BP".
 */
package com.lordalia.doc.network.vo;

import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BPDataChart {
    public String id;
    @SerializedName("sync_date")
    public String syncDate;
    @SerializedName("last")
    public HealthData lastValue;
    @SerializedName("total")
    public float totalValue;
    @SerializedName("avg")
    public float avgValue;
    @SerializedName("max")
    public float maxValue;
    @SerializedName("min")
    public float minValue;
    public String avgValueString; // 120/89

    public ArrayList<HealthDataChart> dataList;

    public BPDataChart(ArrayList<HealthDataChart> healthDataChartArrayList) {
        this.id = "BP";
        this.dataList = healthDataChartArrayList;
        HealthData lastBPS = null;
        HealthData lastBPD = null;
        String avgBPS = "";
        String avgBPD = "";
        int decimalPlacesBP = HDSUtils.getNumberRoundDecimalPlace(this.id);

        // A later chart of the same kind overwrites an earlier one, so the last systolic and the
        // last diastolic chart in list order win. syncDate is taken only from systolic charts.
        for (HealthDataChart chart : healthDataChartArrayList) {
            if (chart.isBPSData()) {
                syncDate = chart.syncDate;
                lastBPS = chart.lastValue;
                avgBPS = Utils.round(chart.avgValue, decimalPlacesBP);
            } else if (chart.isBPDData()) {
                lastBPD = chart.lastValue;
                avgBPD = Utils.round(chart.avgValue, decimalPlacesBP);
            }
        }
        // Always built, even when a side is missing. For example, rounded averages "118" and "76"
        // give "118/76", while no diastolic chart gives "118/".
        this.avgValueString = avgBPS + "/" + avgBPD;
        // lastValue stays null unless both sides have a last value. Each getStringValue result is
        // parsed with Float.valueOf, which throws NumberFormatException on non-numeric text. The
        // date, unit and sample type are copied from the systolic reading.
        if (lastBPS != null && lastBPD != null) {
            HealthData forceLastValue = new HealthData();
            forceLastValue.value = Utils.round(Float.valueOf(lastBPS.getStringValue()).floatValue(), decimalPlacesBP) + "/" + Utils.round(Float.valueOf(lastBPD.getStringValue()).floatValue(), decimalPlacesBP);
            forceLastValue.syncDate = lastBPS.syncDate;
            forceLastValue.unit = lastBPS.unit;
            forceLastValue.sampleTypeId = lastBPS.sampleTypeId;
            lastValue = forceLastValue;
        }
    }
}

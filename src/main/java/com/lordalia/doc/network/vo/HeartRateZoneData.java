/*
 * Plain holder for a heart rate zone chart: total minutes, y-axis maximum, time unit, value and
 * colour arrays, x-axis labels and bucket settings.
 */
package com.lordalia.doc.network.vo;

import java.util.List;

public class HeartRateZoneData {
    public float totalMinutes;
    public float maxY;
    public String timeUnit;
    public float[] valueList;
    public int[] colorList;
    public String[] xAxisLabels;
    public List<BucketInfo> bucketConfigList;
    /**
     * Stays true unless false is passed to the one-argument constructor.
     */
    public boolean hasDob = true;

    public HeartRateZoneData() {
    }

    public HeartRateZoneData(boolean hasDob) {
        this.hasDob = hasDob;
    }
}

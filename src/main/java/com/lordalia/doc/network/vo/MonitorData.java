/*
 * Gson-mapped monitoring counts for one smartlist, whose _id key is read into smartlistId.
 */
package com.lordalia.doc.network.vo;

import com.google.gson.annotations.SerializedName;

public class MonitorData {

    /**
     * Object, so a JSON number lands here as a Double and callers must convert it before counting.
     */
    @SerializedName("number_out_of_range_samples")
    public Object numberOutOfRangeSamples;

    @SerializedName("total_samples_monitored")
    public Object totalSamplesMonitored;

    @SerializedName("_id")
    public String smartlistId;
}

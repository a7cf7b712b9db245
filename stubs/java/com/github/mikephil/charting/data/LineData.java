// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. The line data sets of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(ILineDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}

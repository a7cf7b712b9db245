// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. A data set a LineChart draws.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet extends IDataSet {
    float getLineWidth();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    /**
     * Dash of the line (length, space, phase), or null for a solid line.
     */
    float[] getDash();
}

// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. Turns an axis position into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}

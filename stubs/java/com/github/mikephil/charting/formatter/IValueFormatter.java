// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. Turns a drawn value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}

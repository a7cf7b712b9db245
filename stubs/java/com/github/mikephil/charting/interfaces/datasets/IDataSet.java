// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. What a chart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet {
    List<? extends Entry> getValues();

    int getEntryCount();

    int getColor(int index);

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}

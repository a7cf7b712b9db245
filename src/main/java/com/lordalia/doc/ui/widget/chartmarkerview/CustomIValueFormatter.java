package com.lordalia.doc.ui.widget.chartmarkerview;

import com.lordalia.doc.utils.Utils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Labels the highlighted points of the heart rate chart. Built without bounds it labels every
 * point with its value; built with the max and min it labels the max point "Max v" and the min
 * point (the entry tagged true) "Min v", and leaves other points blank.
 */
public class CustomIValueFormatter implements IValueFormatter {
    private boolean hasBounds;
    private float max;
    private float min;

    public CustomIValueFormatter() {
    }

    public CustomIValueFormatter(float max, float min) {
        this.hasBounds = true;
        this.max = max;
        this.min = min;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        // The value is rounded to whole numbers, e.g. 72.6 is shown as "73".
        String text = Utils.round(value, 0);
        if (!hasBounds) {
            return text;
        }
        // Points must equal the bounds exactly. Example: with max 120 and min 60, 120 gives "Max
        // 120" and 60 tagged true gives "Min 60". Untagged 60 and 90 give "".
        if (Boolean.TRUE.equals(entry.getData()) && value == min) {
            return "Min " + text;
        }
        if (value == max) {
            return "Max " + text;
        }
        return "";
    }
}

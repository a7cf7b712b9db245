// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. One bar: x position and height.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}

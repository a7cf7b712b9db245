// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. A data set a BarChart draws.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet extends IDataSet {
}

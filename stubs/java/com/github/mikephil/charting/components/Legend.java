// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. The chart's legend (the app only switches it off).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

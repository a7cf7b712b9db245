// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. A vertical axis, left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }
}

/*
 * Marker for the heart rate zone bar chart. When a bar is touched, its x value is truncated to an
 * index into values and labels, and HDSUtils formats that pair with timeUnit into the marker text.
 */
package com.lordalia.doc.ui.widget.chartmarkerview;

import android.content.Context;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.hds.HDSUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Heart rate zone bars: bar i has values[i] in timeUnit and the zone name labels[i].
 */
public class HRZMarkerView extends MarkerView {
    private TextView tvContent;
    private float[] values;
    private String timeUnit;
    private String[] labels;

    public HRZMarkerView(Context context, int layoutResource, float[] values, String timeUnit, String[] labels) {
        super(context, layoutResource);
        this.values = values;
        this.timeUnit = timeUnit;
        this.labels = labels;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        int index = (int) e.getX();
        // Null arrays or an index past either array leave the previous text in place. For example,
        // with 3 labels, x = 3.0 writes nothing.
        if (values != null && labels != null && index >= 0 && index < values.length && index < labels.length) {
            tvContent.setText(HDSUtils.getContentForHRZMarker(values[index], labels[index], timeUnit));
        }
        // Runs after setText so the marker is measured and laid out with the new text.
        super.refreshContent(e);
    }
}

/*
 * Chart marker that shows the touched entry's y value, rounded by Utils.round to the decimalPlaces
 * given at construction.
 */
package com.lordalia.doc.ui.widget.chartmarkerview;

import android.content.Context;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.Utils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * Shows the touched point's value, rounded to the sample type's decimal places.
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;
    private int decimalPlaces;

    public MyMarkerView(Context context, int layoutResource, int decimalPlaces) {
        super(context, layoutResource);
        this.decimalPlaces = decimalPlaces;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        // There is no index lookup, so one marker fits any data set. The text is set before super
        // so layout uses the new text.
        tvContent.setText(Utils.round(e.getY(), decimalPlaces));
        super.refreshContent(e);
    }
}

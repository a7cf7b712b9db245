package com.lordalia.doc.ui.widget.chartmarkerview;

import android.content.Context;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.network.vo.ActivityZoneItem;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/**
 * Activity zone bars: bar i is items.get(i), so the touched bar's x picks the item whose time and
 * zone are shown.
 */
public class AZMarkerView extends MarkerView {
    private TextView tvContent;
    private ArrayList<ActivityZoneItem> items;

    public AZMarkerView(Context context, int layoutResource, ArrayList<ActivityZoneItem> items) {
        super(context, layoutResource);
        this.items = items;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        // A bar's x is its index into items. When the list is null or the index is out of range,
        // the previous text stays.
        int index = (int) e.getX();
        if (items != null && index >= 0 && index < items.size()) {
            tvContent.setText(HDSUtils.getContentForAZMarker(items.get(index)));
        }
        // super runs after the text is set, so the marker is laid out for the new content.
        super.refreshContent(e);
    }
}

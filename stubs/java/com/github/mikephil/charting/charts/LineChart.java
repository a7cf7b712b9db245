// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. Draws each line data set as a polyline with circles at its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private boolean forceDrawValues;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the value labels of sets that enable them whatever the number of entries.
     */
    public void setForceAllwayDrawnValue(boolean force) {
        forceDrawValues = force;
        invalidate();
    }

    @Override
    protected boolean valuesAllowed() {
        return forceDrawValues || super.valuesAllowed();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float limitX = xMin + (xMax - xMin) * phaseX;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLineWidth() > 0) {
                Path path = new Path();
                boolean first = true;
                for (Entry e : set.getValues()) {
                    if (e.getX() > limitX) {
                        continue;
                    }
                    if (first) {
                        path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                        first = false;
                    } else {
                        path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                    }
                }
                float[] dash = set.getDash();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getLineWidth()));
                // Strokes the whole line in the set's first colour, whereas the library draws
                // segment by segment when a set has several colours.
                paint.setColor(set.getColor(0));
                canvas.drawPath(path, paint);
            }
            paint.setPathEffect(null);
            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            float radius = dp(set.getCircleRadius());
            for (Entry e : set.getValues()) {
                if (e.getX() > limitX) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white and half the circle radius here; the library takes
                    // both from the data set's hole colour and hole radius.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), radius / 2, paint);
                }
            }
        }
    }
}

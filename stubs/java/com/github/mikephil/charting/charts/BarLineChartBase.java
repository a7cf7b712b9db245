// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. Chart with x and y axes: maps values to the content area, draws grid, limit lines, labels, values and the marker, and picks the touched entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {
    private YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * The right axis is kept for callers to configure, but computeRange and drawAxes read only
     * axisLeft, so unlike the library no right-hand labels or limit lines are ever drawn.
     */
    private YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * Scale, double-tap zoom, pinch zoom and drag flags are stored only; onTouchEvent never zooms
     * or pans, it only highlights, whereas the library acts on these gestures.
     */
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean pinchZoom;
    /**
     * Stored only; no grid background is painted, unlike the library when this is on.
     */
    private boolean drawGridBackground;
    private boolean dragEnabled = true;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Room added on each side of the data's x range when the axis has no set bounds; bars need
     * half a bar.
     */
    protected float xPadding() {
        return 0f;
    }

    protected float toPixelX(float x) {
        return content.left + (xMax == xMin ? content.width() / 2 : (x - xMin) / (xMax - xMin) * content.width());
    }

    protected float toPixelY(float y) {
        return content.bottom - (yMax == yMin ? content.height() / 2 : (y - yMin) / (yMax - yMin) * content.height());
    }

    private void computeRange() {
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - xPadding();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + xPadding();
        YAxis axis = axisLeft;
        yMin = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, data.getYMin());
        yMax = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        computeRange();
        float textHeight = dp(xAxis.getTextSize()) + dp(4);
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? textPaint.measureText("00000") : dp(4));
        float top = getPaddingTop() + dp(8) + (xAxis.isEnabled() && xAxis.getPosition() != com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM ? textHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottomOffset)
                - (xAxis.isEnabled() && xAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM ? textHeight : 0);
        float right = getWidth() - getPaddingRight() - dp(8);
        content.set(left, top, right, bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        drawAxes(canvas);
        drawData(canvas);
        drawValues(canvas);
        if (marker != null && highlighted != null) {
            marker.refreshContent(highlighted);
            marker.draw(canvas, toPixelX(highlighted.getX()), toPixelY(highlighted.getY()));
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(0xFFCCCCCC);
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // The label count is clamped to 1..6 here, so a y axis set to more labels still shows
            // at most seven lines; the library allows far more.
            int count = Math.max(1, Math.min(axisLeft.getLabelCount(), 6));
            for (int i = 0; i <= count; i++) {
                float value = yMin + (yMax - yMin) * i / count;
                float y = toPixelY(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    dash(axisLeft.getGridDash());
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                canvas.drawText(axisLeft.getFormattedLabel(Math.round(value * 10) / 10f), content.left - dp(4), y + dp(3), textPaint);
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            dash(line.getDash());
            float y = toPixelY(line.getLimit());
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setPathEffect(null);
        if (!xAxis.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        boolean bottom = xAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM;
        float labelY = bottom ? content.bottom + dp(xAxis.getTextSize()) + dp(2) : content.top - dp(4);
        float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 1e-3f) : 1f;
        int labelCount = Math.max(1, xAxis.getLabelCount());
        while ((xMax - xMin) / step > labelCount * 2 && step < (xMax - xMin)) {
            step *= 2;
        }
        paint.setColor(0xFFCCCCCC);
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                dash(xAxis.getGridDash());
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            canvas.drawText(xAxis.getFormattedLabel(x), px, labelY, textPaint);
        }
        paint.setPathEffect(null);
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void dash(float[] dash) {
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
    }

    /**
     * Whether value labels are drawn; LineChart can force them.
     */
    protected boolean valuesAllowed() {
        return data.getEntryCount() <= 100;
    }

    private void drawValues(Canvas canvas) {
        if (!valuesAllowed()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = data.getDataSets().get(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            IValueFormatter formatter = set.getValueFormatter();
            for (Entry e : set.getValues()) {
                if (e.getX() > xMin + (xMax - xMin) * phaseX) {
                    continue;
                }
                String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, i) : String.valueOf(Math.round(e.getY() * 10) / 10f);
                canvas.drawText(text, toPixelX(e.getX()), toPixelY(e.getY()) - dp(5), textPaint);
            }
        }
    }

    protected abstract void drawData(Canvas canvas);

    /**
     * A touch picks the entry nearest in x (then in y) and shows the marker on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || content.width() <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && highlightPerDrag)) {
            Entry nearest = null;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (Entry e : data.getDataSets().get(i).getValues()) {
                    float dx = toPixelX(e.getX()) - event.getX();
                    float dy = toPixelY(e.getY()) - event.getY();
                    float distance = dx * dx * 100 + dy * dy;
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                    }
                }
            }
            // A touch always sets the nearest entry, even when it is already highlighted; the
            // library clears the highlight when the same entry is tapped again.
            highlighted = nearest;
            invalidate();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}

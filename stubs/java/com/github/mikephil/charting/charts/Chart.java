// Stand-in: MPAndroidChart (com.github.mikephil.charting), the subset the app calls, see README. Base chart view: keeps the data, x axis, description, legend and marker, and the touched entry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

/**
 * Returns an Entry; the library's getHighlighted returns an array of Highlight objects.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected XAxis xAxis = new XAxis();
    private Description description = new Description();
    private Legend legend = new Legend();
    protected MarkerView marker;
    protected boolean touchEnabled = true;
    protected boolean highlightPerDrag = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    protected float extraBottomOffset;
    protected Entry highlighted;
    /**
     * Share of the x range drawn, 0..1; animateX runs it up to 1.
     */
    protected float phaseX = 1f;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /**
     * Only redraws, whereas the library's version recomputes axis ranges and offsets without
     * invalidating the view.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    /**
     * Stored as given, with no clamping into 0 to 0.999 as the library does, and never read in
     * this stub.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public Entry getHighlighted() {
        return highlighted;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}

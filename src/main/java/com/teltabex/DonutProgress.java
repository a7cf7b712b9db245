/*
 * Draws a round progress ring inside the view's padding: a full circle in the unfinished colour,
 * then an arc in the finished colour clockwise from twelve o'clock, with an optional filled disc
 * inside and an optional diagonal line. The paints are built once in the constructor and reused.
 * Each setter only stores its value and calls invalidate, and onDraw reads every field afresh.
 */
package com.teltabex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A day's ring in the week calendar: filled clockwise from the top by progress (0 to 100), with an
 * inner disc of the colour set and, for days with nothing to do, a diagonal cross-off line.
 */
public class DonutProgress extends View {

    /**
     * Kept exactly as given and clamped to 0..100 only when drawn, so 150 draws a full ring and -5
     * draws no arc.
     */
    private float progress;
    private int finishedColor = Color.parseColor("#25ABE2");
    private int unfinishedColor = Color.parseColor("#E6E6E6");
    private int innerBackgroundColor = Color.TRANSPARENT;
    private boolean showCrossOff;
    /**
     * 3dp converted to pixels once (3 at density 1, 6 at density 2); both ring paints and the
     * radius calculation use it.
     */
    private float strokeWidth;

    private Paint finishedPaint;
    private Paint unfinishedPaint;
    private Paint innerPaint;
    private RectF arcRect = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(finishedColor);

        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(unfinishedColor);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Pulling in half the stroke keeps the ring's outer edge inside the padded box: a 40px box
        // with a 3px stroke gives radius 18.5.
        float radius = Math.min(width, height) / 2 - strokeWidth / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;

        if (innerBackgroundColor != Color.TRANSPARENT) {
            innerPaint.setColor(innerBackgroundColor);
            // Half a stroke smaller than the ring radius, so the disc stops at the ring's inner
            // edge; it is drawn first so the ring lies over it.
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2, innerPaint);
        }
        canvas.drawCircle(cx, cy, radius, unfinishedPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90, the top; progress 25 sweeps 90 degrees, and useCenter false draws only
        // the arc, not a filled wedge.
        canvas.drawArc(arcRect, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100, false, finishedPaint);

        if (showCrossOff) {
            // From the ring's upper right to its lower left (45 degrees).
            float d = (float) (radius / Math.sqrt(2));
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, unfinishedPaint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setInnerBackgroundColor(int color) {
        innerBackgroundColor = color;
        invalidate();
    }

    public void setShowCrossOff(boolean showCrossOff) {
        this.showCrossOff = showCrossOff;
        invalidate();
    }
}

/*
 * Draws a heart-shaped progress icon scaled to the view's current size. Colours, stroke thickness,
 * fill percentage and two flags come from XML attributes when present and can be changed later
 * through setters. Each draw builds the outline from four cubic curves and strokes it, optionally
 * adds a diagonal line or a red exclamation mark, then fills only the lower part of the heart in
 * proportion to the percentage.
 */
package com.lordalia.doc.ui.widget.horizontalcalendar.heartprogresscalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.doc.R;

public class HeartProgress extends View {

    //These things will be backed by attrs
    private int colorDefault = Color.parseColor("#ffffff");
    /**
     * Without XML attributes, fillColor and strokeColor stay 0, which is fully transparent, until
     * setFillColor or setStrokeColor is called.
     */
    private int fillColor;
    private int strokeColor;
    private int exclamationColor = Color.parseColor("#F61A0D");

    private float strokeWidth = 2;
    /**
     * Read as a percentage of the view's height; 0 leaves the heart unfilled (see the clip at the
     * end of onDraw).
     */
    private float percent;
    private boolean isEmptyHeart = false;
    private boolean isMissed = false;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint diagonalPaint;

    private Paint exclamationPaint;

    private Path stokePath;
    private Path exclamationPath;


    //Public Constructor
    public HeartProgress(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        // Attributes are read before initPaint because the paints copy the colour and width fields
        // when they are created.
        init(mContext, attrs);
    }

    public HeartProgress(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public HeartProgress(Context mContext) {
        this(mContext, null);
    }


    private void init(Context context, AttributeSet attrs) {
        //First, load styled attrs
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HeartProgress, 0, 0);
            // When attributes are present, a missing thickness falls back to 1, not to the field's
            // initial 2.
            strokeWidth = a.getFloat(R.styleable.HeartProgress_strokeThickness, 1);
            strokeColor = a.getInt(R.styleable.HeartProgress_strokeColor, colorDefault);
            fillColor = a.getInt(R.styleable.HeartProgress_fillColor, colorDefault);
            exclamationColor = a.getInt(R.styleable.HeartProgress_arrowColor, exclamationColor);
            isEmptyHeart = a.getBoolean(R.styleable.HeartProgress_isEmptyHeart, false); //default false
            isMissed = a.getBoolean(R.styleable.HeartProgress_isMissed, false); //default false
            percent = a.getFloat(R.styleable.HeartProgress_progressPercent, 0.0f);

            a.recycle();
        }
        //Setup initial heart
        initPaint();

    }

    private void initPaint() {
        // The paths are allocated once here and reset on each draw, so onDraw allocates no new
        // paths.
        stokePath = new Path();
        exclamationPath = new Path();

        //Fill paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        //Stroke paint
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        //Diagonal paint
        diagonalPaint = new Paint();
        diagonalPaint.setStyle(Paint.Style.STROKE);
        diagonalPaint.setAntiAlias(true);
        diagonalPaint.setStrokeWidth(strokeWidth);
        diagonalPaint.setColor(strokeColor);

        //Exclamation mark paint (if heart is missed)
        exclamationPaint = new Paint();
        exclamationPaint.setStyle(Paint.Style.STROKE);
        exclamationPaint.setAntiAlias(true);
        // This width is fixed in pixels and does not scale with the view.
        exclamationPaint.setStrokeWidth(10);
        exclamationPaint.setColor(exclamationColor);
        exclamationPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Takes effect at the next draw; none of these setters requests a redraw, so callers
     * invalidate the view themselves.
     */
    public void setPercent(float p) {
        percent = p;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        strokePaint.setColor(color);
        diagonalPaint.setColor(color);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        diagonalPaint.setStrokeWidth(width);
    }

    public void setEmptyHeart(boolean empty) {
        isEmptyHeart = empty;
    }

    public void setMissed(boolean missed) {
        isMissed = missed;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Clear our background, then draw in terms of cur width & height.
        canvas.drawColor(Color.TRANSPARENT);
        final float width = (float) getWidth();
        final float height = (float) getHeight();

        //Start from empty paths on every redraw
        stokePath.reset();
        exclamationPath.reset();

        //*** Draw border with dynamic width & height
        //Start Curve
        stokePath.moveTo(width / 2, height / 5);

        stokePath.cubicTo(5 * width / 14, 0, 0, height / 15, width / 28, 2 * height / 5);

        stokePath.cubicTo(width / 14, 2 * height / 3, 2 * width / 7, 5 * height / 6, width / 2, height);

        stokePath.cubicTo(5 * width / 7, 5 * height / 6, 13 * width / 14, 2 * height / 3, 27 * width / 28, 2 * height / 5);

        stokePath.cubicTo(width, height / 15, 9 * width / 14, 0, width / 2, height / 5);

        if (isEmptyHeart) {
            // The diagonal is added as a second subpath of the outline, so the single drawPath
            // below strokes both with strokePaint.
            stokePath.moveTo(width / 5, 3 * height / 4);
            stokePath.lineTo(11 * width / 12, height / 6);
        }
        canvas.drawPath(stokePath, strokePaint);

        if (isMissed) {
            // The bar runs from a third to two thirds of the height, inset by 5 px. The radius-1
            // circle under it becomes a solid dot about 12 px across because of the paint's 10 px
            // round stroke.
            exclamationPath.moveTo(width / 2, height / 3 + 5);
            exclamationPath.lineTo(width / 2, 2 * height / 3 - 5);

            canvas.drawCircle(width / 2, 2 * height / 3 + 10, 1, exclamationPaint);
            canvas.drawPath(exclamationPath, exclamationPaint);
        }

        //Fill only the lower part of the heart according to the percent
        canvas.clipRect(0, (100 - percent + 5) * (getBottom() - getTop()) / 100, getRight(), getBottom());
        // The clip above keeps only rows from (105 − percent)% of the height downward. For a
        // height of 200 and percent 50, the top edge is 110, so the lower 90 px are filled;
        // percent 0 puts the edge below the view. The fill is drawn last, so inside that band it
        // covers the outline and the mark.
        canvas.drawPath(stokePath, fillPaint);
    }
}

/*
 * Draws a progress ring. onDraw fits a circle inside the padding and paints the optional inner
 * disc, then the full track, then an arc starting at the top whose sweep is progress percent of
 * 360 degrees. progress is the one shared value: setProgress writes it directly, and
 * animateProgress drives it from a ValueAnimator. Both cancel any running animator first, so only
 * one writer changes it at a time. Detaching the view also cancels the animation.
 */
package com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A ring filled clockwise from the top by progress (0 to 100) around an inner disc whose colour
 * callers set. Animated changes report their start and end values to the Callback.
 */
public class CircularProgressBar extends View {

    /**
     * A percentage. Values outside 0 to 100 are stored as given but clamped when drawn.
     */
    private float progress;
    /**
     * Copied into the paints once in the constructor, so changing these fields later does not
     * alter the drawing.
     */
    private int progressColor = Color.parseColor("#25ABE2");
    private int trackColor = Color.parseColor("#E6E6E6");
    private int innerBackgroundColor = Color.TRANSPARENT;
    /**
     * 4dp converted to pixels; for example, a density of 2.0 gives 8 px. Both ring paints share
     * this width.
     */
    private float strokeWidth;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint innerPaint;
    private RectF arcRect = new RectF();

    /**
     * Only the latest animator is kept; a new animation or a setProgress call cancels it.
     */
    private ValueAnimator animator;
    private Callback callback;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc has round ends; the track is a closed circle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is taken to the middle of the stroke so the stroke stays inside the content
        // box. For example, 100x80 content with an 8 px stroke gives 40 - 4 = 36.
        float radius = Math.min(width, height) / 2 - strokeWidth / 2;
        // A view no larger than the stroke draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;

        // TRANSPARENT doubles as "no disc", so setting colour 0 removes the disc.
        if (innerBackgroundColor != Color.TRANSPARENT) {
            innerPaint.setColor(innerBackgroundColor);
            // The disc ends at the stroke's inner edge: 36 - 4 = 32 in the example above.
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2, innerPaint);
        }
        canvas.drawCircle(cx, cy, radius, trackPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees starts the arc at the top. Progress 25 sweeps 90 degrees clockwise to the
        // right side, and 150 is clamped to a full circle.
        canvas.drawArc(arcRect, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100, false, progressPaint);
    }

    public void setProgress(float progress) {
        if (animator != null) {
            // Without this, the running animation would overwrite the new value on its next frame.
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Animates from the current progress to progress; a duration of 0 or less sets it at once,
     * still reporting start and finish.
     */
    public void setProgressWithAnimation(int progress, int duration) {
        // Starts from the value currently drawn, so an interrupted animation continues from where
        // it stopped.
        animateProgress(this.progress, progress, duration);
    }

    public void setProgressWithAnimation(int from, int to, int duration) {
        // The ring jumps to from before animating.
        animateProgress(from, to, duration);
    }

    private void animateProgress(float from, final float to, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        // With no duration, both callbacks still fire at once: the start value first, then the
        // target.
        if (duration <= 0) {
            progress = to;
            invalidate();
            if (callback != null) {
                callback.onAnimatorStart(from);
                callback.onAnimatorFinished(to);
            }
            return;
        }
        // Set before start so the first frame and the start callback both use from.
        progress = from;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        // Moves fast at first and slows as it nears to.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener and flag, so cancelling an old run does not silence
            // the next one.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    // progress still equals from at this point.
                    callback.onAnimatorStart(progress);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator calls onAnimationEnd after a cancel, so this flag is what
                // suppresses the finish report.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run is replaced by a newer one, which reports its own finish.
                if (!cancelled && callback != null) {
                    callback.onAnimatorFinished(to);
                }
            }
        });
        animator.start();
    }

    public void setInnerBackgroundColor(int color) {
        // Takes effect on the next draw; TRANSPARENT turns the disc off.
        innerBackgroundColor = color;
        invalidate();
    }

    public void setCallback(Callback callback) {
        // Only one callback is held; null stops all reports.
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops frames for a view that is no longer shown. onAnimatorFinished is not reported
            // for this run.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * onAnimatorStart gets the start value and onAnimatorFinished the target value. A cancelled
     * animated run reports only its start.
     */
    public interface Callback {
        void onAnimatorStart(float value);

        void onAnimatorFinished(float value);
    }
}

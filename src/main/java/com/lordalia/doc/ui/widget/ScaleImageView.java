/*
 * An ImageView that sizes itself to its drawable's aspect ratio, keeping the available width and
 * deriving the height, or the reverse when only a height is available.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

    public ScaleImageView(final Context context) {
        super(context);
    }

    public ScaleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            final Drawable drawable = getDrawable();
            if (drawable == null) {
                // With no drawable, the view measures 0 by 0 and takes no space.
                setMeasuredDimension(0, 0);
            } else {
                final int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                final int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                if (measuredHeight == 0 && measuredWidth == 0) { // Height and width set to wrap_content
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else if (measuredHeight == 0) { // Height set to wrap_content
                    // Example: a width of 300 with a 200x100 drawable gives a height of
                    // 300*100/200 = 150.
                    setMeasuredDimension(measuredWidth, measuredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
                } else if (measuredWidth == 0) { // Width set to wrap_content
                    setMeasuredDimension(measuredHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), measuredHeight);
                } else { // Width and height are explicitly set (either to match_parent or to exact value)
                    // The given height is ignored here, and the height always follows the width
                    // and the aspect ratio.
                    setMeasuredDimension(measuredWidth, measuredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
                }
            }
        } catch (final Exception e) {
            // For example, an intrinsic width or height of 0 makes the integer division throw
            // ArithmeticException, and ImageView's own measuring is used instead.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

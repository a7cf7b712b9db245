// Stand-in: BottomBar (com.roughike.bottombar), the subset the app calls, see README. One tab of a BottomBar, declared as its child in the layout (android:id, android:text, android:drawableTop); shows a count badge over its top right.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarTab extends TextView {
    private int badgeCount;
    private Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBarTab(Context context) {
        this(context, null);
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The selected tab shows at full strength, the others dimmed.
        setAlpha(selected ? 1f : 0.6f);
    }

    public void setBadgeCount(int count) {
        badgeCount = Math.max(count, 0);
        invalidate();
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void removeBadge() {
        setBadgeCount(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount == 0) {
            return;
        }
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        float cx = getWidth() / 2f + radius * 1.5f;
        float cy = getPaddingTop() + radius;
        badgePaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, badgePaint);
        badgePaint.setColor(Color.WHITE);
        badgePaint.setTextSize(radius * 1.2f);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        canvas.drawText(text, cx, cy - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
    }
}

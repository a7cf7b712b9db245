/*
 * Link movement method that, when a touch is released over text with URL spans, collects the URLs
 * of the spans under the finger and passes them to a callback.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    private Context context;
    /**
     * Reused across taps and cleared before each report, so the callback receives the same list
     * instance every time and must copy it to keep the URLs.
     */
    private List<String> urls;
    private CallBackClickLink callback;

    public CustomLinkMovementMethod(Context context, CallBackClickLink callback) {
        urls = new ArrayList<>();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Converts the touch point to text coordinates by removing padding and adding scroll,
            // then finds the line and character offset under it.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Every URL span covering that offset is reported, so overlapping links give several
            // URLs in one call.
            URLSpan[] urls = buffer.getSpans(off, off, URLSpan.class);
            if (urls != null && urls.length > 0) {
                this.urls.clear();
                for (URLSpan urlSpan : urls) {
                    this.urls.add(urlSpan.getURL());
                }
                // The callback runs only when at least one span was hit; taps on plain text report
                // nothing.
                callback.clickOnLink(this.urls);
            }
        }
        // The touch is never consumed, so default handling still runs
        return false;
    }

    public interface CallBackClickLink {
        void clickOnLink(List<String> text);
    }
}

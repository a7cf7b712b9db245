/*
 * A URLSpan that always draws its link underlined and in the colour of a given colour resource,
 * looked up through the stored context each time the span is drawn.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanUnderline extends URLSpan {

    Context context;
    int resColor;
    int resTypeface;

    public URLSpanUnderline(Context context,String url, int resColor, int resTypeface) {
        super(url);
        this.context = context;
        this.resColor = resColor;
        this.resTypeface = resTypeface;
    }
    @Override
    public void updateDrawState(TextPaint ds) { // override updateDrawState
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        // Replaces the link colour set by super with the colour from the resColor resource.
        ds.setColor(context.getResources().getColor(resColor)); // set color
    }
}

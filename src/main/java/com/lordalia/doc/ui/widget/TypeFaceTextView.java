/*
 * A TextView that applies a typeface named by a layout attribute, loaded through TypefaceUtil with
 * the application context.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.utils.TypefaceUtil;

public class TypeFaceTextView extends TextView {

    public TypeFaceTextView(Context context) {
        this(context, null);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview, no custom typeface is loaded.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView);
        if (a != null) {
            // Index 0 of the TypeFaceTextView styleable holds the typeface name. When it is
            // missing, the default typeface stays.
            String typeface = a.getString(0);
            if (typeface != null) {
                Typeface tf = TypefaceUtil.getFont(MyApplication.getContext(), typeface);
                setTypeface(tf);
            }
            a.recycle();
        }
    }
}

/*
 * Button that shows its text in the case it was written and loads its typeface from a per-language
 * assets folder. The font comes from the font named in the layout, or from a default font name in
 * resources.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.utils.Log;

public class ButtonPlus extends Button {

    /**
     * Built from code without attributes, so no font is applied; only the caps transformation is
     * removed.
     */
    public ButtonPlus(Context context) {
        super(context);
        isInEditMode();
        // Clearing the transformation method stops the all-caps display that button themes apply.
        this.setTransformationMethod(null);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        isInEditMode();
        this.setTransformationMethod(null);
        setCustomFont(context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isInEditMode();
        this.setTransformationMethod(null);
        setCustomFont(context, attrs);
    }

    /**
     * A missing or empty font attribute falls back to the font name from resources.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewPlus);
        String customFont = a.getString(0);
        if (customFont == null || customFont.length() == 0) {
            customFont = context.getString(2131689761);
        }

        setCustomFont(context, customFont);
        a.recycle();
    }

    /**
     * Builds the asset path from the current locale language; language en and asset A.ttf give
     * fonts/en/A.ttf. If loading throws, the stack trace is printed, the typeface stays unchanged
     * and false is returned.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            Log.d("RadioButton Locale: " + GlobalSingleton.INSTANCE.getStrLocaleLanguage());
            tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/"+ GlobalSingleton.INSTANCE.getStrLocaleLanguage() + "/" + asset);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        setTypeface(tf);
        return true;
    }
}

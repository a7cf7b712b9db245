/*
 * Edit text that takes its font and validation pattern from layout attributes. A click makes the
 * cursor visible, and editing can be switched on or off.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.TypefaceUtil;

public class FormEditText extends EditText implements View.OnClickListener {
    /**
     * The pattern text defaults to ".*", which matches any input.
     */
    String regex;
    String customFont;

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public FormEditText(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        setLinkTextColor(context.getResources().getColor(2131099776));

        isInEditMode();

        this.setOnClickListener(this);

        // Font and pattern are read only when the view is inflated with attributes. The code-only
        // constructor keeps the default typeface and a null regex.
        if (attrs != null) {

            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0);

            regex = a.getString(1);
            if (regex == null || regex.length() == 0) {
                regex = ".*";
            }

            customFont = a.getString(0);
            if (customFont == null || customFont.length() == 0) {
                customFont = context.getString(2131689761);
            }

            setCustomFont(context, customFont);
            a.recycle();
        }
    }

    /**
     * The font lookup is left to TypefaceUtil, and the method always returns true.
     */
    public boolean setCustomFont(Context context, String fontName) {
        setTypeface(TypefaceUtil.getFont(context, fontName));
        return true;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Turns focus, touch focus and clicks on or off together, so a disabled field cannot be
     * focused by touch or keyboard.
     */
    public void setEditAble(boolean state) {
        this.setFocusable(state);
        this.setFocusableInTouchMode(state);
        this.setClickable(state);
    }

    @Override
    public void onClick(View view) {
        this.setCursorVisible(true);
    }
}

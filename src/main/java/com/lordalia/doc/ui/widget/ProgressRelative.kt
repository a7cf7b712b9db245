/*
 * A RelativeLayout overlay that inflates a progress-bar layout into itself. It tints the spinner
 * from a styleable attribute, falling back to a color resource. It raises its elevation and
 * consumes every touch so that views beneath it get none while it is shown.
 */
package com.lordalia.doc.ui.widget

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.lordalia.doc.R

class ProgressRelative : RelativeLayout, View.OnTouchListener {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        // Elevation is set only from Lollipop onward, where the view property exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.elevation = 24f
        }

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(2131427486, this, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        // Index 0 of the ProgressRelative styleable supplies the tint, and the typed array is
        // recycled once it has been read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressRelative, 0, 0)
        val progressTint = typedArray.getColor(0, ContextCompat.getColor(context, 2131099736))
        progressBar.indeterminateDrawable.setColorFilter(progressTint, PorterDuff.Mode.MULTIPLY)
        typedArray.recycle()
        addView(view)
        setOnTouchListener(this)
    }

    /**
     * Returning true consumes every touch event, so nothing under the overlay receives it.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

}

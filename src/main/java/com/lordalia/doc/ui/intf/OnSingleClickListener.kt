/*
 * Runs onSingleClick only when more than 1200 ms have passed since the previous click.
 */
package com.lordalia.doc.ui.intf

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {

    private var mLastClickTime: Long = 0

    override fun onClick(v: View) {

        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = currentClickTime - mLastClickTime
        // The time is updated even for ignored clicks, so taps every 1000 ms are all dropped after
        // the first one.
        mLastClickTime = currentClickTime

        // Ignore clicks that follow the previous one within 1200 ms
        if (elapsedTime <= 1200) {
            return
        }

        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)
}

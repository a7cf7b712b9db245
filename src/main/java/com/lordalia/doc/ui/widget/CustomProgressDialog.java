/*
 * Loading dialog the user cannot cancel, with an optional message and a frame animation drawn as
 * an image background. The animation starts after the dialog is shown and stops before it is
 * dismissed, so it runs only while the dialog is visible.
 */
package com.lordalia.doc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.Utils;

public class CustomProgressDialog extends Dialog {
    private ImageView imgLoading;
    private Context mContext;
    private TextView tvMessage;
    private AnimationDrawable animLoading;

    public CustomProgressDialog(Context context) {
        super(context, 2131755197);
        mContext = context;
        setContentView(2131427405);
        setCancelable(false);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);
        imgLoading = (ImageView) findViewById(R.id.imgLoadingDialog);
        // The background must be an AnimationDrawable, or the cast below fails.
        imgLoading.setBackgroundResource(2131230923);
        animLoading = (AnimationDrawable) imgLoading.getBackground();
    }

    /**
     * The text is always set, but the view is shown only for a non-empty message.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
        if (Utils.isEmptyString(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An id of zero or below, or an id whose lookup throws, clears and hides the message.
     */
    public void setMessage(int resId) {
        if (resId > 0) {
            try {
                setMessage(mContext.getString(resId));

            } catch (Exception e) {
                e.printStackTrace();
                tvMessage.setText("");
                tvMessage.setVisibility(View.GONE);
            }
        } else {
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // The animation is stopped before the window goes away, and only if it is running.
        if (animLoading != null && animLoading.isRunning()) {
            animLoading.stop();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Started after super.show so it runs once the window is up. The running check stops
        // repeated show calls from restarting it.
        super.show();
        if (animLoading != null && !animLoading.isRunning()) {
            animLoading.start();
        }
    }
}

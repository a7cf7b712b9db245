/*
 * Wraps FingerprintManager authentication and keeps the icon and status text in step with it.
 * startListening begins a cancellable authentication only when hardware and enrolled fingerprints
 * exist, and stopListening cancels it. Sensor results first change the icon and text, then reach
 * the owner through Callback: success after 1300 ms, errors after 1600 ms, and unrecognised
 * fingers at once. Error and help messages revert to the scanning prompt 1600 ms after the last
 * one.
 */
package com.lordalia.doc.ui.dialog;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@TargetApi(23)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    private CancellationSignal mCancellationSignal;
    private final FingerprintManager mFingerprintManager;
    private final ImageView icon;
    private final TextView tvError;
    private final Callback callback;
    /**
     * Set by stopListening so that the error FingerprintManager reports for our own cancel does
     * not show up as a failure.
     */
    private boolean mSelfCancelled;

    FingerprintUiHelper(FingerprintManager fingerprintManager,
                        ImageView icon, TextView tvError, Callback callback) {
        mFingerprintManager = fingerprintManager;
        this.icon = icon;
        this.tvError = tvError;
        this.callback = callback;
    }

    /**
     * Check fingerprint is available
     *
     * @return true if fingerprint is available
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected()
                && mFingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * start listening fingerprint auth
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Without hardware or enrolled fingerprints nothing starts, and mCancellationSignal stays
        // as it was, so a later stopListening finds nothing to cancel.
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // A fresh signal on every start, because a cancelled CancellationSignal cannot be reused.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
        icon.setImageResource(R.mipmap.touch_id_scan);
    }

    /**
     * stop listening fingerprint auth
     */
    public void stopListening() {
        // Clearing the signal makes repeated stops harmless.
        if (mCancellationSignal != null) {
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * call back authentication Error
     * param errMsgId  the error message id
     * param errString the error message
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!mSelfCancelled) {
            showError(errString);
            // The delay leaves the error text visible for 1.6 s before the owner leaves the
            // fingerprint stage.
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            }, 1600);
        }
    }

    /**
     * call back authentication help
     * param helpMsgId the help message id
     * param helpString the help message
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpString);
    }

    /**
     * call back authentication succeed
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops any pending reset so the success text is not replaced by the scanning prompt.
        tvError.removeCallbacks(resetErrorTextRunnable);
        icon.setImageResource(R.mipmap.touch_id_success);
        tvError.setTextColor(
                tvError.getResources().getColor(R.color.success_color, null));
        tvError.setText(
                tvError.getResources().getString(R.string.fingerprint_success));

        // Waits 1.3 s with the success state visible before reporting.
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAuthenticated();
            }
        }, 1300);
    }

    /**
     * call back authentication failed
     */
    @Override
    public void onAuthenticationFailed() {
        // A finger that is not recognised does not end authentication, so only the message changes
        // and the owner is notified.
        showError(icon.getResources().getString(R.string.fingerprint_not_recognized));

        callback.updateStateError();
    }

    /**
     * Restores the prompt text, hint colour and scan icon after an error or help message.
     */
    private Runnable resetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            tvError.setTextColor(
                    tvError.getResources().getColor(R.color.hint_color, null));
            tvError.setText(
                    tvError.getResources().getString(R.string.place_your_finger_LG_ID));
            icon.setImageResource(R.mipmap.touch_id_scan);
        }
    };

    private void showError(CharSequence error) {
        icon.setImageResource(R.mipmap.touch_id_error);
        tvError.setText(error);
        tvError.setTextColor(
                tvError.getResources().getColor(R.color.warning_color, null));
        // Removing first restarts the timer on each message: errors at 0 ms and 1000 ms lead to a
        // single reset at 2600 ms.
        tvError.removeCallbacks(resetErrorTextRunnable);
        tvError.postDelayed(resetErrorTextRunnable, 1600);
    }

    public interface Callback {

        void onAuthenticated();

        void onError();

        void updateStateError();
    }
}

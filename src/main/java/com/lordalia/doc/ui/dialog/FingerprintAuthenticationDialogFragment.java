/*
 * Shows a full-screen fingerprint prompt for an account and reports the outcome to its hosting
 * LoginActivity through Callback. FingerprintUiHelper listens to the sensor between onResume and
 * onPause and calls back into onAuthenticated, onError or updateStateError. Each of these moves
 * the dialog between stages, and updateStage redraws the views for the current stage. Callers
 * should call setAccount and setCallback before the dialog is shown, because the first stage's
 * text is formatted with the account and every outcome is forwarded to the callback.
 */
package com.lordalia.doc.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.ui.activities.LoginActivity;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication on an authentication error.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintUiHelper.Callback {

    /**
     * Stages that updateStage can draw; mStage starts at FINGERPRINT, and goToBackup moves it to
     * PASSWORD.
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    private Button btnCancel;
    private Button btnOk;
    private View viewFingerprintContent;
    private View viewTouchSensor;
    private FingerprintManager.CryptoObject mCryptoObject;
    private FingerprintUiHelper fingerprintUiHelper;
    private Stage mStage = Stage.FINGERPRINT;
    /**
     * Assigned in onAttach by casting the host activity, so the dialog can only be hosted by a
     * LoginActivity; onCreateView and updateStage read resources and services through it.
     */
    private LoginActivity mActivity;
    private TextView tvMessage;
    private TextView tvNewFingerprintEnrolled;
    private TextView tvTitle;
    private TextView tvPasswordDescription;
    private CheckBox cbxUseFingerprintFuture;
    private Callback callback;
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable: the back key and outside touches do not close the dialog, so it closes
        // only through the buttons or onAuthenticated.
        setRetainInstance(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
        setCancelable(false);
    }

    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_fingerprint_container, container, false);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel_touchID_LG_ID);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk = (Button) v.findViewById(R.id.btn_ok_touchID_LG_ID);
        // Only shown in the PASSWORD stage; it closes the dialog and then hands over to the
        // callback's password login.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onUsePassword();
            }
        });
        viewFingerprintContent = v.findViewById(R.id.fingerprint_container);
        viewTouchSensor = v.findViewById(R.id.view_touch_sensor);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvMessage = (TextView) v.findViewById(R.id.fingerprint_description);
        tvPasswordDescription = (TextView) v.findViewById(R.id.password_description);
        cbxUseFingerprintFuture = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);
        tvNewFingerprintEnrolled = (TextView) v.findViewById(R.id.new_fingerprint_enrolled_description);
        // The helper needs mActivity, which onAttach has already set by the time the lifecycle
        // reaches onCreateView.
        fingerprintUiHelper = new FingerprintUiHelper(
                mActivity.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);
        // Draws the initial FINGERPRINT stage, with the account inserted into the prompt text.
        updateStage();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is tied to the resumed state; onPause cancels it, so the sensor is released
        // whenever the dialog leaves the foreground.
        fingerprintUiHelper.startListening(mCryptoObject);
    }

    private void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintUiHelper.stopListening();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (LoginActivity) getActivity();
    }

    /**
     * Stops listening after redrawing, which marks the cancel as self-made so the helper ignores
     * the error that the cancellation raises.
     */
    private void goToBackup() {
        mStage = Stage.PASSWORD;
        updateStage();
        fingerprintUiHelper.stopListening();
    }

    /**
     * Updates the UI according to the current stage.
     */
    private void updateStage() {
        // Each case changes only the views named in it, so anything a case does not touch keeps
        // its state from the previous stage.
        switch (mStage) {
            case FINGERPRINT:
                setTitle(mActivity.getResources().getString(R.string.txt_use_fingerprint_to_login_LG_ID));
                tvMessage.setText(String.format(getString(R.string.txt_place_your_finger_LG_ID),account));
                btnCancel.setText(R.string.cancel);
                viewFingerprintContent.setVisibility(View.VISIBLE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                setTitle(mActivity.getResources().getString(R.string.txt_fingerprints_disabled_LG_ID));
                tvMessage.setText(String.format(mActivity.getString(R.string.new_fingerprint_enrolled_description), account));
                break;
            case PASSWORD:
                setTitle(mActivity.getResources().getString(R.string.txt_phone_name_LG_ID));
                tvMessage.setText(R.string.txt_sign_in_with_password_LG_ID);
                // The password stage swaps Cancel for OK and hides the touch-sensor graphic.
                btnCancel.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
                viewTouchSensor.setVisibility(View.GONE);

                if (mStage == Stage.NEW_FINGERPRINT_ENROLLED) {
                    tvPasswordDescription.setVisibility(View.GONE);
                    tvNewFingerprintEnrolled.setVisibility(View.VISIBLE);
                    cbxUseFingerprintFuture.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onAuthenticated() {
        // When the app is active, the dialog is dismissed before success is reported; otherwise
        // only the callback runs and the dialog stays open.
        if(GlobalSingleton.INSTANCE.isAppActive()) {
            dismiss();
            callback.onAuthenticatedSuccessful();
        } else {
            callback.onAuthenticatedSuccessful();
        }
    }

    @Override
    public void onError() {
        // The helper calls this about 1.6 s after a sensor error: the dialog switches to the
        // password stage first, then the caller is told.
        goToBackup();
        callback.onAuthenticatedError();
    }

    @Override
    public void updateStateError() {
        // Called on every unrecognised finger: the dialog stays in the fingerprint stage, as the
        // sensor keeps listening, and FingerprintUiHelper shows the error.
        mStage = Stage.FINGERPRINT;
        updateStage();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAuthenticatedSuccessful();
        void onAuthenticatedError();
        void onUsePassword();
    }
}

/*
 * Butter Knife binding that fills the six @BindView fields of ResetPasswordFragment from an
 * inflated view and clears them again on unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    private ResetPasswordFragment target;

    @UiThread
    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.txt_pw_FG_ID, "field 'etNewPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirmPw_FG_ID, "field 'etConfirmPassword'", EditText.class);
        target.tvNotify = Utils.findRequiredViewAsType(source, R.id.lbl_suggestion_FG_ID, "field 'tvNotify'", TextView.class);
        target.checkPasswordStrength = Utils.findRequiredViewAsType(source, R.id.checkPasswordStrength, "field 'checkPasswordStrength'", CheckPasswordStrength.class);
        target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_resetPw_FG_ID, "field 'btnChange'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again;
        // nulling the fields drops the fragment's references to views that are being destroyed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etNewPassword = null;
        target.etConfirmPassword = null;
        target.tvNotify = null;
        target.checkPasswordStrength = null;
        target.btnChange = null;
    }
}

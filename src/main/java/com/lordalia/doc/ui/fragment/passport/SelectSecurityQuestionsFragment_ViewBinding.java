/*
 * Butter Knife binding for SelectSecurityQuestionsFragment: it looks up the toolbar, action
 * button, privacy-policy text and reset text by id, and nulls them on unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class SelectSecurityQuestionsFragment_ViewBinding implements Unbinder {
    private SelectSecurityQuestionsFragment target;

    @UiThread
    public SelectSecurityQuestionsFragment_ViewBinding(SelectSecurityQuestionsFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_signup_SQ_ID, "field 'btnAction'", AppCompatButton.class);
        target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.lbl_policy_SQ_ID, "field 'tvPrivacyPolicy'", TextView.class);
        target.tvResetPassword = Utils.findRequiredViewAsType(source, R.id.btn_reset_FG_ID, "field 'tvResetPassword'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSecurityQuestionsFragment target = this.target;
        // target is nulled first, which makes a repeated unbind throw IllegalStateException rather
        // than clear the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnAction = null;
        target.tvPrivacyPolicy = null;
        target.tvResetPassword = null;
    }
}

/*
 * Binds the fragment's four annotated view fields to views in the inflated layout, failing at once
 * if any id is missing or has the wrong type, and nulls them again on unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ResetAllPasswordFragment_ViewBinding implements Unbinder {
  private ResetAllPasswordFragment target;

  public ResetAllPasswordFragment_ViewBinding(ResetAllPasswordFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_signup_SQ_ID, "field 'btnAction'", AppCompatButton.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.lbl_policy_SQ_ID, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvResetPassword = Utils.findRequiredViewAsType(source, R.id.btn_reset_FG_ID, "field 'tvResetPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ResetAllPasswordFragment target = this.target;
    // A second unbind throws, because the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnAction = null;
    target.tvPrivacyPolicy = null;
    target.tvResetPassword = null;
  }
}

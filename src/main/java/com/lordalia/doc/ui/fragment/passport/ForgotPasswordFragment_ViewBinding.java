/*
 * Binds the fragment's seven view fields by id from a root view and sets them back to null on
 * unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Each lookup is required: a missing view, or one of the wrong type, fails at once, with the
   * field name in the error.
   */
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutSend = Utils.findRequiredView(source, R.id.layoutSend, "field 'layoutSend'");
    target.layoutResend = Utils.findRequiredView(source, R.id.layoutResend, "field 'layoutResend'");
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.txt_username_FG_ID, "field 'etAccount'", EditText.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.lbl_title_verify_FG_ID, "field 'tvMessage'", TextView.class);
    target.tvMessageComplete = Utils.findRequiredViewAsType(source, R.id.lbl_desc_verify_FG_ID, "field 'tvMessageComplete'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next_FG_ID, "field 'btnNext'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind throws; target is cleared first, so the binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutSend = null;
    target.layoutResend = null;
    target.etAccount = null;
    target.tvMessage = null;
    target.tvMessageComplete = null;
    target.btnNext = null;
  }
}

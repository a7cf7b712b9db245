/*
 * Connects VerifyPhoneNumberFragment to its layout: the constructor looks up the toolbar, the
 * phone text, the code field and the continue button in the given root, each as its declared type,
 * and stores them on the fragment's fields; unbind sets all four back to null.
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

public class VerifyPhoneNumberFragment_ViewBinding implements Unbinder {
  private VerifyPhoneNumberFragment target;

  public VerifyPhoneNumberFragment_ViewBinding(VerifyPhoneNumberFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.txt_enter_verify_code_SU_ID, "field 'etCode'", EditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue_verify_code_SU_ID, "field 'btnContinue'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    VerifyPhoneNumberFragment target = this.target;
    // Nulling target before the fields means a repeated unbind throws IllegalStateException
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPhone = null;
    target.etCode = null;
    target.btnContinue = null;
  }
}

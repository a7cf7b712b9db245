/*
 * Connects LandingFragment's Google sign-in button: the constructor finds the required view by id
 * in the given root and assigns it, and unbind clears the field and throws if called a second
 * time.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.google.android.gms.common.SignInButton;

public class LandingFragment_ViewBinding implements Unbinder {
  private LandingFragment target;

  public LandingFragment_ViewBinding(LandingFragment target, View source) {
    this.target = target;

    target.btnLoginGoogle = Utils.findRequiredViewAsType(source, R.id.btn_login_google_LD_ID, "field 'btnLoginGoogle'", SignInButton.class);
  }

  @Override
  public void unbind() {
    LandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginGoogle = null;
  }
}

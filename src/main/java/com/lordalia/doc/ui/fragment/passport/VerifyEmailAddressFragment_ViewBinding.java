/*
 * Connects VerifyEmailAddressFragment to its layout: the constructor looks up the tvEmail view in
 * the given root as a TextView and stores it on the fragment, and unbind clears that field.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class VerifyEmailAddressFragment_ViewBinding implements Unbinder {
  private VerifyEmailAddressFragment target;

  public VerifyEmailAddressFragment_ViewBinding(VerifyEmailAddressFragment target, View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyEmailAddressFragment target = this.target;
    // Clearing target before the field makes a second unbind call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
  }
}

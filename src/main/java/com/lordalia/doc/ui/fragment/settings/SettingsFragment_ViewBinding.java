/*
 * Connects the four SettingsFragment view fields to their views by id inside a given root view.
 * unbind nulls those fields again and may run only once per binding.
 */
package com.lordalia.doc.ui.fragment.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is of another type; the
    // quoted field name goes into that message.
    target.tvSecureUserID = Utils.findRequiredViewAsType(source, R.id.txt_value_userID_ST_ID, "field 'tvSecureUserID'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.txt_ver_ST_ID, "field 'tvVersion'", TextView.class);
    target.viewUserFingerprint = Utils.findRequiredView(source, R.id.viewUseFingerprint, "field 'viewUserFingerprint'");
    target.swUserFingerprint = Utils.findRequiredViewAsType(source, R.id.sw_touchID_ST_ID, "field 'swUserFingerprint'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSecureUserID = null;
    target.tvVersion = null;
    target.viewUserFingerprint = null;
    target.swUserFingerprint = null;
  }
}

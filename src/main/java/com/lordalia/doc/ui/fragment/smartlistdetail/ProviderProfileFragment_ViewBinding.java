/*
 * Binds the provider profile views into the fragment's fields and clears them again. The
 * constructor looks up each view by id under the given root and stores it in the target. unbind
 * nulls the same six fields and drops the target.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ProviderProfileFragment_ViewBinding implements Unbinder {
  private ProviderProfileFragment target;

  public ProviderProfileFragment_ViewBinding(ProviderProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under the root or the view is not of the
    // requested class, so the layout and these field types must agree.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.lbl_provider_name_CP_ID, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    // findRequiredView does no type check, so phoneLayout is held as a plain View.
    target.phoneLayout = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'");
  }

  @Override
  public void unbind() {
    ProviderProfileFragment target = this.target;
    // Once target has been cleared, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivAvatar = null;
    target.progressBar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.phoneLayout = null;
  }
}

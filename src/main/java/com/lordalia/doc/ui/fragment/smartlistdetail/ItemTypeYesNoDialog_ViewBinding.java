/*
 * Generated ButterKnife binder for ItemTypeYesNoDialog. Its constructor looks up each bound view
 * by id in the inflated root and assigns it to the dialog's field, and unbind clears those fields
 * again.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemTypeYesNoDialog_ViewBinding implements Unbinder {
  private ItemTypeYesNoDialog target;

  @UiThread
  public ItemTypeYesNoDialog_ViewBinding(ItemTypeYesNoDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
    target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    // The action button field is filled from the btn_done_item_CP_ID view.
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemTypeYesNoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTopContent = null;
    target.tvMiddleContent = null;
    target.tvBottomContent = null;
    target.tvAlert = null;
    target.tvMessage = null;
    target.rbYes = null;
    target.rbNo = null;
    target.tvSkip = null;
    target.btnAction = null;
  }
}

/*
 * Copies views from an inflated layout into the multi-select dialog's bound fields, and clears
 * them again on unbind. The constructor looks up each required view by id and expected type, and
 * ButterKnife's lookup throws if a view is missing or of another type. unbind nulls the stored
 * target before clearing the fields, so a second call throws instead of clearing twice.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemTypeMultiSelectDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog while the bindings are live; it is set to null once unbind runs.
   */
  private ItemTypeMultiSelectDialog target;

  public ItemTypeMultiSelectDialog_ViewBinding(ItemTypeMultiSelectDialog target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
    target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ItemTypeMultiSelectDialog target = this.target;
    // A repeated unbind is rejected, because the target was already released by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTopContent = null;
    target.tvMiddleContent = null;
    target.tvBottomContent = null;
    target.tvAlert = null;
    target.tvMessage = null;
    target.listView = null;
    target.tvSkip = null;
    target.btnAction = null;
  }
}

/*
 * Generated ButterKnife binder for ItemWelcomeDialog. The constructor looks up each bound view by
 * id in the inflated root and assigns it to the dialog's field, and unbind clears those fields
 * again.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemWelcomeDialog_ViewBinding implements Unbinder {
  private ItemWelcomeDialog target;

  @UiThread
  public ItemWelcomeDialog_ViewBinding(ItemWelcomeDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The two layout containers are declared as plain View, so they are looked up without a type
    // check.
    target.layoutWelcomeText = Utils.findRequiredView(source, R.id.layoutWelcomeText, "field 'layoutWelcomeText'");
    target.layoutWelcomeURL = Utils.findRequiredView(source, R.id.layoutWelcomeURL, "field 'layoutWelcomeURL'");
    target.tvTopContentText = Utils.findRequiredViewAsType(source, R.id.tvTopContentText, "field 'tvTopContentText'", TextView.class);
    target.tvTopContentURL = Utils.findRequiredViewAsType(source, R.id.tvTopContentURL, "field 'tvTopContentURL'", TextView.class);
    target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    // btnDone is filled from the btn_action_WC view, which initViews also wires to onClick.
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_action_WC, "field 'btnDone'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemWelcomeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutWelcomeText = null;
    target.layoutWelcomeURL = null;
    target.tvTopContentText = null;
    target.tvTopContentURL = null;
    target.tvMiddleContent = null;
    target.tvBottomContent = null;
    target.webView = null;
    target.wvContent = null;
    target.btnDone = null;
  }
}

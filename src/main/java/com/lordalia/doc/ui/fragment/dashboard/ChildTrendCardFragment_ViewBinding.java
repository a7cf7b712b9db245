/*
 * Fills ChildTrendCardFragment's twenty @BindView fields from the inflated layout and clears them
 * on unbind. The constructor must run before the fragment touches any of these fields, since
 * initView and the update methods dereference them directly. Any missing id throws during
 * construction, so a layout lacking one of these views fails at bind time rather than on first
 * use.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;

public class ChildTrendCardFragment_ViewBinding implements Unbinder {
  private ChildTrendCardFragment target;

  public ChildTrendCardFragment_ViewBinding(ChildTrendCardFragment target, View source) {
    this.target = target;

    target.syncDataView = Utils.findRequiredView(source, R.id.syncDataView, "field 'syncDataView'");
    // Typed lookups cast to the given class, so changing a field's type in the fragment needs the
    // matching class argument here.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircularProgressBar.class);
    target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TypeFaceTextView.class);
    target.viewBlurInvite = Utils.findRequiredView(source, R.id.view_blur_invite, "field 'viewBlurInvite'");
    target.viewPurchase = Utils.findRequiredView(source, R.id.view_purchase, "field 'viewPurchase'");
    target.viewAcceptInvite = Utils.findRequiredView(source, R.id.view_accept_invite, "field 'viewAcceptInvite'");
    target.viewLapsedPurchase = Utils.findRequiredView(source, R.id.view_lapsed_purchase, "field 'viewLapsedPurchase'");
    target.tvLapsedPurchased = Utils.findRequiredViewAsType(source, R.id.lbl_msg_renew_subs_DB_ID, "field 'tvLapsedPurchased'", TypeFaceTextView.class);
    // btnPlayStore, btnResendInvite and btnContinuePatient are bound here, but the month and year
    // purchase buttons are not; the fragment finds those itself with findViewById in
    // listenerEvent.
    target.btnPlayStore = Utils.findRequiredViewAsType(source, R.id.btn_goto_store_DB_ID, "field 'btnPlayStore'", AppCompatButton.class);
    target.tvToInvite = Utils.findRequiredViewAsType(source, R.id.lbl_title_invite_DB_ID, "field 'tvToInvite'", TypeFaceTextView.class);
    target.tvDateInvite = Utils.findRequiredViewAsType(source, R.id.lbl_date_invite_DB_ID, "field 'tvDateInvite'", TypeFaceTextView.class);
    target.btnResendInvite = Utils.findRequiredViewAsType(source, R.id.btn_resend_invite_DB_ID, "field 'btnResendInvite'", AppCompatButton.class);
    target.tvPurchase1 = Utils.findRequiredViewAsType(source, R.id.lbl_title_purchase_DB_ID, "field 'tvPurchase1'", TextView.class);
    target.tvMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.txt_price_month_DB_ID, "field 'tvMonthlyPrice'", TextView.class);
    target.tvYearlyPrice = Utils.findRequiredViewAsType(source, R.id.txt_price_year_DB_ID, "field 'tvYearlyPrice'", TextView.class);
    target.tvMessageAcceptLayout = Utils.findRequiredViewAsType(source, R.id.lbl_congra_DB_ID, "field 'tvMessageAcceptLayout'", TypeFaceTextView.class);
    target.btnContinuePatient = Utils.findRequiredViewAsType(source, R.id.btn_continue_congra_DB_ID, "field 'btnContinuePatient'", AppCompatButton.class);
    target.tvPurchaseDesc = Utils.findRequiredViewAsType(source, R.id.lbl_desc_purchase_DB_ID, "field 'tvPurchaseDesc'", TypeFaceTextView.class);
    target.tvTermPurchase = Utils.findRequiredViewAsType(source, R.id.lbl_link_term_DB_ID, "field 'tvTermPurchase'", TypeFaceTextView.class);
    target.rcvCard = Utils.findRequiredViewAsType(source, R.id.rcvCard, "field 'rcvCard'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChildTrendCardFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws instead
    // of running the nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncDataView = null;
    target.circleProgress = null;
    target.tvSync = null;
    target.viewBlurInvite = null;
    // Once viewPurchase is null, the fragment's overlay methods return early, while methods
    // without that check, such as updateDateInvite or smoothScrollCardList, must not be called.
    target.viewPurchase = null;
    target.viewAcceptInvite = null;
    target.viewLapsedPurchase = null;
    target.tvLapsedPurchased = null;
    target.btnPlayStore = null;
    target.tvToInvite = null;
    target.tvDateInvite = null;
    target.btnResendInvite = null;
    target.tvPurchase1 = null;
    target.tvMonthlyPrice = null;
    target.tvYearlyPrice = null;
    target.tvMessageAcceptLayout = null;
    target.btnContinuePatient = null;
    target.tvPurchaseDesc = null;
    target.tvTermPurchase = null;
    target.rcvCard = null;
  }
}

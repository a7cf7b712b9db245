/*
 * Wires the input field dialog to its inflated layout. The constructor looks up each view by id in
 * source and stores it in the matching field of target. unbind later nulls the same fields, so the
 * dialog keeps no views once it lets go of its layout. The constructor must run after the layout
 * is inflated and before the dialog reads any of these fields.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

/**
 * Binds the input field dialog's @BindView fields to the views of its layout, and clears them on
 * unbind.
 */
public class ItemTypeInputFieldDialog_ViewBinding implements Unbinder {
  /**
   * The only state here; null means the bindings are cleared, which is what the guard in unbind
   * tests.
   */
  private ItemTypeInputFieldDialog target;

  public ItemTypeInputFieldDialog_ViewBinding(ItemTypeInputFieldDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails right here with the quoted field description in
    // the message. The layout must therefore hold every one of these ids, including the date,
    // time, blood pressure and height groups the dialog may never show.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The container layouts and progressView use findRequiredView without a type, so any View
    // subclass in the layout fits them.
    target.layoutDateTime = Utils.findRequiredView(source, R.id.layoutDateTime, "field 'layoutDateTime'");
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
    target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
    target.layoutInput = Utils.findRequiredView(source, R.id.layoutInput, "field 'layoutInput'");
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.layoutBloodPressure = Utils.findRequiredView(source, R.id.layoutBloodPressure, "field 'layoutBloodPressure'");
    target.etSystolic = Utils.findRequiredViewAsType(source, R.id.etSystolic, "field 'etSystolic'", EditText.class);
    target.etDiastolic = Utils.findRequiredViewAsType(source, R.id.etDiastolic, "field 'etDiastolic'", EditText.class);
    target.layoutHeight = Utils.findRequiredView(source, R.id.layoutHeight, "field 'layoutHeight'");
    target.etFeet = Utils.findRequiredViewAsType(source, R.id.etFeet, "field 'etFeet'", EditText.class);
    target.etInch = Utils.findRequiredViewAsType(source, R.id.etInch, "field 'etInch'", EditText.class);
    target.tvResource = Utils.findRequiredViewAsType(source, R.id.tvResource, "field 'tvResource'", TextView.class);
    // The field name and the id name differ, so renaming either one must keep this pair in step.
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared through it after this.target is nulled
    // below.
    ItemTypeInputFieldDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding as cleared so that a later unbind hits the guard above.
    this.target = null;

    // Clears the same 21 fields the constructor set. A field added to one list must also go in the
    // other, or the dialog keeps a view of a layout it no longer uses.
    target.toolbar = null;
    target.layoutDateTime = null;
    target.tvTopContent = null;
    target.tvMiddleContent = null;
    target.tvBottomContent = null;
    target.etDate = null;
    target.etTime = null;
    target.layoutInput = null;
    target.etInput = null;
    target.tvAlert = null;
    target.tvUnit = null;
    target.layoutBloodPressure = null;
    target.etSystolic = null;
    target.etDiastolic = null;
    target.layoutHeight = null;
    target.etFeet = null;
    target.etInch = null;
    target.tvResource = null;
    target.btnAction = null;
    target.tvSkip = null;
    target.progressView = null;
  }
}

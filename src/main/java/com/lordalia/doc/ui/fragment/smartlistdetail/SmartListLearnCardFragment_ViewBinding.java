/*
 * Copies the card fragment's views from an inflated layout into the fragment's package-private
 * fields by resource ID, and clears them again on unbind. The constructor fills each field at
 * once. unbind nulls them so the fragment stops holding views after they are gone. The two calls
 * are meant to pair: the first unbind works, and any later one throws.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;

public class SmartListLearnCardFragment_ViewBinding implements Unbinder {
  private SmartListLearnCardFragment target;

  /**
   * Each lookup goes through Butter Knife's required-view helpers. These throw an exception naming
   * the field when the source view lacks the ID or holds a view of another type, so every ID
   * listed here must be in the layout.
   */
  public SmartListLearnCardFragment_ViewBinding(SmartListLearnCardFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvSmartListName = Utils.findRequiredViewAsType(source, R.id.lbl_cp_name_CP_ID, "field 'tvSmartListName'", TextView.class);
    target.tvAnchorDateLabel = Utils.findRequiredViewAsType(source, R.id.lbl_anchor_date_CP_ID, "field 'tvAnchorDateLabel'", TextView.class);
    target.tvAnchorDate = Utils.findRequiredViewAsType(source, R.id.lbl_cp_date_CP_ID, "field 'tvAnchorDate'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircularProgressBar.class);
    // viewCircleProgress and ivSubCategory are bound as plain View with no type check, unlike the
    // other fields.
    target.viewCircleProgress = Utils.findRequiredView(source, R.id.viewCircleProgress, "field 'viewCircleProgress'");
    target.ivSubCategory = Utils.findRequiredView(source, R.id.ivSubCategory, "field 'ivSubCategory'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmartListLearnCardFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind finds null and fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.tvSmartListName = null;
    target.tvAnchorDateLabel = null;
    target.tvAnchorDate = null;
    target.tvPercent = null;
    target.circleProgress = null;
    target.viewCircleProgress = null;
    target.ivSubCategory = null;
    target.recyclerView = null;
    target.ivStar = null;
  }
}

/*
 * Binds the nine annotated view fields of SmartListLearnSubCategoryFragment from its inflated
 * layout and clears them on unbind. The constructor looks up every field at once. unbind sets them
 * back to null, so callbacks that run later see null views.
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

public class SmartListLearnSubCategoryFragment_ViewBinding implements Unbinder {
  private SmartListLearnSubCategoryFragment target;

  /**
   * Each required-view helper throws with the field's name when the ID is missing or the view is
   * of another type, so binding fails at once on a layout that does not match.
   */
  public SmartListLearnSubCategoryFragment_ViewBinding(SmartListLearnSubCategoryFragment target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvSmartListName = Utils.findRequiredViewAsType(source, R.id.lbl_cp_name_CP_ID, "field 'tvSmartListName'", TextView.class);
    target.tvAnchorDateLabel = Utils.findRequiredViewAsType(source, R.id.lbl_anchor_date_CP_ID, "field 'tvAnchorDateLabel'", TextView.class);
    target.tvAnchorDate = Utils.findRequiredViewAsType(source, R.id.lbl_cp_date_CP_ID, "field 'tvAnchorDate'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircularProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmartListLearnSubCategoryFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.tvSmartListName = null;
    target.tvAnchorDateLabel = null;
    target.tvAnchorDate = null;
    target.tvPercent = null;
    target.circleProgress = null;
    target.recyclerView = null;
    target.ivStar = null;
  }
}

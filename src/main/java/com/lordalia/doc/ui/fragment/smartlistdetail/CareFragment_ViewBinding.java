/*
 * Connects thirteen CareFragment view fields to their views by id inside a given root view. These
 * include the toolbar, swipe-to-refresh layout, header labels, no-data panel, circular progress
 * bar, list and two icons. unbind nulls them all and may be called only once.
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

public class CareFragment_ViewBinding implements Unbinder {
  private CareFragment target;

  /**
   * Each required lookup throws when the id is missing from the root view or the view is not of
   * the requested class, naming the field in the message.
   */
  public CareFragment_ViewBinding(CareFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvSmartListName = Utils.findRequiredViewAsType(source, R.id.lbl_cp_name_CP_ID, "field 'tvSmartListName'", TextView.class);
    target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.lbl_cp_date_CP_ID, "field 'tvSelectedDate'", TextView.class);
    target.tvAnchorDateLabel = Utils.findRequiredViewAsType(source, R.id.lbl_anchor_date_CP_ID, "field 'tvAnchorDateLabel'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.lbl_complete_CP_ID, "field 'tvPercent'", TextView.class);
    // The no-data panel is taken as a plain View with no type check, unlike the typed lookups
    // around it.
    target.noDataView = Utils.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.lbl_no_data_CP_ID, "field 'tvNoData'", TextView.class);
    target.tvNoAction = Utils.findRequiredViewAsType(source, R.id.lbl_no_action_CP_ID, "field 'tvNoAction'", TextView.class);
    // The progress indicator must be the project's own CircularProgressBar class, or this lookup
    // fails.
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircularProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
  }

  @Override
  public void unbind() {
    CareFragment target = this.target;
    // The target is dropped before the fields are cleared, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.tvSmartListName = null;
    target.tvSelectedDate = null;
    target.tvAnchorDateLabel = null;
    target.tvPercent = null;
    target.noDataView = null;
    target.tvNoData = null;
    target.tvNoAction = null;
    target.circleProgress = null;
    target.recyclerView = null;
    target.ivHeart = null;
    target.ivStar = null;
  }
}

/*
 * Wires ActivityCenterFragment's view fields to views found by id in the inflated layout, and
 * clears them again. The constructor uses ButterKnife's required lookups, which throw if an id is
 * missing or a typed view has the wrong class. unbind nulls every field so the fragment keeps no
 * references to a destroyed view hierarchy, and it may be called only once.
 */
package com.lordalia.doc.ui.fragment.activitycenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ActivityCenterFragment_ViewBinding implements Unbinder {
  private ActivityCenterFragment target;

  public ActivityCenterFragment_ViewBinding(ActivityCenterFragment target, View source) {
    this.target = target;

    target.view = Utils.findRequiredView(source, R.id.view_AC_ID, "field 'view'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.lnEmpty = Utils.findRequiredView(source, R.id.lnEmpty, "field 'lnEmpty'");
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
  }

  @Override
  public void unbind() {
    ActivityCenterFragment target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvEmpty = null;
    target.lnEmpty = null;
    target.progressView = null;
  }
}

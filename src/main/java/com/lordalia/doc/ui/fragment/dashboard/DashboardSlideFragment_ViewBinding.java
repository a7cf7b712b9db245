/*
 * Binds DashboardSlideFragment's nine view fields, among them the refresh layout, the shared-users
 * list, the tab strip, the view pager and the previous and next buttons, and nulls them again on
 * unbind. Lookups throw at bind time if an id is missing. The four typed lookups also throw on the
 * wrong class, while the five untyped ones only have to exist.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class DashboardSlideFragment_ViewBinding implements Unbinder {
  private DashboardSlideFragment target;

  public DashboardSlideFragment_ViewBinding(DashboardSlideFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The rcvSharedUsers field is filled from the collectionView_DB_ID view, so renaming either
    // the field or the id means updating this line.
    target.rcvSharedUsers = Utils.findRequiredViewAsType(source, R.id.collectionView_DB_ID, "field 'rcvSharedUsers'", RecyclerView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.dataView = Utils.findRequiredView(source, R.id.data_view, "field 'dataView'");
    target.defaultView = Utils.findRequiredView(source, R.id.default_view, "field 'defaultView'");
    target.btnPrevious = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious'");
    target.btnNext = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DashboardSlideFragment target = this.target;
    // A repeated unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.rcvSharedUsers = null;
    target.progressView = null;
    target.dataView = null;
    target.defaultView = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.tabs = null;
    target.viewPager = null;
  }
}

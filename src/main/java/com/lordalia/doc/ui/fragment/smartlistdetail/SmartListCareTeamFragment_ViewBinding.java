/*
 * Binds the care team screen's toolbar and list into the fragment's fields, and unbind nulls both
 * again. unbind throws when called a second time, because target is already null by then.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class SmartListCareTeamFragment_ViewBinding implements Unbinder {
  private SmartListCareTeamFragment target;

  public SmartListCareTeamFragment_ViewBinding(SmartListCareTeamFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under the root or the view is not of the requested
    // class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SmartListCareTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}

/*
 * Binds ChildWeeklyFragment's four view fields: the sync indicator's container, circular progress
 * and label, plus the card list. It uses the same required lookups, which throw when an id is
 * absent or a view has the wrong class. unbind clears all four and throws if called a second time.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;

public class ChildWeeklyFragment_ViewBinding implements Unbinder {
  private ChildWeeklyFragment target;

  public ChildWeeklyFragment_ViewBinding(ChildWeeklyFragment target, View source) {
    this.target = target;

    target.syncDataView = Utils.findRequiredView(source, R.id.syncDataView, "field 'syncDataView'");
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", CircularProgressBar.class);
    target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_sync, "field 'tvSync'", TypeFaceTextView.class);
    target.rcvCard = Utils.findRequiredViewAsType(source, R.id.rcvCard, "field 'rcvCard'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChildWeeklyFragment target = this.target;
    // Only the first unbind passes, because target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncDataView = null;
    target.circleProgress = null;
    target.tvSync = null;
    target.rcvCard = null;
  }
}

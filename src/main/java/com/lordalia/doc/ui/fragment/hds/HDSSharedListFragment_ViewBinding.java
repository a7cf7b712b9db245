/*
 * Connects the fragment's view fields to views in the inflated layout and clears them again. The
 * constructor finds each id under source and, through ButterKnife's helper, fails if a required
 * view is missing or has the wrong type. unbind nulls the same seven fields and then forbids a
 * second call.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;

public class HDSSharedListFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private HDSSharedListFragment target;

    public HDSSharedListFragment_ViewBinding(HDSSharedListFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
        target.sharingView = Utils.findRequiredView(source, R.id.sharingView, "field 'sharingView'");
        target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", CircularProgressBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvLastShared = Utils.findRequiredViewAsType(source, R.id.lbl_last_shared_SL_ID, "field 'tvLastShared'", TextView.class);
    }

    @Override
    public void unbind() {
        HDSSharedListFragment target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.viewEmpty = null;
        target.sharingView = null;
        target.circularProgressBar = null;
        target.progressBar = null;
        target.tvLastShared = null;
    }
}

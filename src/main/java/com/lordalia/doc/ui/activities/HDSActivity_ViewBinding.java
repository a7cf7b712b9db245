/*
 * Fills HDSActivity's toolbar from the source view when constructed, failing if the id is missing
 * or not a Toolbar. unbind nulls it and may run only once, since a repeat call throws.
 */
package com.lordalia.doc.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class HDSActivity_ViewBinding implements Unbinder {
    private HDSActivity target;

    public HDSActivity_ViewBinding(HDSActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HDSActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}

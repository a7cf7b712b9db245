/*
 * Connects ItemTypeSliderDialog to its layout. The constructor finds each required view by id in
 * the given root and stores it directly in the dialog's matching field, including the seek bar,
 * its two end labels and the value text. unbind sets them all back to null and can run only once
 * per binding.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemTypeSliderDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; clearing it first is what makes a second unbind
     * throw.
     */
    private ItemTypeSliderDialog target;

    public ItemTypeSliderDialog_ViewBinding(ItemTypeSliderDialog target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw with the field named in
        // its message, so the slider layout must define all eleven ids. The direct writes require
        // the dialog's fields to be non-private.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
        target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
        target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
        target.tvLeftLabel = Utils.findRequiredViewAsType(source, R.id.tvLeftLabel, "field 'tvLeftLabel'", TextView.class);
        target.tvRightLabel = Utils.findRequiredViewAsType(source, R.id.tvRightLabel, "field 'tvRightLabel'", TextView.class);
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ItemTypeSliderDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null the dialog no longer holds its views, so code that runs afterward,
        // such as the seek bar listener updating tvValue, must not touch them.
        target.toolbar = null;
        target.tvTopContent = null;
        target.tvMiddleContent = null;
        target.tvBottomContent = null;
        target.tvLeftLabel = null;
        target.tvRightLabel = null;
        target.tvAlert = null;
        target.tvValue = null;
        target.seekBar = null;
        target.tvSkip = null;
        target.btnAction = null;
    }
}

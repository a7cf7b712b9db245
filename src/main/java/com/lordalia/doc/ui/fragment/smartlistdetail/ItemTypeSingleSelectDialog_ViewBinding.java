/*
 * Connects ItemTypeSingleSelectDialog to its layout. The constructor finds each required view by
 * id in the given root and writes it straight into the dialog's matching field, and unbind sets
 * those fields back to null. A binding can be unbound only once.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemTypeSingleSelectDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private ItemTypeSingleSelectDialog target;

    public ItemTypeSingleSelectDialog_ViewBinding(ItemTypeSingleSelectDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the view is missing or of another type, so
        // the layout must define all nine ids. Because the fields are written directly, the
        // dialog's fields must not be private.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
        target.tvMiddleContent = Utils.findRequiredViewAsType(source, R.id.tvMiddleContent, "field 'tvMiddleContent'", TextView.class);
        target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tvBottomContent, "field 'tvBottomContent'", TextView.class);
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ItemTypeSingleSelectDialog target = this.target;
        // Reading and nulling target before touching the fields makes a repeated unbind throw at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog holds no view references, so later code must not use its view
        // fields.
        target.toolbar = null;
        target.tvTopContent = null;
        target.tvMiddleContent = null;
        target.tvBottomContent = null;
        target.tvAlert = null;
        target.tvMessage = null;
        target.listView = null;
        target.tvSkip = null;
        target.btnAction = null;
    }
}

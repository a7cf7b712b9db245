/*
 * Binds HDSAddCaregiverFragment's four form views (contact, relationship, custom relationship and
 * add button) into its fields, and clears them on unbind. Each lookup throws IllegalStateException
 * if its id is missing or the view has the wrong class. unbind throws if called twice.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class HDSAddCaregiverFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, marking this binding as released.
     */
    private HDSAddCaregiverFragment target;

    public HDSAddCaregiverFragment_ViewBinding(HDSAddCaregiverFragment target, View source) {
        this.target = target;

        target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
        target.etRelationship = Utils.findRequiredViewAsType(source, R.id.etRelationship, "field 'etRelationship'", EditText.class);
        target.edtCustomizeRelationship = Utils.findRequiredViewAsType(source, R.id.edtCustomizeRelationship, "field 'edtCustomizeRelationship'", EditText.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        HDSAddCaregiverFragment target = this.target;
        // A repeated unbind fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null and must not be used.
        target.etContact = null;
        target.etRelationship = null;
        target.edtCustomizeRelationship = null;
        target.btnAdd = null;
    }
}

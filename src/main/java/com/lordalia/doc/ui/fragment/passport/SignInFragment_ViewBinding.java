/*
 * Butter Knife binding for SignInFragment: it looks up fourteen views by id in the inflated
 * layout, the two login layouts, the fingerprint and save-password rows, switches, buttons and
 * input fields, and nulls every one of them on unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.google.android.gms.common.SignInButton;

public class SignInFragment_ViewBinding implements Unbinder {
    private SignInFragment target;

    @UiThread
    public SignInFragment_ViewBinding(SignInFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // These five fields use findRequiredView, which returns a plain View with no class check,
        // so the layout may use any view class for them. The field viewLoginUsingFingerprint is
        // bound to the id sw_touchID_LG_ID, not to an id of the same name.
        target.layoutLoginNormal = Utils.findRequiredView(source, R.id.layoutLoginNormal, "field 'layoutLoginNormal'");
        target.layoutLoginGoogle = Utils.findRequiredView(source, R.id.layoutLoginGoogle, "field 'layoutLoginGoogle'");
        target.viewUseFingerprint = Utils.findRequiredView(source, R.id.viewUseFingerprint, "field 'viewUseFingerprint'");
        target.viewLoginUsingFingerprint = Utils.findRequiredView(source, R.id.sw_touchID_LG_ID, "field 'viewLoginUsingFingerprint'");
        target.viewSavePassword = Utils.findRequiredView(source, R.id.viewSavePassword, "field 'viewSavePassword'");
        // From here on, findRequiredViewAsType also checks the class, so each id must resolve to a
        // SwitchCompat, AppCompatButton, SignInButton or EditText as declared.
        target.swUserFingerprint = Utils.findRequiredViewAsType(source, R.id.swUserFingerprint, "field 'swUserFingerprint'", SwitchCompat.class);
        target.swSavePassword = Utils.findRequiredViewAsType(source, R.id.swSavePassword, "field 'swSavePassword'", SwitchCompat.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_LG_ID, "field 'btnLogin'", AppCompatButton.class);
        target.btnLoginGoogle = Utils.findRequiredViewAsType(source, R.id.btn_login_google_LG_ID, "field 'btnLoginGoogle'", SignInButton.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.txt_pw_LG_ID, "field 'etPassword'", EditText.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.txt_username_LG_ID, "field 'etAccount'", EditText.class);
        target.btnSignInGoogle = Utils.findRequiredViewAsType(source, R.id.btnSignInGoogle, "field 'btnSignInGoogle'", SignInButton.class);
        target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw; the fields are then nulled so the
        // fragment no longer holds views from the destroyed layout.
        SignInFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.layoutLoginNormal = null;
        target.layoutLoginGoogle = null;
        target.viewUseFingerprint = null;
        target.viewLoginUsingFingerprint = null;
        target.viewSavePassword = null;
        target.swUserFingerprint = null;
        target.swSavePassword = null;
        target.btnLogin = null;
        target.btnLoginGoogle = null;
        target.etPassword = null;
        target.etAccount = null;
        target.btnSignInGoogle = null;
        target.etEmailAddress = null;
    }
}

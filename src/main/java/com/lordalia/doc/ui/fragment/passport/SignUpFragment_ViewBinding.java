/*
 * Butter Knife binding for SignUpFragment: it resolves eleven views by id, including the custom
 * form widgets and the password-strength meter, and clears them all on unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;
import com.lordalia.doc.ui.widget.FormEditText;
import com.lordalia.doc.ui.widget.FormInputAccount;
import com.lordalia.doc.ui.widget.FormValidatorPassword;
import com.google.android.gms.common.SignInButton;

public class SignUpFragment_ViewBinding implements Unbinder {
    private SignUpFragment target;

    @UiThread
    public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or its view is not of the declared
        // class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.tvNotify = Utils.findRequiredViewAsType(source, R.id.lbl_suggestion_SU_ID, "field 'tvNotify'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next_SU_ID, "field 'btnNext'", AppCompatButton.class);
        target.btnLoginGoogle = Utils.findRequiredViewAsType(source, R.id.btn_signup_google_SU_ID, "field 'btnLoginGoogle'", SignInButton.class);
        // The name fields must be FormEditText, the account field FormInputAccount, and both
        // password fields FormValidatorPassword. A layout that uses a plain EditText for any of
        // them fails the class check here.
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.txt_firstname_SU_ID, "field 'etFirstName'", FormEditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.txt_lastname_SU_ID, "field 'etLastName'", FormEditText.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", FormInputAccount.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", FormValidatorPassword.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", FormValidatorPassword.class);
        target.checkPasswordStrength = Utils.findRequiredViewAsType(source, R.id.checkPasswordStrength, "field 'checkPasswordStrength'", CheckPasswordStrength.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null before the fields are cleared, so calling unbind twice throws
        // IllegalStateException; nulling the fields lets the fragment outlive its view without
        // holding onto it.
        SignUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.scrollView = null;
        target.tvNotify = null;
        target.btnNext = null;
        target.btnLoginGoogle = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.etAccount = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.checkPasswordStrength = null;
    }
}

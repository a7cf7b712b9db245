/*
 * Connects the fields of ChangePasswordOrSecQuestionFragment to the views of its layout. The
 * constructor looks up each view by id inside source and stores it on the target. unbind later
 * sets every one of those fields back to null. Whoever holds this Unbinder must call unbind at
 * most once, after the views are no longer used.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;

/**
 * Binds the change password / security questions fragment's @BindView fields to the views of its
 * layout, and clears them on unbind.
 */
public class ChangePasswordOrSecQuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, and unbind uses that null to
   * detect a repeated call.
   */
  private ChangePasswordOrSecQuestionFragment target;

  public ChangePasswordOrSecQuestionFragment_ViewBinding(ChangePasswordOrSecQuestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.txt_current_pass_CP_ID, "field 'etCurrentPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.txt_new_pass_CP_ID, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.checkPasswordStrength = Utils.findRequiredViewAsType(source, R.id.checkPasswordStrength, "field 'checkPasswordStrength'", CheckPasswordStrength.class);
    target.btnChange = Utils.findRequiredViewAsType(source, R.id.btn_change_pass_CP_ID, "field 'btnChange'", AppCompatButton.class);
    target.btnSaveSQ = Utils.findRequiredViewAsType(source, R.id.btn_verify_SQ_ID, "field 'btnSaveSQ'", AppCompatButton.class);
    target.qA1 = Utils.findRequiredViewAsType(source, R.id.qA1, "field 'qA1'", SecurityQuestionsView.class);
    target.qA2 = Utils.findRequiredViewAsType(source, R.id.qA2, "field 'qA2'", SecurityQuestionsView.class);
    target.tvNotify = Utils.findRequiredViewAsType(source, R.id.tvNotify, "field 'tvNotify'", TextView.class);
    // The two input layouts are only required to exist and are kept as plain View, with no type
    // check.
    target.layoutInputPassword = Utils.findRequiredView(source, R.id.layoutInputPassword, "field 'layoutInputPassword'");
    target.layoutInputSQ = Utils.findRequiredView(source, R.id.layoutInputSQ, "field 'layoutInputSQ'");
  }

  @Override
  public void unbind() {
    ChangePasswordOrSecQuestionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    // Nulling these fields drops the fragment's references to the old view tree while the fragment
    // object itself may live on.
    target.etCurrentPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
    target.checkPasswordStrength = null;
    target.btnChange = null;
    target.btnSaveSQ = null;
    target.qA1 = null;
    target.qA2 = null;
    target.tvNotify = null;
    target.layoutInputPassword = null;
    target.layoutInputSQ = null;
  }
}

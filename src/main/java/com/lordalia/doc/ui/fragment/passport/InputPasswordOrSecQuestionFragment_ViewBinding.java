/*
 * Connects the fragment's six view fields to the views found by id under a source view, and clears
 * them again on unbind. Each lookup is marked required, with the field name given for error text.
 * The constructor must run before unbind.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;

public class InputPasswordOrSecQuestionFragment_ViewBinding implements Unbinder {
  private InputPasswordOrSecQuestionFragment target;

  public InputPasswordOrSecQuestionFragment_ViewBinding(
      InputPasswordOrSecQuestionFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_verify_SQ_ID, "field 'btnNext'", AppCompatButton.class);
    target.qA1 = Utils.findRequiredViewAsType(source, R.id.qA1, "field 'qA1'", SecurityQuestionsView.class);
    target.qA2 = Utils.findRequiredViewAsType(source, R.id.qA2, "field 'qA2'", SecurityQuestionsView.class);
    target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.txt_pw_CQ_ID, "field 'etCurrentPassword'", EditText.class);
    target.layoutInputSQ = Utils.findRequiredView(source, R.id.view_CPW_ID, "field 'layoutInputSQ'");
    target.layoutInputPassword = Utils.findRequiredView(source, R.id.view_CQ_ID, "field 'layoutInputPassword'");
  }

  @Override
  public void unbind() {
    InputPasswordOrSecQuestionFragment target = this.target;
    // A second unbind finds target already null and throws, so the bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binder no longer keeps
    // the fragment.
    this.target = null;

    target.btnNext = null;
    target.qA1 = null;
    target.qA2 = null;
    target.etCurrentPassword = null;
    target.layoutInputSQ = null;
    target.layoutInputPassword = null;
  }
}

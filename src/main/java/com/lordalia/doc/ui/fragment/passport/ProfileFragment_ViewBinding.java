/*
 * Connects and clears ProfileFragment's twelve view fields. The constructor finds each view by id
 * in the given root and assigns it to the matching field. unbind drops the target first and then
 * nulls every field, so the fragment stops referencing those views. A second unbind throws because
 * the target is already gone.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails at bind time if the id is missing or
    // the view has the wrong class, and the field name appears in that message.
    target.img_avatar_PF_ID = Utils.findRequiredViewAsType(source, R.id.img_avatar_PF_ID, "field 'img_avatar_PF_ID'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.txt_username_PF_ID, "field 'tvName'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone_PF_ID, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.txt_email_PF_ID, "field 'etEmail'", EditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.txt_birth_PF_ID, "field 'tvBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.txt_gender_PF_ID, "field 'tvGender'", TextView.class);
    target.etAddress1 = Utils.findRequiredViewAsType(source, R.id.etAddress1, "field 'etAddress1'", EditText.class);
    target.etAddress2 = Utils.findRequiredViewAsType(source, R.id.etAddress2, "field 'etAddress2'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", EditText.class);
    // The etZip field is bound from the etZipCode id, so the two names differ here.
    target.etZip = Utils.findRequiredViewAsType(source, R.id.etZipCode, "field 'etZip'", EditText.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.txt_country_PF_ID, "field 'tvCountry'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Clearing the target before the fields makes any later unbind call throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar_PF_ID = null;
    target.tvName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.etAddress1 = null;
    target.etAddress2 = null;
    target.etCity = null;
    target.etState = null;
    target.etZip = null;
    target.tvCountry = null;
  }
}

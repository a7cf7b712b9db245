/*
 * Fills the fragment's @BindView fields from an inflated layout and clears them again. The
 * constructor looks up each id under the source view and fails when a required view is missing or
 * has the wrong type. unbind nulls every field and may be called only once per binding.
 */
package com.lordalia.doc.ui.fragment.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class SettingNotificationFragment_ViewBinding implements Unbinder {
  private SettingNotificationFragment target;

  /**
   * source must contain every listed id. The fields are assigned directly, so they cannot be
   * private in the fragment.
   */
  public SettingNotificationFragment_ViewBinding(SettingNotificationFragment target,
      View source) {
    this.target = target;

    target.tvTimeBefore = Utils.findRequiredViewAsType(source, R.id.txt_value_min_task_NS_ID, "field 'tvTimeBefore'", TextView.class);
    target.swEmail = Utils.findRequiredViewAsType(source, R.id.sw_email_notifi_NS_ID, "field 'swEmail'", SwitchCompat.class);
    target.swSMS = Utils.findRequiredViewAsType(source, R.id.sw_sms_notifi_NS_ID, "field 'swSMS'", SwitchCompat.class);
    target.swPushNotification = Utils.findRequiredViewAsType(source, R.id.sw_mobile_notifi_NS_ID, "field 'swPushNotification'", SwitchCompat.class);
    target.swPushWeekly = Utils.findRequiredViewAsType(source, R.id.sw_weekly_notifi_NS_ID, "field 'swPushWeekly'", SwitchCompat.class);
    target.swAutoTimeZone = Utils.findRequiredViewAsType(source, R.id.sw_automatic_NS_ID, "field 'swAutoTimeZone'", SwitchCompat.class);
    target.viewEmailNotification = Utils.findRequiredView(source, R.id.viewEmailNotification, "field 'viewEmailNotification'");
    target.viewSMSNotification = Utils.findRequiredView(source, R.id.viewSMSNotification, "field 'viewSMSNotification'");
    target.layoutTimeZone = Utils.findRequiredView(source, R.id.row_tz_NS_ID, "field 'layoutTimeZone'");
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.txt_value_tz_NS_ID, "field 'tvTimeZone'", TextView.class);
    // The reminder row is bound under the same id the fragment uses for its click listener, so the
    // two refer to the same view.
    target.viewReminderDuration = Utils.findRequiredView(source, R.id.row_min_task_NS_ID, "field 'viewReminderDuration'");
  }

  @Override
  public void unbind() {
    SettingNotificationFragment target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.tvTimeBefore = null;
    target.swEmail = null;
    target.swSMS = null;
    target.swPushNotification = null;
    target.swPushWeekly = null;
    target.swAutoTimeZone = null;
    target.viewEmailNotification = null;
    target.viewSMSNotification = null;
    target.layoutTimeZone = null;
    target.tvTimeZone = null;
    target.viewReminderDuration = null;
  }
}

/*
 * Shows and edits the user's notification preferences: the email or SMS channel, the push and
 * weekly-report switches, the reminder lead time and the time zone. On view creation it builds a
 * working UserNotificationSetting from the global user, paints the widgets, then asks the server
 * for account info, and a successful reply replaces that setting and repaints. Each user edit
 * changes the shared notificationSetting and timeZone fields, writes the setting into the global
 * user and persists the user through RealmHelper. Most edits also send the full setting to the
 * server through the save presenter. Both presenters are attached in initView and detached in
 * onDestroyView.
 */
package com.lordalia.doc.ui.fragment.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.LoadAllAccountInformationApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SaveNotificationSettingApiPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAllAccountInformationApiView;
import com.lordalia.doc.mvp.view.implement.SaveNotificationSettingApiView;
import com.lordalia.doc.network.response.LoadAllAccountInformationResponse;
import com.lordalia.doc.network.response.SaveNotificationSettingResponse;
import com.lordalia.doc.network.sender.LoadAccountInfoSender;
import com.lordalia.doc.network.sender.UpdateNotificationSettingSender;
import com.lordalia.doc.network.vo.UserNotificationSetting;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.timezonepicker.SelectTimeZoneDialog;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.TimeZone;

/**
 * Serves as its own click listener for the reminder and time zone rows and as its own
 * checked-change listener for all five switches, dispatching on the view id.
 */
public class SettingNotificationFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.row_min_task_NS_ID)
    View viewReminderDuration;

    @BindView(R.id.txt_value_min_task_NS_ID)
    TextView tvTimeBefore;

    @BindView(R.id.sw_email_notifi_NS_ID)
    SwitchCompat swEmail;

    @BindView(R.id.sw_sms_notifi_NS_ID)
    SwitchCompat swSMS;

    @BindView(R.id.sw_mobile_notifi_NS_ID)
    SwitchCompat swPushNotification;

    @BindView(R.id.sw_weekly_notifi_NS_ID)
    SwitchCompat swPushWeekly;

    @BindView(R.id.sw_automatic_NS_ID)
    SwitchCompat swAutoTimeZone;

    @BindView(R.id.viewEmailNotification)
    View viewEmailNotification;

    @BindView(R.id.viewSMSNotification)
    View viewSMSNotification;

    @BindView(R.id.row_tz_NS_ID)
    View layoutTimeZone;

    @BindView(R.id.txt_value_tz_NS_ID)
    TextView tvTimeZone;

    /**
     * Private selector values read only by setEnableSettingNotificationView to pick a branch; they
     * are never sent to the server.
     */
    private final int LOGIN_BY_EMAIL = 1;
    private final int LOGIN_BY_PHONE = 2;
    private final int LOGIN_BY_USER_ID = 3;

    /**
     * Working copy that the dialogs and switch handlers edit in place. It is set in initView and
     * replaced by a successful account load.
     */
    private UserNotificationSetting notificationSetting;
    /**
     * Zone copied into every save request. updateUI sets it from the setting, and the picker and
     * the automatic switch overwrite it, so updateUI must run before any save.
     */
    private TimeZone timeZone;

    private SaveNotificationSettingApiPresenter saveNotificationSettingApi = new SaveNotificationSettingApiPresenter();
    private SaveNotificationSettingApiView saveNotificationSettingApiView = new SaveNotificationSettingApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SaveNotificationSettingResponse response) {
            // Only the success flag is checked, and one of two string resources is shown as the
            // message.
            if (response.isSuccessful()) {
                onShowMessage(getString(2131690356));
            } else {
                onShowMessage(getString(2131689727));
            }
        }

        @Override
        public void oop(Throwable throwable) {

        }
    };

    private LoadAllAccountInformationApiPresenter loadAccountInformationApi = new LoadAllAccountInformationApiPresenter();
    private LoadAllAccountInformationApiView loadAccountInfoApiView = new LoadAllAccountInformationApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(LoadAllAccountInformationResponse response) {
            // Failed replies, and replies with no user or no setting, leave the local copy and the
            // widgets untouched.
            if (response.isSuccessful()) {
                if (response.user != null && response.user.notificationSetting != null) {

                    // The server copy becomes the working setting and is also stored on the
                    // in-memory global user. No Realm save is done on this path.
                    notificationSetting = response.user.notificationSetting;
                    GlobalSingleton.INSTANCE.getUser().updateNotificationSetting(notificationSetting);
                    updateUI();
                }
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    public SettingNotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return 2131427451;
    }

    @Override
    protected void initView() {
        // The views are attached with each new view and detached in onDestroyView, so a response
        // that arrives while no view exists is not bound.
        loadAccountInformationApi.attachView(loadAccountInfoApiView);
        saveNotificationSettingApi.attachView(saveNotificationSettingApiView);
        // Both rows open pickers, and onClick tells them apart by these same ids.
        findViewById(R.id.row_min_task_NS_ID).setOnClickListener(this);
        findViewById(R.id.row_tz_NS_ID).setOnClickListener(this);

        // Uses the cached setting when the global holder has one. Otherwise it builds a default
        // from the user's notification type.
        if (GlobalSingleton.INSTANCE.getUserNotificationSetting() != null) {
            notificationSetting = GlobalSingleton.INSTANCE.getUser().getNotificationSetting();
        } else {
            int currentNotificationType = GlobalSingleton.INSTANCE.getUser().getNotificationType();
            notificationSetting = new UserNotificationSetting(currentNotificationType);
        }

        // Cached values are painted at once, so the screen is filled before the network reply
        // arrives.
        updateUI();
        loadAccountInfoFromServer();

        // Listeners are registered after the first updateUI, so its setChecked calls don't reach
        // onCheckedChanged and don't trigger saves.
        swEmail.setOnCheckedChangeListener(this);
        swSMS.setOnCheckedChangeListener(this);
        swAutoTimeZone.setOnCheckedChangeListener(this);
        swPushNotification.setOnCheckedChangeListener(this);
        swPushWeekly.setOnCheckedChangeListener(this);
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        super.reloadDataWhenReopen(bundle);
        loadAccountInfoFromServer();
    }

    private void loadAccountInfoFromServer() {
        LoadAccountInfoSender sender = new LoadAccountInfoSender();
        loadAccountInformationApi.request(sender);
    }

    /**
     * Copies notificationSetting and the user's push flag into the widgets and derives timeZone
     * from the setting's zone id.
     */
    private void updateUI() {

        // A normal account gets the layout for its login kind: email uses the email flag, user-id
        // takes the user-id layout, and anything else takes the phone layout with the SMS flag.
        // Every other account kind gets the email layout.
        if (GlobalSingleton.INSTANCE.getUser().isNormalAccount()) {
            if (GlobalSingleton.INSTANCE.getUser().isLoginByEmail()) {
                setEnableSettingNotificationView(LOGIN_BY_EMAIL, notificationSetting.isEnableEmailNotification());
            } else if (GlobalSingleton.INSTANCE.getUser().isLoginByUserID()) {
                setEnableSettingNotificationView(LOGIN_BY_USER_ID, notificationSetting.isEnableEmailNotification());
            } else {
                setEnableSettingNotificationView(LOGIN_BY_PHONE, notificationSetting.isEnableSMSNotification());
            }
        } else {
            setEnableSettingNotificationView(LOGIN_BY_EMAIL, notificationSetting.isEnableEmailNotification());
        }

        // TimeZone.getTimeZone returns GMT for an id it does not recognise.
        timeZone = TimeZone.getTimeZone(notificationSetting.getTimeZoneId());
        tvTimeBefore.setText(DateTimeUtils.getReminderTimeString(notificationSetting.getTimeBefore()));

        // The push flag is kept on the user, not in notificationSetting. It also enables or
        // disables the reminder-duration row.
        boolean isPushNotification = GlobalSingleton.INSTANCE.getUser().isPushNotification();
        swPushNotification.setChecked(isPushNotification);
        setEnableForReminderDuration(isPushNotification);

        swPushWeekly.setChecked(notificationSetting.weeklyReport);

        setAutoTimeZone(notificationSetting);

        tvTimeZone.setText(notificationSetting.getTimeZoneId());
    }

    /**
     * For email or phone, the matching row is shown fully opaque with a clickable switch set from
     * setOn, and the other row is dimmed to half alpha, unchecked and unclickable.
     * LOGIN_BY_USER_ID dims and locks both rows and ignores setOn. Any other value changes
     * nothing.
     */
    private void setEnableSettingNotificationView(int loginOption, boolean setOn) {
        switch (loginOption) {
            case LOGIN_BY_EMAIL: {
                viewEmailNotification.setAlpha(1f);

                swEmail.setChecked(setOn);
                swEmail.setClickable(true);

                viewSMSNotification.setAlpha(0.5f);

                swSMS.setChecked(false);
                swSMS.setClickable(false);
            }
            break;
            case LOGIN_BY_PHONE: {
                viewSMSNotification.setAlpha(1f);

                swSMS.setChecked(setOn);
                swSMS.setClickable(true);

                viewEmailNotification.setAlpha(0.5f);

                swEmail.setChecked(false);
                swEmail.setClickable(false);
            }
            break;
            case LOGIN_BY_USER_ID: {
                viewEmailNotification.setAlpha(0.5f);

                swEmail.setChecked(false);
                swEmail.setClickable(false);

                viewSMSNotification.setAlpha(0.5f);

                swSMS.setChecked(false);
                swSMS.setClickable(false);
            }
            break;
        }
    }

    private void setEnableForSelectTimeZone(boolean enable) {
        // The picker row's alpha and enabled state always move together, so it looks disabled
        // exactly when it is.
        layoutTimeZone.setAlpha(enable? 1.0f: 0.5f);
        layoutTimeZone.setEnabled(enable);
    }

    private void setEnableForReminderDuration(boolean enable) {
        if (enable) {
            viewReminderDuration.setEnabled(true);
            viewReminderDuration.setAlpha(1.0f);
        } else {
            viewReminderDuration.setEnabled(false);
            viewReminderDuration.setAlpha(0.5f);
        }
    }

    @Override
    public void onDestroyView() {
        loadAccountInformationApi.detachView();
        saveNotificationSettingApi.detachView();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.row_min_task_NS_ID: {
                showSelectReminderDurationDialog();
                return;
            }
            case R.id.row_tz_NS_ID: {
                showTimeZonePicker();
                return;
            }
        }
    }

    /**
     * Minutes picked in the open reminder dialog. The single-choice listener and the positive
     * button share it, and it is reset each time the dialog opens.
     */
    private int minutes = 0;

    private void showSelectReminderDurationDialog() {
        // The order of this array must match the position-to-minutes table in
        // getDurationTimeInMinutes and the switch below.
        final String[] listItems = getResources().getStringArray(2130903044);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext(), 2131755201);
        builderSingle.setTitle(2131690333);

        int indexPreSelect = 0;

        // Maps the stored lead time to its list position, for example 30 minutes to index 5. Any
        // value not in the table leaves index 0 preselected.
        switch (notificationSetting.getTimeBefore()) {
            case 0: {
                indexPreSelect = 0;
                break;
            }
            case 5: {
                indexPreSelect = 1;
                break;
            }
            case 10: {
                indexPreSelect = 2;
                break;
            }
            case 15: {
                indexPreSelect = 3;
                break;
            }
            case 20: {
                indexPreSelect = 4;
                break;
            }
            case 30: {
                indexPreSelect = 5;
                break;
            }
            case 60: {
                indexPreSelect = 6;
                break;
            }
            case 90: {
                indexPreSelect = 7;
                break;
            }
            case 120: {
                indexPreSelect = 8;
                break;
            }
        }

        // Start from the preselected value so that confirming without a new choice keeps it
        minutes = getDurationTimeInMinutes(indexPreSelect);

        builderSingle.setSingleChoiceItems(listItems, indexPreSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the minutes. Nothing is stored until the positive button is
                // pressed.
                minutes = getDurationTimeInMinutes(which);
            }
        });

        // Cancel has no listener, so notificationSetting stays as it was.
        builderSingle.setNegativeButton(2131689478, null);
        builderSingle.setPositiveButton(2131689516, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Compared before the overwrite. Example: stored 15 and picked position 4 gives
                // 20, so needSave is true. Re-picking the current value still saves locally but
                // skips alarms and the server call.
                boolean needSave = !(notificationSetting.getTimeBefore() == minutes);

                notificationSetting.timeBefore = minutes;

                tvTimeBefore.setText(DateTimeUtils.getReminderTimeString(minutes));

                UserModel user = GlobalSingleton.INSTANCE.getUser();
                // The user is persisted to Realm whether or not the value changed.
                user.updateNotificationSetting(notificationSetting);
                RealmHelper.saveUser(user);

                if (needSave) {
                    // Local alarms are re-added only while the push switch is on.
                    if (swPushNotification.isChecked()){
                        NotificationHelper.getInstance().addLocalAlarms();
                    }
                    callSaveNotificationSettingApi(notificationSetting.isActive());
                }
            }
        });
        builderSingle.create().show();
    }

    private void showTimeZonePicker() {
        SelectTimeZoneDialog dialog = new SelectTimeZoneDialog(getContext());
        dialog.setCallback(new SelectTimeZoneDialog.Callback() {
            @Override
            public void onTimeZoneSelected(String id, String name) {
                // timeZone is set first, so the save request below carries the picked zone.
                timeZone = TimeZone.getTimeZone(id);

                boolean needSave = true;

                String currentTimeZoneName = tvTimeZone.getText().toString();

                // Compares the picked id with the label shown now, ignoring case. An empty label
                // always counts as a change, and a label equal to the id skips the server call.
                if (!Utils.isEmptyString(currentTimeZoneName) && currentTimeZoneName.equalsIgnoreCase(id)) {
                    needSave = false;
                }

                // Keeps both a GMT offset string and the zone id. getRawOffset leaves out daylight
                // saving, so the string reflects standard time.
                notificationSetting.timezone = DateTimeUtils.getGmtOffSetString(timeZone.getRawOffset());
                notificationSetting.timezoneName = id;

                tvTimeZone.setText(id);

                UserModel user = GlobalSingleton.INSTANCE.getUser();
                user.updateNotificationSetting(notificationSetting);
                RealmHelper.saveUser(user);

                if (needSave) {
                    callSaveNotificationSettingApi(notificationSetting.isActive());
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends notificationSetting's stored active value unchanged. The weekly-report switch uses
     * this form.
     */
    private void callSaveNotificationSettingApi() {
        UpdateNotificationSettingSender sender = new UpdateNotificationSettingSender();

        sender.notificationType = notificationSetting.notificationType;
        sender.timeBefore = notificationSetting.timeBefore;
        sender.active = notificationSetting.active;
        sender.weeklyReport = notificationSetting.weeklyReport;
        // The timezone fields come from the timeZone field, not from notificationSetting, so they
        // carry the last loaded or picked zone.
        sender.timezone = DateTimeUtils.getGmtOffSetString(timeZone.getRawOffset());
        sender.timezoneLabel = timeZone.getID();

        saveNotificationSettingApi.request(sender);
    }

    /**
     * Same request, but active is passed in and sent as 1 or 0 rather than read from the setting.
     */
    private void callSaveNotificationSettingApi(boolean isActive) {
        UpdateNotificationSettingSender sender = new UpdateNotificationSettingSender();

        sender.notificationType = notificationSetting.notificationType;
        sender.timeBefore = notificationSetting.timeBefore;
        sender.active = isActive ? 1 : 0;
        sender.weeklyReport = notificationSetting.weeklyReport;
        sender.timezone = DateTimeUtils.getGmtOffSetString(timeZone.getRawOffset());
        sender.timezoneLabel = timeZone.getID();

        saveNotificationSettingApi.request(sender);
    }

    /**
     * Each branch updates the working setting or the push flag and then persists the user. The
     * email, SMS, weekly and automatic branches may also call the server.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        UserModel user = GlobalSingleton.INSTANCE.getUser();

        switch (compoundButton.getId()) {

            case R.id.sw_email_notifi_NS_ID: {
                // The email and SMS switches both write the one active flag, so whichever channel
                // is live controls it.
                notificationSetting.active = isChecked ? 1 : 0;
                callSaveNotificationSettingApi(notificationSetting.isActive());

                user.updateNotificationSetting(notificationSetting);
                RealmHelper.saveUser(user);
                return;
            }
            case R.id.sw_mobile_notifi_NS_ID: {
                // Push is handled on the device only: it schedules or clears local alarms, toggles
                // the reminder row, and is saved on the user with no server request.
                if (isChecked) {
                    NotificationHelper.getInstance().addLocalAlarms();
                    setEnableForReminderDuration(true);
                } else {
                    NotificationHelper.getInstance().removeAllAlarmsOfAllCarePrograms();
                    setEnableForReminderDuration(false);
                }

                user.setPushNotification(isChecked);
                RealmHelper.saveUser(user);
                return;
            }
            case R.id.sw_sms_notifi_NS_ID: {
                notificationSetting.active = isChecked ? 1 : 0;
                callSaveNotificationSettingApi(notificationSetting.isActive());

                user.updateNotificationSetting(notificationSetting);
                RealmHelper.saveUser(user);
                return;
            }
            case R.id.sw_weekly_notifi_NS_ID: {
                notificationSetting.weeklyReport = isChecked;
                // This form keeps notificationSetting.active as it is.
                callSaveNotificationSettingApi();

                user.updateNotificationSetting(notificationSetting);
                RealmHelper.saveUser(user);
                return;
            }
            case R.id.sw_automatic_NS_ID: {
                // Turning automatic on locks manual zone picking, and turning it off unlocks it.
                setEnableForSelectTimeZone(!isChecked);

                if (isChecked) {

                    // Automatic mode takes the device's default zone. If the shown label already
                    // equals its id, only local state is saved.
                    timeZone = TimeZone.getDefault();

                    boolean needSave = true;

                    String currentTimeZoneName = tvTimeZone.getText().toString();

                    if (!Utils.isEmptyString(currentTimeZoneName) && currentTimeZoneName.equalsIgnoreCase(timeZone.getID())) {
                        needSave = false;
                    }

                    notificationSetting.timezoneName = timeZone.getID();
                    notificationSetting.autoTimeZone = true;

                    tvTimeZone.setText(timeZone.getID());

                    user.updateNotificationSetting(notificationSetting);
                    RealmHelper.saveUser(user);

                    if (needSave) {
                        callSaveNotificationSettingApi(notificationSetting.isActive());
                    }
                } else {
                    // Turning automatic off keeps the current zone and only clears the flag.
                    notificationSetting.autoTimeZone = false;
                    user.updateNotificationSetting(notificationSetting);
                    RealmHelper.saveUser(user);
                }

                return;
            }
        }
    }

    /**
     * The switch reflects an exact, case-sensitive match between the stored zone id and the device
     * default id, not the stored autoTimeZone flag. Example: stored UTC on a device whose default
     * is UTC checks the switch and locks the picker.
     */
    private void setAutoTimeZone(UserNotificationSetting setting){

        if (setting == null){
            return;
        }

        TimeZone defaultTimeZone = TimeZone.getDefault();
        String currentTimeZoneId = setting.getTimeZoneId();

        if (defaultTimeZone.getID().equals(currentTimeZoneId)){
            swAutoTimeZone.setChecked(true);
            setEnableForSelectTimeZone(false);
        } else {
            swAutoTimeZone.setChecked(false);
            setEnableForSelectTimeZone(true);
        }
    }

    /**
     * Inverse of the preselect switch: positions 0 to 8 give 0, 5, 10, 15, 20, 30, 60, 90 and 120
     * minutes. Any other position yields 0.
     */
    private int getDurationTimeInMinutes(int which) {
        switch (which) {
            case 0: {
                return 0;
            }
            case 1: {
                return 5;
            }
            case 2: {
                return 10;
            }
            case 3: {
                return 15;
            }
            case 4: {
                return 20;
            }
            case 5: {
                return 30;
            }
            case 6: {
                return 60;
            }
            case 7: {
                return 90;
            }
            case 8: {
                return 120;
            }
            default:
                return 0;
        }
    }
}

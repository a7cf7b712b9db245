/*
 * Records a user's answer to one care-program item in a dialog and sends it on. The answer can be
 * free text, a date or date-time, or a device-style reading such as steps, heart rate, weight,
 * height, blood pressure, glucose or a percentage. updateUI picks the layout from the item's type,
 * pre-fills any stored answer for the due day, and sets inputDataType, isTypeDateTime and
 * isShowTime. afterTextChanged, validateData and getUserResponseValue all read those three fields.
 * On Save, onDone takes one of three paths: continuous items go to the continuous-monitoring API,
 * recurring items update day-list metadata, and all other items are marked done locally and
 * announced through EventBus.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.CreateContinuousMonitoringItemsEvent;
import com.lordalia.doc.delegate.eventbus.NewMetaDataForRecurringItemEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.hds.ContinuousMonitoringHelper;
import com.lordalia.doc.hds.HealthDataHelper;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.hds.objects.ContinuousChildItem;
import com.lordalia.doc.hds.objects.ContinuousMonitoringData;
import com.lordalia.doc.hds.objects.ContinuousReturnItem;
import com.lordalia.doc.hds.objects.ContinuousRootItem;
import com.lordalia.doc.js.RunJS;
import com.lordalia.doc.mvp.presenter.implement.CreateContinuousMonitoringItemApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateNewHealthDataApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateProviderNotificationApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateRecurringMetaDataApiPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.network.response.BaseResponse;
import com.lordalia.doc.network.response.CreateContinuousMonitoringItemResponse;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.sender.CreateContinuousItemSender;
import com.lordalia.doc.network.sender.CreateNewHdsSharedSampleSender;
import com.lordalia.doc.network.sender.CreateProviderNotificationSender;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdateRecurringMetaDataSender;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.HDSSharedSample;
import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.network.vo.ItemExtAttributesResponse;
import com.lordalia.doc.network.vo.ItemInputDataType;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.network.vo.UpdateHDSSetting;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One instance is both the TextWatcher for all seven edit fields and the click listener for six
 * views. afterTextChanged therefore switches on inputDataType, and in some branches checks which
 * field's Editable changed. item, dateOfItem, anchorDate and deltaDays come from BaseItemDialog
 * and must be set before onCreate.
 */
public class ItemTypeInputFieldDialog extends BaseItemDialog implements TextWatcher, View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutDateTime)
    View layoutDateTime;
    @BindView(R.id.tvTopContent)
    TextView tvTopContent;
    @BindView(R.id.tvMiddleContent)
    TextView tvMiddleContent;
    @BindView(R.id.tvBottomContent)
    TextView tvBottomContent;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_time)
    EditText etTime;
    @BindView(R.id.layoutInput)
    View layoutInput;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvAlert)
    TextView tvAlert;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.layoutBloodPressure)
    View layoutBloodPressure;
    @BindView(R.id.etSystolic)
    EditText etSystolic;
    @BindView(R.id.etDiastolic)
    EditText etDiastolic;
    @BindView(R.id.layoutHeight)
    View layoutHeight;
    @BindView(R.id.etFeet)
    EditText etFeet;
    @BindView(R.id.etInch)
    EditText etInch;
    @BindView(R.id.tvResource)
    TextView tvResource;
    @BindView(R.id.btn_done_item_CP_ID)
    AppCompatButton btnAction;
    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.progressView)
    View progressView;

    /**
     * Tells whether the time field is part of the answer. setUIForDeviceItemType sets it to true.
     * For date items, updateUIForItemTypeDateTime sets it to true only for date-time input.
     * getUserResponseValue reads it, and so does the DATE/DATE_AND_TIME branch of
     * afterTextChanged.
     */
    private boolean isShowTime;
    /**
     * When true, getUserResponseValue builds the answer from the date and time fields instead of
     * switching on inputDataType. Only updateUIForItemTypeDateTime sets it to true.
     */
    private boolean isTypeDateTime;
    /**
     * Starts as NORMAL, so plain text items use the NORMAL branch of afterTextChanged, where Save
     * depends only on etInput. Device and date items replace it with the type parsed from
     * item.getInputDataType().
     */
    private ItemInputDataType inputDataType = ItemInputDataType.NORMAL;
    /**
     * Holds the device info already stored for the due day. It is set only when that day has a
     * saved answer and device info. needSyncHealthData compares it with the new reading to decide
     * whether to push health samples.
     */
    private DeviceInfo oldDeviceInfo;
    /**
     * A single presenter for the dialog. updateMetaDataForRecurringItem calls request on it and
     * then attaches the callback that applies a successful reply.
     */
    private UpdateRecurringMetaDataApiPresenter updateRecurringMetaDataApi = new UpdateRecurringMetaDataApiPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are computed from anchorDate, dateOfItem, item and deltaDays, so the setters
        // below must run before the fragment is created. A value passed to setItemCanDo before
        // this point is replaced here.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_field_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView and updateUI touch them. initView attaches the text
        // watchers before updateUI pre-fills fields, so every pre-filled value triggers
        // afterTextChanged and sets Save's enabled state to match the stored answer.
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

    protected void initView(View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The same watcher is attached to the value, blood pressure, height, date and time fields.
        // Which of them actually controls the Save button depends on inputDataType at the moment
        // of each edit.
        etInput.addTextChangedListener(this);
        etSystolic.addTextChangedListener(this);
        etDiastolic.addTextChangedListener(this);
        etFeet.addTextChangedListener(this);
        etInch.addTextChangedListener(this);
        etDate.addTextChangedListener(this);
        etTime.addTextChangedListener(this);
        // Clicks on these two containers reach the default branch of onClick. They still hide the
        // keyboard, because onClick hides it before the switch.
        view.findViewById(R.id.bottomLayout).setOnClickListener(this);
        view.findViewById(R.id.layoutContent).setOnClickListener(this);
        view.findViewById(R.id.btn_done_item_CP_ID).setOnClickListener(this);
        view.findViewById(R.id.tvSkip).setOnClickListener(this);
        view.findViewById(R.id.et_date).setOnClickListener(this);
        view.findViewById(R.id.et_time).setOnClickListener(this);
    }

    private void updateUI() {
        if (item.getSubCategoryObj() != null) {
            // The sub-category name is stored encrypted and is decrypted only to become the
            // toolbar title. With no sub-category, the toolbar keeps its title from the layout.
            String categoryName = CryptoHelper.decryptData(item.getSubCategoryObj().name);
            toolbar.setTitle(categoryName);
        }
        Utils.setTopContent(tvTopContent, item);
        Utils.setMiddleContent(tvMiddleContent, item);
        Utils.setBottomContent(tvBottomContent, item);
        btnAction.setText(getString(R.string.save));
        setInputText();
        setUnitText();
        setResourceText();
        // Date and date-time input is checked before the device-item check. An item that is both
        // therefore gets the date layout, with no numeric field and no range validation.
        if (item.isInputTypeDateTime() || item.isInputTypeDate()) {
            updateUIForItemTypeDateTime();
        } else if (item.isDeviceItem()) {
            updateUIForDeviceItem();
        } else {
            isTypeDateTime = false;
            layoutDateTime.setVisibility(View.GONE);
            layoutInput.setVisibility(View.VISIBLE);
            inputDataType = ItemInputDataType.NORMAL;
            // Recurring items keep one answer per due day. The due day comes from anchorDate and
            // dateOfItem, and it selects which stored answer, if any, is shown.
            int dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
            if (item.isHasUserResponseValue(dueDay)) {
                etInput.setText(item.getUserResponseValueOfItem(dueDay));
            }
        }
        // Continuous items always show the item's own date, locked and greyed, with the due time
        // or the current time. This replaces any date or time the type-specific branch above has
        // written.
        if (item.isContinuous()) {
            etDate.setEnabled(false);
            etDate.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.grey));
            setDateTimeForRecurringItem();
            tvResource.setVisibility(View.GONE);
        }
        // Skip is offered only for missed items that are not continuous. onClick calls onSkip and
        // then closes the dialog.
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        // This runs last so that it overrides any Save enablement caused by the pre-fill above.
        if (!isItemCanDo) {
            disableView();
        }
    }

    private void disableView() {
        // Shows the alert text built from the item date and due time, then locks every input.
        // Disabled date and time fields no longer open their pickers.
        tvAlert.setVisibility(View.VISIBLE);
        tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
        etDate.setEnabled(false);
        etTime.setEnabled(false);
        etInput.setEnabled(false);
        etSystolic.setEnabled(false);
        etDiastolic.setEnabled(false);
        etFeet.setEnabled(false);
        etInch.setEnabled(false);
        setEnableForActionButton(false);
    }

    private void setInputText() {
        // All three attributes are optional. The try block swallows any failure, for example a max
        // length that decrypts to a non-number. In that case the settings after the failing step
        // are not applied.
        if (item.getItemExtAttributes() == null) return;
        try {
            if (!Utils.isEmptyString(item.getItemExtAttributes().inputMaxLength)) {
                String inputMaxLength = CryptoHelper.decryptData(item.getItemExtAttributes().inputMaxLength);
                Utils.setMaxLength(etInput, Integer.valueOf(inputMaxLength));
            }
            int inputLines = item.getItemExtAttributes().inputNumOfLines;
            // Only the value 1 changes the field, making it single-line plain text. Any other line
            // count leaves the layout's own input type in place.
            if (inputLines == 1) {
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
                etInput.setMaxLines(inputLines);
            }
            if (!Utils.isEmptyString(item.getItemExtAttributes().inputPlaceholderText)) {
                String hintText = CryptoHelper.decryptData(item.getItemExtAttributes().inputPlaceholderText);
                etInput.setHint(hintText);
            }
        } catch (Exception e){
        }
    }

    private void setResourceText() {
        // The source label appears only when device info names a source and the item is not
        // skipped, steps, continuous or recurring. In every other case tvResource keeps its layout
        // visibility.
        if (this.item.getDeviceInfo() != null && !Utils.isEmptyString(this.item.getDeviceInfo().readFrom)
                && !item.isSkipped() && !item.isInputTypeStepCount() && !item.isContinuous() && !item.isRecurring()) {
            String resource = this.item.getItemExtAttributes().deviceInfo.readFrom;
            tvResource.setVisibility(View.VISIBLE);
            tvResource.setText(resource);
        }
    }

    private void setUnitText() {
        // The first matching type wins. The number branch only changes the keyboard and leaves the
        // unit label as it is. For weight, updateUIForDeviceItem later overwrites the label with
        // pounds.
        if (item.isInputTypeStepCount()) {
            tvUnit.setText(R.string.steps);
        } else if (item.isInputTypeHeartRate()) {
            tvUnit.setText(R.string.bpm);
        } else if (item.isInputTypeBloodGlucose()) {
            tvUnit.setText(R.string.mgdL);
        } else if (item.isInputTypeNumber()) {
            Utils.setInputTypeNumber(etInput);
        } else if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().inputUnit)) {
            // The custom unit is stored encrypted, like the other extended attributes read in
            // setInputText.
            String unit = CryptoHelper.decryptData(item.getItemExtAttributes().inputUnit);
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setText(unit);
        } else {
            tvUnit.setVisibility(View.GONE);
        }
    }

    private void updateUIForDeviceItem() {
        // The stored type string picks the layout. Every case reads the answer for the same due
        // day, computed from anchorDate and dateOfItem.
        this.inputDataType = ItemInputDataType.fromString(item.getInputDataType());
        int dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
        boolean hasUserResponseValue = item.isHasUserResponseValue(dueDay);
        DeviceInfo deviceInfo = item.getDeviceInfoForItem(dueDay);
        String userResponseValue = item.getUserResponseValueOfItem(dueDay);
        // With no earlier answer, the date and time start at the item date and due time, or at the
        // current time if there is no due time. Cases that find an answer later overwrite them
        // with the stored measurement time.
        if (!hasUserResponseValue) {
            setDateTimeForItem();
        }
        if (hasUserResponseValue && deviceInfo != null) {
            // Remembered only when an earlier answer exists, so that onDone can skip the
            // health-data push when the reading has not changed.
            this.oldDeviceInfo = deviceInfo;
        }
        switch (this.inputDataType) {
            case STEPS_COUNT:
                // Steps are never pre-filled with an earlier value. Date and time are reset to the
                // current moment even if setDateTimeForItem wrote the due time just before.
                setUIForDeviceItemType();
                setCurrentTimeForDateTimeText();
                break;
            case HEART_RATE:
                setUIForDeviceItemType();
                if (hasUserResponseValue) {
                    autoPopulateOldData(userResponseValue);
                    autoPopulateTimeOfOldData();
                }
                break;
            case WEIGHT:
                layoutDateTime.setVisibility(View.VISIBLE);
                layoutInput.setVisibility(View.VISIBLE);
                // At most six digit characters, entered as whole numbers in pounds. validateData
                // converts the value to kilograms for its range check.
                Utils.setMaxLength(etInput, 6);
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                tvUnit.setText(R.string.pound);
                if (hasUserResponseValue) {
                    String weightPound = "";
                    if (item.getExtAttributes() != null && item.getExtAttributes().deviceInfo != null) {
                        String currentWeightUnit = item.getExtAttributes().deviceInfo.unit;
                        // The stored value is converted to pounds using the unit saved with its
                        // device info. When there is no device info, the value is treated as
                        // already in pounds.
                        weightPound = Utils.convertWeightToPound(userResponseValue, currentWeightUnit);
                    } else {
                        weightPound = Utils.convertWeightToPound(userResponseValue, "lb");
                    }
                    etInput.setText(weightPound);
                    autoPopulateTimeOfOldData();
                }
                break;
            case HEIGHT:
                layoutHeight.setVisibility(View.VISIBLE);
                layoutDateTime.setVisibility(View.VISIBLE);
                // Height uses its own feet and inch fields instead of layoutInput. The stored
                // value is split into exactly two parts, and any other result leaves both fields
                // empty.
                if (item.isHasUserResponseValue(dueDay)) {
                    String[] height;
                    if (item.getExtAttributes() != null && item.getExtAttributes().deviceInfo != null) {
                        String currentHeightUnit = item.getExtAttributes().deviceInfo.unit;
                        height = Utils.convertHeightToFeetInch(userResponseValue, currentHeightUnit);
                    } else {
                        height = Utils.convertHeightToFeetInch(userResponseValue, "ft");
                    }
                    if (height.length == 2) {
                        etFeet.setText(height[0]);
                        etInch.setText(height[1]);
                    }
                    autoPopulateTimeOfOldData();
                }
                break;
            case BLOOD_PRESSURE:
                // Blood pressure shows its own two-field layout instead of layoutInput. For that
                // reason it repeats the 20dp top margin that setUIForDeviceItemType would
                // otherwise give the date/time block.
                layoutBloodPressure.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.size_20dp), 0, 0);
                layoutDateTime.setLayoutParams(params);
                layoutDateTime.setVisibility(View.VISIBLE);
                if (hasUserResponseValue) {
                    String[] bloodPressureValues = Utils.getBloodPressureValues(userResponseValue);
                    // The two fields are filled only when the stored value splits into two
                    // non-empty parts, systolic first. Otherwise they stay empty and Save stays
                    // disabled.
                    if (bloodPressureValues.length == 2 && !bloodPressureValues[0].isEmpty() && !bloodPressureValues[1].isEmpty()) {
                        String bloodSystolic = bloodPressureValues[0];
                        String bloodDiastolic = bloodPressureValues[1];
                        etSystolic.setText(bloodSystolic);
                        etDiastolic.setText(bloodDiastolic);
                    }
                    autoPopulateTimeOfOldData();
                }
                break;
            case BLOOD_GLUCOSE:
                setUIForDeviceItemType();
                // Three characters cover the validated range of 18 to 720.
                Utils.setMaxLength(etInput, 3);
                if (hasUserResponseValue) {
                    autoPopulateOldData(userResponseValue);
                    autoPopulateTimeOfOldData();
                }
                break;
            case OXYGEN_SATURATION:
            case PERFUSION_INDEX:
            case BODY_FAT:
            case BODY_MUSCLE:
            case BODY_TEMP:
                // setUIForDeviceItemType sets a whole-number keyboard first.
                // Utils.setInputTypeNumber then runs after it and replaces that setting for these
                // five types, which is why the order matters.
                setUIForDeviceItemType();
                Utils.setMaxLength(etInput, 5);
                Utils.setInputTypeNumber(etInput);
                if (hasUserResponseValue) {
                    autoPopulateOldData(userResponseValue);
                    autoPopulateTimeOfOldData();
                }
                break;
            default:
                setUIForDeviceItemType();
                if (hasUserResponseValue) {
                    autoPopulateOldData(userResponseValue);
                    autoPopulateTimeOfOldData();
                }
                break;
        }
    }

    private void setUIForDeviceItemType() {
        // Marks the answer as a measured value shown with a time, shows the single value field,
        // and places the date/time block 20dp below it.
        isTypeDateTime = false;
        isShowTime = true;
        layoutInput.setVisibility(View.VISIBLE);
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.size_20dp), 0, 0);
        layoutDateTime.setLayoutParams(params);
        layoutDateTime.setVisibility(View.VISIBLE);
    }

    private void updateUIForItemTypeDateTime() {
        // Date items hide the value field. The time field is shown only for date-time input, and
        // isShowTime records that choice for getUserResponseValue and afterTextChanged.
        this.isTypeDateTime = true;
        this.isShowTime = item.isInputTypeDateTime();
        layoutDateTime.setVisibility(View.VISIBLE);
        layoutInput.setVisibility(View.GONE);
        etTime.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        inputDataType = ItemInputDataType.fromString(item.getInputDataType());
        boolean hasUserResponseValue = item.isHasUserResponseValue(DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem));
        // Both the check and the value read use the due day.
        if (hasUserResponseValue) {
            String userResponseValue = item.getUserResponseValueOfItem(DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem));
            // The stored answer is the text that getUserResponseValue produced. Date-only gives
            // one part. Date-time gives three parts: the date, the clock time and the AM/PM
            // marker, and the last two are joined again with a space. Any other count leaves both
            // fields empty.
            String[] values = userResponseValue.split(" ");
            if (values.length == 1) {
                etDate.setText(values[0]);
            } else if (values.length == 3) {
                etDate.setText(values[0]);
                etTime.setText(values[1] + " " + values[2]);
            }
        }
    }

    private void autoPopulateOldData(String userResponseValue) {
        etInput.setText(userResponseValue);
    }

    private void autoPopulateTimeOfOldData() {
        // The time of an earlier reading comes from the due day's recurring metadata when the item
        // is recurring and has metadata for that day. Otherwise it comes from the item's extended
        // device info. If neither exists, the fields are left unchanged.
        int dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
        if (item.isRecurring() && item.metaDataHasValueForDay(dueDay)) {
            RecurringMetaData metaData = item.getMetaDataRecurringItemByDueDay(dueDay);
            if (metaData == null) return;
            setTimeByDeviceInfo(metaData.deviceInfo);
        } else {
            if (item.getItemExtAttributes() == null || item.getItemExtAttributes().deviceInfo == null) return;
            setTimeByDeviceInfo(item.getItemExtAttributes().deviceInfo);
        }
    }

    private void setTimeByDeviceInfo(DeviceInfo deviceInfo) {
        // Callers pass only non-null device info. A missing or unparseable measurement time leaves
        // both fields unchanged. The output formats are the same ones the pickers write and
        // getMeasurementDate parses back.
        if (Utils.isEmptyString(deviceInfo.measurementDateTime)) return;
        Date measurementDateTime = deviceInfo.getMeasurementDate();
        if (measurementDateTime == null) return;
        String newDate = DateTimeUtils.parseDateToString(measurementDateTime, "MM/dd/yyyy");
        String newTime = DateTimeUtils.parseDateToString(measurementDateTime, "h:mm a");
        etDate.setText(newDate);
        etTime.setText(newTime);
    }

    private void setDateTimeForRecurringItem() {
        // Used only for continuous items. The date is the item's date, and the time is the due
        // time, or the current time when there is no due time. A due time that does not parse
        // leaves the time field unchanged.
        etDate.setText(DateTimeUtils.parseDateToString(dateOfItem, "MM/dd/yyyy"));
        if (!Utils.isEmptyString(item.getDueTime())) {
            Date dueTime = DateTimeUtils.getDueTime(item.getDueTime());
            if (dueTime != null)
                etTime.setText(DateTimeUtils.parseDateToString(dueTime, "h:mm a"));
        } else {
            etTime.setText(DateTimeUtils.parseDateToString(new Date(), "h:mm a"));
        }
    }

    private void setDateTimeForItem() {
        // Same rule as setDateTimeForRecurringItem, used for device items with no earlier answer.
        etDate.setText(DateTimeUtils.parseDateToString(dateOfItem, "MM/dd/yyyy"));
        if (!Utils.isEmptyString(item.getDueTime())) {
            Date dueTime = DateTimeUtils.getDueTime(item.getDueTime());
            if (dueTime != null)
                etTime.setText(DateTimeUtils.parseDateToString(dueTime, "h:mm a"));
        } else {
            etTime.setText(DateTimeUtils.parseDateToString(new Date(), "h:mm a"));
        }
    }

    private void setCurrentTimeForDateTimeText()  {
        // Both fields get the current moment. Steps use this, so by default the count is stamped
        // at the time of entry.
        etDate.setText(DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy"));
        etTime.setText(DateTimeUtils.parseDateToString(new Date(), "h:mm a"));
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every handled click, including the two container clicks that
        // otherwise do nothing.
        KeyboardUtils.hideKeyBoard(getDialog());
        switch (view.getId()) {
            case R.id.tvSkip:
                onSkip();
                dismiss();
                break;
            case R.id.btn_done_item_CP_ID:
                // Save is disabled right away so a second tap cannot submit twice. Each early exit
                // enables it again.
                btnAction.setEnabled(false);
                if (!OSUtils.isNetworkAvailable()) {
                    showSnackBarNetworkErrorWithoutAction();
                    btnAction.setEnabled(true);
                    return;
                }
                if (!validateData()) {
                    btnAction.setEnabled(true);
                    return;
                }
                // Other items close the dialog before onDone runs. Continuous items stay open so
                // the progress view can show, and their success callback closes the dialog.
                if (!item.isContinuous()) dismiss();
                onDone();
                break;
            case R.id.et_date:
                showDatePicker();
                break;
            case R.id.et_time:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        // The picker starts from the time already in the field, or from the current time when the
        // field is empty. The field text is parsed back with the same "h:mm a" pattern that fills
        // it.
        final Calendar calendar = Calendar.getInstance();
        if (!Utils.isEmptyString(etTime.getText().toString())) {
            Date date = DateTimeUtils.parseDate(etTime.getText().toString(), "h:mm a");
            calendar.setTime(date);
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), R.style.MyDatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute2) {
                // Convert from 24-hour to 12-hour.
                String str = DateTimeUtils.parseDateToString(hourOfDay + ":" + minute2, "H:mm", "h:mm a", false);
                etTime.setText(str);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    private void showDatePicker() {
        // The picker starts from the date in the field, read as "MM/dd/yyyy", or from today when
        // the field is empty.
        final Calendar calendar = Calendar.getInstance();
        if (!Utils.isEmptyString(etDate.getText().toString())) {
            Date date = DateTimeUtils.parseDate(etDate.getText().toString(), "MM/dd/yyyy");
            calendar.setTime(date);
        }
        DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, so one is added. Day 7 of month index 2 in
                        // year Y gives "7/3/Y", which is then rewritten as "MM/dd/yyyy".
                        String str = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        etDate.setText(DateTimeUtils.parseDateToString(str, "d/M/yyyy", "MM/dd/yyyy", false));
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    private boolean validateData() {
        // Each measured type must lie in its range, and after that its measurement time must not
        // be in the future. A failed check shows an alert and returns false, and onClick then
        // enables Save again. Types without a case, such as NORMAL, DATE and DATE_AND_TIME, always
        // pass.
        switch (this.inputDataType) {
            case STEPS_COUNT:
                // For Step Item.
                int step = Integer.valueOf(etInput.getText().toString().trim());
                // Accepted steps run from 1 to 12000 inclusive.
                if (step <= 0 || step > 12000) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_step_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case HEART_RATE:
                // For Heart Rate Item.
                int heartRate = Integer.valueOf(etInput.getText().toString().trim());
                // Accepted heart rates run from 1 to 300 inclusive.
                if (heartRate < 1 || heartRate > 300) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_step_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case WEIGHT:
                // For Weight item.
                float weightPound = Float.valueOf(etInput.getText().toString().trim());
                // The field holds pounds, but the range is checked in kilograms rounded to two
                // decimals. The accepted range is 2 to 499 kg inclusive.
                float weightKilo = Utils.convertPoundToKilo(weightPound, 2);
                if (weightKilo < 2.0F || weightKilo > 499.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_step_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case HEIGHT:
                int feet = Integer.valueOf(etFeet.getText().toString().trim());
                // Feet must be 1 to 8. Inches are only capped at 11, so 0 inches is accepted and 5
                // ft 0 in passes.
                if (feet < 1 || feet > 8) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_height_message));
                    return false;
                }
                int inch = Integer.valueOf(etInch.getText().toString().trim());
                if (inch > 11) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_inch_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case BLOOD_PRESSURE:
                // For Blood Pressure item.
                int bloodSystolic = Integer.valueOf(etSystolic.getText().toString().trim());
                int bloodDiastolic = Integer.valueOf(etDiastolic.getText().toString().trim());
                // Systolic must be 1 to 300, diastolic 1 to 250, and systolic must not be below
                // diastolic. So 120 over 80 passes, and 80 over 120 fails only the third check.
                if (bloodSystolic < 1 || bloodSystolic > 300) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_blood_pressure_systolic_message));
                    return false;
                }
                if (bloodDiastolic < 1 || bloodDiastolic > 250) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_blood_pressure_diastolic_message));
                    return false;
                }
                if (bloodSystolic < bloodDiastolic) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_blood_pressure_value));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case BLOOD_GLUCOSE:
                // For Blood Glucose Item.
                int glucoseValue = Integer.valueOf(etInput.getText().toString().trim());
                // Accepted glucose values run from 18 to 720 inclusive.
                if (glucoseValue < 18 || glucoseValue > 720) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_blood_glucose_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case OXYGEN_SATURATION:
                // For Oxygen Saturation Item.
                float oxygenValue = Float.valueOf(etInput.getText().toString().trim());
                // Zero is rejected here and for perfusion index, but accepted for body fat and
                // muscle. All four accept values up to 100.
                if (oxygenValue <= 0.0F || oxygenValue > 100.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_step_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case PERFUSION_INDEX:
                // For Perfusion Index Item.
                float perfusionValue = Float.valueOf(etInput.getText().toString().trim());
                if (perfusionValue <= 0.0F || perfusionValue > 100.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_step_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case BODY_FAT:
                // For Body Fat Item.
                float bodyFatValue = Float.valueOf(etInput.getText().toString().trim());
                if (bodyFatValue < 0.0F || bodyFatValue > 100.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_body_fat_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case BODY_MUSCLE:
                // For Body Muscle Item.
                float bodyMuscleValue = Float.valueOf(etInput.getText().toString().trim());
                if (bodyMuscleValue < 0.0F || bodyMuscleValue > 100.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_body_muscle_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            case BODY_TEMP:
                // For Body Temperature Item.
                float bodyTempValue = Float.valueOf(etInput.getText().toString().trim());
                // Temperature must be 10 to 50 inclusive, with no unit conversion.
                if (bodyTempValue < 10.0F || bodyTempValue > 50.0F) {
                    Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_step_title), getActivity().getString(R.string.invalid_body_temp_message));
                    return false;
                }
                return validateMeasurementTime(getActivity().getString(R.string.invalid_measurement_time_message));
            default:
                // For others, no need validate.
                break;
        }
        return true;
    }

    private boolean validateMeasurementTime(String alertContent) {
        // The measurement date comes from the date and time fields. A positive comparison result
        // against the current moment rejects the entry with the message the caller passed in.
        int compareDate = DateTimeUtils.compareDate(getMeasurementDate(), new Date());
        if (compareDate > 0) {
            Utils.showAlertDialog(getActivity(), getActivity().getString(R.string.invalid_measurement_time_title), alertContent);
            return false;
        }
        return true;
    }

    private void onDone() {
        // This falls back to the item held in GlobalSingleton when the dialog has no item of its
        // own.
        if (item == null) {
            item = GlobalSingleton.INSTANCE.getItemDetail();
        }
        // The answer is built once, from the fields as they are now, and reused for the device
        // info and for whichever of the three paths below runs.
        String userResponseValue = getUserResponseValue();
        UserCareProgramItemData data = new UserCareProgramItemData();
        if (item.isDeviceItem()) {
            // For device items, the new reading becomes the care program's latest value for its
            // sample type and is saved to Realm. It is also written into the item's extended
            // attributes and their JSON copy, so the next time the dialog opens it can pre-fill
            // the reading's time.
            DeviceInfo newDeviceInfo = createDeviceInfo(userResponseValue);
            UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(this.item.getCareProgramObjectId());
            careProgram.updateCMLatestValueJson(SHealthUtils.getUniqueSampleTypeIdByInputDataType(inputDataType.getValue()), newDeviceInfo);
            RealmHelper.insertOrUpdateUserCareProgram(careProgram);
            data.deviceInfo = newDeviceInfo;
            data.inputDataType = this.inputDataType.getValue();
            if (item.getItemExtAttributes() != null) {
                ItemExtAttributesResponse extAttributes = item.getExtAttributes();
                extAttributes.deviceInfo = newDeviceInfo;
                item.setExtAttributesJson(new Gson().toJson(extAttributes));
            } else {
                ItemExtAttributesResponse extAttributes = new ItemExtAttributesResponse();
                extAttributes.deviceInfo = newDeviceInfo;
                item.setExtAttributes(extAttributes);
                item.setExtAttributesJson(new Gson().toJson(extAttributes));
            }
            // Health samples are pushed only when the new reading differs from the one stored for
            // the due day.
            if (needSyncHealthData(newDeviceInfo)) syncHealthDataToServer();
        }
        // Continuous items go to the server first. Recurring items add per-day metadata. Any other
        // item is marked done, saved to Realm, and announced by UpdateItemEvent with the answer
        // and DONE state.
        if (item.isContinuous()) {
            createContinuousMonitoringItems(userResponseValue);
        } else if (this.item.isRecurring()) {
            updateMetaDataForRecurringItem(this.item, userResponseValue);
        } else {
            this.item.updateStateLogIsDone();
            this.item.setUserResponseValue(userResponseValue);
            RealmHelper.insertOrUpdateItemDetail(this.item);
            data.stateLog = ItemStateLog.DONE.getValue();
            data.userResponseValue = userResponseValue;
            EventBus.getDefault().post(new UpdateItemEvent(this.item, data));
        }
    }

    private boolean needSyncHealthData(DeviceInfo newDeviceInfo) {
        // True when Utils.isSameDeviceInfo finds the stored and new device info different.
        return !Utils.isSameDeviceInfo(oldDeviceInfo, newDeviceInfo);
    }

    private void syncHealthDataToServer() {
        List<HDSSharedSample> samples = new ArrayList<>();
        // Blood pressure produces two samples, one per sample type model looked up by the ids
        // "BPS" and "BPD". Every other type produces one sample. If a needed model is missing from
        // Realm, nothing is sent or saved.
        if (item.isInputTypeBloodPressure()) {
            HDSSampleTypeModel systoliceModel = RealmHelper.getHDSSampleTypeModelById("BPS");
            HDSSampleTypeModel diastolicModel = RealmHelper.getHDSSampleTypeModelById("BPD");
            if (systoliceModel == null || diastolicModel == null) return;
            samples = HealthDataHelper.genSharedSampleDataForBloodPressure(etSystolic.getText().toString(),
                    etDiastolic.getText().toString(), getMeasurementTime(), systoliceModel, diastolicModel);
        } else {
            HDSSampleTypeModel sampleTypeModel = RealmHelper.getHDSSampleTypeModelById(SHealthUtils.getUniqueSampleTypeIdByInputDataType(item.getInputDataType()));
            if (sampleTypeModel == null) return;
            samples.add(HealthDataHelper.genSharedSampleData(inputDataType, getUserResponseValue(), getMeasurementTime(), sampleTypeModel));
        }
        // Offline, the samples are saved to Realm and the method returns before any settings are
        // changed.
        if (!OSUtils.isNetworkAvailable()) {
            RealmHelper.saveHDSData(samples);
            return;
        }
        final ArrayList<HDSSettingModel> hdsSettingsList = new ArrayList<>();
        List<UpdateHDSSetting> hdsSettings = new ArrayList<>();
        // Each sample's setting is loaded, or created with that sample type id, and stamped with
        // new sync and query dates. The stamped settings are written to Realm only after a
        // successful reply.
        for (HDSSharedSample sharedSample : samples) {
            HDSSettingModel model = RealmHelper.getHDSSettingBySampleTypeID(sharedSample.sampleTypeId);
            if (model == null) {
                model = new HDSSettingModel();
                model.setSampleTypeId(sharedSample.sampleTypeId);
            }
            model.setSyncDate(SHealthUtils.getSyncDate());
            model.setQueryDate(SHealthUtils.getSyncDate());
            hdsSettingsList.add(model);
            hdsSettings.add(new UpdateHDSSetting(model.getSampleTypeObjectId(), model.getSyncDate(), model.getQueryDate()));
        }
        CreateNewHdsSharedSampleSender createNewHdsSharedSampleSender = new CreateNewHdsSharedSampleSender();
        createNewHdsSharedSampleSender.data = new Gson().toJson(samples);
        createNewHdsSharedSampleSender.userSettings = new Gson().toJson(hdsSettings);
        CreateNewHealthDataApiPresenter createNewHealthDataApiPresenter = new CreateNewHealthDataApiPresenter();
        createNewHealthDataApiPresenter.request(createNewHdsSharedSampleSender);
        createNewHealthDataApiPresenter.setApiCallback(new ApiCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response == null || !response.isSuccessful()) return;
                RealmHelper.insertOrUpdateHDSSetting(hdsSettingsList);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
        // This runs as soon as the request is sent, whatever the reply turns out to be.
        HealthDataHelper.saveLastUpdatedDateToDB();
    }

    private DeviceInfo createDeviceInfo(String userResponseValue) {
        DeviceInfo deviceInfo = new DeviceInfo();
        // The measurement time is the date text, followed by a space and the time text when there
        // is one. It therefore has the "MM/dd/yyyy h:mm a" shape that
        // createContinuousMonitoringItems parses, or just the date when the time is empty.
        String time = Utils.isEmptyString(etTime.getText().toString())? "" : " " +etTime.getText().toString();
        String measurementDateTime = etDate.getText().toString() + time;
        deviceInfo.measurementDateTime = measurementDateTime;
        deviceInfo.value = userResponseValue;
        // Every reading made here is labelled with the manual-input string. Blood pressure also
        // keeps the raw trimmed systolic and diastolic texts next to the combined value.
        deviceInfo.readFrom = getString(R.string.manual_input);
        deviceInfo.unit = getUnitByInputDataType(userResponseValue, inputDataType);
        if (item.isInputTypeBloodPressure()) {
            deviceInfo.systolicValue = etSystolic.getText().toString().trim();
            deviceInfo.diastolicValue = etDiastolic.getText().toString().trim();
        }
        return deviceInfo;
    }

    private String getUserResponseValue() {
        String userResponseValue = "";
        // Date items join the date with the time when isShowTime is true. Value items switch on
        // inputDataType.
        if (this.isTypeDateTime) {
            String time = this.isShowTime? " " + etTime.getText().toString() : "";
            userResponseValue = etDate.getText().toString() + time;
        } else {
            switch (this.inputDataType) {
                case HEART_RATE:
                    // Heart rate and glucose are rounded to whole numbers, so 72.6 is stored as
                    // the result of Utils.round with zero decimals.
                    userResponseValue = Utils.round(Float.valueOf(etInput.getText().toString().trim()), 0);
                    break;
                case WEIGHT:
                    userResponseValue = Utils.getWeightPound(etInput.getText().toString().trim());
                    break;
                case HEIGHT:
                    userResponseValue = Utils.convertHeightToFeet(etFeet.getText().toString().trim(), etInch.getText().toString().trim());
                    break;
                case BLOOD_PRESSURE:
                    // Each side is rounded separately and joined with a slash, so 120 and 80 give
                    // "120/80". updateUIForDeviceItem splits it back with
                    // Utils.getBloodPressureValues.
                    userResponseValue = Utils.round(Float.valueOf(etSystolic.getText().toString().trim()), 0) + "/" + Utils.round(Float.valueOf(etDiastolic.getText().toString().trim()), 0);
                    break;
                case BLOOD_GLUCOSE:
                    userResponseValue = Utils.round(Float.valueOf(etInput.getText().toString().trim()), 0);
                    break;
                default:
                    // Other types, including NORMAL text, keep the trimmed field text unchanged.
                    userResponseValue = etInput.getText().toString().trim();
                    break;
            }
        }
        return userResponseValue;
    }

    private String getUnitByInputDataType(String userResponseValue, ItemInputDataType itemType) {
        switch (itemType) {
            case STEPS_COUNT:
                // A value of 1 or less takes the singular string, so "1" gives step and "2" gives
                // steps.
                return getString(Float.valueOf(userResponseValue) > 1 ? R.string.steps : R.string.step);
            case HEART_RATE:
                return getString(R.string.bpm);
            case WEIGHT:
                return getString(R.string.pound);
            case HEIGHT:
                return getString(R.string.height_unit);
            case BLOOD_PRESSURE:
                return getString(R.string.mmHg);
            case BLOOD_GLUCOSE:
                return getString(R.string.mgdL);
            case OXYGEN_SATURATION:
            case PERFUSION_INDEX:
            case BODY_FAT:
            case BODY_MUSCLE:
                // Body temperature and any other unlisted type fall through to an empty unit.
                return getString(R.string.percent);
            default:
                break;
        }
        return "";
    }

    private void createContinuousMonitoringItems(String userResponseValue) {
        DeviceInfo deviceInfo = createDeviceInfo(userResponseValue);
        // The answer and manual-input flag are set on the item before the request. The new device
        // info is attached only when the item has none yet.
        item.setUserResponseValue(userResponseValue);
        item.setContinuousManualInput(true);
        if (item.getDeviceInfo() == null) {
            item.setDeviceInfo(deviceInfo);
        }
        final UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        ArrayList<ItemDetailModel> itemDetailList = RealmHelper.getItemListOfCareProgram(item.getCareProgramObjectId());
        // The return target is computed from this item, all items of its care program and the
        // program itself. A numeric result selects the item the pathway returns to.
        String returnTarget = RunJS.getTargetNumber(item, itemDetailList, careProgram);
        // A done item with a pending provider notification sends it now, and the patient
        // smart-list update is always sent. Both happen before the network check below.
        if (item.isDone() && item.docProviderNotification != null) {
            createProviderNotification(item);
        }
        updatePatientSmartlist(this.item, careProgram);
        List<ContinuousMonitoringData> continuousList = new ArrayList<>();
        ArrayList<ContinuousChildItem> childItemsReturnList = new ArrayList<>();
        final ArrayList<Float> expectedResultOrderNumberList = new ArrayList<>();
        ContinuousMonitoringData data = new ContinuousMonitoringData();
        data.slId = careProgram.getId();
        data.manualInput = true;
        ContinuousRootItem rootItem = new ContinuousRootItem();
        rootItem.value = userResponseValue;
        rootItem.orderNumber = item.getOrderNumber();
        rootItem.stateLog = ItemStateLog.DONE.getValue();
        // The due day is measured from the care program's anchor date to the reading's own date
        // and time, not to dateOfItem. The return item and child items share this value.
        int dueDay = DateTimeUtils.getDueDayForContinuousItem(careProgram.getAnchorDateOfCareProgram(), deviceInfo.measurementDateTime, "MM/dd/yyyy h:mm a");
        rootItem.dueDay = dueDay;
        rootItem.deviceInfo = deviceInfo;
        if (item.score != null) rootItem.score = item.score;
        // Provider id, labels and notification go into the root entry only when the care program
        // has a provider.
        if (!Utils.isEmptyString(careProgram.getProviderId())) {
            rootItem.providerId = careProgram.getProviderId();
            rootItem.labels = item.addLabel;
            rootItem.providerNotification = item.docProviderNotification;
        }
        data.rootItem = rootItem;
        // The order numbers expected back from the server are listed in payload order: root, then
        // return item, then its children. updateCareProgramAndItems passes this list on.
        expectedResultOrderNumberList.add(rootItem.orderNumber);
        if (returnTarget != null && Utils.isNumeric(returnTarget)) {
            data.typeCheckout = 1;
            // The target is parsed as a float, so a numeric target with a fraction is kept.
            float returnTargetNumber = Float.valueOf(returnTarget);
            // If no item matches the target, typeCheckout stays 1 and the payload carries only the
            // root entry.
            ItemDetailModel returnItemModel = Utils.getTargetItem(returnTargetNumber, itemDetailList);
            if (returnItemModel != null) {
                ContinuousReturnItem returnItem = new ContinuousReturnItem();
                returnItem.orderNumber = returnItemModel.getOrderNumber();
                returnItem.dueDay = dueDay;
                returnItem.stateLog = ItemStateLog.VIEWED.getValue();
                // The pathway log is the root and return order numbers as a JSON array. Order
                // numbers 3 and 7 give "[3.0,7.0]".
                float[] pathwayLog = new float[]{rootItem.orderNumber, returnItem.orderNumber};
                returnItem.pathwayLog = new Gson().toJson(pathwayLog);
                data.returnItem = returnItem;
                expectedResultOrderNumberList.add(returnItem.orderNumber);
                childItemsReturnList = Utils.findChildItemsInPathway(itemDetailList, returnTargetNumber, dueDay, childItemsReturnList);
                if (!childItemsReturnList.isEmpty()) {
                    for (ContinuousChildItem childItem : childItemsReturnList) {
                        expectedResultOrderNumberList.add(childItem.orderNumber);
                    }
                }
                data.childItems = childItemsReturnList;
            }
        } else {
            // A missing or non-numeric target marks the entry as having no return path.
            data.typeCheckout = 2;
        }
        continuousList.add(data);
        // Offline, the method stops with the dialog still open. The item has already been changed
        // in memory, and the provider and smart-list requests above have already been made.
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        CreateContinuousMonitoringItemApiPresenter continuousPresenter = new CreateContinuousMonitoringItemApiPresenter();
        CreateContinuousItemSender createContinuousSender = new CreateContinuousItemSender();
        createContinuousSender.data = new Gson().toJson(continuousList);
        continuousPresenter.request(createContinuousSender);
        // The progress view stays up until either callback hides it. The dialog closes only on
        // success.
        onShowProgressDialog();
        // A final copy of the due day so the anonymous callback can use it.
        final int finalDueDay = dueDay;
        continuousPresenter.setApiCallback(new ApiCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                onHideProgressDialog();
                if (response.isSuccessful()) {
                    // On success, the item's alarm is reset when notifications are enabled, and
                    // the returned items are saved before the dialog closes. A non-successful
                    // reply shows its message and keeps the dialog open.
                    if (NotificationHelper.isEnableNotify()) resetAlarmForContinuousItem();
                    updateCareProgramAndItems(response, careProgram, item, expectedResultOrderNumberList, finalDueDay);
                    dismiss();
                } else {
                    onShowMessage(response.msg);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onHideProgressDialog();
                onShowMessage(R.string.no_internet);
            }
        });
    }

    private void resetAlarmForContinuousItem() {
        // Hands the care program and the item's input type to NotificationHelper to reschedule
        // that item's alarm.
        NotificationHelper.getInstance().resetAlarmForContinuousItem(GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId()), item.getInputDataType());
    }

    private void updateCareProgramAndItems(final BaseResponse response, UserCareProgramModel careProgramModel, ItemDetailModel doneItemMode, ArrayList<Float> expectedResultOrderNumberList, int dueDay) {
        // The reply must be the continuous-monitoring response type. Inside the loop, item is the
        // reply's data entry and not the dialog's field.
        CreateContinuousMonitoringItemResponse resultResponse = (CreateContinuousMonitoringItemResponse) response;
        ArrayList<ItemDetailModel> allItemDetailOfCurrentContinuous = new ArrayList<>();
        for (CreateContinuousMonitoringItemResponse.Data item : resultResponse.dataList) {
            List<ItemDetail> itemDetailList = new ArrayList<>();
            // Each entry adds its done item, its return item and its children in that order, and
            // they are saved to Realm together. The saved models from all entries are then
            // collected into one list.
            if (item.doneItem != null) itemDetailList.add(item.doneItem);
            if (item.returnItem != null) itemDetailList.add(item.returnItem);
            if (!Utils.isEmptyList(item.childItems)) itemDetailList.addAll(item.childItems);
            List<ItemDetailModel> continuousItemsList = RealmHelper.saveContinuousMonitoringItems(itemDetailList);
            allItemDetailOfCurrentContinuous.addAll(continuousItemsList);
        }
        // The care program is updated using the done item, the saved items, the expected order
        // numbers and the due day. Screens are then told through
        // CreateContinuousMonitoringItemsEvent.
        ContinuousMonitoringHelper.updateDataForCareProgram(careProgramModel, doneItemMode, allItemDetailOfCurrentContinuous, expectedResultOrderNumberList, dueDay);
        EventBus.getDefault().post(new CreateContinuousMonitoringItemsEvent(careProgramModel.getId(), allItemDetailOfCurrentContinuous));
    }

    private void createProviderNotification(ItemDetailModel item) {
        // The request is sent without a callback. Labels become JSON only when present, and the
        // message is set only when non-empty.
        CreateProviderNotificationSender apiSender = new CreateProviderNotificationSender();
        apiSender.smartlistId = item.getCareProgramObjectId();
        apiSender.providerId = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId()).getProviderId();
        apiSender.orderNumber = String.valueOf(item.getOrderNumber());
        if (item.docProviderNotification.labels != null)
            apiSender.labels = new Gson().toJson(item.docProviderNotification.labels);
        if (!Utils.isEmptyString(item.docProviderNotification.message)) {
            apiSender.message = item.docProviderNotification.message;
        }
        CreateProviderNotificationApiPresenter createProviderNotificationApi = new CreateProviderNotificationApiPresenter();
        createProviderNotificationApi.request(apiSender);
    }

    /**
     * Only afterTextChanged is used. This method and onTextChanged are empty because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Save is enabled only while every field the current type needs is non-empty. Steps need
        // value and date, other single-value types also need time, height needs feet, inches, date
        // and time, and blood pressure needs both pressures, date and time.
        switch (inputDataType) {
            case STEPS_COUNT:
                setEnableForActionButton(!Utils.isEmptyString(etInput.getText().toString()) && !Utils.isEmptyString(etDate.getText().toString()));
                break;
            case HEART_RATE:
            case BLOOD_GLUCOSE:
            case OXYGEN_SATURATION:
            case PERFUSION_INDEX:
            case BODY_FAT:
            case BODY_MUSCLE:
            case BODY_TEMP:
                setEnableForActionButton(!Utils.isEmptyString(etInput.getText().toString()) && !Utils.isEmptyString(etDate.getText().toString()) && !Utils.isEmptyString(etTime.getText().toString()));
                break;
            case WEIGHT:
                String weight = etInput.getText().toString().trim();
                setEnableForActionButton(!weight.isEmpty() && !Utils.isEmptyString(etDate.getText().toString()) && !Utils.isEmptyString(etTime.getText().toString()));
                break;
            case HEIGHT:
                String feet = etFeet.getText().toString().trim();
                String inch = etInch.getText().toString().trim();
                setEnableForActionButton(!feet.isEmpty() && !inch.isEmpty() && !Utils.isEmptyString(etDate.getText().toString()) && !Utils.isEmptyString(etTime.getText().toString()));
                break;
            case BLOOD_PRESSURE:
                String diastolicValue = etDiastolic.getText().toString().trim();
                String systolicValue = etSystolic.getText().toString().trim();
                setEnableForActionButton(!diastolicValue.isEmpty() && !systolicValue.isEmpty() && !Utils.isEmptyString(etDate.getText().toString()) && !Utils.isEmptyString(etTime.getText().toString()));
                break;
            case DATE:
            case DATE_AND_TIME:
                // Because one watcher serves every field, comparing Editables tells which field
                // changed. Date items react only to their date and time fields, and NORMAL items
                // react only to etInput.
                if (editable == etDate.getEditableText() || editable == etTime.getEditableText()) {
                    if (isShowTime) {
                        setEnableForActionButton(!etDate.getText().toString().isEmpty() && !etTime.getText().toString().isEmpty());
                    } else {
                        setEnableForActionButton(!etDate.getText().toString().isEmpty());
                    }
                }
                break;
            case NORMAL:
                if (editable == etInput.getEditableText()) {
                    // For plain text, typing any character enables Save and clearing the field
                    // disables it. Whitespace-only text still counts as non-empty here.
                    setEnableForActionButton(!editable.toString().isEmpty());
                }
                break;
            default:
                break;
        }
    }

    private void setEnableForActionButton(boolean enable) {
        // The tint follows the enabled state, using the active colour when enabled and grey when
        // disabled.
        btnAction.setEnabled(enable);
        btnAction.setBackgroundTintList(enable? ContextCompat.getColorStateList(getContext(), R.color.color_2BC3FF) : ContextCompat.getColorStateList(getContext(), R.color.grey_B2B5B7));
    }

    private Date getMeasurementDate() {
        // The local names hide the dateOfItem field, so the fallback reads this.dateOfItem. An
        // empty date gives the item's date, an empty time gives the date alone, and otherwise both
        // are parsed together.
        String dateOfItem = etDate.getText().toString().trim();
        String timeOfItem = etTime.getText().toString().trim();
        if (Utils.isEmptyString(dateOfItem)) {
            return this.dateOfItem;
        }
        if (Utils.isEmptyString(timeOfItem)) {
            return DateTimeUtils.parseDate(dateOfItem, "MM/dd/yyyy");
        }
        return DateTimeUtils.parseDate(dateOfItem + " " + timeOfItem, "MM/dd/yyyy h:mm a");
    }

    private Date getMeasurementTime() {
        // Same fallbacks as getMeasurementDate. When both fields are filled, the current clock
        // second is added, so 9:05 PM entered at second 42 becomes 9:05:42 PM.
        String dateOfItem = etDate.getText().toString().trim();
        String timeOfItem = etTime.getText().toString().trim();
        if (Utils.isEmptyString(dateOfItem)) {
            return this.dateOfItem;
        }
        if (Utils.isEmptyString(timeOfItem)) {
            return DateTimeUtils.parseDate(dateOfItem, "MM/dd/yyyy");
        }
        Date date = DateTimeUtils.parseDate(dateOfItem + " " + timeOfItem, "MM/dd/yyyy h:mm a");
        Calendar instance = Calendar.getInstance();
        date.setSeconds(instance.get(Calendar.SECOND));
        return date;
    }

    @Override
    public void setItem(ItemDetailModel item) {
        // Set before the fragment is created, because onCreate reads item at once.
        this.item = item;
    }

    @Override
    public void setDateOfItem(Date dateOfItem) {
        // Must also be set before onCreate, which uses it to compute the can-do and missed flags.
        this.dateOfItem = dateOfItem;
    }

    @Override
    public void setAnchorDate(Date anchorDate) {
        this.anchorDate = anchorDate;
    }

    @Override
    public void setItemCanDo(boolean itemCanDo) {
        // onCreate recomputes this flag, so a value set before creation does not last.
        isItemCanDo = itemCanDo;
    }

    public void updateMetaDataForRecurringItem(final ItemDetailModel recurringItem, String userResponseValue) {
        // The due day here is counted from the care program's anchor date, not from the dialog's
        // anchorDate field. The metadata records the answer, the DONE state, empty labels and
        // pathway log, and a fresh device info.
        final UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(recurringItem.getCareProgramObjectId());
        RecurringMetaData metaDataData = new RecurringMetaData();
        metaDataData.value = userResponseValue;
        final int dueDay = DateTimeUtils.getDueDayForRecurringItem(careProgram.getAnchorDateOfCareProgram(), dateOfItem);
        metaDataData.dueDay = dueDay;
        metaDataData.stateLog = ItemStateLog.DONE.getValue();
        metaDataData.labels = new ArrayList<>();
        metaDataData.pathwayLog = new ArrayList<>();
        metaDataData.deviceInfo = createDeviceInfo(userResponseValue);
        ArrayList<DayListPathWay> daylist = careProgram.getDayListPathwayList();
        PathwayAttribute rootItem = Utils.getRootAttributeForRecurringItem(recurringItem.getOrderNumber(), daylist);
        // Without a root attribute for this order number, the method returns and nothing is sent.
        // onDone has already closed the dialog by then.
        if (rootItem == null) return;
        DayListPathWay dayListPathWay = Utils.getDayListPathWayByDueDay(dueDay, daylist);
        // There are three cases. If the due day and the item's attribute both exist, that
        // attribute is marked done. If the day exists without the attribute, a copy of the root is
        // added to it. If there is no day entry, a new day holding such a copy is appended.
        if (dayListPathWay != null) {
            PathwayAttribute pathwayAttribute = Utils.getDayListAttribute(recurringItem.getOrderNumber(), dayListPathWay);
            if (pathwayAttribute != null) {
                pathwayAttribute.updateDone();
                pathwayAttribute.setRecurring(true);
                if (recurringItem.score != null) pathwayAttribute.score = recurringItem.score;
            } else {
                try {
                    // The copy of the root is tied to the due day and to the item's order number
                    // as its recurring id, and it takes the item's score when there is one.
                    PathwayAttribute item = (PathwayAttribute) rootItem.clone();
                    item.updateDone();
                    item.setDueDay(String.valueOf(dueDay));
                    item.setRecurringId(recurringItem.getOrderNumber());
                    item.setRecurring(true);
                    if (recurringItem.score != null) item.score = recurringItem.score;
                    if (!Utils.isEmptyList(dayListPathWay.getAttrList())) {
                        dayListPathWay.getAttrList().add(item);
                    } else {
                        ArrayList<PathwayAttribute> attrList = new ArrayList<>();
                        attrList.add(item);
                        dayListPathWay.setAttrList(attrList);
                    }
                } catch (CloneNotSupportedException e) {
                    // If cloning fails, the trace is printed and no attribute is added, but the
                    // request below is still sent.
                    e.printStackTrace();
                }
            }
        } else {
            DayListPathWay item = new DayListPathWay();
            item.setDay(dueDay);
            try {
                PathwayAttribute rootItemPathWay = (PathwayAttribute) rootItem.clone();
                rootItemPathWay.updateDone();
                rootItemPathWay.setDueDay(String.valueOf(dueDay));
                rootItemPathWay.setRecurringId(recurringItem.getOrderNumber());
                rootItemPathWay.setRecurring(true);
                if (recurringItem.score != null) rootItemPathWay.score = recurringItem.score;
                ArrayList<PathwayAttribute> pathwayAttr = new ArrayList<>();
                pathwayAttr.add(rootItemPathWay);
                item.setAttrList(pathwayAttr);
                // Update dayList for CP.
                daylist.add(item);
            } catch (CloneNotSupportedException e1) {
                e1.printStackTrace();
            }
        }
        // The metadata and the whole day list are sent as JSON using the shared Gson from
        // Constant.
        UpdateRecurringMetaDataSender request = new UpdateRecurringMetaDataSender();
        request.slId = recurringItem.getCareProgramObjectId();
        request.orderNumber = recurringItem.getOrderNumber();
        request.data = Constant.Gson().toJson(metaDataData);
        request.daylist = Constant.Gson().toJson(daylist);
        // The dialog is dismissed before the reply comes, so a failure is told with the app's context.
        final Context appContext = getContext().getApplicationContext();
        updateRecurringMetaDataApi.request(request);
        updateRecurringMetaDataApi.setApiCallback(new ApiCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Only a successful reply is cast to UpdateRecurringMetaDataResponse and applied
                // locally.
                if (response == null || !response.isSuccessful()) return;
                UpdateRecurringMetaDataResponse resultResponse = (UpdateRecurringMetaDataResponse) response;
                // After success, the item is marked done, its metadata is replaced by the server's
                // list, and the item is saved. The changed day list is then stored on the care
                // program, the program is saved, and listeners are notified.
                recurringItem.updateStateLogIsDone();
                recurringItem.updateMetaData(resultResponse.metaDataList);
                RealmHelper.insertOrUpdateItemDetail(recurringItem);
                careProgram.updateDayListPathWay(daylist);
                RealmHelper.insertOrUpdateUserCareProgram(careProgram);
                EventBus.getDefault().post(new NewMetaDataForRecurringItemEvent());
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(appContext, R.string.cannot_connect_to_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updatePatientSmartlist(ItemDetailModel item, UserCareProgramModel careProgram) {
        // The request carries the program and site ids. Enable and disable order lists are added
        // as JSON only when non-empty, and the program's global JSON is added only when present,
        // in which case the program is also saved to Realm.
        UpdatePatientCPSender apiSender = new UpdatePatientCPSender();
        apiSender.cpId = careProgram.getId();
        apiSender.siteID = careProgram.getSiteInfoObj().getId();
        if (!Utils.isEmptyList(item.docDisableRootList)) {
            apiSender.disableOrderList = Constant.Gson().toJson(item.docDisableRootList);
        }
        if (!Utils.isEmptyList(item.docEnableRootList)) {
            apiSender.enableOrderList = Constant.Gson().toJson(item.docEnableRootList);
        }
        if (!Utils.isEmptyString(careProgram.getGlobalJson())) {
            RealmHelper.insertOrUpdateUserCareProgram(careProgram);
            apiSender.global = careProgram.getGlobalJson();
        }
        if (!Utils.isEmptyList(item.docDisableRootList) || !Utils.isEmptyList(item.docEnableRootList)) {
            // When either list has entries, the pathway status of every item in GlobalSingleton's
            // list is updated locally before the request.
            ArrayList<ItemDetailModel> allItemDetail = GlobalSingleton.INSTANCE.getItemDetailList();
            Utils.updatePathwayStatusForItem(item.docDisableRootList, item.docEnableRootList, allItemDetail);
        }
        // The item's lists are emptied after use, so a later save does not send the same changes
        // again.
        item.docDisableRootList = new ArrayList<>();
        item.docEnableRootList = new ArrayList<>();
        UpdatePatientSmartListApiPresenter apiPresenter = new UpdatePatientSmartListApiPresenter();
        // Sent without a callback, so a failure is not reported here.
        apiPresenter.request(apiSender);
    }

    private void onShowProgressDialog() {
        // Shown while the continuous-item request is running. Both of its callbacks hide it.
        progressView.setVisibility(View.VISIBLE);
    }

    private void onHideProgressDialog() {
        progressView.setVisibility(View.GONE);
    }
}

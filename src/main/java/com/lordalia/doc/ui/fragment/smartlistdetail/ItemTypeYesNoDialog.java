/*
 * Shows one yes/no care program item in a dialog, restores any earlier answer and records a new
 * one. onCreate works out whether the item can be done now and whether it was missed.
 * onViewCreated then binds the views, wires the listeners and calls updateUI, which fills labels
 * and check state and, last of all, locks the controls when the item can't be done. Tapping an
 * answer either shows that answer's message and waits for the action button, or submits at once.
 * onDone stores the chosen text on the item, reports it through the recurring metadata path or an
 * EventBus UpdateItemEvent, and saves the item to Realm.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

public class ItemTypeYesNoDialog extends BaseItemDialog implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onViewCreated, so none of these views may be used before that
     * call.
     */
    @BindView(R.id.toolbar)                         Toolbar toolbar;
    @BindView(R.id.tvTopContent)                    TextView tvTopContent;
    @BindView(R.id.tvMiddleContent)                 TextView tvMiddleContent;
    @BindView(R.id.tvBottomContent)                 TextView tvBottomContent;
    @BindView(R.id.tvAlert)                         TextView tvAlert;
    @BindView(R.id.tvMessage)                       TextView tvMessage;
    @BindView(R.id.rbYes)                           RadioButton rbYes;
    @BindView(R.id.rbNo)                            RadioButton rbNo;
    @BindView(R.id.tvSkip)                          TextView tvSkip;
    @BindView(R.id.btn_done_item_CP_ID)             AppCompatButton btnAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are inherited and computed once here, before any view exists, from the
        // inherited item, anchorDate, dateOfItem and deltaDays; updateUI reads them later.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout given by its raw resource id and returns the root for onViewCreated.
        View view = inflater.inflate(2131427443, container);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView and updateUI, since both dereference the bound fields.
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

    /**
     * Installs the toolbar as the support action bar, which requires the host activity to be an
     * AppCompatActivity. The skip link, the action button and both radio buttons all route to this
     * dialog's onClick.
     */
    protected void initView(View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only dismisses, without recording any answer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSkip.setOnClickListener(this);
        btnAction.setOnClickListener(this);

        rbYes.setOnClickListener(this);
        rbNo.setOnClickListener(this);
    }


    /**
     * Fills the dialog in a fixed order: title and content, answer labels, the saved answer, the
     * skip link, and last the lock-out when the item can't be done. Because the lock-out runs
     * last, it overrides any earlier enabling of the action button.
     */
    private void updateUI() {
        if (item.getSubCategoryObj() != null) {
            // The sub-category name is stored encrypted and decrypted for display; without a
            // sub-category the toolbar keeps its current title.
            String subCategoryName = CryptoHelper.decryptData(item.getSubCategoryObj().name);
            toolbar.setTitle(subCategoryName);
        }

        Utils.setTopContent(tvTopContent, item);
        Utils.setMiddleContent(tvMiddleContent, item);
        Utils.setBottomContent(tvBottomContent, item);

        btnAction.setText(getContext().getString(2131689580));

        // Custom answer labels are decrypted and rendered as HTML; a missing ext-attributes object
        // or an empty text falls back to the default string resource.
        if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().yesText)) {
            String yesText = CryptoHelper.decryptData(item.getItemExtAttributes().yesText);
            rbYes.setText(Html.fromHtml(yesText));
        }
        else {
            rbYes.setText(getContext().getString(2131689544));
        }

        if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().noText)) {
            String noText = CryptoHelper.decryptData(item.getItemExtAttributes().noText);
            rbNo.setText(Html.fromHtml(noText));
        }
        else {
            rbNo.setText(getContext().getString(2131689512));
        }

        // Recurring items keep one answer per due day, so the saved answer is looked up by the due
        // day derived from anchorDate and dateOfItem. Non-recurring items keep a single answer on
        // the item itself.
        if (item.isRecurring()) {
            int dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
            boolean isDone = item.metaDataHasValueForDay(dueDay);
            // A saved answer that matches neither yes nor no still enables the action button, but
            // leaves both radios unchecked and shows no message.
            if (isDone) {
                String value = item.getMetaDataRecurringItemByDueDay(dueDay).value;
                setEnableForActionButton(btnAction, true);
                if (item.isYesValue(value)) {
                    rbYes.setChecked(true);
                    if (item != null && item.getItemExtAttributes() != null &&
                            !Utils.isEmptyString(item.getItemExtAttributes().yesMessage)) {
                        tvMessage.setText(item.getItemExtAttributes().yesMessage);
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                }
                else if (item.isNoValue(value)) {
                    rbNo.setChecked(true);
                    if (item != null && item.getItemExtAttributes() != null &&
                            !Utils.isEmptyString(item.getItemExtAttributes().noMessage)) {
                        tvMessage.setText(item.getItemExtAttributes().noMessage);
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else {
            if (item.isDone()) {
                setEnableForActionButton(btnAction, true);
                if (item.isYesValue()) {
                    rbYes.setChecked(true);
                    if (item != null && item.getItemExtAttributes() != null &&
                            !Utils.isEmptyString(item.getItemExtAttributes().yesMessage)) {
                        tvMessage.setText(item.getItemExtAttributes().yesMessage);
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                }
                else if (item.isNoValue()) {
                    rbNo.setChecked(true);
                    if (item != null && item.getItemExtAttributes() != null &&
                            !Utils.isEmptyString(item.getItemExtAttributes().noMessage)) {
                        tvMessage.setText(item.getItemExtAttributes().noMessage);
                        tvMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Skipping is offered only for missed items that are not continuous.
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        // When the item can't be done yet, an alert built from dateOfItem and the item's due time
        // is shown, and both answers and the action button are disabled.
        if (!isItemCanDo) {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
            rbYes.setEnabled(false);
            rbNo.setEnabled(false);
            setEnableForActionButton(btnAction, false);
        }
    }

    /**
     * Dispatches by view id for the skip link, the action button and the two radios.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip: {
                // onSkip is inherited; the dialog closes after it.
                onSkip();
                dismiss();
                break;
            }
            case R.id.btn_done_item_CP_ID: {
                // Without a network the dialog stays open and only a toast is shown, so the answer
                // can be submitted again later.
                if (!OSUtils.isNetworkAvailable()) {
                    Utils.showLongToastCustom(getContext(), 2131690139, 2131690140, false);
                    return;
                }

                // Disabling first keeps a second tap from submitting again before the dialog is
                // gone. onDone runs after dismiss and still reads the radio states.
                btnAction.setEnabled(false);
                dismiss();
                onDone();
                break;
            }
            case R.id.rbYes: {
                // An answer with its own message shows that message and waits for the action
                // button; an answer without one is submitted at once. In both cases the action
                // button is enabled afterwards.
                if (rbYes.isChecked()) {
                    if (item.getItemExtAttributes() != null &&
                            !Utils.isEmptyString(item.getItemExtAttributes().yesMessage)) {
                        if (item != null && item.getItemExtAttributes() != null &&
                                !Utils.isEmptyString(item.getItemExtAttributes().yesMessage)) {
                            tvMessage.setText(item.getItemExtAttributes().yesMessage);
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                        else {
                            tvMessage.setVisibility(View.GONE);
                        }
                    }
                    else {
                        dismiss();
                        onDone();
                    }
                    setEnableForActionButton(btnAction, true);
                }
                break;
            }
            case R.id.rbNo: {
                // Same flow as the yes answer, using noMessage.
                if (rbNo.isChecked()) {
                    if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().noMessage)) {
                        if (item != null && item.getItemExtAttributes() != null &&
                                !Utils.isEmptyString(item.getItemExtAttributes().noMessage)) {
                            tvMessage.setText(item.getItemExtAttributes().noMessage);
                            tvMessage.setVisibility(View.VISIBLE);
                        }
                        else {
                            tvMessage.setVisibility(View.GONE);
                        }
                    }
                    else {
                        dismiss();
                        onDone();
                    }
                    setEnableForActionButton(btnAction, true);
                }
                break;
            }
        }
    }

    /**
     * Records the current radio choice as the item's answer, using the yesText or noText as held
     * in item rather than the decrypted label. The value stays empty when the radios are unbound
     * or the item has no ext attributes, and any state other than yes checked counts as no.
     */
    private void onDone() {
        String responseValue = "";
        if (rbYes != null && rbNo != null && item.getItemExtAttributes() != null) {
            if (rbYes.isChecked()) {
                responseValue = item.getItemExtAttributes().yesText;
            }
            else {
                responseValue = item.getItemExtAttributes().noText;
            }
        }
        // Marks the item done locally first, so the item posted and saved below already carries
        // the done state.
        item.updateStateLogIsDone();
        item.setUserResponseValue(responseValue);
        // Recurring items report through the inherited per-day metadata update; others post an
        // UpdateItemEvent with a DONE body for EventBus subscribers to handle.
        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(ItemStateLog.DONE, responseValue);
        }
        else {
            UserCareProgramItemData bodyDone = new UserCareProgramItemData();
            bodyDone.stateLog = ItemStateLog.DONE.getValue();
            bodyDone.userResponseValue = responseValue;
            EventBus.getDefault().post(new UpdateItemEvent(item, bodyDone));
        }
        item.setUserResponseValue(responseValue);
        // Persists the updated item to Realm after the report has been handed off.
        RealmHelper.insertOrUpdateItemDetail(item);
    }

}

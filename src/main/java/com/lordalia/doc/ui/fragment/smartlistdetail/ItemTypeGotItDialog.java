package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Dialog for a text action item opened from the care list: shows the item's content, and the
 * action button records the item as done with the action label (or "Got it", "Open link" for a
 * url item) as the answer.
 */
public class ItemTypeGotItDialog extends BaseItemDialog implements View.OnClickListener {

    protected Toolbar toolbar;
    protected TextView tvTopContent;
    protected TextView tvMiddleContent;
    protected TextView tvBottomContent;
    protected WebView webView;
    protected TextView tvAlert;
    protected TextView tvSkip;
    protected AppCompatButton btnAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the dialog attaches it
        // itself.
        return inflater.inflate(R.layout.fragment_item_text_action_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        tvTopContent = view.findViewById(R.id.tvTopContent);
        tvMiddleContent = view.findViewById(R.id.tvMiddleContent);
        tvBottomContent = view.findViewById(R.id.tvBottomContent);
        webView = view.findViewById(R.id.webView);
        tvAlert = view.findViewById(R.id.tvAlert);
        tvSkip = view.findViewById(R.id.tvSkip);
        btnAction = view.findViewById(R.id.btn_done_item_CP_ID);
        // initView runs first: it makes the toolbar the action bar and sets the listeners before
        // updateUI sets the title and button state.
        initView();
        updateUI();
    }

    /**
     * The host activity must be an AppCompatActivity, or the casts below throw.
     */
    protected void initView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only closes the dialog and records nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSkip.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    /**
     * The "cannot do yet" state comes last so it disables the button whatever came before.
     */
    protected void updateUI() {
        // The subcategory name is stored encrypted and is decrypted for the title. Without a
        // subcategory the toolbar keeps its title.
        if (item.getSubCategoryObj() != null) {
            toolbar.setTitle(CryptoHelper.decryptData(item.getSubCategoryObj().name));
        }

        Utils.setTopContent(tvTopContent, item);
        Utils.setMiddleContent(tvMiddleContent, item);
        Utils.setBottomContent(tvBottomContent, item);
        Utils.setActionLabelForButton(btnAction, item, getDefaultActionLabel());

        // Skip is offered only for a missed item that is not continuous.
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        if (!isItemCanDo) {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
            setEnableForActionButton(btnAction, false);
        }
    }

    private String getDefaultActionLabel() {
        // The same label is the button's default text and the answer recorded when the item has no
        // action label, so the two always match.
        return getString(item.isItemTypeURL() ? R.string.open_link : R.string.got_it);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip: {
                // Skip records through onSkip and then closes the dialog.
                onSkip();
                dismiss();
                break;
            }
            case R.id.btn_done_item_CP_ID: {
                // Offline the dialog stays open and nothing is recorded, so the user can retry.
                if (!OSUtils.isNetworkAvailable()) {
                    Utils.showLongToastCustom(getContext(), R.string.no_network_title, R.string.no_network_msg, false);
                    return;
                }
                // Disabled first so a second tap cannot record the item twice.
                btnAction.setEnabled(false);
                dismiss();
                onDone();
                break;
            }
        }
    }

    /**
     * A recurring item records the answer for the due day of this dialog; a one-off item is sent
     * as a DONE update over the event bus. The local copy is saved either way.
     */
    private void onDone() {
        // The action label is stored encrypted, so it is decrypted before it becomes the recorded
        // answer.
        String responseValue = item.hasActionLabel() ? CryptoHelper.decryptData(item.getActionLabel())
                : getDefaultActionLabel();
        // The DONE state and the answer go on the item before either branch runs, so the copy
        // saved at the end carries them.
        item.updateStateLogIsDone();
        item.setUserResponseValue(responseValue);
        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(ItemStateLog.DONE, responseValue);
        } else {
            // Only the state and the answer go into the update; the UpdateItemEvent subscriber
            // sends it.
            UserCareProgramItemData data = new UserCareProgramItemData();
            data.stateLog = ItemStateLog.DONE.getValue();
            data.userResponseValue = responseValue;
            EventBus.getDefault().post(new UpdateItemEvent(item, data));
        }
        RealmHelper.insertOrUpdateItemDetail(item);
    }
}

/*
 * Shows a single-choice item as a dialog: once the views are bound, updateUI fills the toolbar
 * title and content texts, and fills a ListView with the item's values, marking the value stored
 * for this item's due day. Taps arrive through the adapter callback onItemSelected, which updates
 * the shared userResVal field. It then either shows a correct or incorrect feedback message or
 * completes the item at once. onDone is reached from that callback or from the action button. It
 * writes the chosen value and the done state to the item, saves it through RealmHelper, and
 * reports it either as recurring metadata or as an UpdateItemEvent on the EventBus.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.network.vo.ItemListValue;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.adapter.ListSingleSelectAdapter;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ItemTypeSingleSelectDialog extends BaseItemDialog implements View.OnClickListener, ListSingleSelectAdapter.Callback {

    @BindView(R.id.tvTopContent)
    TextView tvTopContent;
    @BindView(R.id.tvMiddleContent)
    TextView tvMiddleContent;
    @BindView(R.id.tvBottomContent)
    TextView tvBottomContent;
    @BindView(R.id.tvAlert)
    TextView tvAlert;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.btn_done_item_CP_ID)
    AppCompatButton btnAction;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The dialog's own list: updateUI clears and refills it from the item, so it holds the same
     * value objects as the item but is a separate list, and the isSelected flags set below land on
     * those shared objects.
     */
    private List<ItemListValue> valueList = new ArrayList<>();
    /**
     * The value that onDone saves as the response: null before updateUI runs, then the stored
     * response for the due day, then replaced by every onItemSelected call.
     */
    private String userResVal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are computed from anchorDate, dateOfItem, item and deltaDays, which must
        // already be set when the dialog is created; updateUI reads them to decide on the alert,
        // the skip link and the adapter's enabled state.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout resource of the single select dialog
        return inflater.inflate(2131427440, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

    /**
     * Makes the toolbar the activity's action bar with an up arrow that only dismisses. It routes
     * the skip link, the action button and both containers to onClick, where the containers fall
     * to the default branch and do nothing.
     */
    protected void initView(View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.scrollView).setOnClickListener(this);
        view.findViewById(R.id.layoutContent).setOnClickListener(this);
        btnAction.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    /**
     * If the item has no extended attributes or an empty value list, the list keeps its previous
     * contents and no adapter is set, but the title, texts, skip link and alert are still filled.
     */
    private void updateUI() {
        // Item Name
        if (item.getSubCategoryObj() != null) {
            String categoryName = CryptoHelper.decryptData(item.getSubCategoryObj().name);
            toolbar.setTitle(categoryName);
        }

        //Item Top content
        Utils.setTopContent(tvTopContent, item);

        //Item Middle content
        Utils.setMiddleContent(tvMiddleContent, item);
        //Item Bottom content
        Utils.setBottomContent(tvBottomContent, item);

        //Item Button content
        btnAction.setText(getContext().getString(2131689580));

        //Item Value listview
        if (item.getItemExtAttributes() != null) {
            if (!Utils.isEmptyList(item.getItemExtAttributes().valueList)) {
                valueList.clear();
                valueList.addAll(item.getItemExtAttributes().valueList);

                // The stored response is looked up for the day index derived from anchorDate and
                // dateOfItem, not from the item's overall response.
                int dayOfItem = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
                userResVal = item.getUserResponseValueOfItem(dayOfItem);
                // mark selected value
                if (!Utils.isEmptyString(userResVal)) {
                    // user already clicked value --> mark the value
                    setEnableForActionButton(btnAction, true);

                    // Matching ignores case, so a stored "yes" selects a value "Yes"; if nothing
                    // matches, every flag ends false.
                    for (ItemListValue value : valueList) {
                        if (userResVal.equalsIgnoreCase(value.value)) {
                            value.isSelected = true;

                        } else {
                            value.isSelected = false;
                        }
                    }

                    // user made selection --> check value is correct
                    String correctVal = (String) item.getItemExtAttributes().correctValue;
                    // With no correctValue the message view is left untouched. Otherwise the
                    // stored answer is graded case-insensitively: blue text for the correct
                    // message, red for the incorrect one, and tvMessage is hidden when the
                    // matching message is empty.
                    if (correctVal != null) {
                        if (userResVal.equalsIgnoreCase(correctVal)) {
                            if (item.getItemExtAttributes() != null &&
                                    !Utils.isEmptyString(item.getItemExtAttributes().correctMessage)) {
                                //value correct
                                tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().correctMessage));
                                tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.blue));
                                tvMessage.setVisibility(View.VISIBLE);
                            } else {
                                tvMessage.setVisibility(View.GONE);
                            }
                        } else {
                            //value is incorrect
                            if (item.getItemExtAttributes() != null &&
                                    !Utils.isEmptyString(item.getItemExtAttributes().incorrectMessage)) {
                                tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().incorrectMessage));
                                tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.red));
                                tvMessage.setVisibility(View.VISIBLE);
                            } else {
                                tvMessage.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // user not yet make selection
                    for (ItemListValue value : valueList) {
                        value.isSelected = false;
                    }
                }

                // The adapter receives isItemCanDo and the item's overall response. Taps reach
                // this dialog through onItemSelected once setCallback registers it.
                ListSingleSelectAdapter adapter = new ListSingleSelectAdapter(getContext(), valueList, isItemCanDo, item.getUserResponseValue());
                listView.setAdapter(adapter);
                adapter.setCallback(this);
            }
        }

        // The skip link is made visible only for a missed item that is not continuous; otherwise
        // it keeps the visibility from the layout.
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }

        // A not-yet-doable item gets an alert built from dateOfItem and the due time; here the
        // list is limited only through the adapter's isItemCanDo flag.
        if (!isItemCanDo) {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
        }
    }

    @Override
    public void onClick(View view) {
        // Skip runs the base onSkip and closes. Done needs a network connection: without one, a
        // toast is shown and the method returns with the dialog open and the button untouched.
        switch (view.getId()) {
            case R.id.tvSkip:
                onSkip();
                dismiss();
                break;

            case R.id.btn_done_item_CP_ID:
                if (!OSUtils.isNetworkAvailable()) {
                    Utils.showLongToastCustom(getContext(), 2131690139, 2131690140, false);
                    return;
                }

                // A disabled button ignores further taps, so a quick second tap cannot run onDone
                // again.
                btnAction.setEnabled(false);
                dismiss();
                onDone();

                break;

            default:
                break;
        }
    }

    /**
     * Falls back to the item held by GlobalSingleton when item is null. The item is marked done,
     * given userResVal and saved before being reported. Recurring items go through the base
     * updateMetaDataForRecurringItem with DONE; all others are posted as an UpdateItemEvent
     * carrying DONE's value and the response.
     */
    private void onDone() {
        if (item == null) {
            item = GlobalSingleton.INSTANCE.getItemDetail();
        }

        item.updateStateLogIsDone();
        item.setUserResponseValue(userResVal);
        RealmHelper.insertOrUpdateItemDetail(item);

        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(ItemStateLog.DONE, userResVal);

        } else {
            UserCareProgramItemData data = new UserCareProgramItemData();
            data.stateLog = ItemStateLog.DONE.getValue();
            data.userResponseValue = userResVal;
            EventBus.getDefault().post(new UpdateItemEvent(item, data));
        }
    }

    @Override
    public void onItemSelected(ItemListValue itemListValue) {
        userResVal = itemListValue.value;
        if (item.getItemExtAttributes() != null
                && !Utils.isEmptyString(item.getItemExtAttributes().correctMessage)
                && !Utils.isEmptyString(item.getItemExtAttributes().incorrectMessage)) {
            // valueList has message in data
            setEnableForActionButton(btnAction, true);

            String correctVal = (String) item.getItemExtAttributes().correctValue;
            // A null correctValue never equals the tapped value, so in that case the incorrect
            // message is shown.
            if (itemListValue.value.equals(correctVal)) {
                if (item.getItemExtAttributes() != null &&
                        !Utils.isEmptyString(item.getItemExtAttributes().correctMessage)) {
                    //value correct
                    tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().correctMessage));
                    tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.blue));
                    tvMessage.setVisibility(View.VISIBLE);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }

            } else {
                //value is incorrect
                if (item.getItemExtAttributes() != null &&
                        !Utils.isEmptyString(item.getItemExtAttributes().incorrectMessage)) {
                    tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().incorrectMessage));
                    tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.red));
                    tvMessage.setVisibility(View.VISIBLE);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }
            }
            // Returning keeps the dialog open so the feedback stays readable; saving then waits
            // for the Done button.
            return;
        }

        dismiss();
        onDone();
    }
}

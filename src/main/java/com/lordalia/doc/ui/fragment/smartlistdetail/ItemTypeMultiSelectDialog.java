/*
 * A dialog for an item whose answer is several values picked from a list. It restores the stored
 * selection, compares the live selection with the item's answer key to show a feedback message,
 * and on "done" saves the selection as a JSON string array. onCreate computes the availability
 * flags, onViewCreated binds views, then initView wires listeners and updateUI fills the content
 * and list. After that, the adapter callback onItemSelected and onClick drive the dialog.
 * selectedValueList is the state shared by updateUI, onItemSelected, checkIsCorrectAnswer and
 * onDone.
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
import com.lordalia.doc.ui.adapter.ListMultiSelectAdapter;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemTypeMultiSelectDialog extends BaseItemDialog implements
        View.OnClickListener, ListMultiSelectAdapter.Callback {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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

    /**
     * The adapter is given this same list object, so the isSelected flags set in updateUI must be
     * in place before the adapter is built.
     */
    private List<ItemListValue> valueList = new ArrayList<>();
    /**
     * Filled from the stored response in updateUI, replaced on every adapter callback, and
     * serialized by onDone.
     */
    private List<String> selectedValueList = new ArrayList<>();
    /**
     * The answer key stays empty unless the item supplies a non-empty collection; while it is
     * empty, checkIsCorrectAnswer returns without touching the message.
     */
    private List<String> correctValueList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags are computed before any view exists because updateUI reads isItemCanDo for
        // the adapter and the alert, and reads isMissedItem for the skip link.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(2131427440, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first: initView and updateUI dereference the bound fields and would
        // fail on nulls otherwise.
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

    /**
     * The host activity must be an AppCompatActivity, or the casts below throw ClassCastException.
     * The scroll view and content layout route clicks to onClick, whose default branch ignores
     * them.
     */
    protected void initView(final View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.scrollView).setOnClickListener(this);
        view.findViewById(R.id.layoutContent).setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    private void updateUI() {
        if (item.getSubCategoryObj() != null) {
            // The subcategory name is stored encrypted and is decrypted only for the toolbar
            // title.
            String subCat = CryptoHelper.decryptData(item.getSubCategoryObj().name);
            toolbar.setTitle(subCat);
        }
        Utils.setTopContent(tvTopContent, item);
        Utils.setMiddleContent(tvMiddleContent, item);
        Utils.setBottomContent(tvBottomContent, item);

        btnAction.setText(getContext().getString(2131689580));

        // The cast to List<String> is reached only after the instanceof Collection check and the
        // non-empty test succeed.
        if (item.getItemExtAttributes() != null && item.getItemExtAttributes().correctValue instanceof Collection && !Utils.isEmptyList((List<String>) item.getItemExtAttributes().correctValue)) {
            correctValueList = (List<String>) item.getItemExtAttributes().correctValue;
        }
        if (item.getItemExtAttributes() != null && !Utils.isEmptyList(item.getItemExtAttributes().valueList)) {
            // Clearing before copying keeps options from being duplicated if updateUI runs again.
            valueList.clear();
            valueList.addAll(item.getItemExtAttributes().valueList);
            // Responses are stored per due day, so the day index derived from anchorDate and
            // dateOfItem selects the answer for this occurrence.
            int taskOfDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
            String userRespone = item.getUserResponseValueOfItem(taskOfDay);

            if (!Utils.isEmptyString(userRespone)) {
                try {
                    // Example: with options a, b, c and a stored response of ["a","c"], a and c
                    // are flagged selected and selectedValueList becomes [a, c], while b is
                    // flagged unselected.
                    List<String> valueSets = new Gson().fromJson(userRespone, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    for (ItemListValue value : valueList) {
                        if (valueSets.contains(value.value)) {
                            value.isSelected = true;
                            selectedValueList.add(value.value);
                        } else {
                            value.isSelected = false;

                        }
                    }
                } catch (Exception e) {
                    // A response that is not a JSON string array leaves every option unselected.
                    for (ItemListValue value : valueList) {
                        value.isSelected = false;
                    }
                }
                // Any non-empty stored response enables the button, even one that failed to parse.
                // In that case selectedValueList may be empty, and checkIsCorrectAnswer then
                // returns early.
                setEnableForActionButton(btnAction, true);
                checkIsCorrectAnswer();

            } else {
                for (ItemListValue value : valueList) {
                    value.isSelected = false;
                }
            }

            // Besides the shared option list, the adapter receives isItemCanDo and the item's raw
            // response value.
            ListMultiSelectAdapter adapter = new ListMultiSelectAdapter(getContext(), valueList, isItemCanDo, item.getUserResponseValue());
            listView.setAdapter(adapter);
            // From here on, selection changes arrive through onItemSelected.
            adapter.setCallback(this);
        }
        // The skip link appears only for a missed item that is not continuous.
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        if (!isItemCanDo) {

            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
        }
    }

    /**
     * The comparison ignores order: the selection is correct only when it has the same size as the
     * key and contains every key value. Example: key [a, c] with selection [c, a] is correct;
     * selection [a] fails on size; selection [a, b] fails on b.
     */
    private void checkIsCorrectAnswer() {
        // With nothing selected or no key, the message is left as it was.
        if (selectedValueList.isEmpty() || correctValueList.isEmpty()) {
            return;
        }
        boolean isCorrectAnswer = true;
        if (selectedValueList.size() == correctValueList.size()) {
            for (String value : correctValueList) {
                if (!selectedValueList.contains(value)) {
                    isCorrectAnswer = false;
                    break;
                }
            }
        } else {
            isCorrectAnswer = false;
        }

        if (isCorrectAnswer) {
            // The message is rendered from HTML; when no message exists for the outcome, the view
            // is hidden rather than left showing an older one.
            if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().correctMessage)) {
                tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().correctMessage));
                tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.blue));
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

        } else {
            if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().incorrectMessage)) {
                tvMessage.setText(Html.fromHtml(item.getItemExtAttributes().incorrectMessage));
                tvMessage.setTextColor(getContext().getResources().getColor(com.teltabex.R.color.red));
                tvMessage.setVisibility(View.VISIBLE);

            } else {
                tvMessage.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                onSkip();
                dismiss();
                break;
            // Without a network connection, a toast is shown and the dialog stays open with its
            // selection intact. Otherwise the button is disabled first so a second tap cannot save
            // twice.
            case R.id.btn_done_item_CP_ID:
                if (!OSUtils.isNetworkAvailable()) {
                    Utils.showLongToastCustom(getContext(), 2131690139, 2131690140, false);
                    return;
                }
                btnAction.setEnabled(false);
                dismiss();
                onDone();
                break;
            default:
                break;
        }
    }

    /**
     * The item falls back to the global item detail when the field is null.
     */
    private void onDone() {
        if (item == null) {
            item = GlobalSingleton.INSTANCE.getItemDetail();
        }
        // For example, [a, c] serializes to ["a","c"], the same form that updateUI parses back.
        String userResponse = new Gson().toJson(selectedValueList);
        item.updateStateLogIsDone();
        item.setUserResponseValue(userResponse);
        // The item is marked done and persisted locally before the change is propagated.
        RealmHelper.insertOrUpdateItemDetail(item);

        // Recurring items go through the base class's recurring update with DONE and the response.
        // Other items post an UpdateItemEvent carrying the same state and response.
        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(ItemStateLog.DONE, userResponse);
        } else {
            UserCareProgramItemData data = new UserCareProgramItemData();
            data.stateLog = ItemStateLog.DONE.getValue();
            data.userResponseValue = userResponse;
            EventBus.getDefault().post(new UpdateItemEvent(item, data));
        }
    }

    /**
     * The adapter's list replaces the whole selection. An empty selection hides the feedback and
     * disables the button; otherwise the button is enabled and the answer re-checked.
     */
    @Override
    public void onItemSelected(List<String> value) {
        selectedValueList.clear();
        selectedValueList.addAll(value);
        if (selectedValueList.size() == 0) {
            tvMessage.setVisibility(View.GONE);
            setEnableForActionButton(btnAction, false);
        } else {
            setEnableForActionButton(btnAction, true);
            checkIsCorrectAnswer();

        }
    }
}

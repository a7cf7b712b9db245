/*
 * Shows an item whose answer is picked on a SeekBar. Each bar position is an index into the item's
 * value list: the first and last display texts label the ends, and the current entry's display
 * text appears in tvValue. updateUI sets up the bar and restores the response stored for the due
 * day. For an item that cannot be done yet, it also locks the bar and the action button. The
 * action button, with a network connection, runs onDone. onDone takes the value at the bar's
 * position, saves it with the done state through RealmHelper, and reports it as recurring metadata
 * or as an UpdateItemEvent.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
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
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ItemTypeSliderDialog extends BaseItemDialog implements View.OnClickListener {

    @BindView(R.id.tvTopContent)
    TextView tvTopContent;
    @BindView(R.id.tvMiddleContent)
    TextView tvMiddleContent;
    @BindView(R.id.tvBottomContent)
    TextView tvBottomContent;
    @BindView(R.id.tvLeftLabel)
    TextView tvLeftLabel;
    @BindView(R.id.tvRightLabel)
    TextView tvRightLabel;
    @BindView(R.id.tvAlert)
    TextView tvAlert;
    @BindView(R.id.tvValue)
    TextView tvValue;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.btn_done_item_CP_ID)
    AppCompatButton btnAction;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Starts empty; once updateUI finds values, it refers to the item's own list object rather
     * than a copy, so anything done to it below also acts on the item's list.
     */
    private List<ItemListValue> valueList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed from anchorDate, dateOfItem, item and deltaDays, which must be set before
        // creation; updateUI uses them for the skip link and for locking the bar.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout resource of the slider dialog
        return inflater.inflate(2131427441, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

    /**
     * Same wiring as the single-select dialog: the up arrow only dismisses, and both containers
     * reach onClick's default branch, which does nothing.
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
        tvSkip.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    /**
     * The bar gets a range only when the item has values; with none, the labels stay unset and the
     * restore loop below finds nothing.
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

        //Item Value slider
        if (item.getItemExtAttributes() != null) {
            if (!Utils.isEmptyList(item.getItemExtAttributes().valueList)) {
                valueList = item.getItemExtAttributes().valueList;
                // There is one position per value, from 0 to size - 1: with five values the max is
                // 4, and position 2 picks the third value.
                int max = valueList.size() - 1;
                seekBar.setMax(max);
            }

            // Numeric lists are sorted before the end labels are read, so the labels follow the
            // sorted order; non-numeric lists keep the item's order.
            if (!Utils.isEmptyList(valueList)) {
                //check number
                if (Utils.isNumericList(valueList)) {
                    SortUtils.sortValueList(valueList);
                }

                String leftLabel = valueList.get(0).displayText;
                tvLeftLabel.setText(leftLabel);
                String rightLabel = valueList.get(valueList.size() - 1).displayText;
                tvRightLabel.setText(rightLabel);
            }
        }

        // Registered before the stored response is restored below, so a restoring setProgress that
        // moves the bar also fills tvValue and enables the action button. Any progress change,
        // from the user or from code, enables the button.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setEnableForActionButton(btnAction, true);
                tvValue.setText(valueList.get(seekBar.getProgress()).displayText);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        int dayOfItem = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
        String userResVal = item.getUserResponseValueOfItem(dayOfItem);

        // Moves the bar to the first value equal to the stored response, compared
        // case-sensitively; with no match the bar stays where it is.
        if (!Utils.isEmptyString(userResVal)) {
            try {
                for (int i = 0; i < valueList.size(); i++) {
                    if (valueList.get(i).value.equals(userResVal)) {
                        seekBar.setProgress(i);
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }

        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }

        // This runs after the restore above, so it overrides any button enabling that restore
        // triggered; unlike the single-select dialog, the bar is locked too.
        if (!isItemCanDo) {
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
            seekBar.setEnabled(false);
            setEnableForActionButton(btnAction, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Same flow as the single-select dialog: skip goes to the base onSkip, and Done needs a
        // network connection, then disables the button before dismissing and running onDone.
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

                btnAction.setEnabled(false);
                dismiss();
                onDone();

                break;

            default:
                break;
        }
    }

    private void onDone() {
        if (item == null) {
            item = GlobalSingleton.INSTANCE.getItemDetail();
        }

        // The response comes from the bar's current position, so valueList must not be empty here;
        // for example, with sorted values "1" to "5", position 2 saves "3".
        String userResVal = valueList.get(seekBar.getProgress()).value;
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
}

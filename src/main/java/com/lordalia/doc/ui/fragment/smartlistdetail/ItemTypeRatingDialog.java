/*
 * A dialog for an item answered with a star rating. It restores the rating stored for this
 * occurrence, keeps the done button enabled only while the rating is above zero, and saves the
 * rating as a string. The lifecycle order matches the other item dialogs: onCreate computes the
 * flags, onViewCreated binds views and then runs initView and updateUI. onClick handles skipping
 * and finishing, and onDone persists the rating, then either updates recurring metadata or posts
 * an UpdateItemEvent.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

public class ItemTypeRatingDialog extends BaseItemDialog implements
        View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTopContent)
    TextView tvTopContent;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvAlert)
    TextView tvAlert;

    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.btn_done_item_CP_ID)
    AppCompatButton btnAction;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before the view exists, because updateUI uses these flags to show the skip link
        // and to lock the controls.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(2131427439, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding precedes initView and updateUI, since both dereference the bound views.
        ButterKnife.bind(this, view);
        initView(view);
        updateUI();
    }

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
        // The rating is rounded and written back, so the stored value comes from the rounded
        // rating. Calling setRating here calls this listener again with the rounded value. The
        // button's enabled state follows the incoming rating being above zero.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(Float.valueOf(Utils.round(rating, 0)));
                setEnableForActionButton(btnAction, rating > 0);
            }
        });
    }

    private void updateUI() {
        if (item.getSubCategoryObj() != null) {
            String subCat = CryptoHelper.decryptData(item.getSubCategoryObj().name);
            toolbar.setTitle(subCat);
        }
        Utils.setTopContent(tvTopContent, item);

        btnAction.setText(getContext().getString(2131689580));
        // The stored response for this due day is parsed as a float; for example, "3.0" shows
        // three stars.
        int taskOfDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, dateOfItem);
        String userRespone = item.getUserResponseValueOfItem(taskOfDay);
        if (!Utils.isEmptyString(userRespone)) {
            try {
                float rating = Float.valueOf(userRespone);
                ratingBar.setRating(rating);
            } catch (Exception e) {
                // an unparsable stored response leaves the rating unset
            }

        }
        if (isMissedItem && !item.isContinuous()) {
            tvSkip.setVisibility(View.VISIBLE);
        }
        // An item that cannot be done now has both the button and the rating bar disabled, with an
        // alert built from the item's date and due time.
        if (!isItemCanDo) {
            btnAction.setEnabled(false);
            ratingBar.setEnabled(false);
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText(Utils.getAlertString(getContext(), dateOfItem, item.getDueTime()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkip:
                onSkip();
                dismiss();
                break;
            // Without a network connection, a toast is shown and the dialog stays open. Otherwise
            // the button is disabled before dismissing, so the rating is saved once.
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
        // Concatenating the float gives text such as "3.0", which updateUI's Float.valueOf reads
        // back.
        String userResponse = "" + ratingBar.getRating();
        item.updateStateLogIsDone();
        item.setUserResponseValue(userResponse);
        RealmHelper.insertOrUpdateItemDetail(item);
        // Recurring items go through the base class's recurring update. Others post an
        // UpdateItemEvent carrying the DONE state and the rating text.
        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(ItemStateLog.DONE, userResponse);
        } else {
            UserCareProgramItemData data = new UserCareProgramItemData();
            data.stateLog = ItemStateLog.DONE.getValue();
            data.userResponseValue = userResponse;
            EventBus.getDefault().post(new UpdateItemEvent(item, data));
        }
    }

}

/*
 * Serves as a base for full-screen item dialogs. Callers set the item, its date and related flags
 * through the setters before showing it. On skip, the item is marked skipped, time-stamped and
 * saved locally at once, and an UpdateItemEvent is posted. For a recurring item, the skip also
 * updates the care program's per-day pathway list and sends it with new metadata to the server.
 * Only a successful reply saves the item and program again and posts a
 * NewMetaDataForRecurringItemEvent. updateMetaDataForRecurringItem reads item and dateOfItem, so
 * both must be set first; onSkip alone falls back to GlobalSingleton for a missing item.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.NewMetaDataForRecurringItemEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.mvp.presenter.implement.UpdateRecurringMetaDataApiPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.network.response.BaseResponse;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.sender.UpdateRecurringMetaDataSender;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.teltabex.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class BaseItemDialog extends DialogFragment {

    /**
     * The item this dialog acts on; it is null until setItem is called.
     */
    protected ItemDetailModel item;
    protected boolean isMissedItem;
    protected boolean isItemCanDo;
    /**
     * The date the item is shown for; together with the program's anchor date it gives the due day
     * sent to the server.
     */
    protected Date dateOfItem;
    protected Date anchorDate;
    /**
     * One presenter per dialog; each recurring update installs a fresh callback on it.
     */
    private UpdateRecurringMetaDataApiPresenter updateRecurringMetaDataApi = new UpdateRecurringMetaDataApiPresenter();
    protected int deltaDays;

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // getDialog() is null when the fragment is not shown as a dialog; otherwise the window
            // is stretched to fill the screen in both directions.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built. It is frameless and uses
        // a theme given as a literal resource id.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131755197);
    }

    /**
     * Builds the new metadata and then edits the program's day list in one of three ways. If that
     * day already has an attribute with this order number, it is updated in place. If the day
     * exists without one, a clone of the root attribute is added. If no day matches dueDay, a new
     * day is added holding such a clone.
     */
    public void updateMetaDataForRecurringItem(ItemStateLog itemStateLog, String value) {
        UserCareProgramModel mUserCareProgramModel = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        RecurringMetaData newRecurringMetaData = new RecurringMetaData();
        newRecurringMetaData.value = value;
        int dueDay = DateTimeUtils.getDueDayForRecurringItem(mUserCareProgramModel.getAnchorDateOfCareProgram(), dateOfItem);
        newRecurringMetaData.dueDay = dueDay;
        newRecurringMetaData.stateLog = itemStateLog.getValue();
        newRecurringMetaData.labels = new ArrayList<>();
        newRecurringMetaData.pathwayLog = new ArrayList<>();
        final ArrayList<DayListPathWay> daylist = mUserCareProgramModel.getDayListPathwayList();
        PathwayAttribute mRootAttr = Utils.getRootAttributeForRecurringItem(item.getOrderNumber(), daylist);
        // Without a root attribute the method returns before any request, so neither the server
        // nor the stored program changes; the caller's own changes to the item still stand.
        if (mRootAttr == null) return;
        DayListPathWay mDayList = Utils.getDayListPathWayByDueDay(dueDay, daylist);
        if (mDayList != null) {
            PathwayAttribute mAttr = Utils.getDayListAttribute(item.getOrderNumber(), mDayList);
            if (mAttr != null) {
                mAttr.updateStatus(itemStateLog);
                mAttr.setRecurring(true);
                // The score is copied only when the item has one, so an attribute keeps its old
                // score when item.score is null.
                if (item.score != null)
                    mAttr.score = item.score;
            } else {
                PathwayAttribute attrItem;
                try {
                    // The root attribute acts as a template. If clone throws, the exception is
                    // only printed and nothing is added, but the request below is still sent with
                    // the day list as it stands.
                    attrItem = (PathwayAttribute) mRootAttr.clone();
                    attrItem.updateStatus(itemStateLog);
                    attrItem.setDueDay(String.valueOf(dueDay));
                    attrItem.setRecurringId(item.getOrderNumber());
                    attrItem.setRecurring(true);
                    if (item.score != null)
                        attrItem.score = item.score;
                    // When Utils.isEmptyList reports the day's list as empty, a new one-item list
                    // replaces it instead of appending.
                    if (!Utils.isEmptyList(mDayList.getAttrList())) {
                        mDayList.getAttrList().add(attrItem);
                    } else {
                        ArrayList<PathwayAttribute> list = new ArrayList<>();
                        list.add(attrItem);
                        mDayList.setAttrList(list);
                    }

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            DayListPathWay dayListPathWay = new DayListPathWay();
            dayListPathWay.setDay(dueDay);
            PathwayAttribute attrItem;
            try {
                attrItem = (PathwayAttribute) mRootAttr.clone();
                attrItem.updateStatus(itemStateLog);
                attrItem.setDueDay(String.valueOf(dueDay));
                attrItem.setRecurringId(item.getOrderNumber());
                attrItem.setRecurring(true);
                if (item.score != null)
                    attrItem.score = item.score;
                ArrayList<PathwayAttribute> list = new ArrayList<>();
                list.add(attrItem);
                dayListPathWay.setAttrList(list);
                // The new day is appended at the end of daylist, not placed in order of day.
                daylist.add(dayListPathWay);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        final UpdateRecurringMetaDataSender recurringMetaDataSender = new UpdateRecurringMetaDataSender();
        recurringMetaDataSender.slId = item.getCareProgramObjectId();
        recurringMetaDataSender.orderNumber = item.getOrderNumber();
        recurringMetaDataSender.data = Constant.Gson().toJson(newRecurringMetaData);
        // The server gets the entire day list as JSON, not just the changed day, both serialized
        // with the shared Gson from Constant.
        recurringMetaDataSender.daylist = Constant.Gson().toJson(daylist);
        // The dialog is dismissed before the reply comes, so a failure is told with the app's context.
        final Context appContext = getContext().getApplicationContext();
        updateRecurringMetaDataApi.request(recurringMetaDataSender);
        updateRecurringMetaDataApi.setApiCallback(new ApiCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                final UpdateRecurringMetaDataResponse updateRecurringMetaDataResponse = (UpdateRecurringMetaDataResponse) response;
                // On success the item's state log is updated, its metadata is replaced with the
                // list the server returns, and only then are the item and program stored and the
                // event posted.
                item.updateStateLogIsDone();
                item.updateMetaData(updateRecurringMetaDataResponse.metaDataList);
                RealmHelper.insertOrUpdateItemDetail(item);
                mUserCareProgramModel.updateDayListPathWay(daylist);
                RealmHelper.insertOrUpdateUserCareProgram(mUserCareProgramModel);
                EventBus.getDefault().post(new NewMetaDataForRecurringItemEvent());
            }

            @Override
            public void onFailure(Throwable t) {
                // This uses the application context captured above rather than getContext(), so it
                // still works after the dialog is gone.
                Toast.makeText(appContext, R.string.cannot_connect_to_server, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void setEnableForActionButton(View view, boolean isEnable) {
        view.setEnabled(isEnable);
        // Besides enabling or disabling the view, this swaps its background tint between two
        // color-state lists given as literal resource ids.
        view.setBackgroundTintList(isEnable ? ContextCompat.getColorStateList(getContext(), 2131099718) :
                ContextCompat.getColorStateList(getContext(), 2131099717));
    }

    protected void onSkip() {
        if (item == null) {
            item = GlobalSingleton.INSTANCE.getItemDetail();
        }
        item.updateStateLogIsSkipped();
        // The modification date is the current time, formatted with a literal 'Z' suffix.
        item.setModificationDate(DateTimeUtils.parseDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
        // Recurring items go through the server update. Other items only have their response value
        // cleared.
        if (item.isRecurring())
            updateMetaDataForRecurringItem(ItemStateLog.SKIPPED, "");
        else
            item.setUserResponseValue("");
        // The item is saved locally right away, without waiting for the recurring request to
        // answer.
        RealmHelper.insertOrUpdateItemDetail(item);

        UserCareProgramItemData userCareProgramItemData = new UserCareProgramItemData();
        userCareProgramItemData.stateLog = ItemStateLog.SKIPPED.getValue();
        // The event carries the item and a data object whose only set field is the SKIPPED state
        // log.
        EventBus.getDefault().post(new UpdateItemEvent(item, userCareProgramItemData));
    }

    public void setItem(ItemDetailModel item) {
        this.item = item;
    }

    public void setDateOfItem(Date dateOfItem) {
        this.dateOfItem = dateOfItem;
    }

    public void setAnchorDate(Date anchorDate) {
        this.anchorDate = anchorDate;
    }

    public void setItemCanDo(boolean itemCanDo) {
        isItemCanDo = itemCanDo;
    }

    public void setDeltaDays(int deltaDays) {
        this.deltaDays = deltaDays;
    }

    public void showSnackBarNetworkErrorWithoutAction() {
        // Needs the dialog's view to exist, since the snackbar is attached to getView(); the
        // message is a literal string id.
        final Snackbar snackbar = Snackbar.make(getView(), getString(2131690140), Snackbar.LENGTH_LONG)
                .setActionTextColor(getContext().getResources().getColor(R.color.orange));
        snackbar.show();
    }

    public void onShowMessage(String message) {
        // Unlike the failure toast above, this uses getContext(), so the fragment must still be
        // attached when it is called.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onShowMessage(int messageID) {
        Toast.makeText(getContext(), messageID, Toast.LENGTH_SHORT).show();
    }
}

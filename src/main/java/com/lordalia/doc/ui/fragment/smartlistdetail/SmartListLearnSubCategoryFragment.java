/*
 * Shows the items of one learn category of a care program as a list with a completion ring, and
 * sends item progress to the server. onCreate loads the current care program from GlobalSingleton.
 * initView wires the toolbar, header labels, adapter and ring, then fills the list from
 * GlobalSingleton's learn items. Tapping an item reports it as viewed and opens ItemLearnFragment,
 * handing it data through EventBus. An UpdateItemLearnEvent coming back updates the local item,
 * sends the item and the whole smart list to the server, and recomputes the percentage. The smart
 * list response is written into the cached program and Realm.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.OpenItemLearnEvent;
import com.lordalia.doc.delegate.eventbus.ReloadDataOfCareProgramEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemLearnEvent;
import com.lordalia.doc.delegate.eventbus.UpdateSubCategoryLearnEvent;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartlistItemApiPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistItemApiView;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.adapter.ListItemLearnAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * this class use for show list items of learn
 */

public class SmartListLearnSubCategoryFragment extends BaseFragment implements ListItemLearnAdapter.Callback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lbl_cp_name_CP_ID)
    TextView tvSmartListName;
    @BindView(R.id.lbl_anchor_date_CP_ID)
    TextView tvAnchorDateLabel;
    @BindView(R.id.lbl_cp_date_CP_ID)
    TextView tvAnchorDate;
    @BindView(R.id.tvPercent)
    TextView tvPercent;
    @BindView(R.id.circleProgress)
    CircularProgressBar circleProgress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivStar)
    ImageView ivStar;

    /**
     * Kept as one instance and refilled in place with clear/addAll. The same object is handed to
     * the adapter in initView and posted in OpenItemLearnEvent.
     */
    private ArrayList<ItemDetailModel> itemsList = new ArrayList<>();
    private ListItemLearnAdapter itemAdapter;
    private Date selectedDate = new Date();
    private final int ANIMATION_DURATION = 500;
    /**
     * Last percentage shown. updatePercent starts the next animation from this value, so the first
     * display counts up from 0.
     */
    private int percent = 0;
    private UserCareProgramModel careProgram;
    /**
     * Set by updatePatientSmartlist just before its request. The smart list response handler reads
     * it to find which cached program to update.
     */
    private String cpId;

    private UpdatePatientSmartlistItemApiPresenter updateItemApi = new UpdatePatientSmartlistItemApiPresenter();
    /**
     * Every callback is empty, so the results and errors of item updates are ignored here.
     */
    private UpdatePatientSmartlistItemApiView updateItemApiView = new UpdatePatientSmartlistItemApiView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable cause) {

        }

        @Override
        public void bindToView(UpdatePatientSmartlistItemResponse response) {


        }
    };

    private UpdatePatientSmartListApiPresenter updatePatientSLApi = new UpdatePatientSmartListApiPresenter();
    private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable cause) {

        }

        @Override
        public void bindToView(final UpdatePatientSmartlistResponse response) {
            // On success, the cached program for cpId gets the server's modification date and its
            // day list serialized with Gson. It is then saved to Realm.
            if (response.isSuccessful()) {
                UserCareProgramModel model = GlobalSingleton.INSTANCE.getCareProgram(cpId);
                model.setModificationDate(response.data.modificationDate);
                Gson gson = new Gson();
                model.setDayListPathwayListJson(gson.toJson(response.data.dayListPathWays));

                RealmHelper.insertOrUpdateUserCareProgram(model);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }


    /**
     * initView reads careProgram's fields with no null check, so it relies on this having run in
     * onCreate.
     */
    private void getData() {
        careProgram = GlobalSingleton.INSTANCE.getCareProgram();
        CryptoHelper.deReflectionObject(careProgram, false);
    }

    @Override
    protected void initView() {
        // Registered with each new view, as onDestroyView unregisters them.
        updateItemApi.attachView(updateItemApiView);
        updatePatientSLApi.attachView(updatePatientSLApiView);
        EventBus.getDefault().register(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(2131099736);
        // Pull-to-refresh only asks the activity to reload. The spinner is stopped later in the
        // UpdateSubCategoryLearnEvent and ReloadDataOfCareProgramEvent handlers.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCareProgramActivity().onRefreshView();
                getCareProgramActivity().reloadData();
            }
        });

        tvSmartListName.setText(careProgram.getTextShowUI());

        setTextForAnchorDateLabel();

        // An empty label falls back to one string resource. An empty anchor date shows another
        // string resource instead of a formatted date.
        tvAnchorDateLabel.setText((Utils.isEmptyString(careProgram.getAnchorDateLabel())) ? getString(2131689599) : careProgram.getAnchorDateLabel());
        if (!Utils.isEmptyString(careProgram.getAnchorDate())) {
            tvAnchorDate.setText(DateTimeUtils.getAnchorDateForCareCard(careProgram.getAnchorDateOfCareProgram()));
        } else {
            tvAnchorDate.setText(getString(2131690152));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemAdapter = new ListItemLearnAdapter(getContext(), itemsList, selectedDate);
        itemAdapter.setCallback(this);
        recyclerView.setAdapter(itemAdapter);

        circleProgress.setCallback(new CircularProgressBar.Callback() {
            @Override
            public void onAnimatorStart(float endValue) {

            }

            @Override
            public void onAnimatorFinished(float endValue) {
                // The null checks cover an animation that finishes after unbind has nulled the
                // views. Only a finish at 100 swaps the percent text for the star and fills the
                // ring's inner background.
                if (endValue == 100 && circleProgress != null && ivStar != null && tvPercent != null) {
                    circleProgress.setInnerBackgroundColor(getColor(2131099736));
                    ivStar.setVisibility(View.VISIBLE);
                    tvPercent.setVisibility(View.GONE);
                }
            }
        });
        // Order matters: updatePercent reads itemsList, which updateItemList fills just before it.
        updateTitle();
        updateItemList();
        updatePercent();
    }

    private void updateTitle() {
        // With no learn category in GlobalSingleton, the toolbar keeps the empty title set in
        // initView.
        if (GlobalSingleton.INSTANCE.getLearnCategory() != null) {
            String title = CryptoHelper.decryptData(GlobalSingleton.INSTANCE.getLearnCategory().name);
            toolbar.setTitle(title);
        }
    }

    private void setTextForAnchorDateLabel() {
        tvAnchorDateLabel.setText((Utils.isEmptyString(careProgram.getAnchorDateLabel())) ? getString(2131689599) : careProgram.getAnchorDateLabel());
    }

    private void updateItemList() {
        itemsList.clear();
        itemsList.addAll(GlobalSingleton.INSTANCE.getLearnItemList());
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return 2131427461;
    }

    /**
     * Example: going from 40 to 60 animates the text and ring from 40 to 60 over
     * ANIMATION_DURATION and shows the text in place of the star. At 100 the ring is set to 100,
     * and the star is shown by the finish callback from initView. At 0 the ring is reset to 0.
     */
    private void updatePercent() {
        int currentPercent = percent;
        percent = Utils.calculatePercentForLearnScreen(itemsList);
        animatePercentForTextView(currentPercent, percent, tvPercent);
        if (percent == 0) {
            circleProgress.setProgressWithAnimation(0, 0);
        } else if (percent < 100) {
            circleProgress.setProgressWithAnimation(currentPercent, percent, ANIMATION_DURATION);
            circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
            ivStar.setVisibility(View.GONE);
            tvPercent.setVisibility(View.VISIBLE);
        } else {
            circleProgress.setProgressWithAnimation(percent, 0);
        }
    }

    /**
     * Counts from originValue to toValue over 500 ms and writes each step with a percent sign.
     * Steps that arrive after the fragment has lost its activity are skipped.
     */
    public void animatePercentForTextView(int originValue, int toValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(originValue, toValue);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getActivity() != null) {
                    textview.setText(animation.getAnimatedValue().toString() + "%");
                }
            }
        });

        valueAnimator.start();
    }

    /**
     * Returns without sending when the item's program is not cached. The day list is rebuilt by
     * Utils.updateStatusForDayListPathway from the item and the current itemsList. onEvent sets
     * the item's new state before calling this.
     */
    private void updatePatientSmartlist(ItemDetailModel currentItem) {
        UpdatePatientCPSender sender = new UpdatePatientCPSender();
        UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(currentItem.getCareProgramObjectId());
        if (careProgram == null) {
            return;
        }
        cpId = careProgram.getId();

        sender.cpId = careProgram.getId();
        sender.siteID = careProgram.getSiteInfoObj().getId();
        sender.dayList = Utils.updateStatusForDayListPathway(currentItem, careProgram.getDayListPathwayList(), itemsList);

        updatePatientSLApi.request(sender);
    }

    /**
     * isDashboardEnroll is copied from the cached program when there is one, and otherwise left at
     * the sender's default.
     */
    private void updateItemDetail(ItemDetailModel currentItem, UserCareProgramItemData itemData) {
        UpdatePatientSmartListItemSender sender = new UpdatePatientSmartListItemSender();
        sender.smartlistId = currentItem.getCareProgramObjectId();
        sender.itemId = currentItem.getId();
        sender.itemData = itemData;

        UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(currentItem.getCareProgramObjectId());
        if (careProgram != null) {
            sender.isDashboardEnroll = careProgram.isDashboardEnroll();
        }

        updateItemApi.request(sender);
    }

    /**
     * For any activity type other than 5, a tap opens nothing. Instead, the activity's
     * saveCareProgramIntoMyListWhenUserClickAction runs and this fragment is removed.
     */
    @Override
    public void goToItemDetail(int position) {
        if (getCareProgramActivity().getAfType() != 5) {
            getCareProgramActivity().saveCareProgramIntoMyListWhenUserClickAction();
            removeFragment(getFragmentManager(), getClass());
            return;
        }
        final ItemDetailModel currentItem = itemsList.get(position);
        // Only items that are neither done nor skipped send a viewed state. The detail screen
        // opens either way.
        if (!currentItem.isDone() && !currentItem.isSkipped()) {
            UserCareProgramItemData itemData = new UserCareProgramItemData();
            itemData.stateLog = ItemStateLog.VIEWED.getValue();
            updateItemDetail(currentItem, itemData);
        }
        openItemLearnDetail(itemsList.indexOf(currentItem), itemsList);
    }

    /**
     * open the item learn screen for the item the user clicked
     *
     * @param position  the index of item in list selected
     * @param itemsList the array data
     */
    private void openItemLearnDetail(final int position, final ArrayList<ItemDetailModel> itemsList) {
        openFragment(getFragmentManager(), ItemLearnFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, null, R.id.frame_child);
        getCareProgramActivity().setVisibilityForBottomMenu(false);
        // The event is posted 500 ms after the open call rather than at once, giving
        // ItemLearnFragment time to be created before it arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //pass data to the opened item learn screen
                EventBus.getDefault().post(new OpenItemLearnEvent(position, itemsList, 4));
            }
        }, 500);
    }

    @Override
    public void onShowErrorDialog(String message) {
        Utils.showAlertDialog(getContext(), "", message);
    }

    /**
     * Stops at the first item with a matching id and sends both requests for it. The adapter and
     * percentage are refreshed even when no id matched.
     */
    public void onEvent(UpdateItemLearnEvent event) {
        for (ItemDetailModel item : itemsList) {
            if (item.getId().equals(event.item.getId())) {
                item.setStateLog(event.item.getStateLog());
                item.setUserResponseValue(event.item.getUserResponseValue());

                updateItemDetail(item, event.data);
                updatePatientSmartlist(item);
                break;
            }
        }
        itemAdapter.notifyDataSetChanged();
        updatePercent();
    }

    @Override
    public boolean processBackPressed() {

        // Back always returns to SmartListLearnCardFragment, sliding in from the left, and returns
        // true in every case.
        openFragment(getFragmentManager(), SmartListLearnCardFragment.class, BaseFragment.AnimStyle.FROM_LEFT, null, R.id.frame_child);
        removeFragment(getFragmentManager(), getClass());

        return true;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView. EventBus otherwise keeps a reference to this
        // fragment and could deliver events after its views are nulled.
        EventBus.getDefault().unregister(this);

        updatePatientSLApi.detachView();
        updateItemApi.detachView();
        super.onDestroyView();
    }

    /**
     * Stops the refresh spinner, refills itemsList from GlobalSingleton, and redraws the list and
     * ring.
     */
    public void onEvent(UpdateSubCategoryLearnEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        itemsList.clear();
        itemsList.addAll(GlobalSingleton.INSTANCE.getLearnItemList());
        itemAdapter.notifyDataSetChanged();
        updatePercent();
    }

    /**
     * The spinner stops whatever the outcome, but only a successful reload refreshes the anchor
     * date label.
     */
    public void onEvent(ReloadDataOfCareProgramEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        if (event.isSuccessful) {
            setTextForAnchorDateLabel();
        }
    }
}

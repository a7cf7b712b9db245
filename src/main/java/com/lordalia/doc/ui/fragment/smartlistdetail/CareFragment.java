/*
 * Shows one day of a care program's items, grouped under category headers, along with a seven-day
 * calendar strip and a circular progress ring. It also sends every item and pathway change to the
 * server through presenters. onCreate attaches the presenter views, registers for EventBus and
 * loads the program and items from GlobalSingleton into itemsList. initView then wires the widgets
 * and starts updateWeekCalendar, which computes each day in the background and rebuilds
 * tempItemList, the adapter's list, for selectedDate. When an item is checked or an
 * UpdateItemEvent arrives, the item's new state runs through checkPathway and
 * updatePatientSmartlistItem/updatePatientSmartlist, is saved to Realm, and the week is
 * recomputed. onDestroyView undoes the registrations made in onCreate.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.CreateContinuousMonitoringItemsEvent;
import com.lordalia.doc.delegate.eventbus.NewDataFromNotificationEvent;
import com.lordalia.doc.delegate.eventbus.NewMetaDataForRecurringItemEvent;
import com.lordalia.doc.delegate.eventbus.ReloadDataOfCareProgramEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemEvent;
import com.lordalia.doc.filter.FilterUtils;
import com.lordalia.doc.filter.Predicate;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.js.RunJS;
import com.lordalia.doc.mvp.presenter.implement.CreateProviderNotificationApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateMultiPatientSmartlistItemsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartlistItemApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateRecurringMetaDataApiPresenter;
import com.lordalia.doc.mvp.presenter.interf.ApiCallback;
import com.lordalia.doc.mvp.view.implement.UpdateMultiPatientSmartlistItemsApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistItemApiView;
import com.lordalia.doc.network.response.BaseResponse;
import com.lordalia.doc.network.response.UpdateMultiPatientSmartlistItemsResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.sender.CreateProviderNotificationSender;
import com.lordalia.doc.network.sender.UpdateMultiItemSender;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;
import com.lordalia.doc.network.sender.UpdateRecurringMetaDataSender;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.ItemLabel;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.network.vo.UpdateMultiItemData;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.adapter.ListCareItemsAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.teltabex.DayInfo;
import com.teltabex.WeekCalendar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CareFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener,
        ListCareItemsAdapter.Callback {

    /**
     * All items of the current program, filled from GlobalSingleton care items and cleared and
     * refilled after most changes; in single-program mode each day's list is filtered from it.
     */
    private ArrayList<ItemDetailModel> itemsList = new ArrayList<>();
    private UserCareProgramModel careProgram;
    /**
     * The adapter's own list instance: the selected day's items grouped by sub category, each
     * group preceded by a header row. It is cleared and refilled in place and never reassigned, so
     * the adapter always sees the current contents.
     */
    private ArrayList<ItemDetailModel> tempItemList = new ArrayList<>();
    /**
     * Progress value last shown, used as the start point of the next ring and text animation;
     * updatePercent copies newPercent into it once drawing is done.
     */
    private int percent;
    /**
     * Progress of the selected day, taken from its DayInfo either by onDateChanged or by the
     * updateWeekCalendar background task.
     */
    private int newPercent;
    private final int ANIMATION_DURATION = 1000;
    /**
     * Day whose items are listed; it starts as now, and getData may replace it with a date from
     * the arguments.
     */
    private Date selectedDate = new Date();
    private WeekCalendar weekCalendar;
    /**
     * While true, the next list refresh scrolls to the first pending item and then clears the
     * flag; it starts true, so the first load also scrolls.
     */
    private boolean isUserChangeDate = true;
    /**
     * Buffer reused for the seven DayInfo entries of the shown week; updateWeekCalendar clears it
     * before each run and hands it to the calendar.
     */
    private List<DayInfo> dayInfoList = new ArrayList<DayInfo>();
    /**
     * Page count handed to weekCalendar.setData together with the week's DayInfo list.
     */
    private int numOfPage = 10;

    /**
     * Set only when the program has a non-empty anchor date string; while it is null,
     * updatePercent draws nothing and getAnchorDateOfCP returns null in single-program mode, which
     * makes openItemDetail return early.
     */
    private Date anchorDate;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_view)
    View noDataView;
    @BindView(R.id.circle_progress)
    CircularProgressBar circleProgress;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.iv_heart)
    ImageView ivHeart;
    @BindView(R.id.tv_selected_date)
    TextView tvSelectedDate;
    private ListCareItemsAdapter itemAdapter;
    @BindView(R.id.tv_no_action)
    TextView tvNoAction;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_anchor_date_label)
    TextView tvAnchorDateLabel;
    @BindView(R.id.tv_name_smart_list)
    TextView tvSmartListName;
    /**
     * Program id read by both response views; updatePatientSmartlist and
     * updatePatientSmartlistItem set it right before their requests, so it holds the id from the
     * most recent request.
     */
    private String cpId;
    /**
     * Order number of the last item sent with an addLabel; the item response uses it to put the
     * returned labels into the day list.
     */
    private float orderNumberOfCurrItem;

    /**
     * Sends program-level updates (day list, enable/disable lists, labels); its view below writes
     * the server's result back into the cached program.
     */
    private UpdatePatientSmartListApiPresenter updatePatientSLApi = new UpdatePatientSmartListApiPresenter();
    /**
     * Code "4" shows the demo-mode message and leaves the screen, and execution still goes on to
     * the success check. On success, the returned modification date and day-list pathways are set
     * on the cached program by cpId and persisted with Realm.
     */
    private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
        @Override
        public void bindToView(UpdatePatientSmartlistResponse response) {
            // The code is compared as a string, so response.code must not be null here.
            if (response.code.equals("4")) {
                onShowMessage(R.string.notificationMessageForDemoMode);
                goBack();
            }

            // This local careProgram hides the field, so only the program found by cpId is
            // changed, not the one the screen shows.
            if (response.isSuccessful()) {
                UserCareProgramModel careProgram = GlobalSingleton.INSTANCE.getCareProgram(cpId);
                careProgram.setModificationDate(response.data.modificationDate);
                careProgram.setDayListPathwayListJson(new Gson().toJson(response.data.dayListPathWays));

                RealmHelper.insertOrUpdateUserCareProgram(careProgram);
            }
        }

        @Override
        public void showLoading(String text) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable e) {

        }
    };

    /**
     * Sends a single item's state; its view reacts to the demo, stopped-program and success codes.
     */
    private UpdatePatientSmartlistItemApiPresenter updateItemApi = new UpdatePatientSmartlistItemApiPresenter();
    /**
     * Code "19" opens the program-stopped dialog for the shown program and skips the rest. On
     * success, the cached program only gets the new modification date; labels returned by the
     * server trigger a follow-up day-list update.
     */
    private UpdatePatientSmartlistItemApiView updateItemApiView = new UpdatePatientSmartlistItemApiView() {

        @Override
        public void bindToView(UpdatePatientSmartlistItemResponse response) {
            if (response.code.equals("4")) {
                onShowMessage(getString(R.string.notificationMessageForDemoMode));
                goBack();
            }

            // Uses the id of the field careProgram, not cpId, so the dialog names the program on
            // screen.
            if (response.code.equals("19")) {
                getCareProgramActivity().showCareProgramWasStoppedDialog(careProgram.getId());
                return;
            }

            if (response.isSuccessful()) {
                UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(cpId);
                cp.setModificationDate(response.data.modificationDate);

                // Labels are written into the day list at orderNumberOfCurrItem, which was set
                // only when the sent item had an addLabel.
                if (!Utils.isEmptyList(response.data.labels)) {
                    updateLabelForDayList(cpId, orderNumberOfCurrItem, response.data.labels);
                }
            }
        }

        @Override
        public void showLoading(String text) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable e) {

        }
    };

    /**
     * Sends the reset of several items at once from resetOldBranch.
     */
    private UpdateMultiPatientSmartlistItemsApiPresenter apiUpdateMultiItems = new UpdateMultiPatientSmartlistItemsApiPresenter();
    private UpdateMultiPatientSmartlistItemsApiView updateMultiItemsApiView = new UpdateMultiPatientSmartlistItemsApiView() {

        @Override
        public void bindToView(UpdateMultiPatientSmartlistItemsResponse response) {

        }

        @Override
        public void showLoading(String text) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable e) {

        }
    };


    /**
     * Shared presenter for viewed-state updates of recurring items; no view or callback is
     * attached to it, so its responses are not handled here.
     */
    private UpdateRecurringMetaDataApiPresenter updateRecurringMetaDataApi = new UpdateRecurringMetaDataApiPresenter();

    /**
     * Views are attached before getData so that any response arriving later has a view to bind to.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        updatePatientSLApi.attachView(updatePatientSLApiView);
        updateItemApi.attachView(updateItemApiView);
        apiUpdateMultiItems.attachView(updateMultiItemsApiView);
        // Registration makes the public onEvent methods below receive EventBus posts until
        // onDestroyView unregisters them.
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * Loads the program, its items and the start date before initView reads them. When no program
     * exists, it returns with careProgram still null, and initView checks for that.
     */
    private void getData() {
        careProgram = GlobalSingleton.INSTANCE.getCareProgram();
        if (careProgram == null) {
            goBack();
            return;
        }
        CryptoHelper.deReflectionObject(careProgram, false);

        // addAll appends, so this relies on itemsList still being empty at the time of the single
        // call from onCreate.
        itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());
        setHasRecurringItemAndContinuousItemForCP();

        // anchorDate stays null for a program without an anchor date string, which disables the
        // progress ring and anchor-based lookups.
        if (!Utils.isEmptyString(careProgram.getAnchorDate())) {
            anchorDate = careProgram.getAnchorDateOfCareProgram();
        }

        // Both argument dates are strings of epoch milliseconds parsed with Long.valueOf, so a
        // missing or non-numeric value here throws NumberFormatException. A notification takes
        // priority over nearest_missed_date.
        if (getArguments() != null && getArguments().getBoolean("data_from_notification")) {
            String dateStr = getArguments().getString("date");
            selectedDate = new Date(Long.valueOf(dateStr));
        } else if (getArguments() != null) {
            String nearestMissedDate = getArguments().getString("nearest_missed_date");

            if (!Utils.isEmptyString(nearestMissedDate)) {
                selectedDate = new Date(Long.valueOf(nearestMissedDate));
            }
        }
    }

    /**
     * Binds toolbar, refresh, calendar, list and progress ring to their listeners, shows the
     * header through updateUI, then either opens a notification's item or loads the week.
     */
    @Override
    protected void initView() {
        // getData went back already when there is no program to show.
        if (careProgram == null) {
            return;
        }

        toolbar.setTitle(getString(R.string.title_care));
        toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        toolbar.setOnMenuItemClickListener(this);

        //Click on navigation icon
        toolbar.setNavigationOnClickListener(view -> goBack());

        findViewById(R.id.lbl_anchor_date_CP_ID).setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The refresh only asks the activity to reload; the spinner stops when the activity posts
        // ReloadDataOfCareProgramEvent, which onEvent handles.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCareProgramActivity().onRefreshView();

                getCareProgramActivity().reloadData();
            }
        });

        Calendar dateOfSection = Calendar.getInstance();
        dateOfSection.add(Calendar.YEAR, -1);
        dateOfSection.add(Calendar.WEEK_OF_MONTH, Utils.getWeekNumberNeedAdd(careProgram, itemsList));

        // Next and previous week move selectedDate by seven days and recompute the whole week
        // scrolled to the top; a tap on a day goes through onDateChanged.
        weekCalendar = (WeekCalendar) findViewById(R.id.weekCalendar);
        weekCalendar.setCallback(new WeekCalendar.Callback() {
            @Override
            public void onNextWeek() {
                selectedDate = DateTimeUtils.addDate(selectedDate, 7);
                setTextForSelectedDate();
                setTextForAnchorDateLabel();
                updateWeekCalendar(selectedDate, true);
            }

            @Override
            public void onPrevWeek() {
                selectedDate = DateTimeUtils.addDate(selectedDate, -7);
                setTextForSelectedDate();
                setTextForAnchorDateLabel();
                updateWeekCalendar(selectedDate, true);
            }

            @Override
            public void onChangeDate(DayInfo dayInfo) {
                onDateChanged(dayInfo);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the still-empty tempItemList instance, which updateWeekCalendar
        // fills later through initAdapterData.
        itemAdapter = new ListCareItemsAdapter(getContext(), tempItemList, anchorDate, selectedDate);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setCallback(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Only a finished animation to exactly 100 turns the ring into the completed state: filled
        // centre and star instead of heart. The null checks cover an animation that ends after the
        // views are released.
        circleProgress.setCallback(new CircularProgressBar.Callback() {
            @Override
            public void onAnimatorStart(float currentProgress) {

            }

            @Override
            public void onAnimatorFinished(float progress) {
                if (progress == 100 && circleProgress != null && ivStar != null) {
                    circleProgress.setInnerBackgroundColor(getColor(R.color.colorPrimary));
                    ivStar.setVisibility(View.VISIBLE);
                    ivHeart.setVisibility(View.GONE);
                }
            }
        });

        // Runs before the calendar load, so the toolbar menu and the no-data view are set before
        // any list data arrives.
        updateUI();

        //Open detail item
        if (getArguments() != null && getArguments().getBoolean("data_from_notification")) {
            checkDataFromNotification(getArguments());
        } else {
            updateWeekCalendar(selectedDate, true);
        }
    }

    /**
     * With no anchor date or no items, it clears the menu and shows the no-data view with a text
     * that depends on whether learn items exist. Otherwise it shows the Today menu, program name,
     * date texts and badge.
     */
    private void updateUI() {
        // Clearing the menu in both branches keeps repeated calls from reload events from
        // inflating the menu twice.
        if (Utils.isEmptyString(careProgram.getAnchorDate()) || Utils.isEmptyList(itemsList)) {
            toolbar.getMenu().clear();
            noDataView.setVisibility(View.VISIBLE);

            // With no learn items, the text names the program's anchor date label, or the r_plan
            // string when that label is empty.
            if (Utils.isEmptyList(GlobalSingleton.INSTANCE.getLearnItems())) {
                String anchorDateLabel = !Utils.isEmptyString(careProgram.getAnchorDateLabel())
                        ? careProgram.getAnchorDateLabel() : getString(R.string.r_plan);
                tvNoData.setText(String.format(getString(R.string.no_data_for_smart_list), anchorDateLabel));
            } else {
                tvNoData.setText(R.string.no_data_for_care_program);
            }
        } else {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.care_screen_menu);

            tvSmartListName.setText(careProgram.getTextShowUI());

            setTextForSelectedDate();
            setTextForAnchorDateLabel();
            setBadgeForCareTab();
        }
    }

    /**
     * Marks a recurring item viewed for the occurrence on selectedDate. The due day comes from the
     * program's anchor date and selectedDate, and the local model is not changed here.
     */
    private void updateStateLogViewedForRecurringItem(ItemDetailModel item) {
        UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        RecurringMetaData metaData = new RecurringMetaData();
        metaData.dueDay = DateTimeUtils.getDueDayForRecurringItem(cp.getAnchorDateOfCareProgram(), selectedDate);
        metaData.stateLog = ItemStateLog.VIEWED.getValue();

        final UpdateRecurringMetaDataSender dataSender = new UpdateRecurringMetaDataSender();
        dataSender.slId = cp.getId();
        dataSender.orderNumber = item.getOrderNumber();
        dataSender.data = Constant.Gson().toJson(metaData);

        // Sent through the shared presenter, whose response is not handled.
        updateRecurringMetaDataApi.request(dataSender);
    }

    /**
     * Reads the notification values from the bundle and hands them to checkOpenItemDetail, the
     * same path reloadDataWhenReopen uses.
     */
    private void checkDataFromNotification(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        boolean isDataFromNotification = bundle.getBoolean("data_from_notification");
        boolean isDdeNotification = bundle.getBoolean("dde_notification");
        boolean isCmNotification = bundle.getBoolean("cm_notification");
        String currentItemId = bundle.getString("item_id");
        String nextItemId = bundle.getString("next_item_id");
        String selectedDate = bundle.getString("date");

        checkOpenItemDetail(isDataFromNotification, isDdeNotification, isCmNotification,
                bundle.getString("open_screen"),
                currentItemId, nextItemId, selectedDate);
    }

    /**
     * Does nothing unless the data came from a notification. Otherwise it moves the screen to the
     * notification's date and opens the current item or, for a DDE notification, the current or
     * next item named by openScreen.
     */
    private void checkOpenItemDetail(boolean isDataFromNotification, boolean isDdeNotification, boolean isCmNotification, String openScreen,
                                     String currentItemId, String nextItemId, String selectedDateStr) {
        if (!isDataFromNotification) {
            return;
        }

        // Runs first, so selectedDate is already the notification's date when openItemDetail
        // computes the item's date and due day.
        changeSelectedDateAndRefreshUI(selectedDateStr);

        // For DDE notifications the program and items are taken again from GlobalSingleton before
        // lookup. openScreen must then be non-null, since a switch on a null String throws; an
        // unknown value opens nothing.
        if (isDdeNotification) {
            careProgram = GlobalSingleton.INSTANCE.getCareProgram();
            itemsList = GlobalSingleton.INSTANCE.getCareItems();

            switch (openScreen) {
                case "open_current_item": {
                    ItemDetailModel model = RealmHelper.getItemByObjectId(currentItemId);
                    if (model != null) {
                        openItemDetail(model, false, false);
                    }
                }
                break;

                // The next item is opened with isNotDoScrollToBottom true, which keeps
                // openItemDetail from marking a non-recurring item as viewed.
                case "open_next_item": {
                    ItemDetailModel model = RealmHelper.getItemByObjectId(nextItemId);
                    if (model != null) {
                        openItemDetail(model, false, true);
                    }
                }
                break;
            }
        } else {
            // Items not found in Realm are silently not opened.
            ItemDetailModel model = RealmHelper.getItemByObjectId(currentItemId);
            if (model != null) {
                openItemDetail(model, false, false);
            }
        }
    }

    /**
     * Handles only the Today button and returns false for other ids so they stay unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_today_CP_ID: {
                boolean isSameDate = DateTimeUtils.isSameDate(new Date(), selectedDate);

                // If today is already selected, it only scrolls to the first pending item;
                // otherwise it switches to today and recomputes the week.
                if (isSameDate) {
                    scrollListToFirstPendingItem();
                } else {
                    selectedDate = new Date();
                    setTextForSelectedDate();
                    setTextForAnchorDateLabel();
                    updateWeekCalendar(selectedDate, true);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Called from the week calendar when a day is tapped. A new day reloads only that day's list;
     * tapping the current day just scrolls.
     */
    private synchronized void onDateChanged(DayInfo dayInfo) {
        // Compares Date references, not values, so only the same object already held in
        // selectedDate takes the scroll-only branch.
        if (dayInfo.date != selectedDate) {
            isUserChangeDate = true;

            selectedDate = dayInfo.date;
            // The percent comes from the tapped day's DayInfo, because getListItemBySelectedDate
            // does not recompute it.
            newPercent = (int) dayInfo.percent;

            setTextForSelectedDate();
            setTextForAnchorDateLabel();
            // isUserChangeDate was set just above, so this load ends with a scroll to the first
            // pending item.
            getListItemBySelectedDate(true);
        } else {
            scrollListToFirstPendingItem();
        }
    }

    /**
     * Rebuilds tempItemList from mItems: it groups items by sub category in first-seen order,
     * sorts the groups by their smallest sort order and inserts a header row before each group.
     * Items without a sub category or category name are left out.
     */
    private void initAdapterData(ArrayList<ItemDetailModel> mItems) {
        // Cleared first because the adapter shares this list.
        tempItemList.clear();

        HashMap<Category, ArrayList<ItemDetailModel>> mapCategoryMap = new HashMap<>();
        List<Category> listCategory = new ArrayList<>();

        // For example, items a1(A), b1(B), a2(A) give groups A=[a1,a2] and B=[b1]; with A sorted
        // first, the result is [header A, a1, a2, header B, b1].
        for (ItemDetailModel itemDetail : mItems) {
            if (itemDetail.getSubCategoryObj() != null && itemDetail.getSubCategoryObj().name != null) {
                // Position is the item's index in mItems, found with indexOf, so it is the index
                // of the first equal element.
                itemDetail.setPosition(mItems.indexOf(itemDetail));

                Category category = itemDetail.getSubCategoryObj();
                CryptoHelper.deReflectionObject(category, false);

                // Grouping relies on Category's equals and hashCode, so equal categories from
                // different items fall into one group.
                if (!listCategory.contains(category)) {

                    if (mapCategoryMap.get(category) == null) {
                        mapCategoryMap.put(category, new ArrayList<>());
                    }

                    listCategory.add(category);
                    mapCategoryMap.get(category).add(itemDetail);
                } else {
                    // Looks up the stored equal Category, so the map key stays the first instance
                    // seen.
                    mapCategoryMap.get(listCategory.get(listCategory.indexOf(category))).add(itemDetail);
                }
            }
        }

        // Gives each category a sort order taken from its items, which the sort below then uses.
        Utils.setMinSortOrderItemForCategory(mapCategoryMap, listCategory);

        // With no categorised items, tempItemList stays empty and the list shows the no-data
        // state.
        if (listCategory.size() > 0) {
            SortUtils.sortCategoryBySortOrderInASC(listCategory);

            //Add data to items list
            for (Category category : listCategory) {
                tempItemList.addAll(mapCategoryMap.get(category));
            }

            //Add category for list
            if (listCategory.size() > 0) {
                // position is where the next header goes in the growing list. Each step moves past
                // the header just inserted and the group's items: with groups of 2 and 3 items,
                // headers land at 0 and 3, giving seven rows.
                int position = 0;
                ItemDetailModel itemDetailModel;

                for (int j = 0; j < listCategory.size(); j++) {
                    itemDetailModel = new ItemDetailModel();
                    itemDetailModel.setTopContent(listCategory.get(j).name);
                    itemDetailModel.setHeader(true);

                    tempItemList.add(position, itemDetailModel);

                    ArrayList<ItemDetailModel> itemsInCategoryList = mapCategoryMap.get(listCategory.get(j));
                    position += itemsInCategoryList.size() + 1;
                }
            }
        }
    }

    /**
     * Leaves this screen by asking the activity to open its center screen.
     */
    private void goBack() {
        getCareProgramActivity().openActivityCenter();
    }

    /**
     * Stores the item in GlobalSingleton and opens the dialog for its type. Opening can first send
     * a viewed state: for a recurring item when its current occurrence is neither done nor
     * skipped, or for a one-off item under the conditions below.
     */
    @Override
    public void openItemDetail(ItemDetailModel item, boolean isDisplayAction, boolean isNotDoScrollToBottom) {
        GlobalSingleton.INSTANCE.setItemDetail(item);
        Date anchorDate = getAnchorDateOfCP(item.getCareProgramObjectId());

        // Without an anchor date no item date can be computed, so nothing opens; the item is still
        // stored in GlobalSingleton.
        if (anchorDate == null) {
            return;
        }

        int currentDueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, selectedDate);

        // Recurring items are judged for the occurrence due on selectedDate, not for the item as a
        // whole.
        if (item.isRecurring()) {
            boolean isDoneOrSkipped = item.isDoneOrSkipped(currentDueDay);

            if (!isDoneOrSkipped) {
                updateStateLogViewedForRecurringItem(item);
            }
        } else if (!item.isContinuous() && !item.isDone() && !item.isSkipped() && !isNotDoScrollToBottom) {
            // One-off items are marked viewed only when not continuous, not done, not skipped, and
            // not opened as the "next" item of a notification.
            updateStatusViewedForItem(item);
        }

        // dateOfItem is the item's day; deltaDays is its day distance from the anchor date, handed
        // to the dialogs.
        Date dateOfItem = Utils.getDateOfItem(item, anchorDate, selectedDate);
        int deltaDays = (int) DateTimeUtils.getDifferenceDays(dateOfItem, anchorDate);

        // Dispatches on the item type string; any type not listed opens no dialog.
        switch (item.getItemType()) {

            case "text action": {
                // isDisplayAction chooses between the full action dialog and a got-it dialog
                // marked as doable.
                if (isDisplayAction) {
                    ItemTypeTextActionDialog dialog = new ItemTypeTextActionDialog();
                    dialog.setItem(item);
                    dialog.setDateOfItem(dateOfItem);
                    dialog.setAnchorDate(anchorDate);
                    dialog.setDeltaDays(deltaDays);

                    dialog.show(getFragmentManager(), "");
                } else {
                    // The got-it dialog gets only the item, no dates.
                    ItemTypeGotItDialog dialog = new ItemTypeGotItDialog();
                    dialog.setItem(item);
                    dialog.setItemCanDo(true);
                    dialog.show(getFragmentManager(), "");
                }
            }
            break;

            case "text": {
                ItemTypeTextActionDialog dialog = new ItemTypeTextActionDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "url": {
                ItemTypeUrlDialog dialog = new ItemTypeUrlDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "yes/no": {
                ItemTypeYesNoDialog dialog = new ItemTypeYesNoDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "input field": {
                ItemTypeInputFieldDialog dialog = new ItemTypeInputFieldDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "single select":
            case "single select quiz": {
                ItemTypeSingleSelectDialog dialog = new ItemTypeSingleSelectDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "multi select":
            case "multi select quiz": {
                ItemTypeMultiSelectDialog dialog = new ItemTypeMultiSelectDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "rating": {
                ItemTypeRatingDialog dialog = new ItemTypeRatingDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;

            case "slider": {
                ItemTypeSliderDialog dialog = new ItemTypeSliderDialog();
                dialog.setItem(item);
                dialog.setDateOfItem(dateOfItem);
                dialog.setAnchorDate(anchorDate);
                dialog.setDeltaDays(deltaDays);

                dialog.show(getFragmentManager(), "");
            }
            break;
        }
    }

    /**
     * Sends a VIEWED state for an item not yet done, including the pathway log when the item has
     * one; continuous items are ignored by updatePatientSmartlistItem.
     */
    private void updateStatusViewedForItem(ItemDetailModel item) {
        if (!item.isDone()) {
            final UserCareProgramItemData itemData = new UserCareProgramItemData();
            itemData.stateLog = ItemStateLog.VIEWED.getValue();

            // updatePatientSmartlistItem sets pathwayLog from the item again, so this value is
            // replaced anyway.
            if (item.isHasPathwayLog()) {
                itemData.pathwayLog = item.getPathwayLog();
            }

            updatePatientSmartlistItem(item, itemData);
        }
    }

    /**
     * Adapter callback that shows a message with a cancel button; pressing it opens the item's
     * detail only when isGoDetail is true.
     */
    @Override
    public void onShowAlertDialog(ItemDetailModel item, String message, boolean isGoDetail) {
        showAlertDialog("", message, R.string.cancel,
                0, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isGoDetail) {
                            openItemDetail(item, false, false);
                        }
                    }
                });
    }

    /**
     * Sends the program-level result of an item change: the day list with the item's status
     * applied, the enable and disable root lists, and the global JSON. Enabled or disabled
     * pathways are applied to the local items at the same time.
     */
    private void updatePatientSmartlist(ItemDetailModel item) {
        UpdatePatientCPSender cpSender = new UpdatePatientCPSender();

        UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());

        // An item whose program is not cached sends nothing, and cpId keeps its previous value.
        if (cp == null) {
            return;
        }

        cpId = cp.getId();
        cpSender.cpId = cp.getId();
        cpSender.siteID = cp.getSiteInfoObj().getId();
        // The day list is recomputed by Utils from the item, the program's current day list and
        // itemsList.
        cpSender.dayList = Utils.updateStatusForDayListPathway(item, cp.getDayListPathwayList(), itemsList);

        if (!Utils.isEmptyList(item.docDisableRootList)) {
            cpSender.disableOrderList = Constant.Gson().toJson(item.docDisableRootList);
        }

        if (!Utils.isEmptyList(item.docEnableRootList)) {
            cpSender.enableOrderList = Constant.Gson().toJson(item.docEnableRootList);
        }

        if (!Utils.isEmptyString(cp.getGlobalJson())) {
            cpSender.global = cp.getGlobalJson();
        }

        // Pathway switches are applied to GlobalSingleton's item list, then itemsList is refilled
        // so the screen reflects enabled and disabled items.
        if (!Utils.isEmptyList(item.docDisableRootList) || !Utils.isEmptyList(item.docEnableRootList)) {
            Utils.updatePathwayStatusForItem(item.docDisableRootList, item.docEnableRootList,
                    GlobalSingleton.INSTANCE.getItemDetailList());

            itemsList.clear();
            itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());
        }

        // Emptied after use so the same enable and disable lists are not sent again with the
        // item's next change.
        item.docDisableRootList = new ArrayList<>();
        item.docEnableRootList = new ArrayList<>();

        updatePatientSLApi.request(cpSender);
    }

    /**
     * Follow-up of a successful item update that returned labels: puts them into the day-list
     * attribute for orderNumber and sends the day list again.
     */
    private void updateLabelForDayList(String cpId, float orderNumber, ArrayList<ItemLabel> labels) {
        UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(cpId);

        // Skips programs without site info or day list, since the request needs both.
        if (cp.getSiteInfoObj() == null || Utils.isEmptyList(cp.getDayListPathwayList())) {
            return;
        }

        UpdatePatientCPSender cpSender = new UpdatePatientCPSender();
        cpSender.cpId = cpId;
        cpSender.siteID = cp.getSiteInfoObj().getId();
        // The response to this request comes back through updatePatientSLApiView, which persists
        // the returned day list.
        cpSender.dayList = Utils.updateLabelForDayListAttribute(orderNumber, cp.getDayListPathwayList(), labels);

        updatePatientSLApi.request(cpSender);
    }

    /**
     * Sends one item's state for its program, adding the item's pathway log, its pending label and
     * any device reading. Continuous items are never sent here.
     */
    private void updatePatientSmartlistItem(ItemDetailModel item, final UserCareProgramItemData itemData) {

        // Continuous items return before cpId and orderNumberOfCurrItem are touched.
        if (item.isContinuous()) {
            return;
        }

        UpdatePatientSmartListItemSender sender = new UpdatePatientSmartListItemSender();

        UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        cpId = item.getCareProgramObjectId();

        sender.isDashboardEnroll = cp.isDashboardEnroll();
        sender.isFollowedByProvider = cp.isFollowedByProvider();
        sender.smartlistId = item.getCareProgramObjectId();
        sender.itemId = item.getId();
        // Always replaces any pathway log the caller put into itemData with the item's current
        // one.
        itemData.pathwayLog = item.getPathwayLog();

        // Records the order number only for labelled items, so the label response can find the
        // item in the day list.
        if (!Utils.isEmptyString(item.addLabel)) {
            itemData.label = item.addLabel;
            orderNumberOfCurrItem = item.getOrderNumber();
        }

        // A device reading also updates the program's latest continuous-monitoring value, keyed by
        // the sample type id of the item's input type.
        if (itemData.deviceInfo != null) {
            cp.updateCMLatestValueJson(SHealthUtils.getUniqueSampleTypeIdByInputDataType(item.getInputDataType()), itemData.deviceInfo);
        }

        sender.itemData = itemData;

        updateItemApi.request(sender);
    }

    /**
     * Shows newPercent in the text and ring and toggles the no-data view, then remembers
     * newPercent as the next animation start.
     */
    private void updatePercent(boolean isShowNoData) {
        //Without an anchor date there is no progress to show
        if (anchorDate == null) {
            return;
        }

        animatePercentForTextView(percent, newPercent, tvPercent);
        setNoDataView(newPercent, isShowNoData);

        // 0 and 100 are set with zero duration; other values animate from percent. For example, 40
        // to 70 animates both ring and text over 1000 ms, and percent then becomes 70.
        if (newPercent == 0 || newPercent == 100) {
            circleProgress.setProgressWithAnimation(newPercent, 0);
        } else {
            circleProgress.setProgressWithAnimation(percent, newPercent, ANIMATION_DURATION);
        }

        // Set right after starting the animations, so a call during an animation starts from the
        // target value.
        percent = newPercent;
    }

    /**
     * isShowNoData is true when the day has no list rows. It hides the list and percent and shows
     * a grey heart with a text chosen by day and program type. The percent parameter hides the
     * field of the same name.
     */
    private void setNoDataView(float percent, boolean isShowNoData) {
        if (isShowNoData) {
            circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
            recyclerView.setVisibility(View.GONE);
            tvPercent.setVisibility(View.GONE);
            ivStar.setVisibility(View.GONE);
            ivHeart.setVisibility(View.VISIBLE);
            ivHeart.setImageDrawable(Utils.changeColorForDrawable(getContext(), R.drawable.ic_heart,
                    com.teltabex.R.color.grey_light));

            tvNoAction.setVisibility(View.VISIBLE);

            // Today always gets the plain no-action text.
            if (DateTimeUtils.isSameDate(selectedDate, new Date())) {
                tvNoAction.setText(R.string.no_action_for_today);
            } else {
                // Programs without recurring or continuous items get the message naming the
                // selected date.
                if (!careProgram.isHasRecurringItem() && !careProgram.isHasContinuousItem()) {
                    tvNoAction.setText(String.format(getString(R.string.no_action_for_care_selected_date),
                            DateTimeUtils.parseDateToString(selectedDate, "MMMM dd, yyyy")));
                } else {
                    // For programs with recurring or continuous items, a future day is called
                    // upcoming. A past day on or after the program's creation date gets the
                    // monitoring text, and an earlier day the dated message.
                    if (selectedDate.after(new Date())) {
                        tvNoAction.setText(String.format(getString(R.string.no_action_for_upcoming_days),
                                DateTimeUtils.parseDateToString(selectedDate, "MMMM dd, yyyy")));
                    } else {
                        if (DateTimeUtils.compareDate(selectedDate, careProgram.getCreationDateOfCP()) >= 0) {
                            tvNoAction.setText(R.string.cm_and_dde_no_action_for_selected_day);
                        } else {
                            tvNoAction.setText(String.format(getString(R.string.no_action_for_care_selected_date),
                                    DateTimeUtils.parseDateToString(selectedDate, "MMMM dd, yyyy")));
                        }
                    }
                }
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvPercent.setVisibility(View.VISIBLE);
            tvNoAction.setVisibility(View.GONE);

            // Below 100 the heart comes back in primary colour; at 100 the ring's finish callback
            // shows the star instead.
            if (percent < 100) {
                circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
                ivStar.setVisibility(View.GONE);
                ivHeart.setVisibility(View.VISIBLE);
                ivHeart.setImageDrawable(Utils.changeColorForDrawable(getContext(),
                        R.drawable.ic_heart, R.color.colorPrimary));
            }
        }
    }

    /**
     * Sets the percent text directly for 0 and 100; other values count up or down from starVal
     * over ANIMATION_DURATION.
     */
    public void animatePercentForTextView(int starVal, int endVal, final TextView tvPercent) {
        // Matches updatePercent, which draws the ring without animation for the same two values.
        if (endVal == 0 || endVal == 100) {
            tvPercent.setText(String.format(getString(R.string.percent), String.valueOf(endVal)));
            return;
        }

        ValueAnimator va = ValueAnimator
                .ofInt(starVal, endVal);
        int mDuration = ANIMATION_DURATION; //in millis
        va.setDuration(mDuration);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animation can still be running after the fragment is detached, when
                // getString would fail, so frames are then skipped.
                if (getActivity() == null) {
                    return;
                }

                tvPercent.setText(String.format(getString(R.string.percent),
                        animation.getAnimatedValue().toString()));
            }
        });
        va.start();
    }

    /**
     * Text from Utils built from anchor date, selected date and the program's anchor date label.
     */
    private synchronized void setTextForAnchorDateLabel() {
        tvAnchorDateLabel.setText(Utils.getTextForAnchorDateLabel(getContext(), anchorDate,
                selectedDate, careProgram.getAnchorDateLabel()));
    }

    /**
     * On the anchor day it shows the program's anchor card text instead of the plain date.
     */
    private synchronized void setTextForSelectedDate() {
        if (DateTimeUtils.isSameDate(selectedDate, anchorDate)) {
            tvSelectedDate.setText(DateTimeUtils.getAnchorDateForCareCard(
                    careProgram.getAnchorDateOfCareProgram()));
        } else {
            tvSelectedDate.setText(DateTimeUtils.parseDateToString(selectedDate, "MMMM dd, yyyy"));
        }
    }

    /**
     * Adapter callback for a checkbox. position indexes tempItemList, which includes header rows,
     * so it must be the adapter position of an item row.
     */
    @Override
    public void onItemCheckedChanged(int position, boolean isDone) {
        // Unchecking sets VIEWED and clears the response; checking sets DONE and the response to
        // the action label, or to the item_done string when that label is empty.
        ItemDetailModel item = tempItemList.get(position);
        item.setStateLog((isDone ? ItemStateLog.DONE : ItemStateLog.VIEWED).getValue());

        if (!isDone) {
            item.setUserResponseValue("");
        } else {
            item.setUserResponseValue(Utils.isEmptyString(item.getItemExtAttributes().actionLabel)
                    ? getString(R.string.item_done) : item.getItemExtAttributes().actionLabel);
        }

        // Recurring items store the change per occurrence as metadata; other items are sent as a
        // plain item update.
        if (item.isRecurring()) {
            updateMetaDataForRecurringItem(item);
        } else {
            final UserCareProgramItemData itemData = new UserCareProgramItemData();
            itemData.stateLog = item.getStateLog();
            itemData.userResponseValue = item.getUserResponseValue();

            updatePatientSmartlistItem(item, itemData);
        }

        // Runs after the state change above, since checkPathway reads item.isDone() to choose and
        // mark the branch.
        checkPathway(item);

        // A provider notification is created only when the item is done and has notification
        // settings.
        if (item.isDone() && item.docProviderNotification != null) {
            createProviderNotification(item);
        }

        // Updates are sent before the Realm save and the week recalculation, both of which follow
        // without waiting for responses.
        updatePatientSmartlist(item);

        // Recalculates the week without scrolling, so the list keeps its position while the
        // percent and day states refresh.
        RealmHelper.insertOrUpdateItemDetail(item);

        updateWeekCalendar(selectedDate, false);
        setBadgeForCareTab();
    }

    /**
     * Stores a recurring item's answer for the occurrence on the selected date. It updates the
     * item's local metadata, then adds or updates the matching attribute for that due day in the
     * program's day list, and sends both. On response, the day list is stored in the program and
     * the week is recomputed.
     */
    public void updateMetaDataForRecurringItem(ItemDetailModel item) {
        // Each call uses its own presenter, so the callback set below belongs to this request
        // only.
        final UpdateRecurringMetaDataApiPresenter dataApi = new UpdateRecurringMetaDataApiPresenter();
        final UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());

        final RecurringMetaData metaData = new RecurringMetaData();
        // Labels and pathway log are sent empty for this occurrence.
        metaData.value = item.getUserResponseValue();

        final Date anchorDateOfMergedCP = getAnchorDateOfCP(item.getCareProgramObjectId());
        // The due day comes from the item's date-time for the selected date, measured from the
        // anchor date of the item's own program.
        Date dateOfItem = Utils.getDateTimeOfItem(selectedDate, anchorDateOfMergedCP, item);

        final int dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDateOfMergedCP, dateOfItem);
        metaData.dueDay = dueDay;

        metaData.stateLog = item.getStateLog();
        metaData.labels = new ArrayList<>();
        metaData.pathwayLog = new ArrayList<>();

        // The item model keeps metadata per due day, so this change affects only the chosen
        // occurrence.
        item.updateMetaData(metaData, dueDay);
        RealmHelper.insertOrUpdateItemDetail(item);

        final boolean isDone = item.isDone();

        final ArrayList<DayListPathWay> dayList = cp.getDayListPathwayList();
        // Without a root attribute for the item's order number no day-list entry can be built; the
        // method returns before any request, with the local change already saved.
        PathwayAttribute rootAttr = Utils.getRootAttributeForRecurringItem(item.getOrderNumber(), dayList);

        if (rootAttr == null) {
            return;
        }

        // The due day's entry either exists, in which case its attribute is updated or a clone is
        // added, or a new day entry is created below.
        DayListPathWay day = Utils.getDayListPathWayByDueDay(dueDay, dayList);

        if (day != null) {
            PathwayAttribute dayListAttr = Utils.getDayListAttribute(item.getOrderNumber(), day);

            // An existing attribute gets only status, recurring flag and score; the clone branches
            // also set the due day and the recurring id from the order number.
            if (dayListAttr != null) {
                if (isDone) {
                    dayListAttr.updateDone();
                } else {
                    dayListAttr.updateNotDone();
                }

                dayListAttr.setRecurring(true);

                if (item.score != null) {
                    dayListAttr.score = item.score;
                }
            } else {
                // New attributes are clones of the root attribute, so they keep its pathway
                // settings.
                PathwayAttribute newAttr = null;
                try {
                    newAttr = (PathwayAttribute) rootAttr.clone();

                    if (isDone) {
                        newAttr.updateDone();
                    } else {
                        newAttr.updateNotDone();
                    }

                    newAttr.setDueDay(String.valueOf(dueDay));
                    newAttr.setRecurringId(item.getOrderNumber());
                    newAttr.setRecurring(true);

                    if (item.score != null) {
                        newAttr.score = item.score;
                    }

                    // A day with a null or empty attribute list gets a fresh list instead of an
                    // append.
                    if (!Utils.isEmptyList(day.getAttrList())) {
                        day.getAttrList().add(newAttr);
                    } else {
                        ArrayList<PathwayAttribute> attrList = new ArrayList<>();
                        attrList.add(newAttr);

                        day.setAttrList(attrList);
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // For example, with entries for due days 1 and 3 and dueDay 5, a new entry for day 5
            // is appended with one cloned attribute.
            day = new DayListPathWay();
            day.setDay(dueDay);
            PathwayAttribute newAttr = null;

            try {
                newAttr = (PathwayAttribute) rootAttr.clone();
                if (isDone) {
                    newAttr.updateDone();
                } else {
                    newAttr.updateNotDone();
                }
                newAttr.setDueDay(String.valueOf(dueDay));
                newAttr.setRecurringId(item.getOrderNumber());
                newAttr.setRecurring(true);

                if (item.score != null) {
                    newAttr.score = item.score;
                }

                ArrayList<PathwayAttribute> attrList = new ArrayList<>();
                attrList.add(newAttr);

                day.setAttrList(attrList);

                dayList.add(day);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // Sends the metadata and the whole day list, both as JSON.
        final UpdateRecurringMetaDataSender dataSender = new UpdateRecurringMetaDataSender();
        dataSender.slId = item.getCareProgramObjectId();
        dataSender.orderNumber = item.getOrderNumber();
        dataSender.data = Constant.Gson().toJson(metaData);
        dataSender.daylist = Constant.Gson().toJson(dayList);

        dataApi.request(dataSender);
        // On response, the cached program takes the edited day list and is persisted, then items
        // and week are refreshed; failures are ignored.
        dataApi.setApiCallback(new ApiCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                UpdateRecurringMetaDataResponse dataResponse = (UpdateRecurringMetaDataResponse) response;

                // Only the local day list changed above is stored; the response's content is not
                // read.
                cp.updateDayListPathWay(dayList);
                RealmHelper.insertOrUpdateUserCareProgram(cp);

                itemsList.clear();
                itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());

                //update week calendar, keep same the current selected date
                updateWeekCalendar(selectedDate, false);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Adds newly created continuous-monitoring items to GlobalSingleton and itemsList, refreshes
     * week and badge, then opens the second new item as an action dialog.
     */
    public void onEvent(CreateContinuousMonitoringItemsEvent event) {
        careProgram = GlobalSingleton.INSTANCE.getCareProgram();
        // Appended to GlobalSingleton's item list first, so the itemsList refill below includes
        // them.
        GlobalSingleton.INSTANCE.getItemDetailList().addAll(event.items);

        itemsList.clear();

        itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());

        // In merged mode the per-program list also gets the items, because day lists are computed
        // from it there.
        if (GlobalSingleton.INSTANCE.isMergedCP()) {
            ArrayList<ItemDetailModel> itemsOfCP = GlobalSingleton.INSTANCE.getMapItemsOfCP().get(event.cpId);
            itemsOfCP.addAll(event.items);
        }

        updateWeekCalendar(selectedDate, false);
        setBadgeForCareTab();

        // Requires at least two items and opens the one at index 1; for example, an event with 3
        // items opens the second.
        if (!Utils.isEmptyList(event.items) && event.items.size() >= 2) {
            openItemDetail(event.items.get(1), true, true);
        }
    }

    /**
     * Metadata for a recurring item arrived elsewhere: this reloads items and recomputes the week
     * on the same date.
     */
    public void onEvent(NewMetaDataForRecurringItemEvent event) {
        //update meta data for recurring item
        itemsList.clear();
        itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());

        //update week calendar, keep same the current selected date
        updateWeekCalendar(selectedDate, false);
        setBadgeForCareTab();
    }

    /**
     * Dialogs post this event with the item and its answer; handling goes through updateItem.
     */
    public void onEvent(UpdateItemEvent event) {
        updateItem(event.item, event.data);
    }

    /**
     * Applies an answer given in a detail dialog. It merges the item into itemsList and saves it,
     * runs the pathway logic, sends item and program updates, refreshes the week, and rebuilds the
     * program's reminder alarms.
     */
    private void updateItem(ItemDetailModel item, UserCareProgramItemData userCareProgramItemData) {
        final UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());

        // A program without a day list ignores the answer entirely: nothing is saved or sent.
        if (Utils.isEmptyList(cp.getDayListPathwayList())) {
            return;
        }

        // Matched by item id: an unknown item is appended, and a known one copies the new values
        // through update.
        ItemDetailModel model = Utils.getItemInList(item.getId(), itemsList);
        if (model == null) {
            itemsList.add(item);
            model = item;
        } else {
            model.update(item);
        }

        RealmHelper.insertOrUpdateItemDetail(model);

        // Pathway logic, notification and requests use the event's item, not the merged model.
        checkPathway(item);

        if (item.isDone() && item.docProviderNotification != null) {
            createProviderNotification(item);
        }

        updatePatientSmartlistItem(item, userCareProgramItemData);
        updatePatientSmartlist(item);

        updateWeekCalendar(selectedDate, false);
        setBadgeForCareTab();

        // When notifications are enabled, all alarms of the program are removed and added again,
        // so they follow the new item states.
        if (NotificationHelper.isEnableNotify()) {
            NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(cp.getId());
            NotificationHelper.getInstance().addAlarmsForOldCareProgram(cp);
        }
    }

    /**
     * Follows an item's pathway after it changes. A script computes the target, the item's
     * day-list attribute is marked done or not done, and then, depending on the target, a branch
     * is reset or the target item is linked, marked viewed and possibly opened.
     */
    private void checkPathway(ItemDetailModel item) {
        if (!item.isHasPathway()) {
            return;
        }

        final UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        final Date anchorDateOfMergedCP = getAnchorDateOfCP(item.getCareProgramObjectId());

        //Get target item in pathway
        String targetNumber;
        // The target is computed against the item's own program list in merged mode, and against
        // itemsList otherwise.
        if (GlobalSingleton.INSTANCE.isMergedCP()) {
            targetNumber = RunJS.getTargetNumber(item,
                    GlobalSingleton.INSTANCE.getMapItemsOfCP().get(cp.getId()), cp);
        } else {
            targetNumber = RunJS.getTargetNumber(item, itemsList, cp);
        }

        // No target means no pathway step, and the item's attribute is not even marked.
        if (targetNumber == null) {
            return;
        }

        //Get day-list attribute of the item
        PathwayAttribute itemAttr = Utils.getDayListAttribute(item.getOrderNumber(), cp.getDayListPathwayList());
        // Items without a day-list attribute stop here, also unmarked.
        if (itemAttr == null) {
            return;
        }

        //Update status for day-list item
        if (item.isDone()) {
            itemAttr.updateDone();
        } else {
            itemAttr.updateNotDone();
        }

        //Reset pathway whose items have orderNumber number are in next-list of the item
        if (targetNumber.equalsIgnoreCase("reset")) {
            // The target "reset" clears the branch after this item, when it has a next item, and
            // ends the step.
            if (itemAttr.getNextList() != null && itemAttr.getNextList().length > 0) {
                resetOldBranch(cp.getId(), itemAttr, item.getOrderNumber(), cp.getDayListPathwayList());
            }
            return;
        } else if (item.getItemType().equalsIgnoreCase(ItemType.TEXT_ACTION.getValue())) {
            // An unchecked text-action item also clears its branch and goes no further.
            if (itemAttr.isNotDone()) {
                //Reset pathway whose items have orderNumber number are in next-list of the item
                if (itemAttr.getNextList() != null && itemAttr.getNextList().length > 0) {
                    resetOldBranch(cp.getId(), itemAttr, item.getOrderNumber(), cp.getDayListPathwayList());
                }

                return;
            }
        }

        // Targets that are neither "reset" nor numeric end after the status update above.
        if (Utils.isNumeric(targetNumber)) {
            float targetOrderNumber = Float.valueOf(targetNumber);
            ItemDetailModel targetItem;

            // The target item is looked up among the program's items in merged mode, and among all
            // items in GlobalSingleton otherwise.
            if (GlobalSingleton.INSTANCE.isMergedCP()) {
                targetItem = Utils.getTargetItem(targetOrderNumber,
                        GlobalSingleton.INSTANCE.getMapItemsOfCP().get(item.getCareProgramObjectId()));
            } else {
                targetItem = Utils.getTargetItem(targetOrderNumber, GlobalSingleton.INSTANCE.getItemDetailList());
            }

            PathwayAttribute targetAttr = Utils.getDayListAttribute(targetOrderNumber, cp.getDayListPathwayList());

            // A changed decision drops the old branch: with next list [5.0] and target 7, the
            // branch after this item is reset; with target 5 nothing is reset. The comparison is
            // exact on floats.
            if (itemAttr.getNextList() != null && itemAttr.getNextList().length > 0 && targetOrderNumber != itemAttr.getNextList()[0]) {
                resetOldBranch(cp.getId(), itemAttr, item.getOrderNumber(), cp.getDayListPathwayList());
            }

            // A target missing from items or day list ends here, after any reset.
            if (targetItem == null || targetAttr == null) {
                return;
            }

            // A target that already has a status but is not done is set to not done again.
            if (targetAttr.getStatus() != null && !targetAttr.isDone()) {
                targetAttr.updateNotDone();
            }

            // Records the target and its due day as this item's next step.
            itemAttr.updateNext(targetOrderNumber, targetItem.getDueDay());

            // A root item starts a new path: its own prev list and path log are emptied. The
            // target's path log becomes [root, target], for example [1.0, 3.0], unless the target
            // already came from this item.
            if (item.isRoot()) {
                itemAttr.setPrevList(new float[0]);
                itemAttr.setPathLog(new ArrayList<>());

                // getPrevList is dereferenced without a null check in this branch.
                if (targetAttr.getPrevList().length == 0 || (targetAttr.getPrevList().length > 0
                        && targetAttr.getPrevList()[0] != itemAttr.getOrderNumber())) {
                    targetAttr.setPathLog(new ArrayList<>(
                            Arrays.asList(new Float[]{item.getOrderNumber(), targetItem.getOrderNumber()})));
                }

                targetAttr.updatePrevious(item.getOrderNumber(), item.getDueDay());
            } else {
                // A non-root item extends its path log into the target when the target has no
                // predecessor, or came from another item and this item has a log.
                if (targetAttr.getPrevList() == null || targetAttr.getPrevList().length == 0 ||
                        (targetAttr.getPrevList().length > 0
                                && targetAttr.getPrevList()[0] != itemAttr.getOrderNumber() && !Utils.isEmptyList(itemAttr.getPathLog()))) {
                    targetAttr.updatePathLog(targetOrderNumber, itemAttr.getPathLog());
                }

                targetAttr.updatePrevious(item.getOrderNumber(), item.getDueDay());
                // The log moves on to the target, so only the branch's last item holds it.
                itemAttr.setPathLog(new ArrayList<>());
            }

            //Set state log and pathway log for the item
            if (!targetItem.isDone()) {
                // A not-done target takes the pathway log, is marked viewed and is sent to the
                // server.
                targetItem.setPathwayLog(targetAttr.getPathLog());
                targetItem.setPathwayLogJson(new Gson().toJson(targetAttr.getPathLog()));
                targetItem.updateStateLogIsViewed();

                final UserCareProgramItemData itemData = new UserCareProgramItemData();
                itemData.stateLog = ItemStateLog.VIEWED.getValue();
                itemData.pathwayLog = targetItem.getPathwayLog();

                updatePatientSmartlistItem(targetItem, itemData);
            }

            // The target is saved in any case and added to itemsList once, so the day lists
            // include it.
            RealmHelper.insertOrUpdateItemDetail(targetItem);
            if (!itemsList.contains(targetItem)) {
                itemsList.add(targetItem);
            }

            //Update state log for viewed for item
            updateStatusViewedForItem(targetItem);

            // If the target can be done on the selected date, its action dialog opens and the
            // screen jumps to the target's date.
            boolean canDo = Utils.isItemCanDo(anchorDateOfMergedCP, selectedDate, targetItem);

            if (canDo) {
                openItemDetail(targetItem, true, false);

                // Recomputed from the target, so the calendar and texts show the day the target is
                // due.
                selectedDate = Utils.getDateTimeOfItem(selectedDate, anchorDateOfMergedCP, targetItem);
                setTextForSelectedDate();
                setTextForAnchorDateLabel();
                updateWeekCalendar(selectedDate, true);
            }
        }
    }

    /**
     * Clears the branch that followed the item with the given order number. The arriving
     * attribute's path log is cut after the item, every later order number in the day list is
     * reset, and the matching items are cleared locally and sent as one multi-item update.
     */
    private void resetOldBranch(String cpId, PathwayAttribute itemAttr, float orderNumber, ArrayList<DayListPathWay> dayList) {
        // The attribute is looked up across all days; without one, or with an empty path log,
        // nothing is reset.
        PathwayAttribute arriveAttr = Utils.getAttributeByOrderNumber(orderNumber, dayList);
        if (arriveAttr != null && !Utils.isEmptyList(arriveAttr.getPathLog())) {
            List<Float> pathLog = arriveAttr.getPathLog();

            // For example, pathLog [1, 3, 5, 8] and orderNumber 3 give fromIndex 2: [1, 3] is kept
            // and 5 and 8 are reset. If the order number is absent, indexOf gives -1, so the whole
            // log is reset.
            int fromIndex = pathLog.indexOf(orderNumber) + 1;
            int toIndex = pathLog.size();

            ArrayList<Float> tempPathLog = new ArrayList<>();
            // The kept prefix is copied, because subList is only a view of the original log.
            tempPathLog.addAll(pathLog.subList(0, fromIndex));

            itemAttr.setPathLog(tempPathLog);

            //Reset attr for start-reset branch to NOT_STARTED status
            List<Float> resetOrderNumberList = pathLog.subList(fromIndex, toIndex);

            // Every attribute of every day whose order number is in the reset part goes back to
            // its reset state.
            for (DayListPathWay dayItem : dayList) {
                for (PathwayAttribute attr : dayItem.getAttrList()) {
                    if (resetOrderNumberList.contains(attr.getOrderNumber())) {
                        attr.reset();
                    }
                }
            }

            //Update metadata for item in reset-list
            List<ItemDetailModel> itemsForReset = Utils.getItemListByOrderNumber(
                    GlobalSingleton.INSTANCE.getItemDetailList(), resetOrderNumberList);

            // No matching items means no multi-item request and no calendar refresh.
            if (Utils.isEmptyList(itemsForReset)) {
                return;
            }

            UpdateMultiItemSender sender = new UpdateMultiItemSender();
            sender.cpId = cpId;
            List<UpdateMultiItemData> multiItemDataList = new ArrayList<>();

            // Keeps labels whose initType is not 1, so labels with initType 1 are dropped on
            // reset.
            Predicate<ItemLabel> filter = new Predicate<ItemLabel>() {
                @Override
                public boolean apply(ItemLabel label) {
                    return label.initType != 1;
                }
            };

            // Each reset item goes back to viewed with no answer, an empty pathway log and
            // filtered labels, is saved, and its id is collected for the request.
            for (ItemDetailModel item : itemsForReset) {
                item.updateStateLogIsViewed();
                item.setUserResponseValue("");
                item.setPathwayLog(new ArrayList<Float>());
                item.setPathwayLogJson("[]");

                if (!Utils.isEmptyList(item.getLabelList())) {

                    ArrayList<ItemLabel> newLabelList = (ArrayList<ItemLabel>) FilterUtils.filter(item.getLabelList(), filter);

                    item.setLabelList(newLabelList);
                    item.setLabelsJson(Constant.Gson().toJson(newLabelList));
                }

                RealmHelper.insertOrUpdateItemDetail(item);
                multiItemDataList.add(new UpdateMultiItemData(item.getId()));

                // Removes all reset items from itemsList whenever the current item is in
                // GlobalSingleton's list; after the first pass there is nothing left to remove.
                if (GlobalSingleton.INSTANCE.getItemDetailList().contains(item)) {
                    itemsList.removeAll(itemsForReset);
                }
            }

            // The server receives only the item ids, as a JSON list.
            sender.data = new Gson().toJson(multiItemDataList);
            apiUpdateMultiItems.request(sender);

            //update week calendar, keep same the current selected date
            updateWeekCalendar(selectedDate, false);

            // Redraws the list right away with the current tempItemList; the calendar task started
            // above refills it when it finishes.
            if (recyclerView != null) {
                itemAdapter.updateData(tempItemList);
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a notification to the program's provider for a done item, with its order number and
     * the item's optional labels and message. No response is handled.
     */
    private void createProviderNotification(ItemDetailModel item) {
        final UserCareProgramModel cp = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        CreateProviderNotificationSender cpNotificationSender = new CreateProviderNotificationSender();
        cpNotificationSender.smartlistId = cp.getId();
        cpNotificationSender.providerId = cp.getProviderId();
        cpNotificationSender.orderNumber = String.valueOf(item.getOrderNumber());

        // Labels and message are added only when present, so an absent value is left out instead
        // of being sent empty.
        if (item.docProviderNotification.labels != null) {
            cpNotificationSender.labels = new Gson().toJson(item.docProviderNotification.labels);
        }

        if (!Utils.isEmptyString(item.docProviderNotification.message)) {
            cpNotificationSender.message = item.docProviderNotification.message;
        }

        new CreateProviderNotificationApiPresenter().request(cpNotificationSender);
    }

    /**
     * Called when the screen opens again with a new bundle. It closes open dialogs, reloads
     * program and items, and refreshes the header only when a restart is requested, then opens an
     * item exactly as initView does for notifications.
     */
    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        //Close all current dialogs
        dismissAllDialogs(getFragmentManager());

        // Values are read before any reload, so they all come from the new bundle.
        boolean isNeedRestartActivity = bundle.getBoolean("restart_activity");
        boolean isDataFromNotification = bundle.getBoolean("data_from_notification");
        boolean isDdeNotification = bundle.getBoolean("dde_notification");
        boolean isCmNotification = bundle.getBoolean("cm_notification");
        String currentItemId = bundle.getString("item_id");
        String nextItemId = bundle.getString("next_item_id");
        String selectedDateStr = bundle.getString("date");

        // Reloaded from GlobalSingleton because the program may have changed while the screen was
        // away.
        careProgram = GlobalSingleton.INSTANCE.getCareProgram();
        CryptoHelper.deReflectionObject(careProgram, false);

        itemsList.clear();
        itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());

        setHasRecurringItemAndContinuousItemForCP();

        // Without the restart flag, toolbar and no-data view keep their previous state.
        if (isNeedRestartActivity) {
            updateUI();
        }

        // The cm flag is passed along but does not change which item opens.
        checkOpenItemDetail(isDataFromNotification, isDdeNotification, isCmNotification,
                bundle.getString("open_screen"),
                currentItemId, nextItemId, selectedDateStr);
    }

    /**
     * Moves the screen to a date given as a string of epoch milliseconds; a null or non-numeric
     * string throws NumberFormatException.
     */
    private void changeSelectedDateAndRefreshUI(String selectedDateStr) {
        // The calendar is recomputed with scroll to top, so the list starts at the new day's first
        // row.
        selectedDate = new Date(Long.valueOf(selectedDateStr));
        setTextForSelectedDate();
        setTextForAnchorDateLabel();
        updateWeekCalendar(selectedDate, true);
    }

    @Override
    public void onDestroyView() {
        // Mirrors onCreate's registration and view attachments, so responses and events arriving
        // afterwards do not reach the released views.
        EventBus.getDefault().unregister(this);
        updatePatientSLApi.detachView();
        updateItemApi.detachView();
        apiUpdateMultiItems.detachView();
        super.onDestroyView();
    }

    /**
     * Tapping the anchor date label jumps to the anchor date and recomputes its week.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbl_anchor_date_CP_ID:
                //jump to Anchor Date when click on Tv Anchor Date Label
                selectedDate = anchorDate;
                setTextForSelectedDate();
                setTextForAnchorDateLabel();
                updateWeekCalendar(selectedDate, true);
                break;
        }
    }

    /**
     * The badge counts across all programs in merged mode; otherwise it is computed from itemsList
     * and the anchor date.
     */
    private void setBadgeForCareTab() {
        int badgeNumber = GlobalSingleton.INSTANCE.isMergedCP()
                ? GlobalSingleton.INSTANCE.getBadgeNumberOfCareScreenForMultiCPs()
                : GlobalSingleton.INSTANCE.getBadgeNumberOfCareScreen(itemsList, anchorDate);

        getCareProgramActivity().setBadgeForCareIcon(badgeNumber);
    }

    /**
     * Scrolls so that the first pending item of the selected day is at the top, or its category
     * header when the item opens a group.
     */
    private synchronized void scrollListToFirstPendingItem() {
        if (tempItemList.size() <= 0) {
            return;
        }

        // Position in tempItemList, counting header rows, chosen by Utils for the selected date.
        final int posOfFirstMissed = Utils.getPositionOfFirstPendingItem(
                careProgram, tempItemList, selectedDate, GlobalSingleton.INSTANCE.isMergedCP());

        // Position 0 or below gives no scroll, since the first row is already at the top.
        if (posOfFirstMissed <= 0) {
            return;
        }
        // When the row above is a header, that header is scrolled to, so the group title stays
        // visible.
        if (tempItemList.get(posOfFirstMissed - 1).isHeader()) {
            // Scrolling runs 300 ms later on the view's queue, after the adapter update that
            // usually precedes it. Any exception, such as a position no longer in the list, is
            // swallowed.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(posOfFirstMissed - 1, 0);
                    } catch (Exception e) {
                    }
                }
            }, 300);

        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).
                                scrollToPositionWithOffset(posOfFirstMissed, 0);
                    } catch (Exception e) {
                    }
                }
            }, 300);
        }
    }

    /**
     * The activity finished a reload: the spinner stops, the program is read again, and on success
     * items, flags and week are refreshed.
     */
    public void onEvent(ReloadDataOfCareProgramEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        careProgram = GlobalSingleton.INSTANCE.getCareProgram();
        CryptoHelper.deReflectionObject(careProgram, false);

        // On failure, items keep their old contents but updateUI still runs on the newly read
        // program.
        if (event.isSuccessful) {
            itemsList.clear();
            itemsList.addAll(GlobalSingleton.INSTANCE.getCareItems());

            setHasRecurringItemAndContinuousItemForCP();

            //update week calendar, keep same the current selected date
            updateWeekCalendar(selectedDate, false);
        }

        // Runs in both cases, so the header and no-data state always match the program just read.
        updateUI();
    }

    public void onEvent(NewDataFromNotificationEvent event) {
    }

    /**
     * Loads the selected day's list in the background without touching the calendar. onPreExecute
     * and onPostExecute run on the main thread, doInBackground on a worker thread.
     */
    private void getListItemBySelectedDate(final boolean isScrollToTop) {
        new AsyncTask<Void, Void, ArrayList<ItemDetailModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Emptied before the background work, so the list is blank until results arrive.
                tempItemList.clear();
            }

            @Override
            protected ArrayList<ItemDetailModel> doInBackground(Void... params) {
                ArrayList<ItemDetailModel> items = new ArrayList<>();

                // selectedDate is read when the background work runs, so a later date change is
                // picked up.
                if (GlobalSingleton.INSTANCE.isMergedCP()) {
                    items = Utils.getItemsOfMultiCPs(GlobalSingleton.INSTANCE.getMapCPs().values(),
                            GlobalSingleton.INSTANCE.getMapItemsOfCP(), selectedDate);
                } else {
                    items = Utils.getItemsOfSingleCP(itemsList, anchorDate, selectedDate);
                }

                SortUtils.sortItemBySortOrderInASC(items);

                return items;
            }

            @Override
            protected void onPostExecute(ArrayList<ItemDetailModel> items) {
                super.onPostExecute(items);
                // Rebuilt even when the view is gone; only the drawing below is skipped.
                initAdapterData(items);
                // The view may be destroyed by the time the task ends, and then there is nothing
                // to draw into.
                if (getView() == null) {
                    return;
                }

                updateItemsListView(isScrollToTop);

                //update percent progress
                updatePercent(tempItemList.size() == 0);

                if (isUserChangeDate) {
                    isUserChangeDate = false;
                    scrollListToFirstPendingItem();
                }
            }
        }.execute();
    }

    /**
     * Recomputes the seven days of the week holding selectedDate in the background. It also
     * collects the selected day's items and percent, then updates calendar, list and progress
     * ring. The selectedDate parameter hides the field, so the week is built from the value passed
     * in.
     */
    private void updateWeekCalendar(final Date selectedDate, final boolean isScrollToTop) {
        new AsyncTask<Void, Void, List<DayInfo>>() {
            // Set only for the day equal to selectedDate, which is always inside the built week.
            private ArrayList<ItemDetailModel> selectedDayItems;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The shared buffer is emptied on the main thread before the worker fills it.
                dayInfoList.clear();
            }

            @Override
            protected List<DayInfo> doInBackground(Void... params) {
                DayInfo dayInfo;

                // Week days are the first date of the week plus 0 to 6 days.
                Date sundayOfCurWeek = DateTimeUtils.getFirstDateOfWeek(selectedDate);
                ArrayList<ItemDetailModel> itemsList2 = new ArrayList<>();

                //get min dueDay in list smartlist item
                int minDueDay = Utils.getMinDueDay(itemsList);
                // Computed once for all seven days, from itemsList.
                boolean isHasRecurringItem = Utils.isHasRecurringItem(itemsList);
                boolean isHasContinuousItem = Utils.isHasContinuousItem(itemsList);

                // Each day gets its own item list and DayInfo, for seven lists in total.
                for (int i = 0; i < 7; i++) {
                    Date date = DateTimeUtils.addDate(sundayOfCurWeek, i);
                    dayInfo = new DayInfo();
                    boolean isSameDate = DateTimeUtils.isSameDate(date, selectedDate);

                    ArrayList<ItemDetailModel> tempList = new ArrayList<>();

                    if (GlobalSingleton.INSTANCE.isMergedCP()) {
                        tempList = Utils.getItemsOfMultiCPs(GlobalSingleton.INSTANCE.getMapCPs().values(),
                                GlobalSingleton.INSTANCE.getMapItemsOfCP(), date);
                        SortUtils.sortItemBySortOrderInASC(tempList);

                        // In merged mode, day state covers every program in GlobalSingleton, with
                        // the shown program's creation date.
                        dayInfo = Utils.getDayInfoWithMultiCPs(tempList,
                                GlobalSingleton.INSTANCE.getMapCPs(), GlobalSingleton.INSTANCE.getMapItemsOfCP(),
                                date, careProgram.getCreationDateOfCP(), isSameDate);
                    } else {
                        tempList = Utils.getItemsOfSingleCP(itemsList, anchorDate, date);
                        SortUtils.sortItemBySortOrderInASC(tempList);

                        // In single mode, DayInfo also uses the anchor date, the latest continuous
                        // value, the smallest due day and the item type flags.
                        dayInfo = Utils.getDayInfo(tempList, date,
                                careProgram.getAnchorDateOfCareProgram(),
                                careProgram.getCreationDateOfCP(),
                                careProgram.getLatestContinuousValue(),
                                minDueDay, isHasContinuousItem, isHasRecurringItem, isSameDate);
                    }

                    // The selected day's items and percent feed the list and ring in
                    // onPostExecute.
                    if (isSameDate) {
                        selectedDayItems = tempList;
                        newPercent = (int) dayInfo.percent;
                    }

                    dayInfoList.add(dayInfo);
                }

                return dayInfoList;
            }

            @Override
            protected void onPostExecute(List<DayInfo> list) {
                super.onPostExecute(list);
                // The adapter data is rebuilt before the view check, so tempItemList is current
                // even when nothing is drawn.
                if (selectedDayItems != null) {
                    initAdapterData(selectedDayItems);
                }
                // The view may be gone once the task finishes.
                if (getView() == null) {
                    return;
                }

                // The calendar receives the whole week at once, together with the page count.
                weekCalendar.setData(list, numOfPage);
                updateItemsListView(isScrollToTop);

                //update percent progress
                updatePercent(tempItemList.size() == 0);
            }
        }.execute();

    }

    /**
     * Pushes tempItemList and selectedDate into the adapter, creating it when missing, then runs
     * the pending scroll to the first pending item.
     */
    private void updateItemsListView(boolean isScrollToTop) {
        // Scrolls to the top only when there are rows and the caller asked for it.
        if (!tempItemList.isEmpty() && isScrollToTop) {
            recyclerView.smoothScrollToPosition(0);
        }

        // initView normally creates the adapter, so this branch builds one only when none exists
        // yet.
        if (itemAdapter == null) {
            itemAdapter = new ListCareItemsAdapter(getContext(), tempItemList, anchorDate, selectedDate);
            recyclerView.setAdapter(itemAdapter);
            itemAdapter.setCallback(this);
        } else {
            // With an adapter but no list view, the data push is skipped.
            if (recyclerView != null) {
                itemAdapter.setSelectedDate(selectedDate);
                itemAdapter.updateData(tempItemList);
                itemAdapter.notifyDataSetChanged();
            }
        }

        // Scroll to the pending item only after the adapter is updated
        if (isUserChangeDate) {
            isUserChangeDate = false;
            scrollListToFirstPendingItem();
        }
    }

    /**
     * Anchor date of the item's program: the screen's anchor date for an empty id or in single
     * mode, and the merged program's own anchor date otherwise.
     */
    private Date getAnchorDateOfCP(String cpId) {
        // The empty-id case falls back to the screen's anchor date even in merged mode.
        if (Utils.isEmptyString(cpId)) {
            return anchorDate;
        }

        // Different merged programs can have different anchor dates, so due days depend on the
        // item's program.
        if (GlobalSingleton.INSTANCE.isMergedCP()) {
            return GlobalSingleton.INSTANCE.getAnchorDateOfMergedCP(cpId);
        }

        return anchorDate;
    }

    /**
     * Sets the recurring and continuous flags that setNoDataView reads, from the program's own
     * list in merged mode and from itemsList otherwise.
     */
    private void setHasRecurringItemAndContinuousItemForCP() {
        if (GlobalSingleton.INSTANCE.isMergedCP()) {
            ArrayList<ItemDetailModel> itemsList2 = GlobalSingleton.INSTANCE.getMapItemsOfCP().get(careProgram.getId());
            careProgram.setHasContinuousItem(Utils.isHasContinuousItem(itemsList2));
            careProgram.setHasRecurringItem(Utils.isHasRecurringItem(itemsList2));
        } else {
            careProgram.setHasContinuousItem(Utils.isHasContinuousItem(itemsList));
            careProgram.setHasRecurringItem(Utils.isHasRecurringItem(itemsList));
        }
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_care;
    }
}

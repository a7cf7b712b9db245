/*
 * Opens one care program, or a merged group of programs, for the current user. Launch extras from
 * a notification or the activity center decide whether the program is read from the local Realm
 * store, fetched from the server, or first copied into the user's own list and then fetched. Each
 * presenter field reports to an anonymous view callback attached in onCreate, and many callbacks
 * start the next request, so the flow is a chain of responses rather than straight-line code. The
 * resulting program and items are persisted through RealmHelper and published in GlobalSingleton,
 * with shared fields and boolean flags carrying state between callbacks and dialogs. Once data is
 * ready, pending welcome items are shown one dialog at a time before a bottom-bar tab fragment
 * opens.
 */
package com.lordalia.doc.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.EnableLoadingAFEvent;
import com.lordalia.doc.delegate.eventbus.ReloadActivityCenterEvent;
import com.lordalia.doc.delegate.eventbus.ReloadDataOfCareProgramEvent;
import com.lordalia.doc.filter.FilterUtils;
import com.lordalia.doc.filter.Predicate;
import com.lordalia.doc.js.RunJS;
import com.lordalia.doc.mvp.presenter.implement.AddSurgeryDateReqForDashboardRecordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.AddSurgeryDateReqForMultiDashboardRecordsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ConfirmCareProgramStoppedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ConfirmStoppingMultiCareProgramsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateMultiSharedMylistRecordsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateProviderNotificationApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateSharedMylistRecordsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateUserActivityFeedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadCareProgramApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadDetailMultiCareProgramsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadUserCareProgramApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SaveMultiCareProgramsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SavePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SetStatus4MultiSurgeryDateReqApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SetStatusForAnchorDateRequestApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateCPChangesApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateMultiPatientSmartlistItemsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartlistItemApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePermissionForDashboardRecordApiPresenter;
import com.lordalia.doc.mvp.view.implement.AddSurgeryDateReqForDashboardRecordApiView;
import com.lordalia.doc.mvp.view.implement.AddSurgeryDateReqForMultiDashboardRecordsApiView;
import com.lordalia.doc.mvp.view.implement.ConfirmCareProgramStoppedApiView;
import com.lordalia.doc.mvp.view.implement.ConfirmStoppingMultiCareProgramsApiView;
import com.lordalia.doc.mvp.view.implement.CreateMultiCardSharedApiView;
import com.lordalia.doc.mvp.view.implement.CreateMultiSharedMylistRecordsApiView;
import com.lordalia.doc.mvp.view.implement.CreateSharedMylistRecordsApiView;
import com.lordalia.doc.mvp.view.implement.LoadCareProgramApiView;
import com.lordalia.doc.mvp.view.implement.LoadDetailMultiCareProgramsApiView;
import com.lordalia.doc.mvp.view.implement.SaveMultiCareProgramsApiView;
import com.lordalia.doc.mvp.view.implement.SavePatientSmartListApiView;
import com.lordalia.doc.mvp.view.implement.SetStatus4MultiSurgeryDateReqApiView;
import com.lordalia.doc.mvp.view.implement.SetStatusForAnchorDateRequestApiView;
import com.lordalia.doc.mvp.view.implement.UpdateCPChangesApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePermissionForDashboardRecordApiView;
import com.lordalia.doc.mvp.view.implement.UserCareProgramApiView;
import com.lordalia.doc.network.response.AddSurgeryDateReqForDashboardRecordResponse;
import com.lordalia.doc.network.response.AddSurgeryDateReqForMultiDashboardRecordsResponse;
import com.lordalia.doc.network.response.ConfirmCareProgramStoppedResponse;
import com.lordalia.doc.network.response.ConfirmStoppingMultiCareProgramsResponse;
import com.lordalia.doc.network.response.CreateMultiCardSharedResponse;
import com.lordalia.doc.network.response.CreateMultiSharedMylistRecordsResponse;
import com.lordalia.doc.network.response.CreateSharedMylistRecordsResponse;
import com.lordalia.doc.network.response.LoadDetailMultiCareProgramsResponse;
import com.lordalia.doc.network.response.SaveMultiCareProgramsResponse;
import com.lordalia.doc.network.response.SavePatientSmartListResponse;
import com.lordalia.doc.network.response.SetStatus4MultiSurgeryDateReqResponse;
import com.lordalia.doc.network.response.SetStatusForAnchorDateRequestResponse;
import com.lordalia.doc.network.response.SmartListDetailResponse;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.response.UpdateCPChangesResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.response.UpdatePermissionForDashboardRecordResponse;
import com.lordalia.doc.network.response.UserCareProgramResponse;
import com.lordalia.doc.network.sender.AddSurgeryDateForMultiDRsSender;
import com.lordalia.doc.network.sender.AddSurgeryDateReqForDashboardRecordSender;
import com.lordalia.doc.network.sender.ConfirmCareProgramStoppedSender;
import com.lordalia.doc.network.sender.ConfirmMultiCPsStoppedSender;
import com.lordalia.doc.network.sender.CreateMultiSharedMyListRecordSender;
import com.lordalia.doc.network.sender.CreateProviderNotificationSender;
import com.lordalia.doc.network.sender.CreateSharedMylistRecordsSender;
import com.lordalia.doc.network.sender.CreateUserActivityFeedSender;
import com.lordalia.doc.network.sender.LoadDetailOfMultiCPsSender;
import com.lordalia.doc.network.sender.SaveMultiCareProgramsSender;
import com.lordalia.doc.network.sender.SavePatientSmartListSender;
import com.lordalia.doc.network.sender.SetStatusForAnchorDateRequestSender;
import com.lordalia.doc.network.sender.SetStatusForMultiAnchorDateSender;
import com.lordalia.doc.network.sender.SmartListDetailSender;
import com.lordalia.doc.network.sender.SmartMyListDetailSender;
import com.lordalia.doc.network.sender.UpdateCpChangesSender;
import com.lordalia.doc.network.sender.UpdateMultiItemSender;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;
import com.lordalia.doc.network.sender.UpdatePermForDbRcSender;
import com.lordalia.doc.network.vo.AnchorDate4Multi;
import com.lordalia.doc.network.vo.AnchorDateOfDashboardRecord;
import com.lordalia.doc.network.vo.CareProgramInfo;
import com.lordalia.doc.network.vo.DashboardRecordData;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.ItemDetail;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.SavedCareProgram;
import com.lordalia.doc.network.vo.UpdateMultiItemData;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.base.BaseActivity;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.fragment.smartlistdetail.CareFragment;
import com.lordalia.doc.ui.fragment.smartlistdetail.ItemWelcomeDialog;
import com.lordalia.doc.ui.fragment.smartlistdetail.SmartListCareTeamFragment;
import com.lordalia.doc.ui.fragment.smartlistdetail.SmartListLearnCardFragment;
import com.lordalia.doc.ui.fragment.smartlistdetail.SmartListLearnSubCategoryFragment;
import com.lordalia.doc.ui.widget.ProgressRelative;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.ToastUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The bottom bar reports tab changes through onTabSelected, which swaps fragments into
 * R.id.frame_child. Views are bound in initView, the layout comes from getContentView, and
 * progress and loading overlays are toggled through the onShow/onHideProgressDialog overrides.
 */
public class CareProgramActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * The welcome item the dialog is showing right now; the items still waiting to be shown stay
     * in welcomeItemsList and are taken from its front one at a time.
     */
    private ItemDetailModel                             itemWelcome;
    private ProgressRelative                            progressBar;
    /**
     * Queue of welcome items not yet shown. checkOpenWelcomeScreen replaces it, and
     * openWelcomeScreen's onOpenTab callback removes the head each time a dialog is dismissed
     * toward the tabs.
     */
    private ArrayList<ItemDetailModel>                  welcomeItemsList = new ArrayList<>();
    /**
     * Each presenter here gets its matching view callback in onCreate; the view, not the caller,
     * decides what happens after a response, so a request's follow-up is found in the callback
     * bound to that presenter.
     */
    private LoadCareProgramApiPresenter                 loadSmartlistDetailApi = new LoadCareProgramApiPresenter();
    private LoadDetailMultiCareProgramsApiPresenter     loadDetailMultiCPsApi = new LoadDetailMultiCareProgramsApiPresenter();
    private SavePatientSmartListApiPresenter            savePatientSLApi = new SavePatientSmartListApiPresenter();
    private SaveMultiCareProgramsApiPresenter           saveMultiCPsApi = new SaveMultiCareProgramsApiPresenter();
    /**
     * Loads the user's saved copy of a program; its responses arrive at loadUserCPApiView, the
     * handler that caches the program and opens the screen.
     */
    private LoadUserCareProgramApiPresenter             loadDetailInfoAboutPatientSLApi = new LoadUserCareProgramApiPresenter();
    private SetStatusForAnchorDateRequestApiPresenter   setStatusForAnchorDateRequestApi = new SetStatusForAnchorDateRequestApiPresenter();
    private SetStatus4MultiSurgeryDateReqApiPresenter   setStatus4MultiSurgeryDateReqApi = new SetStatus4MultiSurgeryDateReqApiPresenter();
    private AddSurgeryDateReqForDashboardRecordApiPresenter     addSurgeryDateReqForDbRcApi = new AddSurgeryDateReqForDashboardRecordApiPresenter();
    private AddSurgeryDateReqForMultiDashboardRecordsApiPresenter addSurgeryDateReqForMultiDRsApi = new AddSurgeryDateReqForMultiDashboardRecordsApiPresenter();
    private ConfirmCareProgramStoppedApiPresenter       confirmCPIsStoppedApi = new ConfirmCareProgramStoppedApiPresenter();
    private ConfirmStoppingMultiCareProgramsApiPresenter    confirmStoppingMultiCPsApi = new ConfirmStoppingMultiCareProgramsApiPresenter();
    private UpdateCPChangesApiPresenter                 updateCPChangesApi = new UpdateCPChangesApiPresenter();
    private UpdatePatientSmartListApiPresenter          updatePatientCPApi = new UpdatePatientSmartListApiPresenter();
    private UpdatePermissionForDashboardRecordApiPresenter  updatePermissionForDRApi = new UpdatePermissionForDashboardRecordApiPresenter();
    private CreateSharedMylistRecordsApiPresenter       createSharedMylistRecordApi = new CreateSharedMylistRecordsApiPresenter();
    private CreateMultiSharedMylistRecordsApiPresenter  createMultiSharedMylistRecordsApi = new CreateMultiSharedMylistRecordsApiPresenter();
    /**
     * Sends encrypted activity-feed cards; its responses are delivered to
     * createMultiCardSharedApiView, which is attached to this presenter in onCreate.
     */
    private CreateUserActivityFeedApiPresenter          createUserAFCardApi = new CreateUserActivityFeedApiPresenter();
    private BottomBar               bottomNavigationBar;
    /**
     * True while the enroll-dashboard dialog is waiting for a button press; loadUserCPApiView
     * checks it so the welcome screen is not opened over that dialog, and both dialog buttons
     * reset it.
     */
    private boolean                 isShowDialog = false;
    /**
     * True when a notification targets a program other than the one GlobalSingleton reports as
     * currently open; getDataFromNotification then relaunches this activity and openCarePage
     * passes the flag on to the care fragment.
     */
    private boolean                 restartActivity = false;
    /**
     * Chooses who triggers the detail load after feed cards are created: when true the cards go
     * out in a background task and the detail load is requested directly, when false
     * createMultiCardSharedApiView requests it on success.
     */
    private boolean                 isCreateSavedCardInBackground = true;
    /**
     * Marks that the next set-status response belongs to the automatic accept chained from
     * addSurgeryDateReqForDRApiView, so setStatusForAnchorDateRequestApiView consumes it without
     * rebuilding the screen.
     */
    private boolean                 isUpdateStatusForCPOnStart = false;
    /**
     * isMergedCP and hasNewSharedMergedCP come from launch extras and select the multi-program
     * paths; isShareCard is true when the launch afType was 1 or 3 and enables the on-start
     * surgery-date request in loadUserCPApiView.
     */
    private boolean                 isMergedCP, hasNewSharedMergedCP, isShareCard;
    /**
     * afHeader and afBanner are copied into each encrypted feed card; originSl is sent with cp
     * changes; dbRecordId is the dashboard record used by anchor-date requests; the rest carry
     * notification targets and the date handed to the care fragment.
     */
    private String                  afHeader, afBanner, originSl, dbRecordId, dateOfItem, nextItemId, openScreen, nearestMissedDate;
    /**
     * The program last handed to checkOpenWelcomeScreen or built for a preview;
     * saveCareProgramIntoMyListWhenUserClickAction reads its id, so it must be set before that
     * method runs.
     */
    private UserCareProgramModel    tempCPModel;
    private boolean                 dataFromNotification, isDDENotification, isCMNotification;
    private String                  cpId, itemId;
    /**
     * tempItemList and tempSmartlist hold the last server response while an anchor-date or
     * enrollment dialog is open, because setStatusForAnchorDateRequestApiView and
     * updatePermissionForDRView build the cached program from them after the user answers.
     */
    private List<ItemDetail>        tempItemList;
    /**
     * Read from launch extras and forced to 5 once a program has been saved to the user's list;
     * getAfType exposes it, and getDataFromActivityCenter branches on values 1, 3 and 5.
     */
    private int                     afType;
    private SmartListResponse       tempSmartlist;
    /**
     * Ids of merged programs the provider has stopped, filled by handleAllMergedCarePrograms and
     * emptied by deleteDataOfCPs once the server confirms the stop.
     */
    private List<String>            stoppedCpIdsList;
    /**
     * dashboardEnroll sends a loaded template down the save path instead of the local preview;
     * isNeedCreateDBRecord uploads a shared record; isAcceptNewAnchorDate records the dialog
     * answer; isUpdateCpChange arms the one-time cp-change upload.
     */
    private boolean                 dashboardEnroll, isNeedCreateDBRecord, isAcceptNewAnchorDate, isUpdateCpChange;

    /**
     * Full-screen loading overlay shown by onRefreshView; onHideProgressDialog hides it only while
     * isReloadData is true.
     */
    private View                    bgLoadding;
    /**
     * Set by reloadData and cleared by whichever callback finishes the reload; while it is set,
     * failures post ReloadDataOfCareProgramEvent(false) instead of closing the activity.
     */
    private boolean                 isReloadData;
    /**
     * Set when showing the welcome dialog throws IllegalStateException; onResume then retries
     * openWelcomeScreen once and clears the flag.
     */
    private boolean                 isOnSaveInstanceStateError;

    /**
     * Receives a program template requested by loadCareProgramDetail. A template that is neither
     * being enrolled nor anchored on start is cached locally as a preview; anything else is copied
     * to the user's list through savePatientSmartList.
     */
    private LoadCareProgramApiView loadCPApiView = new LoadCareProgramApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        // On a request error the spinner is hidden, the error text is shown when there is one, and
        // the activity finishes, since there is no data to display.
        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(SmartListDetailResponse response) {
            if (response.isSuccessful()) {
                // Both conditions must hold for the preview path; enrolling (dashboardEnroll) or
                // an on-start anchor sends the template to savePatientSmartList so it becomes a
                // saved copy.
                if (!dashboardEnroll && !response.smartList.isAnchorDateTypeOnStart()) {
                    UserCareProgramModel userCareProgramModel = new UserCareProgramModel();
                    userCareProgramModel.makeData(response.smartList, Constant.Gson());
                    userCareProgramModel.setAfTypeCard(afType);

                    // The check is repeated on the model built by makeData; when it reports an
                    // on-start anchor, today's date is stored in two-digit month/day and
                    // four-digit year form, the same format used for on-start dates elsewhere
                    // here.
                    if (userCareProgramModel.isAnchorDateTypeOnStart()) {
                        String anchorDate = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
                        userCareProgramModel.setAnchorDate(anchorDate);
                    }

                    // The preview model is written to Realm and becomes both tempCPModel and the
                    // GlobalSingleton program before its items are cached.
                    RealmHelper.insertOrUpdateUserCareProgram(userCareProgramModel);
                    tempCPModel = userCareProgramModel;
                    GlobalSingleton.INSTANCE.setUserCareProgram(userCareProgramModel);
                    ArrayList<ItemDetailModel> listItemOfCP = new ArrayList<>();
                    for(ItemDetail item : response.items){
                        // Items with an empty topContent are dropped, so they are neither stored
                        // in Realm nor part of the global item list or welcome check.
                        if (Utils.isEmptyString(item.topContent)) continue;
                        ItemDetailModel itemModel = new ItemDetailModel();
                        itemModel.makeData(item, Constant.Gson());
                        listItemOfCP.add(itemModel);
                    }
                    RealmHelper.insertOrUpdateItemDetail(listItemOfCP);
                    GlobalSingleton.INSTANCE.setItemDetailList(listItemOfCP);

                    // The spinner is hidden before the welcome check because
                    // checkOpenWelcomeScreen may open a dialog or a tab fragment straight away.
                    onHideProgressDialog();
                    checkOpenWelcomeScreen(userCareProgramModel, listItemOfCP);
                } else {
                    savePatientSmartList(response);
                }
            } else {
                onHideProgressDialog();
                ToastUtils.showToast(getApplicationContext(), response.msg);
                goBack();
            }
        }
    };

    /**
     * Receives several templates at once for the merged, shared flow; a successful response goes
     * straight to saveMultiCarePrograms, and a failure shows the server message and closes the
     * activity.
     */
    private LoadDetailMultiCareProgramsApiView loadDetailMultiCPsApiView = new LoadDetailMultiCareProgramsApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(LoadDetailMultiCareProgramsResponse response) {
            if (response.isSuccessful()) {
                saveMultiCarePrograms(response);
            } else {
                onHideProgressDialog();
                ToastUtils.showToast(getApplicationContext(), response.msg);
                goBack();
            }
        }

    };

    /**
     * Receives the result of copying one template into the user's list. After the error codes are
     * screened, it points cpId at the new copy, sets an on-start anchor date if missing, marks the
     * copy started, creates its feed card and loads the copy's details.
     */
    private SavePatientSmartListApiView savePatientSmartListApiView = new SavePatientSmartListApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(SavePatientSmartListResponse response) {
            // Code "4" is shown with the cp_not_found text and code "1" with the server's own
            // message; both finish the activity before procedure is read.
            if (response.code.equals("4")) {
                onHideProgressDialog();
                onShowMessage(getString(R.string.cp_not_found));
                goBack();
                return;
            }
            if (response.code.equals("1")) {
                onHideProgressDialog();
                onShowMessage(response.msg);
                goBack();
                return;
            }

            if (response.procedure == null) {
                onHideProgressDialog();
                onShowMessage(response.msg);
                goBack();
                return;
            }

            // From here cpId is the id of the user's saved copy returned by the server, not the
            // template id used for the request; later requests and the stopped/not-found dialogs
            // use this id.
            cpId = response.procedure.id;
            // Posted before the follow-up requests so the activity center refreshes its list to
            // include the newly saved program.
            EventBus.getDefault().post(new ReloadActivityCenterEvent());

            // anchorDateType arrives encrypted and is decrypted before the comparison; only an
            // on-start program that has no anchor date yet gets one set through
            // setAnchorDateForPatientCP.
            if (Utils.isEmptyString(response.procedure.anchorDate) && !Utils.isEmptyString(response.procedure.anchorDateType)) {
                if (CryptoHelper.decryptData(response.procedure.anchorDateType).equals("on_start")){
                    setAnchorDateForPatientCP(response.procedure);
                }
            }

            // The started flag is sent for every response code except "13".
            if (!response.code.equals("13")) {
                updatePatientSmartlist(response.procedure.id, (String) response.procedure.siteId);
            }

            // afType 5 tags the program as saved; it is stored on the model in loadUserCPApiView
            // and read by callers through getAfType.
            afType = 5;
            List<SmartListResponse> listSmartList = new ArrayList<>();
            listSmartList.add(response.procedure);
            // The single saved program is wrapped in a list because createUserActivityFeedCards
            // takes a batch; with background creation the detail load below is requested without
            // waiting for the cards.
            createUserActivityFeedCards(listSmartList, true);
            loadDetailInfoAboutPatientSL(response.procedure.id);
        }
    };

    /**
     * Receives the result of saving several templates. Every entry in successList gets the same
     * on-start and started handling as a single save, and the first entry decides which program is
     * opened when cpId is not already fixed.
     */
    private SaveMultiCareProgramsApiView saveMultiCPsApiView = new SaveMultiCareProgramsApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(SaveMultiCareProgramsResponse response) {

            // Codes "4" and "1" are only checked inside a successful response; an unsuccessful one
            // shows its message and closes.
            if (response.isSuccessful()) {
                if (response.code.equals("4")) {
                    onHideProgressDialog();
                    onShowMessage(getString(R.string.cp_not_found));
                    goBack();
                    return;
                }
                if (response.code.equals("1")) {
                    onHideProgressDialog();
                    onShowMessage(response.msg);
                    goBack();
                    return;
                }

                afType = 5;
                EventBus.getDefault().post(new ReloadActivityCenterEvent());

                List<SmartListResponse> listSmartList = new ArrayList<>();
                if(!Utils.isEmptyList(response.successList)){
                    for(SavedCareProgram item : response.successList){
                        listSmartList.add(item.data);
                        if (Utils.isEmptyString(item.data.anchorDate) && !Utils.isEmptyString(item.data.anchorDateType)) {
                            if (CryptoHelper.decryptData(item.data.anchorDateType).equals("on_start")){
                                setAnchorDateForPatientCP(item.data);
                            }
                        }

                        if (!response.code.equals("13")) {
                            updatePatientSmartlist(item.data.id, (String) item.data.siteId);
                        }
                    }

                    // The first successful entry is the fallback program to open. Example:
                    // successList holds copies X and Y with isMergedCP true and
                    // hasNewSharedMergedCP false, so cpId becomes X and cards for X and Y are
                    // built on this thread.
                    SavedCareProgram savedCareProgram = response.successList.get(0);
                    if(isMergedCP){
                        if (!hasNewSharedMergedCP) {
                            cpId = savedCareProgram.data.id;
                        }
                        // In the merged case the detail load is deferred:
                        // createMultiCardSharedApiView requests it for cpId once the cards exist,
                        // because isCreateSavedCardInBackground is now false.
                        isCreateSavedCardInBackground = false;

                        createUserActivityFeedCards(listSmartList, false);
                    }else{
                        isCreateSavedCardInBackground = true;
                        createUserActivityFeedCards(listSmartList, true);

                        // When hasNewSharedMergedCP is set, cpId still holds the id from the
                        // launch extras and that program is loaded instead of the first saved
                        // copy.
                        if(hasNewSharedMergedCP){
                            loadDetailInfoAboutPatientSL(cpId);
                        }else{
                            loadDetailInfoAboutPatientSL(savedCareProgram.data.id);
                        }
                    }
                }
            }else{
                onHideProgressDialog();
                onShowMessage(response.msg);
                goBack();
            }
        }
    };

    /**
     * Central handler for the user's saved program. It may first upload pending cp changes and
     * wait for a second response, then handles enrollment and anchor-date dialogs, rebuilds the
     * Realm, GlobalSingleton and alarm state, and finally opens the welcome screen or tab.
     */
    private UserCareProgramApiView loadUserCPApiView = new UserCareProgramApiView() {

        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            // During a pull-to-reload the screen already shows data, so a failure is only reported
            // through the event and the activity stays open.
            if (isReloadData) {
                EventBus.getDefault().post(new ReloadDataOfCareProgramEvent(false));
                isReloadData = false;
            } else {
                onHideProgressDialog();
                if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
                goBack();
            }
        }

        @Override
        public void bindToView(UserCareProgramResponse response) {
            // Code "4" and code "19" are handled before isSuccessful is consulted, each with its
            // own dialog; onHideRefreshView also ends a running reload with a failure event.
            if (response.code.equals("4")) {
                onHideProgressDialog();
                onHideRefreshView();
                showCareProgramNotFoundErrorDialog(getString(R.string.cp_not_found));
                return;
            } else if (response.code.equals("19")) {
                onHideProgressDialog();
                onHideRefreshView();
                showCareProgramWasStoppedDialog(cpId);
                return;
            }

            if (response.isSuccessful()) {
                // originSl keeps a value supplied by the launch extras; the response's original id
                // is only used when none was given.
                if (TextUtils.isEmpty(originSl)) originSl = response.smartList.originalSl;

                // First pass only: isUpdateCpChange is cleared before the upload, so when
                // updateCPChangesApiView reloads the details this handler takes the else branch
                // instead of uploading again.
                if (isUpdateCpChange && response.listCpChanges != null && response.listCpChanges.size() > 0) {
                    isUpdateCpChange = false;
                    // The change list goes through CryptoHelper together with the item list and
                    // day pathways before listCpChanges itself is serialised with Gson for the
                    // request.
                    CryptoHelper.encryptDataCpChanges(CryptoHelper.checkRemoveUpdateCp(response.listCpChanges, response.itemList, response.smartList.dayListPathWays));

                    UpdateCpChangesSender sender = new UpdateCpChangesSender();
                    sender.patientId = cpId;
                    sender.originalId = originSl;
                    sender.dataCpChange = new Gson().toJson(response.listCpChanges);

                    updateCPChangesApi.request(sender);
                } else {
                    // The dashboard record id is kept for anchor-date requests made later from
                    // handleAllMergedCarePrograms and updatePermissionForDRView.
                    dbRecordId = response.dbRecordId;
                    // Enrolled but not yet followed: the permission dialog is shown and the
                    // response is kept in the temp fields, but processing continues so the program
                    // is still cached underneath the dialog.
                    if (response.smartList.dashboardEnroll && !response.smartList.isFollowedByProvider()) {
                        isShowDialog = true;
                        showEnrollDashboardDialog(response.smartList);

                        tempSmartlist = response.smartList;
                        tempItemList = response.itemList;
                    } else if (response.smartList.dashboardEnroll && response.smartList.isFollowedByProvider() &&
                            response.smartList != null && response.smartList.anchorDateReq != null && !Utils.isEmptyString(response.smartList.anchorDateReq.dateRequest)) {
                        // Followed with a pending anchor-date request: nothing is cached here;
                        // setStatusForAnchorDateRequestApiView builds the program from
                        // tempSmartlist and tempItemList after the user accepts or rejects.
                        tempSmartlist = response.smartList;
                        tempItemList = response.itemList;
                        showConfirmAnchorDateDialog(response.smartList);
                        onHideProgressDialog();
                        onHideRefreshView();
                        return;
                    }

                    // Set from the create_db_record extra; the decrypted item list is uploaded as
                    // a shared record and the response is ignored by its callback.
                    if (isNeedCreateDBRecord) {
                        CreateSharedMylistRecordsSender createRecord = new CreateSharedMylistRecordsSender();
                        createRecord.smartlistId = response.smartList.id;

                        // Handler item detail data before send to server.
                        CryptoHelper.decryptItemList(response.itemList);
                        createRecord.itemListJson = new Gson().toJson(response.itemList);

                        createSharedMylistRecordApi.request(createRecord);
                    }

                    UserCareProgramModel userCareProgramModel = new UserCareProgramModel();
                    userCareProgramModel.makeData(response.smartList, Constant.Gson());
                    userCareProgramModel.setAfTypeCard(5);

                    // For a shared card enrolled on a dashboard with an on-start anchor, a
                    // surgery-date request is filed with the program's own anchor date; its
                    // success triggers an automatic accept in addSurgeryDateReqForDRApiView.
                    String anchorDateType = CryptoHelper.decryptData(response.smartList.anchorDateType);
                    if (isShareCard && response.smartList.dashboardEnroll && anchorDateType != null && anchorDateType.equalsIgnoreCase("on_start")) {
                        AddSurgeryDateReqForDashboardRecordSender addDateReq = new AddSurgeryDateReqForDashboardRecordSender();
                        addDateReq.recordId = response.dbRecordId;
                        addDateReq.dateReqVal = response.smartList.anchorDate;
                        addDateReq.onStart = "yes";
                        addSurgeryDateReqForDbRcApi.request(addDateReq);
                    }

                    // A program with no day-list pathway gets one built from its items, which is
                    // also pushed to the server by updateDayListPathWayForCareProgram.
                    if (userCareProgramModel.getDayListPathwayList().isEmpty()) {
                        updateDayListPathWayForCareProgram(userCareProgramModel, response.itemList);
                    }

                    ArrayList<ItemDetailModel> listDetailItem = new ArrayList<>();
                    ArrayList<ItemDetailModel> listItemOfCP = RealmHelper.handlerItemDetailFromServer(response.smartList.id, response.itemList);

                    // Both maps are cleared so they describe only this response; merged programs
                    // are added back below by handleAllMergedCarePrograms.
                    GlobalSingleton.INSTANCE.getMapCPs().clear();
                    GlobalSingleton.INSTANCE.getMapItemsOfCP().clear();
                    GlobalSingleton.INSTANCE.getMapCPs().put(userCareProgramModel.getId(), userCareProgramModel);
                    GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCareProgramModel.getId(), listItemOfCP);
                    // listDetailItem starts with this program's items and is extended in place by
                    // handleAllMergedCarePrograms, so the global item list covers every merged
                    // program.
                    listDetailItem.addAll(listItemOfCP);

                    if (isMergedCP) {
                        if(!Utils.isEmptyList(response.deletedCpIdList)){
                            deleteDataOfCPs(response.deletedCpIdList);
                        }
                        if(!Utils.isEmptyList(response.savedCPList)){
                            handleAllMergedCarePrograms(userCareProgramModel.getSiteId(), listDetailItem, response.savedCPList);
                        }
                    }

                    // The program is stored and published after the merge step, so GlobalSingleton
                    // receives the combined item list rather than only this program's items.
                    RealmHelper.insertOrUpdateUserCareProgram(userCareProgramModel);
                    GlobalSingleton.INSTANCE.setUserCareProgram(userCareProgramModel);
                    GlobalSingleton.INSTANCE.setItemDetailList(listDetailItem);

                    // Alarms are rebuilt only for this program's own items here; merged programs
                    // get theirs inside handleAllMergedCarePrograms.
                    if (NotificationHelper.isEnableNotify()) {
                        NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(userCareProgramModel.getId());
                        NotificationHelper.getInstance().addAlarmsForNewCareProgram(userCareProgramModel, listItemOfCP);
                    }
                    setVisibilityForTabsMenu();
                    onHideProgressDialog();
                    // The welcome screen waits while the enroll dialog is open (its buttons call
                    // checkOpenWelcomeScreen) and is skipped during a reload, where the screen is
                    // already showing.
                    if (!isShowDialog && !isReloadData) checkOpenWelcomeScreen(userCareProgramModel, listDetailItem);

                    if (isReloadData) {
                        EventBus.getDefault().post(new ReloadDataOfCareProgramEvent(response.isSuccessful()));
                        isReloadData = false;
                    }
                }
            } else {
                onHideProgressDialog();
                onHideRefreshView();
                onShowMessage(response.msg);
                goBack();
            }
        }
    };

    /**
     * Receives the answer to an anchor-date request. showLoading and hideLoading drive the
     * spinner, and a successful answer rebuilds and opens the program from the temp fields kept by
     * loadUserCPApiView.
     */
    private SetStatusForAnchorDateRequestApiView setStatusForAnchorDateRequestApiView = new SetStatusForAnchorDateRequestApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {
            if (e != null && !Utils.isEmptyString(e.getMessage())) onShowMessage(e.getMessage());
        }

        @Override
        public void bindToView(SetStatusForAnchorDateRequestResponse response) {
            if (response.isTokenExpired()) {
                onShowExpiredTokenDialog();
            } else {
                // The automatic accept chained from addSurgeryDateReqForDRApiView needs no screen
                // rebuild; the flag is consumed and the response dropped.
                if (isUpdateStatusForCPOnStart){
                    isUpdateStatusForCPOnStart = false;
                    return;
                }
                if (response.isSuccessful()) {
                    UserCareProgramModel userCareProgramModel = new UserCareProgramModel();
                    userCareProgramModel.makeData(tempSmartlist, Constant.Gson());
                    userCareProgramModel.setAfTypeCard(5);

                    // Only an accepted request replaces the anchor date, both on the cached model
                    // and on the server via setAnchorDateForPatientCP; a rejection keeps the date
                    // already in tempSmartlist.
                    if (isAcceptNewAnchorDate) {
                        userCareProgramModel.setAnchorDate(tempSmartlist.anchorDateReq.dateRequest);
                        setAnchorDateForPatientCP(tempSmartlist);
                    }

                    ArrayList<ItemDetailModel> listDetailItem = new ArrayList<>();
                    ArrayList<ItemDetailModel> listItemOfCP = RealmHelper.handlerItemDetailFromServer(tempSmartlist.id, tempItemList);

                    // For a merged program its old entry is removed first, then the global list is
                    // rebuilt as the other programs' items followed by this program's fresh items,
                    // and the maps get the new entry.
                    if (isMergedCP) {
                        GlobalSingleton.INSTANCE.getMapCPs().remove(userCareProgramModel.getId());
                        GlobalSingleton.INSTANCE.getMapItemsOfCP().remove(userCareProgramModel.getId());

                        Collection<ArrayList<ItemDetailModel>> listItemOfOtherCP = GlobalSingleton.INSTANCE.getMapItemsOfCP().values();
                        for (ArrayList<ItemDetailModel> list : listItemOfOtherCP) {
                            listDetailItem.addAll(list);
                        }

                        listDetailItem.addAll(listItemOfCP);
                        GlobalSingleton.INSTANCE.getMapCPs().put(userCareProgramModel.getId(), userCareProgramModel);
                        GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCareProgramModel.getId(), listItemOfCP);
                    } else {
                        listDetailItem.addAll(listItemOfCP);
                    }

                    RealmHelper.insertOrUpdateUserCareProgram(userCareProgramModel);
                    GlobalSingleton.INSTANCE.setUserCareProgram(userCareProgramModel);
                    GlobalSingleton.INSTANCE.setItemDetailList(listDetailItem);

                    setVisibilityForTabsMenu();
                    checkOpenWelcomeScreen(userCareProgramModel, listDetailItem);
                } else {
                    Utils.showAlertDialog(CareProgramActivity.this, "", response.msg);
                }

                // A running reload is closed with the result whether or not the status change
                // succeeded.
                if (isReloadData) {
                    EventBus.getDefault().post(new ReloadDataOfCareProgramEvent(response.isSuccessful()));
                    isReloadData = false;
                }
            }
        }
    };

    /**
     * Results of the batch anchor-date status update are not acted on.
     */
    private SetStatus4MultiSurgeryDateReqApiView setStatus4MultiSurgeryDateReqApiView = new SetStatus4MultiSurgeryDateReqApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {}

        @Override
        public void bindToView(SetStatus4MultiSurgeryDateReqResponse response) {}
    };

    /**
     * A successful surgery-date request is accepted straight away with its own id;
     * isUpdateStatusForCPOnStart tells the status callback not to rebuild the screen for that
     * answer.
     */
    private AddSurgeryDateReqForDashboardRecordApiView addSurgeryDateReqForDRApiView = new AddSurgeryDateReqForDashboardRecordApiView(){

        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {}

        @Override
        public void bindToView(AddSurgeryDateReqForDashboardRecordResponse response) {
            if (response.isSuccessful()) {
                isUpdateStatusForCPOnStart = true;
                SetStatusForAnchorDateRequestSender acceptAnchorDate = new SetStatusForAnchorDateRequestSender();
                acceptAnchorDate.requestId = response.data.id;
                acceptAnchorDate.status = "accepted";
                setStatusForAnchorDateRequestApi.request(acceptAnchorDate);
            }
        }
    };

    /**
     * Results of the batch surgery-date request sent by handleAllMergedCarePrograms are not acted
     * on.
     */
    private AddSurgeryDateReqForMultiDashboardRecordsApiView addSurgeryDateReqForMultiDRsApiView = new AddSurgeryDateReqForMultiDashboardRecordsApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {}

        @Override
        public void bindToView(AddSurgeryDateReqForMultiDashboardRecordsResponse response) {}
    };

    /**
     * The single and batch shared-record callbacks below ignore every result, so those uploads are
     * fire-and-forget.
     */
    private CreateSharedMylistRecordsApiView createSharedMylistRecordsApiView = new CreateSharedMylistRecordsApiView() {
        @Override
        public void showLoading(String message) { }

        @Override
        public void hideLoading() { }

        @Override
        public void oop(Throwable e) { }

        @Override
        public void bindToView(CreateSharedMylistRecordsResponse response) { }
    };

    private CreateMultiSharedMylistRecordsApiView createMultiSharedMylistRecordsApiView = new CreateMultiSharedMylistRecordsApiView() {
        @Override
        public void showLoading(String message) { }

        @Override
        public void hideLoading() { }

        @Override
        public void oop(Throwable e) { }

        @Override
        public void bindToView(CreateMultiSharedMylistRecordsResponse response) { }
    };

    /**
     * Receives the dashboard permission grant from the enroll dialog; showLoading and hideLoading
     * drive the spinner and errors are ignored.
     */
    private UpdatePermissionForDashboardRecordApiView updatePermissionForDRView = new UpdatePermissionForDashboardRecordApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {
            // nothing to do
        }

        @Override
        public void bindToView(UpdatePermissionForDashboardRecordResponse response) {
            // After permission is granted, the anchor date is filed against dbRecordId and the
            // shared record is created from tempSmartlist and tempItemList, both saved when the
            // enroll dialog was shown.
            if (response.isSuccessful()) {
                AddSurgeryDateReqForDashboardRecordSender addDateReq = new AddSurgeryDateReqForDashboardRecordSender();
                addDateReq.recordId = dbRecordId;
                addDateReq.dateReqVal = tempSmartlist.anchorDate;
                addDateReq.onStart = "yes";

                addSurgeryDateReqForDbRcApi.request(addDateReq);

                CreateSharedMylistRecordsSender createRecord = new CreateSharedMylistRecordsSender();
                createRecord.smartlistId = tempSmartlist.id;

                // Handler item detail data before send to server.
                CryptoHelper.decryptItemList(tempItemList);
                createRecord.itemListJson = new Gson().toJson(tempItemList);

                createSharedMylistRecordApi.request(createRecord);
            } else {
                // Code "19" opens the stopped dialog for the program in tempSmartlist; other
                // failures show the server message.
                if (response.code.equals("19")) {
                    showCareProgramWasStoppedDialog(tempSmartlist.id);
                } else {
                    Utils.showAlertDialog(CareProgramActivity.this, "", response.msg);
                }
            }
        }
    };

    /**
     * Receives the feed-card creation result. Any error closes the activity, and on success the
     * detail load is requested here only in the merged case where isCreateSavedCardInBackground is
     * false.
     */
    private CreateMultiCardSharedApiView createMultiCardSharedApiView = new CreateMultiCardSharedApiView() {

        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(CreateMultiCardSharedResponse response) {
            if (response.isSuccessful()) {
                if(!isCreateSavedCardInBackground){
                    loadDetailInfoAboutPatientSL(cpId);
                }
            }
        }
    };

    /**
     * Receives results of requests sent through updatePatientCPApi; update requests built on a new
     * presenter elsewhere in this class do not report here.
     */
    private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {}

        @Override
        public void bindToView(UpdatePatientSmartlistResponse response) {
            // Codes "4" and "19" open their error dialogs instead of updating the local copy.
            if (response.code.equals("4")) {
                onHideProgressDialog();
                showCareProgramNotFoundErrorDialog(getString(R.string.cp_not_found));
                return;
            } else if (response.code.equals("19")) {
                onHideProgressDialog();
                showCareProgramWasStoppedDialog(cpId);
                return;
            }

            // Only the modification date is copied to the local program, and only when that
            // program already exists in Realm.
            if (response.isSuccessful() && response.data != null) {
                UserCareProgramModel userCareProgramModel = RealmHelper.getUserCareProgramById(response.data.id);
                if (userCareProgramModel != null) {
                    userCareProgramModel.setModificationDate(response.data.modificationDate);
                    RealmHelper.insertOrUpdateUserCareProgram(userCareProgramModel);
                }
            }
        }
    };

    /**
     * showLoading and hideLoading drive the spinner. On success all notifications are cleared, the
     * alarms and local data of the program in cpId are removed, and the activity closes.
     */
    private ConfirmCareProgramStoppedApiView confirmCPStoppedApiView = new ConfirmCareProgramStoppedApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {
            if (e != null && e.getMessage() != null) onShowMessage(e.getMessage());
        }

        @Override
        public void bindToView(ConfirmCareProgramStoppedResponse response) {
            if (response.isSuccessful()) {
                NotificationHelper.getInstance().clearAllNotifications();
                NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(cpId);
                RealmHelper.deleteCareProgramByID(cpId);
                goBack();
            } else {
                onShowMessage(response.msg);
            }
        }
    };

    /**
     * After the server confirms stopping merged programs, their local data is deleted;
     * deleteDataOfCPs also empties stoppedCpIdsList.
     */
    private ConfirmStoppingMultiCareProgramsApiView confirmStoppingMultiCPsApiView = new ConfirmStoppingMultiCareProgramsApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {}

        @Override
        public void bindToView(ConfirmStoppingMultiCareProgramsResponse response) {
            if(response.isSuccessful()){
                if(!Utils.isEmptyList(stoppedCpIdsList)){
                    deleteDataOfCPs(stoppedCpIdsList);
                }
            }
        }
    };

    /**
     * Second step of the cp-change upload started in loadUserCPApiView: success reloads the
     * program, and that reload takes the normal branch because isUpdateCpChange is already false.
     */
    private UpdateCPChangesApiView updateCPChangesApiView = new UpdateCPChangesApiView() {
        @Override
        public void showLoading(String message) {}

        @Override
        public void hideLoading() {}

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            onShowMessage(e.getMessage());
            goBack();
        }

        @Override
        public void bindToView(UpdateCPChangesResponse response) {
            if(response.isSuccessful()){
                loadDetailInfoAboutPatientSL(cpId);
            }else {
                onHideProgressDialog();
                onShowMessage(response.msg);
                goBack();
            }
        }
    };

    /**
     * Binds each presenter to the view callback that continues the flow for its responses; the
     * bindings are undone in onDestroy before super.onDestroy runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarBackground(this, getResources().getColor(R.color.colorPrimaryDark));

        loadSmartlistDetailApi.attachView(loadCPApiView);

        loadDetailMultiCPsApi.attachView(loadDetailMultiCPsApiView);

        loadDetailInfoAboutPatientSLApi.attachView(loadUserCPApiView);

        savePatientSLApi.attachView(savePatientSmartListApiView);

        saveMultiCPsApi.attachView(saveMultiCPsApiView);

        createUserAFCardApi.attachView(createMultiCardSharedApiView);

        updatePatientCPApi.attachView(updatePatientSLApiView);

        updatePermissionForDRApi.attachView(updatePermissionForDRView);

        createSharedMylistRecordApi.attachView(createSharedMylistRecordsApiView);

        setStatusForAnchorDateRequestApi.attachView(setStatusForAnchorDateRequestApiView);

        setStatus4MultiSurgeryDateReqApi.attachView(setStatus4MultiSurgeryDateReqApiView);

        addSurgeryDateReqForDbRcApi.attachView(addSurgeryDateReqForDRApiView);

        confirmCPIsStoppedApi.attachView(confirmCPStoppedApiView);

        confirmStoppingMultiCPsApi.attachView(confirmStoppingMultiCPsApiView);

        createMultiSharedMylistRecordsApi.attachView(createMultiSharedMylistRecordsApiView);

        addSurgeryDateReqForMultiDRsApi.attachView(addSurgeryDateReqForMultiDRsApiView);

        updateCPChangesApi.attachView(updateCPChangesApiView);
    }

    /**
     * Shows the spinner before reading the launch extras, because getData may start a request
     * whose callback hides it; without extras nothing is loaded and the spinner stays visible.
     */
    @Override
    protected void initView() {
        progressBar = (ProgressRelative)findViewById(R.id.progressBar);
        bottomNavigationBar = (BottomBar) findViewById(R.id.bottomBar);
        bgLoadding = findViewById(R.id.bg_loadding);

        bottomNavigationBar.setOnTabSelectListener(this);
        onShowProgressDialog();

        if (getIntent().getExtras() != null) getData(getIntent().getExtras());
    }

    /**
     * Despite its name the bundle holds launch or new-intent extras, not saved state; the
     * data_from_notification flag picks the source and is also kept for openCarePage and onResume.
     */
    private void getData(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        dataFromNotification = savedInstanceState.getBoolean("data_from_notification");
        if (dataFromNotification) {
            getDataFromNotification(savedInstanceState);
        } else {
            getDataFromActivityCenter(savedInstanceState);
        }
    }

    /**
     * Routing for launches from the activity center. Example: merged false with af_type 3 sets
     * isShareCard and loads the template, which loadCPApiView either previews or saves; af_type 5
     * reuses the local copy unless a reload is needed. Any other af_type issues no request.
     */
    private void getDataFromActivityCenter(Bundle savedInstanceState) {
        cpId = savedInstanceState.getString("smartlist_id");
        // The id is published at once so a later notification can tell whether it targets this
        // same program.
        GlobalSingleton.INSTANCE.setCurrentCareProgramId(cpId);
        afType = savedInstanceState.getInt("af_type");
        afHeader = savedInstanceState.getString("af_header");
        afBanner = savedInstanceState.getString("af_banner");
        boolean needReloadCP = savedInstanceState.getBoolean("need_reload_cp");
        dashboardEnroll = savedInstanceState.getBoolean("dashboard_enroll");
        nearestMissedDate = savedInstanceState.getString("nearest_missed_date");
        isNeedCreateDBRecord = savedInstanceState.getBoolean("create_db_record", false);
        isMergedCP = savedInstanceState.getBoolean("merged_cp", false);
        hasNewSharedMergedCP = savedInstanceState.getBoolean("new_shared_merged_cp", false);
        GlobalSingleton.INSTANCE.setMergedCP(isMergedCP);

        // A saved program (afType 5) brings its original template id and arms the one-time
        // cp-change upload for its first detail response.
        if (afType == 5) {
            originSl = savedInstanceState.getString("original_id");
            isUpdateCpChange = true;
        }

        if(isMergedCP){
            // A newly shared merged group is fetched as templates and saved together, ending in
            // loadDetailInfoAboutPatientSL for the chosen program.
            if(hasNewSharedMergedCP){
                String cpIdsJson = savedInstanceState.getString("cp_ids");
                loadDetailOfMultiCPs(cpIdsJson);
            }else{
                // A merged saved program that needs a reload is fetched directly, without the
                // local-store check done by checkUserCareProgramWasModified.
                if(needReloadCP && afType == 5){
                    loadDetailInfoAboutPatientSL(cpId);
                }else{
                    if (afType == 1 ||
                            afType == 3) {
                        isShareCard = true;
                        String cpIdsJson = savedInstanceState.getString("cp_ids");
                        loadDetailOfMultiCPs(cpIdsJson);
                    } else if (afType == 5) {
                        isShareCard = false;
                        checkUserCareProgramWasModified(needReloadCP);
                    }
                }
            }
        }else{
            if (afType == 1 ||
                    afType == 3) {
                isShareCard = true;
                loadCareProgramDetail(cpId);
            } else if (afType == 5) {
                isShareCard = false;
                checkUserCareProgramWasModified(needReloadCP);
            }
        }
    }

    /**
     * Handles a tap on a notification: the notification is cleared from the tray and its stored
     * record deleted, then the program is loaded from Realm, and the activity relaunches itself
     * when a different program was already open.
     */
    private void getDataFromNotification(Bundle savedInstanceState) {
        int notificationID = savedInstanceState.getInt("notification_id");
        NotificationHelper.clearNotification(getApplicationContext(), notificationID);
        RealmHelper.deleteNotification(notificationID);

        cpId = savedInstanceState.getString("smartlist_id");
        dateOfItem = savedInstanceState.getString("date");
        itemId = savedInstanceState.getString("item_id");
        isDDENotification = savedInstanceState.getBoolean("dde_notification");
        isCMNotification = savedInstanceState.getBoolean("cm_notification");
        // Compared case-insensitively; when no program is currently open, no restart is needed.
        restartActivity = GlobalSingleton.INSTANCE.getCurrentCareProgramId() != null &&
                !GlobalSingleton.INSTANCE.getCurrentCareProgramId().equalsIgnoreCase(cpId);
        GlobalSingleton.INSTANCE.setCurrentCareProgramId(cpId);

        // For these notifications the user's action from the notification is applied before the
        // program is loaded, which may set openScreen and nextItemId for the restart intent and
        // the care fragment.
        if (isDDENotification) {
            openScreen = savedInstanceState.getString("open_screen");
            checkActionOfUser(savedInstanceState);
        }

        loadUserCPFromLocalDatabase();
        if (restartActivity) {
            GlobalSingleton.INSTANCE.setCurrentCareProgramId(cpId);
            // The relaunch carries the resolved notification target, including the nextItemId
            // found by checkPathway; restart_activity makes onNewIntent ignore it and is passed on
            // to the care fragment.
            Intent mainIntent = new Intent(this, getClass());
            mainIntent.putExtra("data_from_notification", true);
            mainIntent.putExtra("smartlist_id", cpId);
            mainIntent.putExtra("item_id", itemId);
            mainIntent.putExtra("next_item_id", nextItemId);
            mainIntent.putExtra("date", dateOfItem);
            mainIntent.putExtra("dde_notification", isDDENotification);
            mainIntent.putExtra("open_screen", openScreen);
            mainIntent.putExtra("restart_activity", true);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }
    }

    /**
     * siteId arrives either as a plain id string or, when Gson parsed it as an object, as a
     * LinkedTreeMap whose "_id" entry holds the id. A pending anchor-date request supplies the
     * date; otherwise today's date is used.
     */
    private void setAnchorDateForPatientCP(SmartListResponse smartList) {
        UpdatePatientCPSender sender = new UpdatePatientCPSender();
        sender.cpId = smartList.id;
        if (smartList.siteId instanceof String) {
            sender.siteID = (String)smartList.siteId;
        } else {
            sender.siteID = (String)((LinkedTreeMap)smartList.siteId).get("_id");
        }

        if (smartList.anchorDateReq != null && !Utils.isEmptyString(smartList.anchorDateReq.dateRequest)) {
            sender.anchorDate = smartList.anchorDateReq.dateRequest;
        } else {
            String anchorDate = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
            sender.anchorDate = anchorDate;
        }

        updatePatientCPApi.request(sender);
    }

    /**
     * Marks the saved copy as started; the response is handled by updatePatientSLApiView.
     */
    private void updatePatientSmartlist(String cpId, String siteID){
        UpdatePatientCPSender updatePatientCPSender = new UpdatePatientCPSender();
        updatePatientCPSender.isStarted = true;
        updatePatientCPSender.cpId = cpId;
        updatePatientCPSender.siteID = siteID;
        updatePatientCPApi.request(updatePatientCPSender);
    }

    /**
     * Pushes an item's pending enable and disable lists and the program's global JSON, applies the
     * same lists to the global item list locally, then empties them on the item so they are not
     * sent again. It uses a new presenter that is not bound to a view here.
     */
    private void updatePatientSmartlist(ItemDetailModel item, UserCareProgramModel userCareProgram) {
        UpdatePatientCPSender updatePatientCPSender = new UpdatePatientCPSender();
        updatePatientCPSender.cpId = userCareProgram.getId();
        updatePatientCPSender.siteID = userCareProgram.getSiteInfoObj().getId();

        if (!Utils.isEmptyList(item.docDisableRootList)) {
            updatePatientCPSender.disableOrderList = Constant.Gson().toJson(item.docDisableRootList);
        }

        if (!Utils.isEmptyList(item.docEnableRootList)) {
            updatePatientCPSender.enableOrderList = Constant.Gson().toJson(item.docEnableRootList);
        }

        if (!Utils.isEmptyString(userCareProgram.getGlobalJson())){
            updatePatientCPSender.global = userCareProgram.getGlobalJson();
        }

        if(!Utils.isEmptyList(item.docDisableRootList) || !Utils.isEmptyList(item.docEnableRootList)){
            Utils.updatePathwayStatusForItem(item.docDisableRootList, item.docEnableRootList, GlobalSingleton.INSTANCE.getItemDetailList());
        }

        item.docDisableRootList = new ArrayList<>();
        item.docEnableRootList = new ArrayList<>();

        new UpdatePatientSmartListApiPresenter().request(updatePatientCPSender);
    }

    /**
     * Builds one encrypted feed card per program using the key found by the current user's key
     * label, the header and banner fields and the date-sent value stored for the program's
     * original id. Example: two saved programs produce a JSON array of two encrypted entries sent
     * in one request.
     */
    private void createUserActivityFeedCards(List<SmartListResponse> listSmartList, boolean createInBackground){
        // Posted before any work so the activity center can show loading while the cards are being
        // created.
        EventBus.getDefault().post(new EnableLoadingAFEvent());
        if(createInBackground){
            new ConcurrentAsyncTask<List<SmartListResponse>, Void, String>(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(List<SmartListResponse>... params) {
                    // The key lookup and encryption run in doInBackground, off the UI thread; a
                    // missing key makes the task return null.
                    KeySecure keySecure = GlobalSingleton.INSTANCE.getKeyKHSByLabel(GlobalSingleton.INSTANCE.getUserCurrent().getLabelKHS());

                    if (keySecure != null) {
                        List<Object> listEncryptedSavedCP = new ArrayList<>();
                        for (SmartListResponse item : params[0]) {
                            String dateSent = (String) GlobalSingleton.INSTANCE.getMapDateSentOfCPs().get(item.originalSl);
                            listEncryptedSavedCP.add(item.getEncryptedDataForSavedAFCard(keySecure, afHeader, afBanner, dateSent));
                        }
                        String jsonData = new Gson().toJson(listEncryptedSavedCP);
                        return jsonData;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String jsonData) {
                    // No key means no cards: the spinner is hidden and nothing is sent.
                    if(Utils.isEmptyString(jsonData)){
                        onHideProgressDialog();
                        return;
                    }
                    // Checked after encryption; when offline, the cards are dropped with a message
                    // rather than sent.
                    if (!OSUtils.isNetworkAvailable()) {
                        onShowMessage(getString(R.string.your_internet_connection_seems_to_not_work));
                        onHideProgressDialog();
                        return;
                    }
                    CreateUserActivityFeedSender sender = new CreateUserActivityFeedSender();
                    sender.data = jsonData;
                    createUserAFCardApi.request(sender);
                }
            }.execute(listSmartList);
        }else{
            // Same encryption on the calling thread; with no key the list stays empty and Gson
            // serialises it as "[]", which is still sent.
            KeySecure keySecure = GlobalSingleton.INSTANCE.getKeyKHSByLabel(GlobalSingleton.INSTANCE.getUserCurrent().getLabelKHS());

            List<Object> listEncryptedSavedCP = new ArrayList<>();
            if (keySecure != null) {
                for (SmartListResponse item : listSmartList) {
                    String dateSent = (String) GlobalSingleton.INSTANCE.getMapDateSentOfCPs().get(item.originalSl);
                    listEncryptedSavedCP.add(item.getEncryptedDataForSavedAFCard(keySecure, afHeader, afBanner, dateSent));
                }
            }
            String jsonData = new Gson().toJson(listEncryptedSavedCP);
            CreateUserActivityFeedSender sender = new CreateUserActivityFeedSender();
            sender.data = jsonData;
            createUserAFCardApi.request(sender);
        }

    }

    /**
     * Merges the extra saved programs returned for a merged load. Each one is stored, added to the
     * global maps and to the caller's listDetailItem, and queued into up to four batch requests:
     * stop confirmations, shared records, surgery dates and anchor-date accepts.
     */
    private void handleAllMergedCarePrograms(String siteId, ArrayList<ItemDetailModel> listDetailItem,  List<UserCareProgramResponse> savedCPList){
        stoppedCpIdsList = new ArrayList<>();
        List<DashboardRecordData> listRecordData = new ArrayList<>();
        List<AnchorDate4Multi> listAnchorDates4Multi = new ArrayList<>();
        List<AnchorDateOfDashboardRecord> listAnchorDateOfDR = new ArrayList<>();

        for(UserCareProgramResponse item : savedCPList){
            // Programs stopped by the provider are only collected; they are not cached, and their
            // local data is deleted after confirmStoppingMultiCPsApiView reports success.
            if (item.smartList.isStoppedByProvider()) {
                stoppedCpIdsList.add(item.smartList.id);
                continue;
            }

            // Programs the user follows and that have items get a shared-record entry with their
            // items decrypted first.
            if(GlobalSingleton.INSTANCE.getListFollowCpId().contains(item.smartList.id) && !Utils.isEmptyList(item.itemList)){
                DashboardRecordData data = new DashboardRecordData();
                data.cpId = item.smartList.id;

                CryptoHelper.decryptItemList(item.itemList);
                data.itemJsonArr = new Gson().toJson(item.itemList);

                listRecordData.add(data);
            }

            String anchorDateType = CryptoHelper.decryptData(item.smartList.anchorDateType);
            // An enrolled on-start program without an anchor date gets a surgery-date entry for
            // today; every entry here uses the same dbRecordId.
            if (item.smartList.dashboardEnroll && anchorDateType != null && anchorDateType.equalsIgnoreCase("on_start") && Utils.isEmptyString(item.smartList.anchorDate)) {
                AnchorDateOfDashboardRecord object = new AnchorDateOfDashboardRecord();
                object.recordId = dbRecordId;
                object.dateReqVal = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
                object.onStart = "true";
                listAnchorDateOfDR.add(object);
            }

            // This check runs before the id is added to listSavedCpIds below, so it fires only for
            // on-start programs seen for the first time, sending their existing anchor date.
            if (!GlobalSingleton.INSTANCE.getListSavedCpIds().contains(item.smartList.id) && item.smartList.dashboardEnroll && anchorDateType != null && anchorDateType.equalsIgnoreCase("on_start") && !Utils.isEmptyString(item.smartList.anchorDate)) {
                AnchorDateOfDashboardRecord object = new AnchorDateOfDashboardRecord();
                object.recordId = dbRecordId;
                object.dateReqVal = item.smartList.anchorDate;
                object.onStart = "true";
                listAnchorDateOfDR.add(object);
            }

            UserCareProgramModel userCareProgramModel = new UserCareProgramModel();
            userCareProgramModel.makeData(item.smartList, Constant.Gson());
            userCareProgramModel.setAfTypeCard(5);
            userCareProgramModel.setSiteId(siteId);

            // A pending anchor-date request is accepted in bulk and its requested date adopted by
            // the local model.
            if(item.smartList.anchorDateReq != null){
                listAnchorDates4Multi.add(new AnchorDate4Multi(item.smartList.anchorDateReq.id, "accepted"));
                userCareProgramModel.setAnchorDate(item.smartList.anchorDateReq.dateRequest);
            }

            // Only for a newly shared merged group: the nearest missed date is re-derived per
            // program, each call taking the previous result as input.
            if (hasNewSharedMergedCP && isMergedCP && nearestMissedDate != null) {
                nearestMissedDate = Utils.getSelectedDateOfMergedCP(userCareProgramModel, nearestMissedDate);
            }

            RealmHelper.insertOrUpdateUserCareProgram(userCareProgramModel);

            GlobalSingleton.INSTANCE.getMapCPs().put(userCareProgramModel.getId(), userCareProgramModel);

            // The saved-id list gains each program once; loadDetailInfoAboutPatientSL sends this
            // list as validateCpIds.
            if (!GlobalSingleton.INSTANCE.getListSavedCpIds().contains(userCareProgramModel.getId())) {
                GlobalSingleton.INSTANCE.getListSavedCpIds().add(userCareProgramModel.getId());
            }

            // Programs without items still get a stored model and map entry, but no item list, no
            // merged items and no alarms.
            if(!Utils.isEmptyList(item.itemList)){
                ArrayList<ItemDetailModel> listItemOfCP = RealmHelper.handlerItemDetailFromServer(item.smartList.id, item.itemList);
                listDetailItem.addAll(listItemOfCP);
                GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCareProgramModel.getId(), listItemOfCP);

                if (NotificationHelper.isEnableNotify()) {
                    NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(userCareProgramModel.getId());
                    NotificationHelper.getInstance().addAlarmsForNewCareProgram(userCareProgramModel, listItemOfCP);
                }
            }
        }

        if (!Utils.isEmptyList(stoppedCpIdsList)) {
            ConfirmMultiCPsStoppedSender confirmMultiCPsStoppedSender = new ConfirmMultiCPsStoppedSender();
            confirmMultiCPsStoppedSender.ids = new Gson().toJson(stoppedCpIdsList);
            confirmStoppingMultiCPsApi.request(confirmMultiCPsStoppedSender);
        }

        if(!Utils.isEmptyList(listRecordData)){
            CreateMultiSharedMyListRecordSender createMultiSharedMyListRecordSender = new CreateMultiSharedMyListRecordSender();
            createMultiSharedMyListRecordSender.dataJson = new Gson().toJson(listRecordData);
            createMultiSharedMylistRecordsApi.request(createMultiSharedMyListRecordSender);
        }

        if (!Utils.isEmptyList(listAnchorDateOfDR)) {
            AddSurgeryDateForMultiDRsSender addSurgeryDateForMultiDRsSender = new AddSurgeryDateForMultiDRsSender();
            addSurgeryDateForMultiDRsSender.dataJsonArr = new Gson().toJson(listAnchorDateOfDR);
            addSurgeryDateReqForMultiDRsApi.request(addSurgeryDateForMultiDRsSender);
        }

        // Accepts are sent with the device's time zone id and its raw GMT offset, which TimeZone
        // gives without the daylight-saving shift.
        if(listAnchorDates4Multi.size() > 0){
            SetStatusForMultiAnchorDateSender multiSenders = new SetStatusForMultiAnchorDateSender();
            multiSenders.data = new Gson().toJson(listAnchorDates4Multi);
            multiSenders.timezone = DateTimeUtils.getGmtOffSetString(TimeZone.getDefault().getRawOffset());
            multiSenders.timezoneLabel = TimeZone.getDefault().getID();
            setStatus4MultiSurgeryDateReqApi.request(multiSenders);
        }
    }

    /**
     * If the program or its provider is not in the local store, the provider name falls back to a
     * placeholder text. OK confirms the stop with the server.
     */
    public void showCareProgramWasStoppedDialog(String cpId) {
        UserCareProgramModel userCP = RealmHelper.getUserCareProgramById(cpId);
        ProviderModel provider = userCP != null ? RealmHelper.getProviderById(userCP.getProviderId()) : null;

        String providerTitle = getString(R.string.provider_was_undefined);
        if (provider != null) providerTitle = CryptoHelper.decryptData(provider.getName());
        final String title = providerTitle;

        Utils.showAlertDialog(this, "",
                String.format(getString(R.string.current_care_program_was_stopped_content), title),
                R.string.ok_btn, 0, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmCareProgramWasStopped(cpId);
                    }
                });
    }

    /**
     * The result is handled by confirmCPStoppedApiView, which removes the program stored in the
     * cpId field.
     */
    private void confirmCareProgramWasStopped(String cpId) {
        ConfirmCareProgramStoppedSender sender = new ConfirmCareProgramStoppedSender();
        sender.cpId = cpId;
        confirmCPIsStoppedApi.request(sender);
    }

    /**
     * Asks the user to accept or reject a requested anchor date. The label falls back to the
     * default surgery-date text and the date is reformatted for display; isAcceptNewAnchorDate is
     * set before each request so the response handler knows whether to apply the date.
     */
    private void showConfirmAnchorDateDialog(SmartListResponse smartList) {
        final String anchorDateID = smartList.anchorDateReq.id;
        String anchorDateLabel = Utils.isEmptyString(smartList.anchorDateLabel) ? getString(R.string.defaultSurgeryDate) : CryptoHelper.decryptData(smartList.anchorDateLabel);
        String anchorDate = Utils.convertAnchorDateRequestFormat(smartList.anchorDateReq.dateRequest);

        String message = String.format(getString(R.string.x_request_to_set_y), anchorDateLabel, anchorDate);
        Utils.showAlertDialog(this, "", message, R.string.accept, R.string.reject, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                sender.requestId = anchorDateID;
                sender.status = "accepted";
                isAcceptNewAnchorDate = true;
                setStatusForAnchorDateRequestApi.request(sender);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                sender.requestId = anchorDateID;
                sender.status = "rejected";
                isAcceptNewAnchorDate = false;
                setStatusForAnchorDateRequestApi.request(sender);
            }
        });
    }

    /**
     * Pressing OK clears all notifications, removes the alarms and local data of the program in
     * cpId, and closes the activity.
     */
    private void showCareProgramNotFoundErrorDialog(String errorMsg) {
        Utils.showAlertDialog(this, "", errorMsg, R.string.ok_btn, 0, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationHelper.getInstance().clearAllNotifications();
                NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(cpId);
                RealmHelper.deleteCareProgramByID(cpId);
                goBack();
            }
        });
    }

    /**
     * Asks the user to let the provider follow the program on their dashboard. The permission
     * request is prepared before the dialog opens, and a pending anchor date is appended to the
     * message as a label and date line.
     */
    private void showEnrollDashboardDialog(final SmartListResponse smartList) {
        final UpdatePermForDbRcSender sender = new UpdatePermForDbRcSender();
        sender.msgId = smartList.sharingId;
        sender.proId = smartList.originalSl;
        sender.providerId = smartList.provider.id;
        sender.oId = "yes";
        sender.status = "granted";
        String title = CryptoHelper.decryptData(smartList.provider.providerPageTitle);

        String message = String.format(getString(R.string.cp_request_default_mess), title, title);
        if (smartList.anchorDateReq != null && !Utils.isEmptyString(smartList.anchorDateReq.dateRequest)) {
            message = message + "\n\n" + (Utils.isEmptyString(smartList.anchorDateLabel) ? getString(R.string.defaultSurgeryDate) : CryptoHelper.decryptData(smartList.anchorDateLabel)) + ": " + Utils.convertAnchorDateRequestFormat(smartList.anchorDateReq.dateRequest);
        }

        Utils.showAlertDialog(this, "", message, R.string.ok_btn, R.string.maybe_later, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowDialog = false;
                updatePermissionForDbRecord(sender);
                // GlobalSingleton already holds this program because loadUserCPApiView caches it
                // right after opening the dialog, so the welcome check here sees the fresh data.
                checkOpenWelcomeScreen(GlobalSingleton.INSTANCE.getCareProgram(), GlobalSingleton.INSTANCE.getItemDetailList());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowDialog = false;
                // "Maybe later" also rejects a pending anchor-date request; the response then
                // rebuilds the screen through setStatusForAnchorDateRequestApiView.
                if (smartList.anchorDateReq != null) {
                    SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                    sender.requestId = smartList.anchorDateReq.id;
                    sender.status = "rejected";
                    isAcceptNewAnchorDate = false;
                    setStatusForAnchorDateRequestApi.request(sender);
                }
                checkOpenWelcomeScreen(GlobalSingleton.INSTANCE.getCareProgram(), GlobalSingleton.INSTANCE.getItemDetailList());
            }
        });
    }

    /**
     * Offline, the grant is not sent and only a message is shown, so no anchor date or shared
     * record follows from updatePermissionForDRView.
     */
    private void updatePermissionForDbRecord(UpdatePermForDbRcSender sender) {
        if (!OSUtils.isNetworkAvailable()) {
            onShowMessage(getString(R.string.your_internet_connection_seems_to_not_work));
            return;
        }
        updatePermissionForDRApi.request(sender);
    }

    /**
     * Builds a day-list pathway from flat items, grouping by dueDay in the order days first
     * appear, and sends it to the server. Example: A (day 0, no pathway), B (day 0, pathway, not
     * root, not done), C (day 2, done) give day 0 = [A "N", B "P"] and day 2 = [C "D"].
     */
    private void updateDayListPathWayForCareProgram(UserCareProgramModel userCareProgram, List<ItemDetail> lstItemDetail) {
        Map<Integer, List<ItemDetail>> map = new HashMap<>();
        // lstKey keeps first-seen order because HashMap iteration order is not defined.
        List<Integer> lstKey = new ArrayList<>();

        for (ItemDetail item : lstItemDetail) {
            if (!map.containsKey(item.dueDay)) {
                List<ItemDetail> value = new ArrayList<>();
                value.add(item);
                map.put(item.dueDay, value);
                lstKey.add(item.dueDay);
            }else {
                List<ItemDetail> value = map.get(item.dueDay);
                value.add(item);
            }
        }

        ArrayList<DayListPathWay> dayListPathWayList = new ArrayList<>();
        for (int key : lstKey) {
            ArrayList<PathwayAttribute> attributes = new ArrayList<>();
            List<ItemDetail> list = map.get(key);

            for (ItemDetail item : list) {
                PathwayAttribute pathwayAttribute = new PathwayAttribute();
                pathwayAttribute.setId(item.id);
                // Every attribute starts with empty path log, next and previous lists, so pathway
                // links are only built later by checkPathway.
                pathwayAttribute.setPathLog(new ArrayList<Float>());
                pathwayAttribute.setNextList(new float[0]);
                pathwayAttribute.setPrevList(new float[0]);
                pathwayAttribute.setLabels(item.labelsList);
                pathwayAttribute.setShowDueDay(item.showDueDay);
                pathwayAttribute.setDueTime(item.dueTime);
                pathwayAttribute.setDueDay(String.valueOf(item.dueDay));
                pathwayAttribute.setAlertOrReminder(item.alertOrReminder);
                pathwayAttribute.setRootPath(item.rootPathway);
                pathwayAttribute.setHasPathway(item.hasPathway);
                pathwayAttribute.setItemType(item.itemType);
                pathwayAttribute.setResponseReq(item.responseReq);
                pathwayAttribute.setOrderNumber(item.orderNumber);
                pathwayAttribute.setSortOrder(item.sortOrder);

                // Done items get "D"; unfinished items get "N" when they are standalone or a
                // pathway root, and "P" when they sit inside a pathway.
                if (item.isDone()) {
                    pathwayAttribute.setStatus("D");
                }else {
                    if (!item.hasPathway || item.rootPathway) {
                        pathwayAttribute.setStatus("N");
                    }else {
                        pathwayAttribute.setStatus("P");
                    }
                }

                attributes.add(pathwayAttribute);
            }
            DayListPathWay day = new DayListPathWay();
            day.setDay(key);
            day.setAttrList(attributes);
            dayListPathWayList.add(day);
        }
        userCareProgram.updateDayListPathWay(dayListPathWayList);

        UpdatePatientCPSender updatePatientCPSender = new UpdatePatientCPSender();
        updatePatientCPSender.cpId = userCareProgram.getId();
        updatePatientCPSender.siteID = userCareProgram.getSiteInfoObj().getId();
        updatePatientCPSender.dayList = new Gson().toJson(dayListPathWayList);

        updatePatientCPApi.request(updatePatientCPSender);
    }

    /**
     * Welcome items are those with order number 0 that are not done. Example: three such items,
     * one done, give two welcome dialogs in a row before openTab; with none, openTab runs
     * immediately.
     */
    private void checkOpenWelcomeScreen(final UserCareProgramModel currentCarePrgram, final ArrayList<ItemDetailModel> itemList) {
        this.tempCPModel = currentCarePrgram;

        // FilterUtils returns a list that is cast to ArrayList so it can be stored in
        // welcomeItemsList and mutated as a queue.
        ArrayList<ItemDetailModel> welcomeItems = (ArrayList) FilterUtils.filter(itemList, new Predicate<ItemDetailModel>() {
            @Override
            public boolean apply(ItemDetailModel itemDetailModel) {
                return itemDetailModel.getOrderNumber() == 0 && !itemDetailModel.isDone();
            }
        });

        welcomeItemsList = welcomeItems;

        if (!Utils.isEmptyList(welcomeItemsList)) {
            itemWelcome = welcomeItemsList.get(0);
            welcomeItemsList.remove(itemWelcome);

            openWelcomeScreen();
        } else {
            openTab();
        }
    }

    /**
     * Each dialog's onOpenTab callback shows the next queued welcome item or, when the queue is
     * empty, opens a tab; onOpenActivityCenter leaves the program.
     */
    private void openWelcomeScreen() {
        try {
            ItemWelcomeDialog itemWelcomeDialog = new ItemWelcomeDialog();
            itemWelcomeDialog.setItem(itemWelcome);

            itemWelcomeDialog.setCallback(new ItemWelcomeDialog.Callback() {
                @Override
                public void onOpenTab() {
                    if (!Utils.isEmptyList(welcomeItemsList)) {
                        itemWelcome = welcomeItemsList.get(0);
                        welcomeItemsList.remove(itemWelcome);

                        openWelcomeScreen();
                    } else {
                        openTab();
                    }
                }

                @Override
                public void onOpenActivityCenter() {
                    openActivityCenter();
                }
            });

            itemWelcomeDialog.show(getSupportFragmentManager(), "");
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
            isOnSaveInstanceStateError = true;
        }
    }

    /**
     * The Care tab opens when care items exist and the program has an anchor date; otherwise Learn
     * opens when learn items exist; otherwise Care opens anyway. Example: care items but no anchor
     * date, plus learn items, opens Learn.
     */
    public void openTab() {
        setVisibilityForTabsMenu();

        if (!Utils.isEmptyList(GlobalSingleton.INSTANCE.getCareItems()) && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getCareProgram().getAnchorDate())) {
            openCarePage();
            bottomNavigationBar.setDefaultTab(R.id.btn_cc_CP_ID);
        } else if (!Utils.isEmptyList(GlobalSingleton.INSTANCE.getLearnItems())) {
            openLearnPage();
            bottomNavigationBar.setDefaultTab(R.id.btn_learn_CP_ID);
        } else {
            openCarePage();
            bottomNavigationBar.setDefaultTab(R.id.btn_cc_CP_ID);
        }
    }

    /**
     * Notification details are passed to the care fragment only once; dataFromNotification is
     * cleared so later tab switches open the plain care view. nearestMissedDate is passed on every
     * call.
     */
    public void openCarePage() {
        Bundle bundle = new Bundle();

        if (dataFromNotification && dateOfItem != null) {
            bundle.putBoolean("data_from_notification", true);
            bundle.putBoolean("dde_notification", isDDENotification);
            bundle.putBoolean("cm_notification", isCMNotification);
            bundle.putString("date", dateOfItem);
            bundle.putString("item_id", itemId);
            bundle.putString("next_item_id", nextItemId);
            bundle.putString("open_screen", openScreen);
            bundle.putBoolean("restart_activity", restartActivity);
            dataFromNotification = false;
        }

        bundle.putString("nearest_missed_date", nearestMissedDate);
        openCareFragment(bundle);
        setVisibilityForBottomMenu(true);
    }

    /**
     * If the commit throws IllegalStateException, allowStateLoss is set in GlobalSingleton and the
     * same call is made again; a successful open sets it back to false.
     */
    private void openCareFragment(Bundle bundle) {
        try {
            BaseFragment.openFragment(getSupportFragmentManager(), CareFragment.class, null, bundle, R.id.frame_child);
            GlobalSingleton.INSTANCE.setAllowStateLoss(false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            GlobalSingleton.INSTANCE.setAllowStateLoss(true);
            openCareFragment(bundle);
        }
    }

    /**
     * An already added learn subcategory fragment is reopened so the user returns to it instead of
     * the card list.
     */
    private void openLearnPage() {
        if (isFragmentAdded(SmartListLearnSubCategoryFragment.class.getName())) {
            BaseFragment.openFragment(getSupportFragmentManager(), SmartListLearnSubCategoryFragment.class, null, null, R.id.frame_child);
        } else {
            BaseFragment.openFragment(getSupportFragmentManager(), SmartListLearnCardFragment.class, null, null, R.id.frame_child);
        }
        setVisibilityForBottomMenu(true);
    }

    private void openCareTeamPage() {
        BaseFragment.openFragment(getSupportFragmentManager(), SmartListCareTeamFragment.class, null, null, R.id.frame_child);
        setVisibilityForBottomMenu(true);
    }

    public void setVisibilityForBottomMenu(boolean visible) {
        if (bottomNavigationBar != null) {
            bottomNavigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A tab is hidden when GlobalSingleton has no items of its kind; this is called again once
     * fresh data is cached.
     */
    private void setVisibilityForTabsMenu() {
        BottomBarTab careTab = bottomNavigationBar.getTabWithId(R.id.btn_cc_CP_ID);
        BottomBarTab learnTab = bottomNavigationBar.getTabWithId(R.id.btn_learn_CP_ID);
        careTab.setVisibility(Utils.isEmptyList(GlobalSingleton.INSTANCE.getCareItems()) ? View.GONE : View.VISIBLE);
        learnTab.setVisibility(Utils.isEmptyList(GlobalSingleton.INSTANCE.getLearnItems()) ? View.GONE : View.VISIBLE);
    }

    /**
     * siteInfo asks for site details with the program, and validateCpIds carries the saved-program
     * ids as a JSON array only when that list is not empty. The response goes to
     * loadUserCPApiView.
     */
    private void loadDetailInfoAboutPatientSL(String smartlistId) {
        SmartMyListDetailSender sender = new SmartMyListDetailSender();
        sender.smartlistId = smartlistId;
        sender.siteInfo = true;
        if(!Utils.isEmptyList(GlobalSingleton.INSTANCE.getListSavedCpIds())){
            sender.validateCpIds = new Gson().toJson(GlobalSingleton.INSTANCE.getListSavedCpIds());
        }
        loadDetailInfoAboutPatientSLApi.request(sender);
    }

    /**
     * Turns a template into a patient copy: originalSl records the template id, an on-start
     * template without a date gets today's date, and pathway attributes with a recurringId are
     * flagged recurring before the program and items are passed through CryptoHelper and
     * serialised.
     */
    private void savePatientSmartList(SmartListDetailResponse response){
        SmartListResponse smartList = response.smartList;
        ArrayList<ItemDetail> items = response.items;

        smartList.originalSl = smartList.id;

        if (smartList.isAnchorDateTypeOnStart() && Utils.isEmptyString(smartList.anchorDate)) {
            String anchorDate = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
            smartList.anchorDate = anchorDate;
        }

        for (DayListPathWay day : smartList.dayListPathWays) {
            for (PathwayAttribute item : day.getAttrList()) {
                if (!item.recurring && !Utils.isEmptyString(item.recurringId)){
                    item.recurring = true;
                }
            }
        }

        SavePatientSmartListSender sender = new SavePatientSmartListSender();
        // The site id is read before CryptoHelper.deReflectionObject processes the program object.
        sender.siteID = smartList.provider.siteId;
        CryptoHelper.deReflectionObject(smartList, true);
        CryptoHelper.deReflectionObject(items, true);
        String smartlistJsonObj = new Gson().toJson(smartList);
        String itemJsonObj = new Gson().toJson(items);
        sender.smartlistJsonObj = smartlistJsonObj;
        sender.itemJsonObj = itemJsonObj;

        savePatientSLApi.request(sender);
    }

    /**
     * Same preparation as savePatientSmartList for each template in the response, sent as one
     * batch of program-and-items pairs; the result goes to saveMultiCPsApiView.
     */
    private void saveMultiCarePrograms(LoadDetailMultiCareProgramsResponse response){
        List<CareProgramInfo> listCPInfo = new ArrayList<>();

        for(SmartListDetailResponse item : response.dataList){
            SmartListResponse smartList = item.smartList;
            ArrayList<ItemDetail> items = item.items;

            smartList.originalSl = smartList.id;

            if (smartList.isAnchorDateTypeOnStart() && Utils.isEmptyString(smartList.anchorDate)) {
                String anchorDate = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
                smartList.anchorDate = anchorDate;
            }

            for (DayListPathWay day : smartList.dayListPathWays) {
                for (PathwayAttribute pathwayAttr : day.getAttrList()) {
                    if (!pathwayAttr.recurring && !Utils.isEmptyString(pathwayAttr.recurringId)){
                        pathwayAttr.recurring = true;
                    }
                }
            }

            CryptoHelper.deReflectionObject(smartList, true);
            CryptoHelper.deReflectionObject(items, true);

            CareProgramInfo cpInfo = new CareProgramInfo();
            cpInfo.cp = smartList;
            cpInfo.items = items;
            listCPInfo.add(cpInfo);
        }

        SaveMultiCareProgramsSender sender = new SaveMultiCareProgramsSender();
        sender.dataJson = new Gson().toJson(listCPInfo);

        saveMultiCPsApi.request(sender);
    }

    /**
     * Called when the user chooses to save a previewed program: setting dashboardEnroll makes
     * loadCPApiView route the reloaded template into savePatientSmartList instead of the local
     * preview. tempCPModel must already be set.
     */
    public void saveCareProgramIntoMyListWhenUserClickAction() {
        onShowProgressDialog();
        setVisibilityForBottomMenu(false);
        dashboardEnroll = true;
        tempCPModel.setDashboardEnroll(true);
        loadCareProgramDetail(tempCPModel.getId());
    }

    private void loadCareProgramDetail(String smartlistId) {
        SmartListDetailSender sender = new SmartListDetailSender();
        sender.smartlistID = smartlistId;
        loadSmartlistDetailApi.request(sender);
    }

    /**
     * The id list arrives from the launch extras as JSON and is forwarded unchanged.
     */
    private void loadDetailOfMultiCPs(String cpIdsJson) {
        LoadDetailOfMultiCPsSender sender = new LoadDetailOfMultiCPsSender();
        sender.cpIds = cpIdsJson;

        loadDetailMultiCPsApi.request(sender);
    }

    /**
     * Applies the answer chosen on a notification to the item and pushes the change; expects the
     * program to be stored locally. "yes"/"no" store the item's own yes or no text when it has
     * extended attributes, otherwise the lowercase localized word; "got it" stores the action
     * label, the open-link text for URL items, or got-it text; "view" only opens the item; other
     * actions are ignored.
     */
    private void checkActionOfUser(Bundle bundle) {
        UserCareProgramModel userCP = RealmHelper.getUserCareProgramById(cpId);
        ArrayList<ItemDetailModel> listItem = RealmHelper.getItemListOfCareProgram(userCP.getId());
        ItemDetailModel currentItem = Utils.getItemInList(itemId, listItem);

        GlobalSingleton.INSTANCE.setUserCareProgram(userCP);
        GlobalSingleton.INSTANCE.setItemDetailList(listItem);

        String action = bundle.getString("action");
        if (action != null && currentItem != null) {
            switch (action) {
                case "yes":
                case "no":
                    if (currentItem.getItemExtAttributes() != null) {
                        currentItem.setUserResponseValue(action.equalsIgnoreCase("yes") ?
                                currentItem.getItemExtAttributes().yesText : currentItem.getItemExtAttributes().noText);
                    } else {
                        currentItem.setUserResponseValue(action.equalsIgnoreCase("yes") ? getString(R.string.yes).toLowerCase() : getString(R.string.no).toLowerCase());
                    }
                    currentItem.updateStateLogIsDone();
                    UserCareProgramItemData data = new UserCareProgramItemData();
                    data.stateLog = ItemStateLog.DONE.getValue();
                    data.userResponseValue = currentItem.getUserResponseValue();
                    updateItemAfterActionOfUser(userCP, listItem, currentItem, data);
                    break;
                case "got it":
                    currentItem.setUserResponseValue(currentItem.hasActionLabel() ? CryptoHelper.decryptData(currentItem.getActionLabel()) : currentItem.isItemTypeURL() ? getString(R.string.open_link) : getString(R.string.got_it));
                    currentItem.updateStateLogIsDone();
                    UserCareProgramItemData data2 = new UserCareProgramItemData();
                    data2.stateLog = ItemStateLog.DONE.getValue();
                    data2.userResponseValue = currentItem.getUserResponseValue();
                    updateItemAfterActionOfUser(userCP, listItem, currentItem, data2);
                    break;
                case "view":
                    openScreen = "open_current_item";
                    break;
            }
        }
    }

    /**
     * The item is saved locally first. Without a day-list pathway the method stops there, so
     * nothing is sent to the server; otherwise pathway routing runs before the provider
     * notification and item and program updates are sent.
     */
    private void updateItemAfterActionOfUser(UserCareProgramModel userCareProgram, ArrayList<ItemDetailModel> listItem, ItemDetailModel currentItem, UserCareProgramItemData data) {
        RealmHelper.insertOrUpdateItemDetail(currentItem);

        if (Utils.isEmptyList(userCareProgram.getDayListPathwayList())) return;
        checkPathway(userCareProgram, listItem, currentItem);
        if (currentItem.docProviderNotification != null) {
            createProviderNotification(userCareProgram, currentItem);
        }
        updatePatientSmartlistItem(userCareProgram, currentItem, data);
        updatePatientSmartlist(currentItem, userCareProgram);
    }

    /**
     * With no local program or items the server is asked instead. Otherwise, for providers that
     * pass the provider-model check and have child programs, the earliest created of parent and
     * children becomes the shown program, cpId is moved to it, and every child's items are merged
     * into the global list.
     */
    private void loadUserCPFromLocalDatabase() {
        UserCareProgramModel userCareProgramModelLocal = RealmHelper.getUserCareProgramById(cpId);
        ArrayList<ItemDetailModel> listItemOfCP = RealmHelper.getItemListOfCareProgram(cpId);
        ArrayList<ItemDetailModel> listItem = new ArrayList<>();
        if (userCareProgramModelLocal == null || Utils.isEmptyList(listItemOfCP)) {
            loadDetailInfoAboutPatientSL(cpId);
        } else {
            ProviderModel providerModel = RealmHelper.getProviderById(userCareProgramModelLocal.getProviderId());
            if (providerModel != null && providerModel.isWellSpan()) {
                List<UserCareProgramModel> childCPList = RealmHelper.getChildCareProgramsList(userCareProgramModelLocal.getProviderId(), userCareProgramModelLocal.getId());
                if (!Utils.isEmptyList(childCPList)) {
                    childCPList.add(userCareProgramModelLocal);
                    SortUtils.sortCareProgramByCreatedDateInASC(childCPList);
                    userCareProgramModelLocal = childCPList.get(0);

                    cpId = userCareProgramModelLocal.getId();
                    for (UserCareProgramModel userCareProgram : childCPList) {
                        GlobalSingleton.INSTANCE.getMapCPs().put(userCareProgram.getId(), userCareProgram);
                        ArrayList<ItemDetailModel> listItemOfChildCP = RealmHelper.getItemListOfCareProgram(userCareProgram.getId());
                        if (!Utils.isEmptyList(listItemOfChildCP)) {
                            GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCareProgram.getId(), listItemOfChildCP);
                            listItem.addAll(listItemOfChildCP);
                        }
                    }
                }
            } else {
                listItem.addAll(listItemOfCP);
            }

            GlobalSingleton.INSTANCE.setUserCareProgram(userCareProgramModelLocal);
            GlobalSingleton.INSTANCE.setItemDetailList(listItem);
            checkOpenWelcomeScreen(userCareProgramModelLocal, listItem);
            onHideProgressDialog();
        }
    }

    /**
     * Uses the local copy unless a reload is requested or the program or its items are missing.
     * For a merged program the maps are rebuilt from the parent and its child programs; alarms are
     * added only when none are stored for this program and notifications are enabled.
     */
    private void checkUserCareProgramWasModified(boolean needReloadCP) {
        UserCareProgramModel userCPLocal = RealmHelper.getUserCareProgramById(cpId);
        ArrayList<ItemDetailModel> listItemOfCP = RealmHelper.getItemListOfCareProgram(cpId);
        ArrayList<ItemDetailModel> listItem = new ArrayList<>();
        if (needReloadCP || userCPLocal == null || Utils.isEmptyList(listItemOfCP)) {
            loadDetailInfoAboutPatientSL(cpId);
        } else {
            if (isMergedCP) {
                GlobalSingleton.INSTANCE.getMapCPs().clear();
                GlobalSingleton.INSTANCE.getMapItemsOfCP().clear();

                GlobalSingleton.INSTANCE.getMapCPs().put(userCPLocal.getId(), userCPLocal);
                GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCPLocal.getId(), listItemOfCP);
                listItem.addAll(listItemOfCP);
                List<UserCareProgramModel> childCPList = RealmHelper.getChildCareProgramsList(userCPLocal.getProviderId(), userCPLocal.getId());
                if (!Utils.isEmptyList(childCPList)) {
                    for (UserCareProgramModel userCareProgram : childCPList) {
                        GlobalSingleton.INSTANCE.getMapCPs().put(userCareProgram.getId(), userCareProgram);
                        ArrayList<ItemDetailModel> listItemOfChildCP = RealmHelper.getItemListOfCareProgram(userCareProgram.getId());
                        if (!Utils.isEmptyList(listItemOfChildCP)) {
                            GlobalSingleton.INSTANCE.getMapItemsOfCP().put(userCareProgram.getId(), listItemOfChildCP);
                            listItem.addAll(listItemOfChildCP);
                        }
                    }
                }
            } else {
                listItem.addAll(listItemOfCP);
            }

            GlobalSingleton.INSTANCE.setUserCareProgram(userCPLocal);
            GlobalSingleton.INSTANCE.setItemDetailList(listItem);

            checkOpenWelcomeScreen(userCPLocal, listItem);
            if (Utils.isEmptyList(RealmHelper.getNotificationsOfCareProgram(cpId)) && NotificationHelper.getInstance().isEnableNotify()) {
                NotificationHelper.getInstance().addAlarmsForOldCareProgram(userCPLocal);
            }
            onHideProgressDialog();
        }
    }

    /**
     * Tab ids that match none of the three cases are ignored.
     */
    @Override
    public void onTabSelected(@IdRes int tabId) {
        switch (tabId) {
            case R.id.btn_cc_CP_ID:
                openCarePage();
                break;

            case R.id.btn_ct_CP_ID:
                openCareTeamPage();
                break;

            case R.id.btn_learn_CP_ID:
                openLearnPage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        loadSmartlistDetailApi.detachView();
        loadDetailInfoAboutPatientSLApi.detachView();
        savePatientSLApi.detachView();
        createUserAFCardApi.detachView();
        updatePatientCPApi.detachView();
        updatePermissionForDRApi.detachView();
        createSharedMylistRecordApi.detachView();
        setStatusForAnchorDateRequestApi.detachView();
        addSurgeryDateReqForDbRcApi.detachView();
        setStatus4MultiSurgeryDateReqApi.detachView();
        loadDetailMultiCPsApi.detachView();
        saveMultiCPsApi.detachView();
        confirmStoppingMultiCPsApi.detachView();
        createMultiSharedMylistRecordsApi.detachView();
        addSurgeryDateReqForMultiDRsApi.detachView();
        updateCPChangesApi.detachView();
        super.onDestroy();
    }

    /**
     * Fragments are asked from the last added backward and only visible BaseFragments are asked;
     * the first one that consumes the press stops the search, otherwise the activity center opens.
     */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) != null && fragments.get(i).isVisible() && fragments.get(i) instanceof BaseFragment) {
                    BaseFragment fragment = (BaseFragment) fragments.get(i);
                    if (fragment.processBackPressed()) return;
                }
            }
        }
        openActivityCenter();
    }

    /**
     * MainActivity is started only if it is not already running; the current program id is cleared
     * so later notifications do not treat this program as open.
     */
    public void openActivityCenter() {
        if (!GlobalSingleton.INSTANCE.isMainActivityAdded()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.open_next, R.anim.close_main);
        }
        GlobalSingleton.INSTANCE.setCurrentCareProgramId(null);
        finish();
    }

    /**
     * setIntent keeps getIntent in step with the newest intent. Self-sent restart intents and
     * intents not marked as coming from a notification are ignored; notification intents are
     * handled and then opened in onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if(intent.getExtras() == null){ return;}

        if(intent.getExtras().getBoolean("restart_activity")){
            return;
        }

        dataFromNotification = intent.getExtras().getBoolean("data_from_notification");
        if(dataFromNotification){
            getDataFromNotification(intent.getExtras());
        }
    }

    /**
     * A welcome dialog that failed during saved state is retried first and returns early, leaving
     * the notification check for the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalSingleton.INSTANCE.clearBadge();
        if (isOnSaveInstanceStateError) {
            openWelcomeScreen();
            isOnSaveInstanceStateError = false;
            return;
        }
        if (dataFromNotification) {
            openCarePage();
            bottomNavigationBar.setDefaultTab(R.id.btn_cc_CP_ID);
            restartActivity = false;
            dataFromNotification = false;
        }
    }

    /**
     * A count of zero or less removes the badge instead of showing a number.
     */
    public void setBadgeForCareIcon(int badgeCount) {
        BottomBarTab careTab = bottomNavigationBar.getTabWithId(R.id.btn_cc_CP_ID);
        if (badgeCount > 0) {
            careTab.setBadgeCount(badgeCount);
        } else {
            careTab.removeBadge();
        }
    }

    /**
     * Unlike openActivityCenter, this only finishes the activity without starting MainActivity or
     * clearing the current program id.
     */
    private void goBack() {
        finish();
    }

    /**
     * Searches from the most recently added fragment and skips fragments that are being removed,
     * so a fragment on its way out does not count as added.
     */
    public boolean isFragmentAdded(String fragmentClassName) {
        boolean isAdded = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = fragments.size() - 1; i > -1; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.getClass().getName().equals(fragmentClassName)) {
                    if (!fragment.isRemoving()) {
                        isAdded = true;
                        break;
                    }
                }
            }
        }
        return isAdded;
    }

    public int getAfType() { return afType; }

    /**
     * Routes pathway branching after an item is answered. RunJS returns either "reset", a numeric
     * target order number, or null, and null sends the care fragment to the program detail.
     * Example: current item 3 with next list [5] answered toward "7" resets the branch through 5,
     * then links 3 to 7 and opens item 7.
     */
    private void checkPathway(UserCareProgramModel userCareProgram, ArrayList<ItemDetailModel> listItem, ItemDetailModel currentItem) {
        String path = RunJS.getTargetNumber(currentItem, listItem, userCareProgram);
        if(path == null) {
            openScreen = "open_cp_detail";
            return;
        }
        PathwayAttribute pathwayAttribute = Utils.getDayListAttribute(currentItem.getOrderNumber(), userCareProgram.getDayListPathwayList());
        if(pathwayAttribute == null){
            return;
        }

        // The current attribute's done state is synced from the item before the branch decision
        // reads isNotDone.
        if(currentItem.isDone()){
            pathwayAttribute.updateDone();
        }else{
            pathwayAttribute.updateNotDone();
        }

        // A reset result, or a text-action item that is not done, sends the user to the detail
        // screen and discards the branch already followed from this item.
        if (path.equalsIgnoreCase("reset") || (currentItem.isItemTypeTextAction() && pathwayAttribute.isNotDone())) {
            openScreen = "open_cp_detail";

            if(pathwayAttribute.getNextList() != null && pathwayAttribute.getNextList().length > 0){
                resetOldBranch(userCareProgram, pathwayAttribute, currentItem.getOrderNumber(), userCareProgram.getDayListPathwayList());
            }
        }else if(Utils.isNumeric(path)){
            float targetNumber = Float.valueOf(path);
            ItemDetailModel nextItem = Utils.getTargetItem(targetNumber, GlobalSingleton.INSTANCE.getItemDetailList());
            PathwayAttribute attrNext = Utils.getDayListAttribute(targetNumber, userCareProgram.getDayListPathwayList());

            // A branch is only discarded when the new target differs from the first recorded next
            // item; answering toward the same target keeps the path.
            if (pathwayAttribute.getNextList() != null && pathwayAttribute.getNextList().length > 0 && targetNumber != pathwayAttribute.getNextList()[0]) {
                resetOldBranch(userCareProgram, pathwayAttribute, currentItem.getOrderNumber(), userCareProgram.getDayListPathwayList());
            }

            // When the target item or its attribute is missing, routing stops after any branch
            // reset and openScreen keeps its earlier value.
            if (nextItem == null || attrNext == null) {
                return;
            }
            nextItemId = nextItem.getId();

            openScreen = "open_next_item";
            if (attrNext.getStatus() != null && !attrNext.isDone()) attrNext.updateNotDone();

            pathwayAttribute.updateNext(targetNumber, nextItem.getDueDay());
            // A root item starts a new path: its own links are cleared, and the target's log
            // becomes [current, target] unless the target already lists this item first. Example:
            // root 1 leading to 4 gives item 4 the log [1.0, 4.0].
            if (currentItem.isRoot()) {
                pathwayAttribute.setPrevList(new float[0]);
                pathwayAttribute.setPathLog(new ArrayList<Float>());

                if (attrNext.getPrevList().length == 0 ||
                        (attrNext.getPrevList().length > 0 && attrNext.getPrevList()[0] != pathwayAttribute.getOrderNumber())) {
                    attrNext.setPathLog(new ArrayList<Float>(Arrays.asList(currentItem.getOrderNumber(), nextItem.getOrderNumber())));
                }
                attrNext.updatePrevious(currentItem.getOrderNumber(), currentItem.getDueDay());
            } else {
                // A non-root item hands its path log on to the target through updatePathLog, then
                // clears its own log so only the newest item in the path holds it.
                if (attrNext.getPrevList().length == 0 ||
                        (attrNext.getPrevList().length > 0 && attrNext.getPrevList()[0] != pathwayAttribute.getOrderNumber() &&
                                !Utils.isEmptyList(pathwayAttribute.getPathLog()))) {
                    attrNext.updatePathLog(targetNumber, pathwayAttribute.getPathLog());
                }
                attrNext.updatePrevious(currentItem.getOrderNumber(), currentItem.getDueDay());
                pathwayAttribute.setPathLog(new ArrayList<Float>());
            }

            // An unfinished target is marked viewed and carries the new path log in both list and
            // JSON form before it is sent to the server.
            if (!nextItem.isDone()) {
                nextItem.setPathwayLog(attrNext.getPathLog());
                nextItem.setPathwayLogJson(new Gson().toJson(attrNext.getPathLog()));
                nextItem.updateStateLogIsViewed();
                UserCareProgramItemData data = new UserCareProgramItemData();
                data.stateLog = ItemStateLog.VIEWED.getValue();
                data.pathwayLog = nextItem.getPathwayLog();
                updatePatientSmartlistItem(userCareProgram, nextItem, data);
            }

            RealmHelper.insertOrUpdateItemDetail(nextItem);

            // A target not yet in the lists is added to both the caller's list and the global item
            // list, so the care fragment can show it.
            if (!listItem.contains(nextItem)) {
                listItem.add(nextItem);
                GlobalSingleton.INSTANCE.getItemDetailList().add(nextItem);
            }

            //check and update status viewed on server
            updateStatusViewedForItem(userCareProgram, nextItem);
        }
    }

    /**
     * Continuous items are never sent. The pathway log is always taken from the item, overwriting
     * any value set by the caller, and the label is sent only when addLabel is non-empty; a new
     * presenter is used for each call.
     */
    private void updatePatientSmartlistItem(UserCareProgramModel userCareProgram, ItemDetailModel item, UserCareProgramItemData data) {
        if (item.isContinuous()) return;
        UpdatePatientSmartListItemSender sender = new UpdatePatientSmartListItemSender();
        sender.isDashboardEnroll = userCareProgram.isDashboardEnroll();
        sender.isFollowedByProvider = userCareProgram.isFollowedByProvider();
        sender.smartlistId = item.getCareProgramObjectId();
        sender.itemId = item.getId();

        data.pathwayLog = item.getPathwayLog();
        if (!Utils.isEmptyString(item.addLabel)) {
            data.label = item.addLabel;
        }

        sender.itemData = data;

        new UpdatePatientSmartlistItemApiPresenter().request(sender);
    }

    /**
     * Sends a viewed state for an unfinished item, adding its pathway log only when the item
     * reports having one.
     */
    private void updateStatusViewedForItem(UserCareProgramModel userCareProgram, ItemDetailModel nextItem) {
        if (!nextItem.isDone()) {
            UserCareProgramItemData data = new UserCareProgramItemData();
            data.stateLog = ItemStateLog.VIEWED.getValue();
            if (nextItem.isHasPathwayLog()) {
                data.pathwayLog = nextItem.getPathwayLog();
            }
            updatePatientSmartlistItem(userCareProgram, nextItem, data);
        }
    }

    /**
     * Cuts the stored path after the current item and resets everything past it. Example: log [1,
     * 3, 5, 8] with current 3 keeps [1, 3] on the attribute and resets 5 and 8; if the current
     * number is not in the log, indexOf gives -1, nothing is kept and the whole log is reset.
     */
    private void resetOldBranch(UserCareProgramModel userCareProgram, PathwayAttribute pathwayAttribute, float currentOrderNumber, ArrayList<DayListPathWay> dayListPathwayList) {
        PathwayAttribute currentAttr = Utils.getAttributeByOrderNumber(currentOrderNumber, dayListPathwayList);
        if (currentAttr == null || Utils.isEmptyList(currentAttr.getPathLog())) return;

        List<Float> fullPathLog = currentAttr.getPathLog();
        int indexOfCurrentItem = fullPathLog.indexOf(currentOrderNumber) + 1;
        int indexOfNextItem = fullPathLog.size();

        ArrayList<Float> accessPathLog = new ArrayList<>();
        accessPathLog.addAll(fullPathLog.subList(0, indexOfCurrentItem));
        pathwayAttribute.setPathLog(accessPathLog);

        List<Float> pathLogNeedReset = fullPathLog.subList(indexOfCurrentItem, indexOfNextItem);
        // Attributes are reset across every day, since a branch can span several due days.
        for (DayListPathWay day : dayListPathwayList) {
            for (PathwayAttribute attr : day.getAttrList()) {
                if (pathLogNeedReset.contains(attr.getOrderNumber())) {
                    attr.reset();
                }
            }
        }

        List<ItemDetailModel> listItemNeedReset = Utils.getItemListByOrderNumber(GlobalSingleton.INSTANCE.getItemDetailList(), pathLogNeedReset);
        if(!Utils.isEmptyList(listItemNeedReset)){
            UpdateMultiItemSender sender = new UpdateMultiItemSender();
            sender.cpId = userCareProgram.getId();

            List<UpdateMultiItemData> listData = new ArrayList<>();
            // Each reset item goes back to viewed with no answer and an empty pathway log, is
            // saved to Realm, and is queued by id for one batch update.
            for(ItemDetailModel item : listItemNeedReset){
                item.updateStateLogIsViewed();
                item.setUserResponseValue("");
                item.setPathwayLog(new ArrayList<Float>());
                item.setPathwayLogJson("[]");
                RealmHelper.insertOrUpdateItemDetail(item);

                listData.add(new UpdateMultiItemData(item.getId()));

                // The reset items are removed from the global item list, so the care screen no
                // longer shows the abandoned branch.
                if(GlobalSingleton.INSTANCE.getItemDetailList().contains(item)){
                    GlobalSingleton.INSTANCE.getItemDetailList().removeAll(listItemNeedReset);
                }
            }

            sender.data = new Gson().toJson(listData);

            new UpdateMultiPatientSmartlistItemsApiPresenter().request(sender);
        }
    }

    /**
     * The item's notification labels are sent as JSON and the message only when non-empty; this is
     * called only when the item has a provider notification.
     */
    private void createProviderNotification(UserCareProgramModel userCareProgram, ItemDetailModel item) {
        CreateProviderNotificationSender sender = new CreateProviderNotificationSender();
        sender.smartlistId = userCareProgram.getId();
        sender.providerId = userCareProgram.getProviderId();
        sender.orderNumber = String.valueOf(item.getOrderNumber());
        if (item.docProviderNotification.labels != null) {
            sender.labels = new Gson().toJson(item.docProviderNotification.labels);
        }
        if (!Utils.isEmptyString(item.docProviderNotification.message)) {
            sender.message = item.docProviderNotification.message;
        }

        new CreateProviderNotificationApiPresenter().request(sender);
    }

    /**
     * For each id the tray notifications are cleared, alarms removed and local data deleted. The
     * passed list is emptied at the end, which also clears the caller's field or response list.
     */
    public void deleteDataOfCPs(List<String> listCpIds){
        for (String cpId : listCpIds) {
            NotificationHelper.getInstance().clearAllNotifications();
            NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(cpId);
            RealmHelper.deleteCareProgramByID(cpId);
        }
        listCpIds.clear();
    }

    /**
     * Re-fetches the currently open program and arms the cp-change upload again; completion is
     * reported through ReloadDataOfCareProgramEvent, posted by whichever callback ends the reload.
     */
    public void reloadData() {
        isReloadData = true;
        isUpdateCpChange = true;
        loadDetailInfoAboutPatientSL(GlobalSingleton.INSTANCE.getCareProgram().getId());
    }

    /**
     * Shows the loading overlay for a pull-to-refresh; onHideProgressDialog hides it only while
     * isReloadData is true.
     */
    public void onRefreshView() {
        bgLoadding.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing outside a reload; during one, it hides progress, reports failure to listeners
     * and ends the reload.
     */
    private void onHideRefreshView() {
        if (isReloadData) {
            onHideProgressDialog();
            EventBus.getDefault().post(new ReloadDataOfCareProgramEvent(false));
            isReloadData = false;
        }
    }

    @Override
    public void onShowProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The loading overlay is hidden only during a reload, so ordinary spinner hides leave it as it
     * is.
     */
    @Override
    public void onHideProgressDialog() {
        progressBar.setVisibility(View.GONE);
        if(isReloadData){
            bgLoadding.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() { return R.layout.activity_care_program; }
}

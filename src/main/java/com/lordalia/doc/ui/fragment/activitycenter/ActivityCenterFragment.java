/*
 * Shows the activity center: a paged, pull-to-refresh list of activity feed cards for shared,
 * bookmarked and saved care programs, and handles taps, deletes and permission prompts on them.
 * Each load starts with loadAllSharedData. Shared programs found there are encrypted off the main
 * thread and posted to create cards, and then loadActivityFeedsFromServer fetches pages of ten
 * cards of types 1, 3 and 5. onLoadUserActivityCenter decrypts each card, works out its message
 * and action, merges grouped cards, stores programs and providers in Realm, and refills dataList
 * for the adapter. Taps run through dialogs and presenter requests whose reply handlers read
 * shared fields such as cardData, afData, anchorDateRequestId and several flags to choose the next
 * step, so a new tap before a reply changes what that reply acts on.
 */
package com.lordalia.doc.ui.fragment.activitycenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.AddNewProviderOrCaregiverEvent;
import com.lordalia.doc.delegate.eventbus.DeleteHDSSharedUserEvent;
import com.lordalia.doc.delegate.eventbus.EnableLoadingAFEvent;
import com.lordalia.doc.delegate.eventbus.OpenActivityCenterEvent;
import com.lordalia.doc.delegate.eventbus.ReloadActivityCenterEvent;
import com.lordalia.doc.delegate.eventbus.SyncProgressChangedEvent;
import com.lordalia.doc.filter.FilterUtils;
import com.lordalia.doc.filter.Predicate;
import com.lordalia.doc.mvp.presenter.implement.AddSurgeryDateReqForDashboardRecordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CheckHDSPermissionForProviderApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ConfirmCareProgramStoppedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ConfirmStoppingMultiCareProgramsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CreateUserActivityFeedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadAccountSharedHDSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadAllSmartListSharedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SetStatusForAnchorDateRequestApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePermissionForDashboardRecordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePermissionForMultiDashboardRecordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UserActivityFeedsApiPresenter;
import com.lordalia.doc.mvp.view.implement.AddSurgeryDateReqForDashboardRecordApiView;
import com.lordalia.doc.mvp.view.implement.CheckHDSPermissionForProviderApiView;
import com.lordalia.doc.mvp.view.implement.ConfirmCareProgramStoppedApiView;
import com.lordalia.doc.mvp.view.implement.ConfirmStoppingMultiCareProgramsApiView;
import com.lordalia.doc.mvp.view.implement.CreateMultiCardSharedApiView;
import com.lordalia.doc.mvp.view.implement.LoadAccountSharedHDSApiView;
import com.lordalia.doc.mvp.view.implement.LoadAllSmartListSharedApiView;
import com.lordalia.doc.mvp.view.implement.SetStatusForAnchorDateRequestApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePermissionForDashboardRecordApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePermissionForMultiDashboardRecordApiView;
import com.lordalia.doc.mvp.view.implement.UserActivityFeedsApiView;
import com.lordalia.doc.network.request.DeleteActivityFeedsRequest;
import com.lordalia.doc.network.request.DeleteMultiActivityFeedsRequest;
import com.lordalia.doc.network.response.AddSurgeryDateReqForDashboardRecordResponse;
import com.lordalia.doc.network.response.CheckHDSPermForProviderResponse;
import com.lordalia.doc.network.response.ConfirmCareProgramStoppedResponse;
import com.lordalia.doc.network.response.ConfirmStoppingMultiCareProgramsResponse;
import com.lordalia.doc.network.response.CreateMultiCardSharedResponse;
import com.lordalia.doc.network.response.DeleteActivityFeedResponse;
import com.lordalia.doc.network.response.DeleteMultiActivityFeedsResponse;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.network.response.LoadAllSmartListSharedResponse;
import com.lordalia.doc.network.response.SetStatusForAnchorDateRequestResponse;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.response.UpdatePermissionForDashboardRecordResponse;
import com.lordalia.doc.network.response.UpdatePermissionForMultiDashboardRecordResponse;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.network.sender.CheckHDSPermForProviderSender;
import com.lordalia.doc.network.sender.ConfirmCareProgramStoppedSender;
import com.lordalia.doc.network.sender.ConfirmMultiCPsStoppedSender;
import com.lordalia.doc.network.sender.CreateUserActivityFeedSender;
import com.lordalia.doc.network.sender.DeleteActivityFeedSender;
import com.lordalia.doc.network.sender.DeleteMultiActivityFeedsSender;
import com.lordalia.doc.network.sender.LoadAccountSharedHDSSender;
import com.lordalia.doc.network.sender.LoadAllSmartListSharedSender;
import com.lordalia.doc.network.sender.SetStatusForAnchorDateRequestSender;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePermForDbRcSender;
import com.lordalia.doc.network.sender.UpdatePermForMultiDbRcSender;
import com.lordalia.doc.network.sender.UserActivityFeedsSender;
import com.lordalia.doc.network.vo.AFEmptyCard;
import com.lordalia.doc.network.vo.ActivityFeedData;
import com.lordalia.doc.network.vo.ActivityFeedSharedId;
import com.lordalia.doc.network.vo.DashboardRecord;
import com.lordalia.doc.network.vo.DayListPathWay;
import com.lordalia.doc.network.vo.PathwayAttribute;
import com.lordalia.doc.network.vo.SmartlistAuthHeader;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.CareProgramModel;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.activities.CareProgramActivity;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.doc.ui.adapter.ActivityCenterAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.ThreadPool;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCenterFragment extends BaseFragment implements ActivityCenterAdapter.Callback {

    /**
     * Built in setAdapterForRecyclerView, which initView calls. Event handlers and reply handlers
     * that touch it therefore assume the view has been set up.
     */
    private ActivityCenterAdapter adapter;
    /**
     * Rows given to the adapter. After a load it holds ActivityFeedData cards; when there is
     * nothing to show it holds only emptyCard. The adapter receives this same list object, so it
     * is always cleared and refilled in place and never replaced.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    /**
     * Raw cards gathered across pages for the current load. A scroll load appends the new page and
     * the whole list is processed again, so older pages are merged and sorted together with the
     * new one. A refresh clears it, and a page-1 load replaces it.
     */
    private ArrayList<ActivityFeedData> tempAFList = new ArrayList<>();
    /**
     * Placeholder row. updateUI and showEmptyCard make it the only item in dataList when nothing
     * can be listed.
     */
    private AFEmptyCard emptyCard = new AFEmptyCard();
    /**
     * Page number sent with each feed request, starting at 1. Refresh and reload events reset it,
     * the scroll listener raises it, and a failed scroll load lowers it again.
     */
    private int currentPage = 1;
    /**
     * Card count the server reported in the last feed reply. updateUI compares it with afCount to
     * stop paging, and each successful delete lowers it by one.
     */
    private int totalCount = 0;
    /**
     * Raw cards received so far for this load, counted before merging and before skipped cards are
     * dropped. Example: with a reported count of 23 and pages of 10, it goes 10, 20 and 23, and
     * the third page makes updateUI set allDataAreGot.
     */
    private int afCount = 0;
    /**
     * Decides whether the shared-data request shows the progress view. onResume, doRefreshScreen
     * and EnableLoadingAFEvent set it, and opening a care program clears it.
     */
    private boolean needReloadAF = true;
    /**
     * When false, the next OpenActivityCenterEvent skips its reload and only sets this back to
     * true. openHDSPage clears it before leaving for the sharing screen.
     */
    private boolean isEnableLoadData = true;
    // true while the next page is requested by scrolling
    private boolean isLoadMore;
    /**
     * Set by updateUI once afCount reaches totalCount. While it is true, the scroll listener
     * requests no further pages.
     */
    private boolean allDataAreGot;
    /**
     * True between the feed presenter's showLoading and hideLoading calls. It keeps scrolling from
     * firing a second page request while one is running.
     */
    private boolean isLoadingAllAF;
    /**
     * Set after permission is granted for a saved card that the provider does not follow yet. It
     * is passed to the care program screen as create_db_record and cleared once that screen has
     * been started.
     */
    private boolean needCreateDashboardRecord;
    /**
     * Whether a successful permission reply should go on to open the care program screen. The
     * stopped-programs reply also reads it to decide whether to reopen the tapped card.
     */
    private boolean isGoToSLDetail;
    private boolean isUpdateStatusOpenedForCard; // the result of an "opened" status update is ignored
    /**
     * True when a tapped merged saved card has shared children. openCareProgramDetailPage then
     * keeps the id lists built in processDataForMergedAFCard instead of rebuilding sharedCpIdsList
     * from the card.
     */
    private boolean hasNewSharedMergedCP;
    /**
     * Remembers which answer was sent for an anchor date request, so the reply handler updates the
     * stored anchor date only after an accept.
     */
    private boolean isAcceptNewAnchorDate;
    /**
     * Set in checkViewUserHealthData. While it is non-null, a granted permission is followed by
     * accepting this request instead of opening the care program directly. The anchor date reply
     * clears it on success.
     */
    private String anchorDateRequestId;
    /**
     * cardData is the card being opened through the processDataFor methods. afData is the card
     * last tapped or checked for health data. Presenter replies read these fields rather than a
     * value passed with the request.
     */
    private ActivityFeedData cardData, afData;
    /**
     * Adapter position of the last tapped card. The multi-stop reply uses it to tap the same card
     * again.
     */
    private int afPosition;
    /**
     * stoppedCpIdsList holds the program ids sent in the last stop confirmation; deleteDataOfCP
     * removes their local data and then empties it. sharedCpIdsList and savedCpIdsList carry a
     * merged card's shared and saved program ids to the care program screen.
     */
    private List<String> stoppedCpIdsList, sharedCpIdsList, savedCpIdsList;
    /**
     * Whether the permission presenters show the progress view. Each updatePermission call sets it
     * before sending.
     */
    private boolean isShowLoading;
    /**
     * Asks the care program screen to reload its program. It is set when a merged card's child
     * changed anchor date or was stopped, or after stopped programs are confirmed, and it is
     * cleared after each opening.
     */
    private boolean needReloadCP;

    /**
     * Views bound by Butter Knife from fragment_activity_center. progressView is the loading
     * indicator that onShowProgressDialog and onHideProgressDialog toggle.
     */
    @BindView(R.id.progress_view)
    View progressView;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ln_empty)
    View lnEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    public ActivityCenterFragment() {
        // Required empty public constructor
    }


    /**
     * Layout that the base fragment inflates; every bound view below comes from it.
     */
    @Override
    protected int getContentView() {
        return R.layout.fragment_activity_center;
    }

    /**
     * The presenter and view fields are initialized with the instance, so each of the twelve
     * presenters exists here and can be attached to its reply handler before any request is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated registers again only when not registered, so this first registration is
        // not doubled.
        EventBus.getDefault().register(this);
        loadAllCardApi.attachView(userActivityFeedView);
        loadSharedDataApi.attachView(loadSharedDataView);
        updatePermDBRecordApi.attachView(updatePermDBRecordView);
        updatePermForMultiDBRecordApi.attachView(updatePermForMultiDBRecordApiView);
        createUserAFCardApi.attachView(createMultiCardSharedView);
        updatePatientSLApi.attachView(updatePatientSLApiView);
        setStatusAnchorDateRequestApi.attachView(setStatusForAnchorDateRequestView);
        addSurgeryDateReqForDbRcApi.attachView(addSurgeryDateReqForDRApiView);
        loadAccountSharedHDSApi.attachView(loadAccountSharedHdsView);
        checkHdsPermForProviderApi.attachView(checkHDSPermForProviderView);
        confirmCPIsStoppedApi.attachView(confirmCPStoppedApiView);
        confirmStoppingMultiCPsApi.attachView(confirmStoppingMultiCPsApiView);

    }


    /**
     * Sets up pull-to-refresh, the list with its adapter, and a scroll listener that asks for the
     * next page near the end of the list.
     */
    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefreshScreen();
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        setAdapterForRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = manager.getChildCount();
                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // No request is made once every card has been received, or while a feed
                    // request is still running.
                    if (!allDataAreGot && !isLoadingAllAF) {
                        // Fires when the last item is on screen. Example: 4 visible rows starting
                        // at position 16 of 20 gives 4 + 16 = 20, which is at least 20, so the
                        // next page is requested.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            isLoadMore = true;
                            // The page number is raised before the request, and the request reads
                            // it. If the request fails, the number is rolled back.
                            currentPage++;
                            loadActivityFeedsFromServer();
                        }
                    }

                }
            }
        });

    }

    /**
     * Runs each time the view is built. It re-attaches the same eight presenters that
     * onDestroyView detaches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view rebuilt after onDestroyView needs the event bus and the presenters detached there.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadAllCardApi.attachView(userActivityFeedView);
        loadSharedDataApi.attachView(loadSharedDataView);
        createUserAFCardApi.attachView(createMultiCardSharedView);
        updatePermDBRecordApi.attachView(updatePermDBRecordView);
        updatePatientSLApi.attachView(updatePatientSLApiView);
        setStatusAnchorDateRequestApi.attachView(setStatusForAnchorDateRequestView);
        addSurgeryDateReqForDbRcApi.attachView(addSurgeryDateReqForDRApiView);
        confirmStoppingMultiCPsApi.attachView(confirmStoppingMultiCPsApiView);
        // Starts the load chain: shared programs first, then the feed.
        loadAllSharedData();
    }

    /**
     * Discards the held cards and resets paging to page 1 and afCount to 0, then reloads starting
     * with shared programs. The stop confirmation replies use it as well.
     */
    private void doRefreshScreen() {
        needReloadAF = true;
        // The pull spinner stops at once; because needReloadAF is now true, the shared-data
        // request shows the progress view instead.
        swipeRefreshLayout.setRefreshing(false);
        isLoadMore = false;
        allDataAreGot = false;
        currentPage = 1;
        afCount = 0;
        tempAFList.clear();
        // load shared cards
        loadAllSharedData();
    }

    /**
     * go to care program screen
     */
    private void openCareProgramDetailPage(ActivityFeedData cardData) {
        // Clearing needReloadAF keeps the shared-data request from showing progress until onResume
        // sets it again.
        needReloadAF = false;
        Intent intent = new Intent(getActivity(), CareProgramActivity.class);
        ActivityFeedData afCard = cardData;
        // Type 1 and 3 cards pass the shared program id. Type 5 cards pass the patient program id,
        // its originalSl, a reload flag, and the missed date when actionStatus is 2. Other types
        // add no program id.
        switch (afCard.afType) {
            case 1: // bookmark
            case 3:
                intent.putExtra("smartlist_id", afCard.getSingleSmartList().id);
                break;
            case 5:
                intent.putExtra("smartlist_id", afCard.getSinglePatientSmartList().id);
                intent.putExtra("original_id", afCard.getSinglePatientSmartList().originalSl);
                intent.putExtra("need_reload_cp", cardData.isReloadCP || needReloadCP);
                if (afCard.actionStatus == 2) {
                    intent.putExtra("nearest_missed_date", afCard.missedDate);
                }
                break;
        }
        intent.putExtra("af_type", afCard.afType);
        intent.putExtra("af_header", afCard.activityFeedHeader);
        intent.putExtra("af_banner", new Gson().toJson(afCard.banner));
        intent.putExtra("date_msg_sent", afCard.dateMsgSent);
        intent.putExtra("dashboard_enroll", afCard.dashboardEnroll);
        // needCreateDashboardRecord and needReloadCP are read here and reset after startActivity,
        // so each applies to one opening only.
        intent.putExtra("create_db_record", needCreateDashboardRecord);
        intent.putExtra("merged_cp", afCard.isMergedCP);
        if (afCard.isMergedCP) {
            // Without new shared children, the shared id list is rebuilt from the card: the
            // parent's first smartList id, added only when it has children, and then each child's
            // first smartList id.
            if (!hasNewSharedMergedCP) {
                sharedCpIdsList = new ArrayList<>();
                if (!Utils.isEmptyList(afCard.childAFList) && !Utils.isEmptyList(afCard.smartList)) {
                    sharedCpIdsList.add(afCard.smartList.get(0).id);
                }

                if (!Utils.isEmptyList(afCard.childAFList)) {
                    for (ActivityFeedData acc : afCard.childAFList) {
                        if (!Utils.isEmptyList(acc.smartList)) {
                            sharedCpIdsList.add(acc.smartList.get(0).id);
                        }
                    }
                }
            }

            intent.putExtra("new_shared_merged_cp", hasNewSharedMergedCP);
            intent.putExtra("cp_ids", new Gson().toJson(sharedCpIdsList));
            // The saved ids travel through the global singleton rather than the intent.
            // savedCpIdsList is only assigned in processDataForMergedAFCard, for saved cards.
            GlobalSingleton.INSTANCE.setListSavedCpIds(savedCpIdsList);
        }
        startActivity(intent);
        // reset
        needCreateDashboardRecord = false;
        needReloadCP = false;
    }

    /**
     * Second step of a load. When shared programs exist, they are turned into cards first and the
     * feed is fetched after that request succeeds. When there are none, the feed is fetched right
     * away.
     */
    private void onLoadAllSharedSmartList(final LoadAllSmartListSharedResponse response) {
        if (getView() == null) {
            // do not display if view is destroyed
            return;
        }
        // A failure ends the chain here: the feed is not requested, and the indicators are
        // stopped.
        if (!response.isSuccessful()) {
            onHideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            Utils.showAlertDialog(getActivity(), "", response.msg);
            return;
        } else {
            if (response.isSuccessful() && !Utils.isEmptyList(response.dataList)) {
                generateSharedCardData(response.dataList);
            } else {
                loadActivityFeedsFromServer();
            }
        }
    }

    /**
     * encrypt the shared care programs in the background and send them to the server to create cards
     */
    private void generateSharedCardData(final List<LoadAllSmartListSharedResponse.Data> sharedList) {
        new ConcurrentAsyncTask<List<LoadAllSmartListSharedResponse.Data>, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(List<LoadAllSmartListSharedResponse.Data>... params) {
                // The key is looked up by the current user's KHS label. Without it the background
                // step returns null and onPostExecute only hides progress, so the feed is not
                // loaded for this chain.
                KeySecure keyKHS = GlobalSingleton.INSTANCE.getKeyKHSByLabel(GlobalSingleton.INSTANCE.getUserCurrent().getLabelKHS());
                if (keyKHS != null) {
                    List<LoadAllSmartListSharedResponse.Data> list = params[0];
                    List<Object> newSharedList = new ArrayList<>();

                    for (LoadAllSmartListSharedResponse.Data data : list) {
                        // Entries whose afType is "2" are left out; every other entry is encrypted
                        // with the key and added to the JSON array.
                        if (data.afType.equalsIgnoreCase("2")) {
                            continue;
                        } else {
                            newSharedList.add(data.getDataEncryptCreateCardShared(keyKHS));
                        }
                    }
                    String json = new Gson().toJson(newSharedList);
                    return json;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String data) {
                // An empty result hides progress and stops the chain. Otherwise the JSON is posted
                // with the siteId of the first shared entry, so all entries go under that one
                // site.
                if (Utils.isEmptyString(data)) {
                    onHideProgressDialog();
                    return;
                }
                // send data to server for saving
                createSharedCard(data, sharedList.get(0).siteId);
            }
        }.executeConcurrently(sharedList);
    }

    // update badges and card list
    private synchronized void onLoadUserActivityCenter(final UserActivityFeedsResponse response) {
        // Synchronized on the fragment, but the heavy work runs in the background step started
        // below, so the lock only covers the setup done on the main thread.
        if (response == null || getView() == null) {
            //  non need update screen if view is destroyed
            return;
        }
        // set badge menu
        getMainActivity().setBadgeMenuShare(response.badgeShareNumber);
        getMainActivity().setBadgeDashboard(response.badgeDashboardNumber);

        // Taken from every reply, including an empty page, and read later by updateUI.
        totalCount = response.count;

        adapter.setSharedAccNo(response.hdsUserNumber);

        // An empty page clears both the held cards and the shown rows, whatever isLoadMore says;
        // updateUI then finds an empty list and shows the empty card.
        if (Utils.isEmptyList(response.dataList)) {
            tempAFList.clear();
            dataList.clear();
            updateUI();
            return;
        }

        // afList starts as a copy of the cards held so far, so a scroll load processes old and new
        // pages together.
        final ArrayList<ActivityFeedData> afList = new ArrayList<>();
        if (!Utils.isEmptyList(tempAFList)) {
            afList.addAll(tempAFList);
        }

        new ConcurrentAsyncTask<List<ActivityFeedData>, Void, List<Object>>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background work, so tempAFList and afCount
                // change only there. afList is the object passed as params[0], so the cards added
                // here are the ones processed. Example: holding 10 cards, a scroll page of 10
                // makes afList and tempAFList 20 long and afCount 20; a page-1 load of 10 makes
                // all three 10.
                if (isLoadMore) {
                    /*
                     * load more
                     */
                    if (!Utils.isEmptyList(response.dataList)) {
                        afCount += response.dataList.size();
                        tempAFList.addAll(response.dataList);
                        afList.addAll(response.dataList);
                    }
                } else {
                    if (!Utils.isEmptyList(response.dataList)) {
                        afCount = response.dataList.size();
                        tempAFList.clear();
                        tempAFList.addAll(response.dataList);
                        afList.clear();
                        afList.addAll(response.dataList);
                    }
                }
            }

            @Override
            protected List<Object> doInBackground(List<ActivityFeedData>... params) {
                List<Object> list = new ArrayList<>();
                List<ActivityFeedData> currentList = params[0];

                ArrayList<ActivityFeedData> data = new ArrayList<>();
                ArrayList<ProviderModel> providerList = new ArrayList<>();
                ArrayList<UserCareProgramModel> careProgramList = new ArrayList<>();

                // get encrypted key
                if ((GlobalSingleton.INSTANCE.getUser() == null) || (GlobalSingleton.INSTANCE.getUser().getLabelKHS() == null)) {
                    return null;
                }

                KeySecure keySecure = GlobalSingleton.INSTANCE.getKeyKHSByLabel(GlobalSingleton.INSTANCE.getUser().getLabelKHS());

                for (ActivityFeedData afCard : currentList) {
                    // The user and key are read again for every card, so a user cleared while this
                    // runs aborts the whole pass with null.
                    if ((GlobalSingleton.INSTANCE.getUser() == null) || (GlobalSingleton.INSTANCE.getUser().getLabelKHS() == null) || (keySecure == null)) {
                        return null;
                    }

                    String decryptedAFHeader, decryptedBannerText, decryptedText, decryptedImg,
                            dateMsgMergedCp, tempSmartListId;

                    // A card whose first smartList id is empty is skipped entirely: it reaches
                    // neither the list, Realm nor the provider list, though afCount still counted
                    // it.
                    if ((afCard.smartList != null) && (afCard.smartList.size() > 0)) {
                        tempSmartListId = afCard.smartList.get(0).id;
                        if (Utils.isEmptyString(tempSmartListId)) {
                            continue;
                        }
                    }

                    // Decryption replaces the field on the card object itself, so the held copy in
                    // tempAFList is changed as well.
                    if (!Utils.isEmptyString(afCard.activityFeedHeader)) {
                        decryptedAFHeader = CryptoHelper.decryptReturnValueWhenError(afCard.activityFeedHeader, keySecure.getKey(), keySecure.getIv());
                        afCard.activityFeedHeader = decryptedAFHeader;
                    }

                    if (afCard.banner != null) {
                        if (!Utils.isEmptyString(afCard.banner.text)) {
                            decryptedBannerText = CryptoHelper.decryptReturnValueWhenError(afCard.banner.text, keySecure.getKey(), keySecure.getIv());
                            afCard.banner.text = decryptedBannerText;
                        }
                        if (!Utils.isEmptyString(afCard.banner.img)) {
                            decryptedImg = CryptoHelper.decryptReturnValueWhenError(afCard.banner.img, keySecure.getKey(), keySecure.getIv());
                            afCard.banner.img = decryptedImg;
                        }
                    }
                    // determine message and action text for each card
                    try {
                        // getString inside can throw IllegalStateException once the fragment is no
                        // longer attached. In that case the pass ends with null; while the
                        // fragment is still added, the exception is rethrown.
                        setMessageAndActionTextForCard(afCard);
                    } catch (IllegalStateException e) {
                        if (!isAdded()) {
                            return null;
                        }
                        throw e;
                    }

                    // do date sort for card
                    dateMsgMergedCp = afCard.dateEntered;
                    // Enrolled cards that the provider does not follow yet add their program id to
                    // the global follow list.
                    if (afCard.dashboardEnroll && !afCard.isFollowedByProvider()) {
                        GlobalSingleton.INSTANCE.getListFollowCpId().add(afCard.getCpId());
                    }

                    // Types 1 and 3 sort by dateMsgSent, or by dateEntered when no sent date
                    // exists. Type 5 sorts by modificationDate. A card of these types without a
                    // program list is skipped. Cards of any other type pass through with
                    // longDateSort left as received.
                    switch (afCard.afType) {
                        case 1:
                        case 3:
                            if (!Utils.isEmptyList(afCard.smartList)) {
                                afCard.tempCpId = afCard.smartList.get(0).id;

                                if (!Utils.isEmptyString(afCard.dateMsgSent)) {
                                    dateMsgMergedCp = afCard.dateMsgSent;
                                }

                                // do date sort for card
                                String convertedDate = Utils.parseActivityFeedsTimeStampUCTStandardToFormatLocal(dateMsgMergedCp)[1];
                                // Index 1 of the parsed result is read with Long.valueOf, so it
                                // must be a digit string; otherwise NumberFormatException ends the
                                // background step.
                                afCard.longDateSort = Long.valueOf(convertedDate);

                                // Maps the shared program id to its sent date in the global map;
                                // the value may be null when no sent date came.
                                GlobalSingleton.INSTANCE.getMapDateSentOfCPs().put(afCard.smartList.get(0).id, afCard.dateMsgSent);
                            } else {
                                continue;
                            }
                            break;
                        case 5:
                            if (!Utils.isEmptyList(afCard.patientSmartlist)) {
                                // update value for care program id
                                afCard.tempCpId = afCard.patientSmartlist.get(0).id;

                                // calculate value for UI to sort
                                String convertedDate = Utils.parseActivityFeedsTimeStampUCTStandardToFormatLocal(afCard.modificationDate)[1];
                                afCard.longDateSort = Long.valueOf(convertedDate);

                                // check case modification date
                                if (afCard.dateMsgSent == null) {
                                    // A missing sent date falls back to the modification date
                                    // before the map below stores it.
                                    afCard.dateMsgSent = afCard.modificationDate;
                                }

                                // do with care program model
                                UserCareProgramModel careProgram = afCard.getPatientSmartListEncrypted();
                                Utils.setNeedReloadForCP(afCard, careProgram);

                                // Every type 5 card adds its model, and the full list replaces the
                                // stored user programs at the end of the pass.
                                careProgramList.add(careProgram);

                                // update display name for displaying card
                                CryptoHelper.deReflectionObject(afCard.patientSmartlist, false);
                                // Each patient program's display name is decrypted in place so the
                                // card shows readable text.
                                for (SmartListResponse smartList : afCard.patientSmartlist) {
                                    if (!Utils.isEmptyString(smartList.displayName)) {
                                        decryptedText = CryptoHelper.decryptReturnValueWhenError(smartList.displayName, keySecure.getKey(), keySecure.getIv());
                                        smartList.displayName = decryptedText;
                                    }
                                }

                                GlobalSingleton.INSTANCE.getMapDateSentOfCPs().put(careProgram.getId(), afCard.dateMsgSent);
                            } else {
                                continue;
                            }
                            break;
                    }

                    // group card
                    if (afCard.providerIsWellSpan()) {
                        // Cards that pass the provider check are merged into one card per
                        // native-mobile value; all other cards are listed on their own.
                        checkToGetFirstMergedCard(data, afCard);
                    } else {
                        data.add(afCard);
                    }

                    // contains uses ProviderModel.equals, so a provider shared by several cards is
                    // stored once if equals matches them.
                    ProviderModel mProvider = afCard.getProvider();
                    if ((mProvider != null) && (!providerList.contains(mProvider))) {
                        providerList.add(mProvider);
                    }
                }

                // Sorting happens after grouping, so a merged card sorts by the date it ended up
                // with.
                SortUtils.sortActivityFeedByDateInDESC(data);

                // The result has a fixed order of cards, care programs and providers;
                // onPostExecute reads only index 0.
                list.add(data);
                list.add(careProgramList);
                list.add(providerList);

                // Stored user programs are wiped and replaced with this pass's list. After a
                // scroll load the pass covers all pages so far, so programs from earlier pages
                // stay stored.
                RealmHelper.deleteAllUserCarePrograms();
                RealmHelper.insertOrUpdateUserCareProgram(careProgramList);
                RealmHelper.insertOrUpdateProviderList(providerList);
                return list;
            }

            @Override
            protected void onPostExecute(List<Object> list) {
                // Nothing is shown if the fragment was detached meanwhile or the pass aborted.
                if (!isAdded() || (list == null)) {
                    return;
                }

                List<ActivityFeedData> data = (List<ActivityFeedData>) list.get(0);
                dataList.clear();
                dataList.addAll(data);
                updateUI();
            }
        }.executeConcurrently(afList);
    }

    /**
     * Merges the card with an existing card of the same group (same mobile type).
     * The card with the earlier sent date becomes the parent and keeps the others as children.
     *
     * @param afData : activity feed data
     */
    private void checkToGetFirstMergedCard(ArrayList<ActivityFeedData> afList, final ActivityFeedData afData) {
        // existed holds grouped cards already in afList with the same native-mobile value. Each
        // merge below leaves a single parent in afList, so at most one card matches and only the
        // first is used.
        ArrayList<ActivityFeedData> existed = (ArrayList<ActivityFeedData>) FilterUtils.filter(afList,
                                                                                               new Predicate<ActivityFeedData>() {
                                                                                                   @Override public boolean apply(ActivityFeedData card) {
                                                                                                       return card.providerIsWellSpan() && (card.isNativeMobile()
                                                                                                                                         == afData.isNativeMobile());
                                                                                                   }
                                                                                               });
        // These flags are set on the card itself even when it is the first of its group.
        if (afData.isSavedCard()) {
            afData.hasSavedCP = true;
        }
        if (afData.isStoppedByProvider()) {
            afData.hasStoppedCP = true;
        }

        if (Utils.isEmptyList(existed)) {
            // add first; children from an earlier pass are dropped, as this pass adds them again
            afData.childAFList = new ArrayList<>();
            afList.add(afData);
        } else {
            ActivityFeedData existedCard = existed.get(0);
            // compareDate below zero means afData was sent before the existing card, so afData
            // becomes the parent and takes over the existing card's children, followed by the
            // existing card itself. Example: existing sent on 03/10 with one child and afData sent
            // on 03/02 make afData the parent of two children.
            if (DateTimeUtils.compareDate(afData.dateMsgSent, existedCard.dateMsgSent) < 0) {
                // new card was sent earlier, it becomes the parent
                if (Utils.isEmptyList(afData.childAFList)) {
                    afData.childAFList = new ArrayList<>();
                } else {
                    afData.childAFList.clear();
                }
                if (!Utils.isEmptyList(existedCard.childAFList)) {
                    afData.childAFList.addAll(existedCard.childAFList);
                    existedCard.childAFList.clear();
                }
                afData.childAFList.add(existedCard);

                // keep the action with the highest priority (lower status first),
                // on same action status compare missed date
                if (afData.actionStatus != 1) {
                    // A lower actionStatus wins. Example: afData at 4 (next action) and existing
                    // at 2 (missed) make afData copy status 2 with its texts, missed date and
                    // program id. A parent already at 1 is never replaced.
                    if (afData.actionStatus > existedCard.actionStatus) {
                        afData.actionStatus = existedCard.actionStatus;
                        afData.actionText = existedCard.actionText;
                        afData.messageText = existedCard.messageText;
                        afData.missedDate = existedCard.missedDate;
                        afData.tempCpId = existedCard.tempCpId;
                    } else if (afData.actionStatus == existedCard.actionStatus) {
                        // On a tie with both missed dates present, status 2 keeps the later missed
                        // date and any other status keeps the earlier one. Example: both at 2 with
                        // afData missed on 03/01 and existing on 03/05 leaves the parent showing
                        // 03/05.
                        if (!Utils.isEmptyString(afData.missedDate) && !Utils.isEmptyString(existedCard.missedDate)) {
                            if (afData.actionStatus == 2) {
                                if (DateTimeUtils.isEarlierThanDate(afData.missedDate, existedCard.missedDate)) {
                                    afData.actionStatus = existedCard.actionStatus;
                                    afData.actionText = existedCard.actionText;
                                    afData.messageText = existedCard.messageText;
                                    afData.missedDate = existedCard.missedDate;
                                    afData.tempCpId = existedCard.tempCpId;
                                }
                            } else if (afData.actionStatus != 2) {
                                if (DateTimeUtils.isLaterThanDate(afData.missedDate, existedCard.missedDate)) {
                                    afData.actionStatus = existedCard.actionStatus;
                                    afData.actionText = existedCard.actionText;
                                    afData.messageText = existedCard.messageText;
                                    afData.missedDate = existedCard.missedDate;
                                    afData.tempCpId = existedCard.tempCpId;
                                }
                            }
                        }
                    }
                }

                // The stopped and saved flags collect across the group, so a parent shows them
                // when any member has them.
                afData.isMergedCP = true;
                if (existedCard.isSavedCard()) {
                    afData.hasSavedCP = true;
                }
                if (existedCard.isStoppedByProvider()) {
                    afData.hasStoppedCP = true;
                }

                // keep the latest modification date
                if (DateTimeUtils.compareDate(afData.modificationDate, existedCard.modificationDate) < 0) {
                    afData.modificationDate = existedCard.modificationDate;
                    afData.longDateSort = existedCard.longDateSort;
                }

                // The old parent leaves the list and afData is appended; order does not matter
                // here because the list is sorted after grouping.
                afList.remove(existedCard);
                afList.add(afData);

            } else {
                // Here the existing card stays the parent and takes afData's action under the same
                // priority rules, with the comparisons mirrored.
                if (existedCard.actionStatus != 1) {
                    if (existedCard.actionStatus > afData.actionStatus) {
                        existedCard.actionStatus = afData.actionStatus;
                        existedCard.actionText = afData.actionText;
                        existedCard.messageText = afData.messageText;
                        existedCard.tempCpId = afData.tempCpId;
                        existedCard.missedDate = afData.missedDate;
                    } else if (existedCard.actionStatus == afData.actionStatus) {
                        if (!Utils.isEmptyString(afData.missedDate) && !Utils.isEmptyString(existedCard.missedDate)) {
                            if (existedCard.actionStatus == 2) {
                                if (DateTimeUtils.isEarlierThanDate(existedCard.missedDate, afData.missedDate)) {
                                    existedCard.actionStatus = afData.actionStatus;
                                    existedCard.actionText = afData.actionText;
                                    existedCard.messageText = afData.messageText;
                                    existedCard.tempCpId = afData.tempCpId;
                                    existedCard.missedDate = afData.missedDate;
                                }
                            } else if (existedCard.actionStatus != 2) {
                                if (DateTimeUtils.isLaterThanDate(existedCard.missedDate, afData.missedDate)) {
                                    existedCard.actionStatus = afData.actionStatus;
                                    existedCard.actionText = afData.actionText;
                                    existedCard.messageText = afData.messageText;
                                    existedCard.tempCpId = afData.tempCpId;
                                    existedCard.missedDate = afData.missedDate;
                                }
                            }
                        }
                    }
                }

                if (Utils.isEmptyList(existedCard.childAFList)) {
                    existedCard.childAFList = new ArrayList<>();
                }

                existedCard.isMergedCP = true;

                // The saved flag checks both cards, while the stopped flag only checks afData,
                // because the existing card's own stopped state was already set when that card was
                // first handled.
                if (afData.isSavedCard() || existedCard.isSavedCard()) {
                    existedCard.hasSavedCP = true;
                }
                if (afData.isStoppedByProvider()) {
                    existedCard.hasStoppedCP = true;
                }

                // keep the latest modification date
                if (DateTimeUtils.compareDate(existedCard.modificationDate, afData.modificationDate) < 0) {
                    existedCard.modificationDate = afData.modificationDate;
                    existedCard.longDateSort = afData.longDateSort;
                }

                // add new one to exist
                existedCard.childAFList.add(afData);
                afList.remove(afData);
            }
        }
    }

    /**
     * Shows the empty card when the server reports zero cards, when the list is empty, or when it
     * only holds the empty card; otherwise it shows the cards. Example: a reported count of 0
     * shows the empty card even if cards were decoded.
     */
    private void updateUI() {
        if ((totalCount == 0) || (dataList.size() == 0) || ((dataList.size() == 1) && dataList.contains(emptyCard))) {
            adapter.setShowEmptyCard(true);
            dataList.clear();
            dataList.add(emptyCard);

            // The global first-screen choice is set from Utils.checkUserHasHDS when the list is
            // empty, and reset when cards exist.
            GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.checkUserHasHDS());
        } else {
            adapter.setShowEmptyCard(false);
            GlobalSingleton.INSTANCE.resetFirstScreen();
        }

        adapter.notifyDataSetChanged();
        if (totalCount > 0) {
            // Example: a count of 23 with afCount 23 after three pages sets the flag; with afCount
            // 20 it stays clear and the next scroll asks for page 3.
            if (afCount == totalCount) {
                allDataAreGot = true;
            }
        }
    }

    /**
     * Used when a feed page fails and at most one row is showing. Unlike updateUI, it leaves the
     * global first-screen state and the paging flags alone.
     */
    private void showEmptyCard() {
        dataList.clear();
        dataList.add(emptyCard);
        adapter.setShowEmptyCard(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Last local step before shared cards are created on the server; the reply handler then
     * fetches the feed. Offline, the chain ends here with both indicators stopped.
     */
    private void createSharedCard(String data, String siteId) {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            onHideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        CreateUserActivityFeedSender sender = new CreateUserActivityFeedSender();
        sender.data = data;
        sender.siteId = siteId;
        createUserAFCardApi.request(sender);
    }

    /**
     * The adapter gets dataList itself, the screen width in pixels, and this fragment as its
     * callback for taps, deletes and the sharing page.
     */
    private void setAdapterForRecyclerView() {
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        adapter = new ActivityCenterAdapter(getActivity(), dataList, screenWidth, 0, 0, false);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opening flow for a single card. Cards not native to mobile open in a web view. Native cards
     * may first send an anchor date, then either ask for dashboard permission, confirm a requested
     * anchor date change, or open the care program screen directly.
     */
    private void processDataForAFCard(ActivityFeedData cardData) {
        if (!cardData.isNativeMobile()) {
            openCareProgramByWeb(cardData);
        } else {
            this.cardData = cardData;
            // care program on onboarding step
            if (cardData.isSavedCard() && cardData.isTypeOnStart()) {
                // save anchor date
                setAnchorDateForUserCP(cardData.patientSmartlist.get(0));
            }

            // Enrolled cards that the provider does not follow yet send an opened status, whose
            // reply is ignored, and then start the health data permission check.
            if (cardData.dashboardEnroll && !cardData.isFollowedByProvider()) {
                // update opened status
                if (cardData.isMergedCP) {
                    updateStatusIsOpenedForMergedAFCards(cardData);
                } else {
                    updateStatusIsOpenedForCard(cardData);
                }
                checkViewUserHealthData(cardData);
            } else if (cardData.isSavedCard() && cardData.isChangeAnchorDate()) {
                showConfirmAnchorDateDialog(cardData);
            } else {
                openCareProgramDetailPage(cardData);
            }
        }
    }

    /**
     * Same choices as processDataForAFCard for a merged card, plus one extra case. A saved parent
     * whose children include shared cards marks those children opened and grants permission for
     * the enrolled ones before opening.
     */
    private void processDataForMergedAFCard(ActivityFeedData cardData) {
        if (!cardData.isNativeMobile()) {
            openCareProgramByWeb(cardData);
        } else {
            this.cardData = cardData;

            hasNewSharedMergedCP = false;
            needReloadCP = false;
            // The care program screen is asked to reload when any child changed anchor date or was
            // stopped.
            if (!Utils.isEmptyList(cardData.childAFList)) {
                for (ActivityFeedData acc : cardData.childAFList) {
                    if (acc.isChangeAnchorDate() || acc.isStoppedByProvider()) {
                        needReloadCP = true;
                        break;
                    }
                }
            }

            // Builds the id lists for openCareProgramDetailPage: the parent's saved id first, then
            // each child's shared or saved id in child order.
            if (cardData.isSavedCard()) {
                List<ActivityFeedData> listNewSharedCP = new ArrayList<>();
                sharedCpIdsList = new ArrayList<>();
                savedCpIdsList = new ArrayList<>();
                savedCpIdsList.add(cardData.getSavedCpId());
                if (!Utils.isEmptyList(cardData.childAFList)) {
                    for (ActivityFeedData acc : cardData.childAFList) {
                        if (acc.isSharedCard()) {
                            sharedCpIdsList.add(acc.getSingleSmartList().id);
                            listNewSharedCP.add(acc);
                        } else if (acc.isSavedCard()) {
                            savedCpIdsList.add(acc.patientSmartlist.get(0).id);
                        }
                    }
                }

                // Keeping hasNewSharedMergedCP true stops openCareProgramDetailPage from
                // rebuilding these lists.
                if (!Utils.isEmptyList(listNewSharedCP)) {
                    hasNewSharedMergedCP = true;
                    // mark as opened
                    updateStatusIsOpenedForMultiCards(listNewSharedCP);

                    UpdatePermForMultiDbRcSender sender = new UpdatePermForMultiDbRcSender();
                    List<DashboardRecord> list = new ArrayList<>();
                    for (ActivityFeedData afCard : listNewSharedCP) {
                        // Only enrolled children that the provider does not follow yet are
                        // granted.
                        if (afCard.dashboardEnroll && !afCard.isFollowedByProvider()) {
                            list.add(new DashboardRecord(afCard, "granted"));
                        }
                    }
                    // Two requests go through the same presenter. The first reply to arrive clears
                    // isUpdateStatusOpenedForCard and is ignored, and the second opens the screen
                    // because isGoToSLDetail is now true. With nothing to grant, the screen opens
                    // right away.
                    if (!Utils.isEmptyList(list)) {
                        String json = new Gson().toJson(list);
                        sender.dataArrJson = json;
                        updatePermissionForMultiDashboardRecords(sender, true, true);
                    } else {
                        openCareProgramDetailPage(cardData);
                    }
                    return;
                }
            }
            // care program on on-boarding step
            if (cardData.isSavedCard() && cardData.isTypeOnStart()) {
                // save anchor date
                setAnchorDateForUserCP(cardData.patientSmartlist.get(0));
            }
            if (cardData.dashboardEnroll && !cardData.isFollowedByProvider()) {
                // update opened status
                updateStatusIsOpenedForMergedAFCards(cardData);
                checkViewUserHealthData(cardData);
            } else if (cardData.isSavedCard() && cardData.isChangeAnchorDate()) {
                showConfirmAnchorDateDialog(cardData);
            } else {
                openCareProgramDetailPage(cardData);
            }
        }
    }


    /**
     * Saved cards open their list page under the provider's first short alias. Shared and bookmark
     * cards open the program's first alias page and pass sharing details in the auth header. Any
     * other card does nothing.
     */
    private void openCareProgramByWeb(ActivityFeedData cardData) {
        if (cardData.isSavedCard()) {
            String title = cardData.patientSmartlist.get(0).displayName;
            String url = ConfigApi.DOMAIN + cardData.provider.shortAliasName[0] + "/mylist/" + cardData.patientSmartlist.get(0).id;
            SmartlistAuthHeader authHeader = new SmartlistAuthHeader(cardData);

            Intent mIntent;
            mIntent = new Intent(getActivity(), WebviewActivity.class);
            mIntent.putExtra("AUTHEN-WEBVIEW", new Gson().toJson(authHeader));
            mIntent.putExtra("PUT_URL_FOR_WEBVIEW", url);
            mIntent.putExtra("TITLE", title);
            mIntent.putExtra("HIDE_BOTTOM_BAR", true);
            getActivity().startActivity(mIntent);
        } else if (cardData.isSharedOrBookmarkCard()) {
            SmartlistAuthHeader authHeader = new SmartlistAuthHeader(cardData);

            SmartlistAuthHeader.ShareInfo shareInfo = new SmartlistAuthHeader.ShareInfo();
            shareInfo.smartlistId = cardData.smartList.get(0).id;
            shareInfo.sharingId = cardData.sharingId;
            shareInfo.providerId = cardData.provider.objectId;
            shareInfo.providerPageId = cardData.provider.providerPageId;
            shareInfo.providerPageTitle = cardData.provider.providerPageTitle;
            shareInfo.dateMsgSent = cardData.dateMsgSent;
            shareInfo.anchorDate = cardData.anchorDate;
            shareInfo.activityFeedBanner = cardData.banner;
            shareInfo.isEnroll = cardData.dashboardEnroll ? "1" : "0";

            // Merged cards add the program and sharing ids of their shared or bookmark children,
            // so the web page receives every member of the group.
            if (cardData.isMergedCP && !Utils.isEmptyList(cardData.childAFList)) {
                // add more shared id from siblings
                List<ActivityFeedSharedId> list = new ArrayList<>();
                for (ActivityFeedData acc : cardData.childAFList) {
                    if (acc.isSharedOrBookmarkCard() && !Utils.isEmptyList(acc.smartList)) {
                        list.add(new ActivityFeedSharedId(acc.smartList.get(0).id, acc.sharingId));
                    }
                }
                if (!Utils.isEmptyList(list)) {
                    shareInfo.sharedIdList = list;
                }
            }

            authHeader.shareInfo = shareInfo;

            String title = cardData.smartList.get(0).displayName;
            String url = ConfigApi.DOMAIN + cardData.provider.shortAliasName[0] + "/" + cardData.smartList.get(0).aliasNameArr[0];

            Intent mIntent;
            mIntent = new Intent(getActivity(), WebviewActivity.class);
            mIntent.putExtra("AUTHEN-WEBVIEW", new Gson().toJson(authHeader));
            mIntent.putExtra("PUT_URL_FOR_WEBVIEW", url);
            mIntent.putExtra("TITLE", title);
            mIntent.putExtra("HIDE_BOTTOM_BAR", true);
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * The banner text and provider title are decrypted with CryptoHelper.decryptData; Continue
     * goes on to processDataForAFCard.
     */
    private void showOptionalMessageDialog(final ActivityFeedData cardData) {
        String text = CryptoHelper.decryptData(cardData.banner.text);
        String providerTitle = CryptoHelper.decryptData(cardData.provider.providerPageTitle);

        showAlertDialog(String.format(getString(R.string.an_organization_has_sent_you_a_care_message), providerTitle), text,
                R.string.continue_text, R.string.cancel, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processDataForAFCard(cardData);
                    }
                });
    }

    /**
     * Both answers send the same request with "accepted" or "rejected". The reply handler opens
     * the care program either way and updates the stored date only after an accept. The label
     * falls back to the surgery date string when empty.
     */
    private void showConfirmAnchorDateDialog(final ActivityFeedData afData) {
        //request data
        final String requestId = afData.patientSmartlist.get(0).anchorDateReq.id;
        String label = Utils.isEmptyString(afData.patientSmartlist.get(0).anchorDateLabel) ? getString(R.string.surgery_date) : afData.patientSmartlist.get(0).anchorDateLabel;
        String date = Utils.convertAnchorDateRequestFormat(afData.patientSmartlist.get(0).anchorDateReq.dateRequest);
        showAlertDialog("", String.format(this.getString(R.string.provider_has_requested_a_change_to_the_selected_patient_smartlist_date), label, date),
                R.string.yes_button, R.string.no_button, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                        sender.requestId = requestId;
                        sender.status = "accepted";
                        isAcceptNewAnchorDate = true;
                        setStatusAnchorDateRequestApi.request(sender);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                        sender.requestId = requestId;
                        sender.status = "rejected";
                        isAcceptNewAnchorDate = false;
                        setStatusAnchorDateRequestApi.request(sender);
                    }
                });
    }

    /**
     * The message id prefers the program's own sharingId and falls back to the card's; types other
     * than 1, 3 and 5 leave it unset. No progress is shown and the reply is ignored.
     */
    private void updateStatusIsOpenedForCard(ActivityFeedData afData) {
        isGoToSLDetail = false;
        isUpdateStatusOpenedForCard = true;
        UpdatePermForDbRcSender sender = new UpdatePermForDbRcSender();
        switch (afData.afType) {
            case 5:
                if (!Utils.isEmptyList(afData.patientSmartlist) && !Utils.isEmptyString(afData.patientSmartlist.get(0).sharingId)) {
                    sender.msgId = afData.patientSmartlist.get(0).sharingId;
                } else {
                    sender.msgId = afData.sharingId;
                }
                break;
            case 1:
            case 3:
                if (!Utils.isEmptyList(afData.smartList) && !Utils.isEmptyString(afData.smartList.get(0).sharingId)) {
                    sender.msgId = afData.smartList.get(0).sharingId;
                } else {
                    sender.msgId = afData.sharingId;
                }
                break;
        }
        // proId carries the card id here, while the granted flow in showDashboardEnrollDialog
        // sends the program id instead.
        sender.proId = afData.id;
        sender.providerId = afData.provider.objectId;
        sender.oId = "yes";
        sender.status = "opened";

        updatePermissionForDashboardRecord(sender, false, false);

    }

    /**
     * Marks the merged parent and each child opened in one request; as with a single card, the
     * reply is ignored.
     */
    private void updateStatusIsOpenedForMergedAFCards(ActivityFeedData afData) {
        isGoToSLDetail = false;
        isUpdateStatusOpenedForCard = true;
        UpdatePermForMultiDbRcSender sender = new UpdatePermForMultiDbRcSender();

        List<DashboardRecord> list = new ArrayList<>();
        list.add(new DashboardRecord(afData, "opened"));
        if (!Utils.isEmptyList(afData.childAFList)) {
            for (ActivityFeedData acc : afData.childAFList) {
                list.add(new DashboardRecord(acc, "opened"));
            }
        }
        String json = new Gson().toJson(list);
        sender.dataArrJson = json;

        updatePermissionForMultiDashboardRecords(sender, false, false);
    }

    // Cases Merged CP for New Shared CP
    private void updateStatusIsOpenedForMultiCards(List<ActivityFeedData> list) {
        // Used only for the new shared children of a merged saved card, just before their
        // permission request.
        isGoToSLDetail = false;
        isUpdateStatusOpenedForCard = true;
        UpdatePermForMultiDbRcSender sender = new UpdatePermForMultiDbRcSender();
        List<DashboardRecord> listAF = new ArrayList<>();
        if (!Utils.isEmptyList(list)) {
            for (ActivityFeedData acc : list) {
                listAF.add(new DashboardRecord(acc, "opened"));
            }
        }
        String json = new Gson().toJson(listAF);
        sender.dataArrJson = json;

        updatePermissionForMultiDashboardRecords(sender, false, false);
    }

    /**
     * Sends the requested anchor date when one exists, otherwise today's date as MM/dd/yyyy.
     * siteId is cast to String, so any other type throws ClassCastException. On success, the reply
     * reloads page 1 of the feed without fetching shared programs.
     */
    private void setAnchorDateForUserCP(SmartListResponse afData) {
        UpdatePatientCPSender sender = new UpdatePatientCPSender();
        sender.cpId = afData.id;
        sender.siteID = (String) afData.siteId;
        if (afData.anchorDateReq != null && !Utils.isEmptyString(afData.anchorDateReq.dateRequest)) {
            sender.anchorDate = afData.anchorDateReq.dateRequest;
        } else {
            // set with system date
            sender.anchorDate = DateTimeUtils.parseDateToString(new Date(), "MM/dd/yyyy");
        }
        updatePatientSLApi.request(sender);
    }

    /**
     * Deletes one card by id with a direct request, outside the presenters. On success the row is
     * removed locally; failures and unsuccessful replies only hide the progress view.
     */
    private void deleteActivityFeedsFromServer(final ActivityFeedData afCard, final int position) {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        DeleteActivityFeedSender sender = new DeleteActivityFeedSender();
        sender.id = afCard.id;

        onShowProgressDialog();
        new DeleteActivityFeedsRequest(sender, new Callback<DeleteActivityFeedResponse>() {
            @Override
            public void onResponse(Call<DeleteActivityFeedResponse> call, Response<DeleteActivityFeedResponse> response) {
                onHideProgressDialog();
                // An expired token shows the expired dialog instead of removing the row.
                if ((response != null) && (response.body() != null) && response.body().isTokenExpired()) {
                    getMainActivity().onShowExpiredTokenDialog();
                } else if ((response.body() != null) && response.body().isSuccessful()) {
                    removeActivityFeedDataFromDatabaseAndUpdateUI(afCard, position);
                }
            }

            @Override
            public void onFailure(Call<DeleteActivityFeedResponse> call, Throwable t) {
                onHideProgressDialog();
            }
        }).execute();
    }

    /**
     * Sends the parent id followed by every child id as a JSON array. Example: a parent with two
     * children sends three ids.
     */
    private void deleteMultiActivityFeeds(final ActivityFeedData afCard, final int position) {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(afCard.id);
        if (!Utils.isEmptyList(afCard.childAFList)) {
            for (ActivityFeedData acc : afCard.childAFList) {
                list.add(acc.id);
            }
        }

        DeleteMultiActivityFeedsSender sender = new DeleteMultiActivityFeedsSender();
        sender.ids = new Gson().toJson(list);

        onShowProgressDialog();
        new DeleteMultiActivityFeedsRequest(sender).execute(new Callback<DeleteMultiActivityFeedsResponse>() {
            @Override
            public void onResponse(Call<DeleteMultiActivityFeedsResponse> call, Response<DeleteMultiActivityFeedsResponse> response) {
                onHideProgressDialog();
                if ((response.body() != null) && response.body().isTokenExpired()) {
                    getMainActivity().onShowExpiredTokenDialog();
                } else if ((response.body() != null) && response.body().isSuccessful()) {
                    removeActivityFeedDataFromDatabaseAndUpdateUI(afCard, position);
                }
            }

            @Override
            public void onFailure(Call<DeleteMultiActivityFeedsResponse> call, Throwable t) {
                onHideProgressDialog();
            }
        });
    }

    /*
    * delete local data of stopped care programs
    * */
    public void deleteDataOfCP() {
        // Relies on stoppedCpIdsList being set by a confirm call; callers check that it is not
        // empty. Each id loses its alarms and its stored program, and all notifications are
        // cleared on each pass. The list is emptied afterwards, so the next confirmation starts
        // fresh.
        for (String id : stoppedCpIdsList) {
            NotificationHelper.getInstance().clearAllNotifications();
            NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(id);
            RealmHelper.deleteCareProgramByID(id);
        }
        stoppedCpIdsList.clear();
    }

    /**
     * position must still match the card's row in dataList. Local data of the card and any
     * children is removed after the list has been redrawn.
     */
    private void removeActivityFeedDataFromDatabaseAndUpdateUI(ActivityFeedData finalData, int position) {
        dataList.remove(position);
        totalCount--;
        updateUI();
        if (finalData.isMergedCP && !Utils.isEmptyList(finalData.childAFList)) {
            for (ActivityFeedData acc : finalData.childAFList) {
                removeDataOfCareProgram(acc);
            }
        }
        removeDataOfCareProgram(finalData);
    }

    /*
    * remove care program from db
    * */
    private void removeDataOfCareProgram(final ActivityFeedData finalData) {
        // Saved cards lose notifications and alarms right away and the stored program on a pool
        // thread. Shared cards lose the stored program on the calling thread.
        if (finalData.isSavedCard()) {
            if (finalData.getPatientSmartList() != null) {
                String smartListId = finalData.getPatientSmartList().getId();
                NotificationHelper.getInstance().clearAllNotifications();
                NotificationHelper.getInstance().removeAllAlarmsOfCareProgram(smartListId);
                ThreadPool.doPreparePro(new Runnable() {
                    @Override
                    public void run() {
                        RealmHelper.deleteCareProgramByID(finalData.getPatientSmartList().getId());
                    }
                });
            }
        } else if ((finalData.isSharedCard()) && (finalData.getSingleSmartList() != null)) {
            RealmHelper.deleteCareProgramByID(finalData.getSingleSmartList().id);
        }
    }


    /**
     * Stores the card in afData and picks the anchor date request to accept after permission: the
     * requested change id, or the program id for a shared card whose anchor date type is on start.
     * It then asks the server whether health data may be viewed, unless that was already granted,
     * and shows the enrollment dialog.
     */
    private void checkViewUserHealthData(ActivityFeedData afCardData) {
        afData = afCardData;
        if (afData.isChangeAnchorDate()) {
            anchorDateRequestId = afData.getAnchorDateRequestId();
        } else if (afData.isSharedCardAndAnchorDateTypeOnStart()) {
            anchorDateRequestId = afData.smartList.get(0).id;
        }

        if (afCardData.isViewUserHealthData()) {
            // check if hds was approved
            if (!afCardData.isHDSPermGranted) {
                CheckHDSPermForProviderSender sender = new CheckHDSPermForProviderSender(afCardData.provider.objectId);
                checkHdsPermForProviderApi.request(sender);
            } else {
                showDashboardEnrollDialog(afCardData, true);
            }
        } else {
            // just show dialog to allow user add clinical data
            showDashboardEnrollDialog(afCardData, false);
        }
    }

    /**
     * Builds the authorize question, with the provider title used for both format slots, plus an
     * anchor date line when the card has a date. Confirming grants permission, on the parent and
     * each child in one request for merged cards, otherwise on the single program; the reply
     * continues the flow.
     */
    private void showDashboardEnrollDialog(final ActivityFeedData afCardData, boolean isViewUserHealthData) {
        String label = "";
        String date = "";
        if (afCardData.isSharedOrBookmarkCard()) {
            label = afCardData.smartList.get(0).anchorDateLabel;
            date = (afCardData.anchorDate != null) ? afCardData.anchorDate : "";
        } else if (afCardData.isSavedCard()) {
            label = afCardData.patientSmartlist.get(0).anchorDateLabel;
            date = (afCardData.anchorDate != null) ? afCardData.anchorDate : "";
        }

        String title = String.format(getString(R.string.do_you_wish_to_authorize_the_provider_title_to_view_clinical_details_about_your_health), afCardData.provider.providerPageTitle, afCardData.provider.providerPageTitle);
        // When the program's label is empty, the surgery date string is used as the label.
        if (!Utils.isEmptyString(date)) {
            title += "\n\n" + (Utils.isEmptyString(label) ? getString(R.string.surgery_date) : label) + ": " + Utils.getAnchorDate(date);
        }

        showAlertDialog("", title, 2131689499, R.string.cancel, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (afCardData.isMergedCP) {
                    UpdatePermForMultiDbRcSender sender = new UpdatePermForMultiDbRcSender();
                    // update dashboard
                    List<DashboardRecord> list = new ArrayList<>();
                    list.add(new DashboardRecord(afData, "granted"));
                    if (!Utils.isEmptyList(afData.childAFList)) {
                        for (ActivityFeedData acc : afData.childAFList) {
                            list.add(new DashboardRecord(acc, "granted"));
                        }
                    }
                    String json = new Gson().toJson(list);
                    sender.dataArrJson = json;
                    updatePermissionForMultiDashboardRecords(sender, true, true);
                } else {
                    UpdatePermForDbRcSender sender = new UpdatePermForDbRcSender();

                    sender.msgId = afCardData.getMessageId();
                    sender.providerId = afCardData.provider.objectId;
                    sender.oId = "yes";
                    sender.status = "granted";

                    if (afCardData.isSharedOrBookmarkCard()) {
                        sender.proId = afCardData.smartList.get(0).id;
                    } else if (afCardData.isSavedCard()) {
                        sender.proId = afCardData.patientSmartlist.get(0).id;
                    }
                    updatePermissionForDashboardRecord(sender, true, true);
                }
            }

        });
    }

    /**
     * Records the flags the reply handler reads, then sends unless offline. Offline, the flags
     * stay set but no reply comes.
     */
    private void updatePermissionForDashboardRecord(UpdatePermForDbRcSender sender, boolean isGoToSLDetail,
            boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        this.isGoToSLDetail = isGoToSLDetail;
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        updatePermDBRecordApi.request(sender);
    }

    private void updatePermissionForMultiDashboardRecords(UpdatePermForMultiDbRcSender sender, boolean isGoToSLDetail,
            boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        this.isGoToSLDetail = isGoToSLDetail;
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        updatePermForMultiDBRecordApi.request(sender);
    }

    // --->  Permissions for User Health Data <---
    private UpdatePermissionForDashboardRecordApiPresenter updatePermDBRecordApi = new UpdatePermissionForDashboardRecordApiPresenter();
    /**
     * Reply handler for single-record permission updates. It checks, in order, for an expired
     * token, an ignored opened reply, code "19" for a stopped program, and then success. Success
     * marks a saved, unfollowed card for record creation and either accepts the pending anchor
     * date request or opens the care program when asked.
     */
    private UpdatePermissionForDashboardRecordApiView updatePermDBRecordView = new UpdatePermissionForDashboardRecordApiView() {
        @Override
        public void showLoading(String msg) {
            if (isShowLoading) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdatePermissionForDashboardRecordResponse response) {
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            if (isUpdateStatusOpenedForCard) {
                isUpdateStatusOpenedForCard = false;
                return;
            }
            // care program is stopped
            if (response.code.equals("19")) {
                showCareProgramIsStoppedDialog(afData);
                return;
            }

            if (response.isSuccessful()) {
                if (afData.isSavedCard() && !afData.isFollowedByProvider()) {
                    // update database record after go to CP
                    needCreateDashboardRecord = true;
                }

                if (anchorDateRequestId != null) {
                    // permission granted, set status for anchor date request id
                    SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                    sender.requestId = anchorDateRequestId;
                    sender.status = "accepted";
                    isAcceptNewAnchorDate = true;
                    setStatusAnchorDateRequestApi.request(sender);
                } else {
                    if (isGoToSLDetail) {
                        openCareProgramDetailPage(cardData);
                    }
                }
            } else {
                // Unsuccessful replies other than code "19" only show the server message, and the
                // flow stops.
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
        }
    };

    /*
    * case merged cp
    * */
    private UpdatePermissionForMultiDashboardRecordApiPresenter updatePermForMultiDBRecordApi = new UpdatePermissionForMultiDashboardRecordApiPresenter();
    /**
     * Same order of checks as the single-record handler, for the multi-record requests that merged
     * cards use.
     */
    private UpdatePermissionForMultiDashboardRecordApiView updatePermForMultiDBRecordApiView = new UpdatePermissionForMultiDashboardRecordApiView() {
        @Override
        public void showLoading(String msg) {
            if (isShowLoading) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdatePermissionForMultiDashboardRecordResponse response) {
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            if (isUpdateStatusOpenedForCard) {
                isUpdateStatusOpenedForCard = false;
                return;
            }
            // care program is stopped
            if (response.code.equals("19")) {
                showCareProgramIsStoppedDialog(afData);
                return;
            }

            if (response.isSuccessful()) {
                if (afData.isSavedCard() && !afData.isFollowedByProvider()) {
                    // update database record after go to CP
                    needCreateDashboardRecord = true;
                }

                if (anchorDateRequestId != null) {
                    // permission granted, set status for anchor date request id
                    SetStatusForAnchorDateRequestSender sender = new SetStatusForAnchorDateRequestSender();
                    sender.requestId = anchorDateRequestId;
                    sender.status = "accepted";
                    isAcceptNewAnchorDate = true;
                    setStatusAnchorDateRequestApi.request(sender);
                } else {
                    if (isGoToSLDetail) {
                        openCareProgramDetailPage(cardData);
                    }
                }
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
        }
    };

    /**
     * surgery date change
     */
    private UpdatePatientSmartListApiPresenter updatePatientSLApi = new UpdatePatientSmartListApiPresenter();
    /**
     * After an anchor date is saved, paging restarts at page 1 and the feed reloads so card
     * messages match the new date. An expired token does not return early, so the success check
     * still runs.
     */
    private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(UpdatePatientSmartlistResponse response) {
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
            }
            if (response.isSuccessful()) {
                isLoadMore = false;
                allDataAreGot = false;
                currentPage = 1;
                loadActivityFeedsFromServer(); // update database
            }
        }

        @Override
        public void oop(Throwable e) {
        }
    };

    private SetStatusForAnchorDateRequestApiPresenter setStatusAnchorDateRequestApi = new SetStatusForAnchorDateRequestApiPresenter();
    /**
     * Reply to an accept or reject. After an accept, the stored program gets the requested date,
     * or its current anchor date if none was requested, and the date is also sent to the server.
     * Every success clears the request id and opens the care program screen with cardData.
     */
    private SetStatusForAnchorDateRequestApiView setStatusForAnchorDateRequestView = new SetStatusForAnchorDateRequestApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SetStatusForAnchorDateRequestResponse response) {
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            if (response.isSuccessful()) {
                // Only saved cards, which have patient programs, are updated; a shared card's
                // accept goes straight to opening.
                if (isAcceptNewAnchorDate && !Utils.isEmptyList(cardData.patientSmartlist)) {
                    // update anchor date for saved care program only
                    UserCareProgramModel model = RealmHelper.getUserCareProgramById(cardData.patientSmartlist.get(0).id);

                    // get date time after provider update
                    String date = !Utils.isEmptyList(cardData.patientSmartlist) ? ((cardData.patientSmartlist.get(0).anchorDateReq != null)
                                                                                   && (cardData.patientSmartlist.get(0).anchorDateReq.dateRequest != null)
                                                                                   ? cardData.patientSmartlist
                            .get(0).anchorDateReq.dateRequest : cardData.patientSmartlist.get(0).anchorDate) : null;
                    if (model != null) {
                        model.setAnchorDate(date);
                        RealmHelper.insertOrUpdateUserCareProgram(model);
                    }
                    // call to server to update anchor date
                    setAnchorDateForUserCP(cardData.patientSmartlist.get(0));
                }
                anchorDateRequestId = null; // reset
                openCareProgramDetailPage(cardData);
            } else {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            Utils.showAlertDialog(getActivity(), "", e.getMessage());
        }
    };

    private AddSurgeryDateReqForDashboardRecordApiPresenter addSurgeryDateReqForDbRcApi = new AddSurgeryDateReqForDashboardRecordApiPresenter();
    private AddSurgeryDateReqForDashboardRecordApiView addSurgeryDateReqForDRApiView = new AddSurgeryDateReqForDashboardRecordApiView() {
        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void oop(Throwable e) {

        }

        @Override
        public void bindToView(AddSurgeryDateReqForDashboardRecordResponse response) {
        }
    };

    /**
     * Refreshes the shared account count shown by the adapter; loadSharedAccNumber requests it.
     */
    private LoadAccountSharedHDSApiView loadAccountSharedHdsView = new LoadAccountSharedHDSApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(LoadAccountSharedHDSResponse response) {
            if (response.isSuccessful()) {
                adapter.setSharedAccNo(response.data.getCount());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void oop(Throwable e) {
        }
    };


    private LoadAccountSharedHDSApiPresenter loadAccountSharedHDSApi = new LoadAccountSharedHDSApiPresenter();

    /*
    * Check whether the provider may view the user's health data
    * */
    private CheckHDSPermissionForProviderApiPresenter checkHdsPermForProviderApi = new CheckHDSPermissionForProviderApiPresenter();
    /**
     * A successful check stores the answer on the card, so a later tap on the same card skips the
     * check, and then shows the enrollment dialog. Failures and errors offer a retry that runs the
     * whole check again.
     */
    private CheckHDSPermissionForProviderApiView checkHDSPermForProviderView = new CheckHDSPermissionForProviderApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(CheckHDSPermForProviderResponse response) {
            if (response.isSuccessful()) {
                afData.isHDSPermGranted = response.isViewHDS;
                showDashboardEnrollDialog(afData, response.isViewHDS);
            } else {
                showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkViewUserHealthData(afData);
                    }
                });
            }
        }

        @Override
        public void oop(Throwable e) {
            showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkViewUserHealthData(afData);
                }
            });
        }
    };

    /*
    * Confirm the current CP is stopped by provider and button YES is clicked on the screen. This action not same delete CP
    * */
    private ConfirmCareProgramStoppedApiPresenter confirmCPIsStoppedApi = new ConfirmCareProgramStoppedApiPresenter();
    /**
     * After the stop is confirmed, local data of the stopped ids is deleted, the card's stopped
     * flag is cleared and the screen reloads from page 1.
     */
    private ConfirmCareProgramStoppedApiView confirmCPStoppedApiView = new ConfirmCareProgramStoppedApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ConfirmCareProgramStoppedResponse response) {
            if (response.isSuccessful()) {
                if (!Utils.isEmptyList(stoppedCpIdsList)) {
                    deleteDataOfCP();
                }
                afData.hasStoppedCP = false;
                doRefreshScreen();
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            if ((e != null) && (e.getMessage() != null)) {
                onShowMessage(e.getMessage());
            }
        }
    };
    /*
    * Confirm merged CP is stopped and button YES on pop up is clicked
    * */
    private ConfirmStoppingMultiCareProgramsApiPresenter confirmStoppingMultiCPsApi = new ConfirmStoppingMultiCareProgramsApiPresenter();
    /**
     * Like the single confirmation, but when reached by tapping a card with stopped children,
     * isGoToSLDetail is true and the same card is tapped again with needReloadCP set. Its
     * hasStoppedCP is already false by then, so that tap goes on to open it.
     */
    private ConfirmStoppingMultiCareProgramsApiView confirmStoppingMultiCPsApiView = new ConfirmStoppingMultiCareProgramsApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ConfirmStoppingMultiCareProgramsResponse response) {
            if (response.isSuccessful()) {
                if (!Utils.isEmptyList(stoppedCpIdsList)) {
                    deleteDataOfCP();
                }

                afData.hasStoppedCP = false;
                doRefreshScreen();
                if (isGoToSLDetail) {
                    needReloadCP = true;
                    onClickActivityFeedCard(afData, afPosition);
                }
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };


    private UserActivityFeedsApiPresenter loadAllCardApi = new UserActivityFeedsApiPresenter();
    /**
     * showLoading marks a request as running and shows the progress view only for scroll loads.
     */
    private UserActivityFeedsApiView userActivityFeedView = new UserActivityFeedsApiView() {
        @Override
        public void showLoading(String msg) {
            isLoadingAllAF = true;
            if (isLoadMore) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            isLoadingAllAF = false;

            // isLoadingAllAF is cleared before the view check, so paging is unblocked even when no
            // view is left.
            if (getView() == null) {
                // do not display if view is destroyed
                return;
            }

            swipeRefreshLayout.setRefreshing(false);
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UserActivityFeedsResponse response) {
            if (getView() == null) {
                // do not display if view is destroyed
                return;
            }

            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            // A failed first-page load shows the server message, while a failed scroll load rolls
            // the page back. Either way, a list of at most one row becomes the empty card.
            if (!response.isSuccessful()) {
                if (!isLoadMore) {
                    onShowMessage(response.msg);
                } else if (currentPage > 1) {
                    currentPage--;
                }
                if (dataList.size() <= 1) {
                    showEmptyCard();
                }
            } else {
                onLoadUserActivityCenter(response);
            }
        }

        @Override
        public void oop(Throwable e) {

            if (getView() == null) {
                // do not display if view is destroyed
                return;
            }

            onHideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            onShowMessage(R.string.cannot_connect_to_server);
            // A failed scroll load rolls the page number back, so the next scroll asks for the
            // same page again.
            if (isLoadMore && (currentPage > 1)) {
                currentPage--;
            }
            isLoadMore = false;
        }
    };

    private LoadAllSmartListSharedApiPresenter loadSharedDataApi = new LoadAllSmartListSharedApiPresenter();
    /**
     * Start of each load chain. showLoading shows progress only when needReloadAF is set, and
     * hideLoading does nothing, so the progress view stays up until the feed request ends or an
     * error path hides it.
     */
    private LoadAllSmartListSharedApiView loadSharedDataView = new LoadAllSmartListSharedApiView() {

        @Override
        public void showLoading(String msg) {
            if (needReloadAF) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {

        }


        @Override
        public void bindToView(LoadAllSmartListSharedResponse response) {
            if (getView() == null) {
                // do not display if view is destroyed
                return;
            }
            if (response.isTokenExpired()) {
                onHideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            // Unsuccessful replies offer a retry dialog that runs the whole chain again.
            if (!response.isSuccessful()) {
                showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadAllSharedData();
                    }
                });
            } else {
                onLoadAllSharedSmartList(response);
            }
        }

        @Override
        public void oop(Throwable e) {
            if (getView() == null) {
                // do not display if view is destroyed
                return;
            }

            onHideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
            showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadAllSharedData();
                }
            });
        }
    };

    private CreateUserActivityFeedApiPresenter createUserAFCardApi = new CreateUserActivityFeedApiPresenter();
    /**
     * Reply to creating shared cards: success moves on to the feed, and failure only hides
     * progress, so no feed is loaded for that chain.
     */
    private CreateMultiCardSharedApiView createMultiCardSharedView = new CreateMultiCardSharedApiView() {
        @Override
        public void showLoading(String msg) {
            //Do not show loading
        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(CreateMultiCardSharedResponse response) {
            swipeRefreshLayout.setRefreshing(false);
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            if (!response.isSuccessful()) {
                // no error message when creating shared cards fails
                onHideProgressDialog();
            } else {
                loadActivityFeedsFromServer();
            }
        }

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
        }
    };


    @Override
    public void onDestroyView() {
        // The fragment unregisters here, and onViewCreated registers again for a recreated view
        // on the same EventBus.
        EventBus.getDefault().unregister(this);
        loadAllCardApi.detachView();
        loadSharedDataApi.detachView();
        createUserAFCardApi.detachView();
        updatePermDBRecordApi.detachView();

        updatePatientSLApi.detachView();
        setStatusAnchorDateRequestApi.detachView();
        addSurgeryDateReqForDbRcApi.detachView();

        confirmStoppingMultiCPsApi.detachView();
        super.onDestroyView();
    }

    /**
     * Each return to the screen lets the next shared-data request show progress again; this does
     * not start a load by itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        needReloadAF = true;
    }


    private void loadSharedAccNumber() {
        // just call api to increase number of shared acc when add new provider or add new caregiver successfully
        LoadAccountSharedHDSSender sender = new LoadAccountSharedHDSSender();
        loadAccountSharedHDSApi.request(sender);
    }

    /**
     * Offline, a snackbar offers to retry this same call and the progress view is hidden.
     */
    private void loadAllSharedData() {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarWithAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAllSharedData();
                }
            });
            onHideProgressDialog();
            return;
        }
        // call api to load all shared smartlist which belong to this user
        LoadAllSmartListSharedSender sender = new LoadAllSmartListSharedSender();
        loadSharedDataApi.request(sender);
    }

    /**
     * Requests page currentPage with ten cards of types 1, 3 and 5 and site information. Offline,
     * it only stops the indicators.
     */
    private void loadActivityFeedsFromServer() {
        if (!OSUtils.isNetworkAvailable(true)) {
            swipeRefreshLayout.setRefreshing(false);
            onHideProgressDialog();
            return;
        }
        UserActivityFeedsSender sender = new UserActivityFeedsSender();
        sender.siteInfo = true;
        sender.page = currentPage;
        sender.size = "10";
        sender.type = "1,3,5";
        loadAllCardApi.request(sender);
    }

    /**
     * The onEvent handlers are called by the greenrobot event bus, registered in onCreate and
     * onViewCreated. By default they run on the posting thread, and several of them redraw the
     * adapter.
     */
    public void onEvent(AddNewProviderOrCaregiverEvent eventBus) {
        loadSharedAccNumber();
    }

    public void onEvent(DeleteHDSSharedUserEvent delete) {
        adapter.setSharedAccNo(delete.sharedAccNo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Progress is only applied while the adapter's total is below 100; once it reaches 100, later
     * events are ignored. The list redraws only when the event asks for progress to be shown.
     */
    public void onEvent(SyncProgressChangedEvent syncProgress) {
        if (adapter.getTotalProgress() < 100) {
            adapter.setProgressSync(syncProgress.totalProgress);
            adapter.setShowProgress(syncProgress.isShowProgress);
            if (syncProgress.isShowProgress) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads from page 1 unless openHDSPage turned loading off; in that case this single event is
     * skipped and loading is turned back on.
     */
    public void onEvent(OpenActivityCenterEvent eventBus) {
        if (isEnableLoadData) {
            isLoadMore = false;
            allDataAreGot = false;
            currentPage = 1;
            loadAllSharedData();
        } else {
            isEnableLoadData = true;
        }
    }

    /**
     * Turns loading back on for the next OpenActivityCenterEvent and lets the next shared-data
     * request show progress.
     */
    public void onEvent(EnableLoadingAFEvent enable) {
        isEnableLoadData = true;
        needReloadAF = true;
    }

    /**
     * Unlike a pull refresh, this keeps the held cards and afCount; the first page reply replaces
     * both because isLoadMore is false.
     */
    public void onEvent(ReloadActivityCenterEvent reload) {
        isLoadMore = false;
        allDataAreGot = false;
        currentPage = 1;
        loadAllSharedData();
    }

    /*
    * ActivityCenterAdapter.Callback
    * */
    @Override
    public void onClickActivityFeedCard(ActivityFeedData afData, int position) {
        // Tap entry point. It stores the card and position for later replies and then picks one
        // path. A card stopped by its provider shows the stopped dialog. A card holding stopped
        // children confirms them first and reopens afterwards. A shared or bookmark card with an
        // optional message shows that message. Any other card opens through the merged or single
        // flow.
        isLoadMore = false;
        this.afData = afData;
        this.afPosition = position;
        if (afData.isStoppedByProvider()) {
            isGoToSLDetail = false;
            showCareProgramIsStoppedDialog(afData);
        } else if (afData.hasStoppedCP) {
            isGoToSLDetail = true;
            confirmMultiCPsAreStopped(afData);
        } else if (afData.isSharedOrBookmarkCard() && afData.isHasOptionalMessage()) {
            showOptionalMessageDialog(afData);
        } else {
            if (afData.isMergedCP) {
                processDataForMergedAFCard(afData);
            } else {
                processDataForAFCard(afData);
            }
        }
    }

    /*
    * show dialog to confirm click button YES for delete data of CP
    * */
    private void showCareProgramIsStoppedDialog(final ActivityFeedData afData) {
        // The only button confirms the stop. When the decrypted provider title is empty, a generic
        // provider phrase is used instead. Merged cards confirm all their stopped programs at
        // once.
        String providerTitle = CryptoHelper.decryptData(afData.provider.providerPageTitle);
        showAlertDialog("", String.format(this.getString(R.string.disable_care_program_by_provider), Utils.isEmptyString(providerTitle) ? this.getString(R.string.your_care_provider) : providerTitle), R.string.ok_button, 0, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (afData.isMergedCP) {
                    confirmMultiCPsAreStopped(afData);
                } else {
                    confirmCareProgramIsStopped(afData);
                }
            }
        });
    }

    /**
     * Sends one program id, taken from smartList for shared or bookmark cards or from
     * patientSmartlist for saved ones, and remembers it so its local data can be deleted once the
     * stop is confirmed.
     */
    private void confirmCareProgramIsStopped(ActivityFeedData afData) {
        ConfirmCareProgramStoppedSender sender = new ConfirmCareProgramStoppedSender();
        if (afData.isSharedOrBookmarkCard()) {
            if (afData.getSingleSmartList() != null) {
                sender.cpId = afData.getSingleSmartList().id;
            }
        } else if (afData.isSavedCard()) {
            if (afData.getSinglePatientSmartList() != null) {
                sender.cpId = afData.getSinglePatientSmartList().id;
            }
        }
        stoppedCpIdsList = new ArrayList<>();
        stoppedCpIdsList.add(sender.cpId);
        confirmCPIsStoppedApi.request(sender);
    }

    /*
    * Only the stopped care programs of the card and its children are confirmed, not all of them
    * */
    private void confirmMultiCPsAreStopped(ActivityFeedData afData) {
        // Collects the parent's id when the parent is stopped, then the id of each stopped child.
        // Example: a parent that is not stopped, with child A stopped and child B active, sends
        // ["A"].
        List<String> list = new ArrayList<>();
        ConfirmMultiCPsStoppedSender sender = new ConfirmMultiCPsStoppedSender();
        if (afData.isStoppedByProvider()) {
            if (afData.isSharedOrBookmarkCard()) {
                if (afData.getSingleSmartList() != null) {
                    list.add(afData.getSingleSmartList().id);
                }
            } else if (afData.isSavedCard()) {
                if (afData.getSinglePatientSmartList() != null) {
                    list.add(afData.getSinglePatientSmartList().id);
                }
            }
        }
        if (!Utils.isEmptyList(afData.childAFList)) {
            for (ActivityFeedData afCard : afData.childAFList) {
                if (afCard.isStoppedByProvider()) {
                    if (afCard.isSharedOrBookmarkCard()) {
                        if (afCard.getSingleSmartList() != null) {
                            list.add(afCard.getSingleSmartList().id);
                        }
                    } else if (afCard.isSavedCard()) {
                        if (afCard.getSinglePatientSmartList() != null) {
                            list.add(afCard.getSinglePatientSmartList().id);
                        }
                    }
                }
            }
        }
        stoppedCpIdsList = new ArrayList<>();
        stoppedCpIdsList.addAll(list);
        sender.ids = new Gson().toJson(list);
        confirmStoppingMultiCPsApi.request(sender);
    }

    /**
     * Title and message depend on the card type and stay empty for other types. Merged cards
     * delete the parent and all children in one request.
     */
    @Override
    public void openOptionDialog(final ActivityFeedData finalData, final int position) {
        String title = "";
        String message = "";
        switch (finalData.afType) {
            case 5:
                title = getString(R.string.delete_your_care_program_item_title);
                message = getString(R.string.delete_your_care_program_message);
                break;
            case 1:
                title = getString(R.string.delete_your_new_shared_card_item_title);
                message = getString(R.string.delete_your_new_shared_card_message);
                break;
            case 3:
                title = getString(R.string.delete_the_content_you_bookmarked_item_title);
                message = getString(R.string.delete_the_content_you_bookmarked_message);
                break;
        }
        showAlertDialog(title, message, R.string.delete_button, R.string.cancel, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finalData.isMergedCP) {
                    deleteMultiActivityFeeds(finalData, position);
                } else {
                    deleteActivityFeedsFromServer(finalData, position);
                }
            }
        });
    }

    @Override
    public void openHDSPage(int sharedAccNo) {
        // Turns off the next automatic reload before leaving, so returning through
        // OpenActivityCenterEvent does not reload the list.
        isEnableLoadData = false;
        Bundle bundle = new Bundle();
        bundle.putInt("shared_account_no", sharedAccNo);
        bundle.putInt("from_page", 1);
        getMainActivity().openMyHealthDataSharingScreen(bundle, AnimStyle.FROM_RIGHT);
    }

    /**
     * Fills messageText, actionText and actionStatus for one card. It runs in the background step
     * and calls getString, hence the IllegalStateException handling in the caller. Shared and
     * bookmark cards always get 8. Saved cards are classified from their day lists against today's
     * day offset from the anchor date: 7 for no schedule or only learn items, 0 for a requested
     * date change, 6 for nothing left, 1 for today, 2 for missed, 3 for later today, and 4 for a
     * later day.
     */
    private void setMessageAndActionTextForCard(final ActivityFeedData afCardData) {
        if (afCardData.isSharedOrBookmarkCard()) {
            // determine msg for shared and bookmark
            final CareProgramModel mCareProgram = afCardData.getSmartList();
            if (afCardData.isBookmarkCard()) {
                if (!Utils.isEmptyString(mCareProgram.getBriefDesc())) {
                    afCardData.messageText = mCareProgram.getBriefDesc();
                } else {
                    afCardData.messageText = getString(R.string.bookmark_content_default_msg);
                }
            } else { // shared card
                // Shared card text comes from the decrypted header first, then the program's brief
                // description, then a default string.
                if (!Utils.isEmptyString(afCardData.activityFeedHeader)) {
                    afCardData.messageText = afCardData.activityFeedHeader;
                } else if (!Utils.isEmptyString(mCareProgram.getBriefDesc())) {
                    afCardData.messageText = mCareProgram.getBriefDesc();
                } else {
                    afCardData.messageText = getString(R.string.shared_card_default_msg);
                }
            }

            afCardData.actionText = getString((afCardData.afType == 3) ? R.string.add_and_start : R.string.view_button);
            afCardData.actionStatus = 8;
        } else if (afCardData.isSavedCard()) {
            String anchorDate = afCardData.patientSmartlist.get(0).anchorDate;
            ArrayList<DayListPathWay> dayListPathWays = afCardData.patientSmartlist.get(0).dayListPathWays;
            // A saved program without an anchor date or day list cannot be scheduled, so it gets
            // the updating text and status 7.
            if (Utils.isEmptyString(anchorDate) || Utils.isEmptyList(dayListPathWays)) {
                afCardData.actionStatus = 7;
                afCardData.messageText = getString(R.string.updating_course_text);
                afCardData.actionText = getString(R.string.read_more_card);
                return;
            }

            // provider requested a new anchor date
            if (afCardData.patientSmartlist.get(0).hasAnchorDateRequest()) {
                afCardData.actionStatus = 0;
                afCardData.messageText = String.format(getString(R.string.anchor_date_changed_by_provider), !Utils.isEmptyString(afCardData.patientSmartlist.get(0).anchorDateLabel) ? CryptoHelper.decryptData(afCardData.patientSmartlist.get(0).anchorDateLabel) : getString(R.string.surgery_date), Utils.convertAnchorDateRequestFormat(afCardData.patientSmartlist.get(0).anchorDateReq.dateRequest));
                afCardData.actionText = getString(R.string.take_it_button_label);
            } else {
                Date anchorDate2 = Utils.getDateSurgery(anchorDate);
                Date currentDate = new Date();
                // dueDayNumber is the day difference between now and the anchor date; each day
                // list's day is compared with it to split items into past, today and future.
                long dueDayNumber = DateTimeUtils.getDifferenceDays(currentDate, anchorDate2);

                ArrayList<PathwayAttribute> retContinuousAttributes = getContinuousAttributes(dayListPathWays, dueDayNumber);
                ArrayList<PathwayAttribute> retListAttributeToday = getListAttributeToday(dayListPathWays, dueDayNumber);
                ArrayList<PathwayAttribute> retListAttributeInPast = getListAttributeInPast(dayListPathWays, dueDayNumber);
                ArrayList<PathwayAttribute> retListAttributeInFuture = getListAttributeInFuture(dayListPathWays, dueDayNumber);
                ArrayList<PathwayAttribute> retListAttributeLearn = getListAttributeLearn(dayListPathWays);

                // Recurring items are counted on the day 0 list only, and that count is taken as
                // the number expected on each day.
                int semiContinuousItemNumber = getRecurringItemNumber(dayListPathWays);
                boolean hasSemiContinuous = (semiContinuousItemNumber > 0);
                boolean hasSemiContinuousMissedOrUpcoming = false;
                int recurringItemIsMissedOrDone = 0;

                int nearestDueDayHasRecurring = Utils.getMinDueDayByDayList(dayListPathWays);
                if (hasSemiContinuous) {
                    recurringItemIsMissedOrDone = getNumOfDoneOrSkippedRecItemForDay(dayListPathWays, dueDayNumber);
                    // Example: today is day 5, the first recurring day is 2, and there are 3
                    // recurring items. Day 5 has all 3 done and day 4 has 1 done, so the scan
                    // stops at day 4 and stores it as nearestDueDayHasMissedRecItem.
                    if (recurringItemIsMissedOrDone == semiContinuousItemNumber) {
                        // find the nearest day whose recurring items are not all done or skipped
                        if (dueDayNumber >= nearestDueDayHasRecurring) {
                            for (long i = dueDayNumber; i >= nearestDueDayHasRecurring; i--) {
                                if (getNumOfDoneOrSkippedRecItemForDay(dayListPathWays, i) < semiContinuousItemNumber) {
                                    afCardData.nearestDueDayHasMissedRecItem = i;
                                    hasSemiContinuousMissedOrUpcoming = true;
                                    break;
                                }
                            }
                        } else {
                            // When today comes before the first recurring day, the scan runs from
                            // that day down to today, so the latest unfinished day in that range
                            // is found first.
                            for (long i = nearestDueDayHasRecurring; i >= dueDayNumber; i--) {
                                if (getNumOfDoneOrSkippedRecItemForDay(dayListPathWays, i) < semiContinuousItemNumber) {
                                    afCardData.nearestDueDayHasMissedRecItem = i;
                                    hasSemiContinuousMissedOrUpcoming = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Device-type continuous items already done for this card are dropped, so they do
                // not count as something to do today.
                if (!retContinuousAttributes.isEmpty()) {

                    List<PathwayAttribute> listDeviceNeedRemove = new ArrayList<>();
                    for (PathwayAttribute continuous : retContinuousAttributes) {
                        if (Utils.isDeviceItem(continuous.inputDataType) && Utils.isContinuousAttributeIsDone(afCardData, continuous)) {
                            listDeviceNeedRemove.add(continuous);
                        }
                    }
                    if (!listDeviceNeedRemove.isEmpty()) {
                        retContinuousAttributes.removeAll(listDeviceNeedRemove);
                    }
                }

                if (!retListAttributeToday.isEmpty()) {
                    try {
                        // Today's items are sorted by due time so that index 0 is the earliest;
                        // todayHasNormalItemCanDo and todayHasItemInFuture look only at that item.
                        // If the comparator throws, the list is left as it was.
                        Collections.sort(retListAttributeToday, new Comparator<PathwayAttribute>() {
                            @Override
                            public int compare(PathwayAttribute lhs, PathwayAttribute rhs) {
                                return Utils.compareTwoPathwayByDueTime(lhs, rhs);
                            }
                        });
                    } catch (Exception e) {
                        // ignore
                    }
                }

                if (!retListAttributeInFuture.isEmpty()) {
                    // Future items are sorted by dueDay, which getListAttributeInFuture wrote as a
                    // string and which is parsed here.
                    Collections.sort(retListAttributeInFuture, new Comparator<PathwayAttribute>() {
                        @Override
                        public int compare(PathwayAttribute lhs, PathwayAttribute rhs) {
                            return Integer.valueOf(lhs.getDueDay()) - Integer.valueOf((rhs.getDueDay()));
                        }
                    });
                }

                // AF Card Action Status Logic
                if (!hasSemiContinuous && retContinuousAttributes.isEmpty() && retListAttributeToday.isEmpty() && retListAttributeInFuture.isEmpty() && retListAttributeInPast.isEmpty() && retListAttributeLearn.isEmpty()) {
                    // clear alarm of CP if there is no action for care program
                    if (!Utils.isEmptyList(afCardData.patientSmartlist)) {
                        String cpId = afCardData.getSinglePatientSmartList().id;
                        NotificationHelper.getInstance().removeAllReminderAlarmsOfCareProgram(cpId);
                    }

                    // Nothing recurring, continuous, scheduled or to learn remains, and the
                    // program's reminder alarms were removed just above.
                    afCardData.actionStatus = 6;
                    afCardData.messageText = getString(R.string.feed_card_no_item_message);
                    afCardData.actionText = getString(R.string.read_more_card);
                } else if (!((dueDayNumber >= nearestDueDayHasRecurring) && (recurringItemIsMissedOrDone < semiContinuousItemNumber))) {
                    // From here on, a remaining continuous item or an already-due item today gives
                    // status 1; otherwise missed, later-today and later-day are tried in that
                    // order.
                    if (retContinuousAttributes.isEmpty() && !todayHasNormalItemCanDo(retListAttributeToday)) {
                        if (hasSemiContinuousMissedOrUpcoming || !retListAttributeInPast.isEmpty()) {
                            // Missed when a recurring day was left unfinished or any past
                            // scheduled item is not done. The missed date is worked out from the
                            // anchor date, the day lists and nearestDueDayHasMissedRecItem.
                            afCardData.actionStatus = 2;
                            afCardData.messageText = getString(R.string.missed_today_attribute_on_dashboard);
                            afCardData.actionText = getString(R.string.take_it_button_label);

                            boolean hasPathway = Utils.isHasRecurringAttribute(afCardData);
                            // set missed date message and date missed
                            long missedDate = Utils.getNearestDueDayHasMissedItem(afCardData.patientSmartlist.get(0).anchorDate,
                                                                                  afCardData.patientSmartlist.get(0).dayListPathWays, afCardData.nearestDueDayHasMissedRecItem, hasPathway);
                            afCardData.missedDate = Utils.getNearestDateMissedItem(afCardData.patientSmartlist.get(0).anchorDate, missedDate);
                        } else if (todayHasItemInFuture(retListAttributeToday)) {
                            // The earliest item of today is still ahead, and its due time is shown
                            // in 12-hour form.
                            afCardData.actionStatus = 3;
                            afCardData.messageText = String.format(getString(R.string.upcoming_today_attribute_on_dashboard), DateTimeUtils.convertTimeTo12Format(retListAttributeToday.get(0).getDueTime()));
                            afCardData.actionText = getString(R.string.take_it_button_label);
                        } else {
                            // The card shows the earlier of the first future item's date and the
                            // next recurring date; a side that does not apply is passed to
                            // getMinDate as null.
                            if (retListAttributeInFuture.size() > 0 || hasSemiContinuous) {
                                Calendar today = DateTimeUtils.resetCalendar(Calendar.getInstance());
                                // user need take care program item for date that is nearest
                                Calendar nearestCal = Calendar.getInstance();
                                String dueDate;
                                Date nextSemiContinuousDate;
                                Date nearestDate = null;
                                if (!Utils.isEmptyList(retListAttributeInFuture)) {
                                    SortUtils.sortPathwayAttributesInASC(retListAttributeInFuture);

                                    nearestDate = Utils.getDateByDueDay(anchorDate2, Integer.valueOf(retListAttributeInFuture.get(0).dueDay));
                                }
                                nextSemiContinuousDate = hasSemiContinuous ? Utils.getNextDateOfRecItem(anchorDate2, nearestDueDayHasRecurring) : null;

                                // set the nearest date
                                nearestDate = DateTimeUtils.getMinDate(nearestDate, nextSemiContinuousDate);

                                nearestCal.setTime(nearestDate);

                                dueDate = Utils.getStringYourNextActionCardSummaryEngage(nearestCal, today);

                                afCardData.actionStatus = 4;
                                // set message
                                afCardData.messageText = dueDate;
                                afCardData.actionText = getString(R.string.take_it_button_label);

                            } else if (retListAttributeLearn.size() > 0) {
                                // Only unscheduled learn items remain. When none of these branches
                                // applies, the card keeps the status it came with.
                                afCardData.actionStatus = 7;
                                afCardData.messageText = getString(R.string.updating_course_text);
                                afCardData.actionText = getString(R.string.read_more_card);
                            }
                        }
                    } else {
                        afCardData.actionStatus = 1;
                        afCardData.messageText = getString(R.string.take_it_today_attribute_on_dashboard);
                        afCardData.actionText = getString(R.string.take_it_button_label);
                    }
                } else {
                    afCardData.actionStatus = 1;
                    afCardData.messageText = getString(R.string.take_it_today_attribute_on_dashboard);
                    afCardData.actionText = getString(R.string.take_it_button_label);
                }
            }
        }
    }

    //Get all Attributes which is continuous or semi-continuous pathway
    private ArrayList<PathwayAttribute> getContinuousAttributes(ArrayList<DayListPathWay> dayListPathWays, final long dueDayNumber) {
        // Continuous items are those not done, with an active pathway and applyFor above 0, that
        // are either shown without a due day or due exactly today. Items are gathered from every
        // day list.
        Predicate<PathwayAttribute> retContinuousAttributes = new Predicate<PathwayAttribute>() {
            public boolean apply(PathwayAttribute p) {
                return (p.isNotDone()) && (p.pathwayStatus) && ((p.getApplyFor() > 0) && (!p.isShowDueDay() || ((p.isShowDueDay()) && (p.getDueDayOfAtt() == dueDayNumber))));
            }
        };
        ArrayList<PathwayAttribute> ret = new ArrayList<>();
        if (!dayListPathWays.isEmpty()) {
            for (DayListPathWay tempDayModel : dayListPathWays) {
                if (!tempDayModel.getAttrList().isEmpty()) {
                    ret.addAll(FilterUtils.filter(tempDayModel.getAttrList(), retContinuousAttributes));
                }
            }
        }
        return ret;
    }

    /**
     * Looks only at the earliest item of today and returns true when its due time is still after
     * the current time.
     */
    private boolean todayHasItemInFuture(ArrayList<PathwayAttribute> retListAttributeToday) {
        if (retListAttributeToday.isEmpty()) {
            return false;
        }
        int status = DateTimeUtils.compareDueTimeWithCurrentTime(retListAttributeToday.get(0).getDueTime());
        return status > 0;
    }

    //return list that get list attribute in today. This list is item of days list that compare with current day
    private ArrayList<PathwayAttribute> getListAttributeToday(ArrayList<DayListPathWay> dayListPathWays, final long day) {
        // Keeps today's items that are not done, shown with a due day, active and not recurring;
        // recurring items are covered by the recurring counts instead.
        Predicate<DayListPathWay> datePredicate = new Predicate<DayListPathWay>() {
            @Override
            public boolean apply(DayListPathWay p) {
                return p.getDay() == day;
            }
        };

        ArrayList<PathwayAttribute> ret = new ArrayList<>();
        if (!dayListPathWays.isEmpty()) {
            ArrayList<DayListPathWay> listPathWayIsDay = new ArrayList<>(FilterUtils.filter(dayListPathWays, datePredicate));
            if (!listPathWayIsDay.isEmpty()) {
                for (DayListPathWay p : listPathWayIsDay) {
                    if (!p.getAttrList().isEmpty()) {
                        ret.addAll(FilterUtils.filter(p.getAttrList(), preNotDoneItem));
                    }
                }
            }
        }
        return ret;
    }

    //return list that get list attribute that is missed. This list is item of days list that before current day
    private ArrayList<PathwayAttribute> getListAttributeInPast(ArrayList<DayListPathWay> dayListPathWays, final long dueDay) {

        // Past items come from days before today and are not done, shown with a due day and
        // active, and either have no applyFor or have their own due day before today. Recurring
        // items are not excluded here.
        Predicate<DayListPathWay> datePredicate = new Predicate<DayListPathWay>() {
            @Override
            public boolean apply(DayListPathWay p) {
                return p.getDay() < dueDay;
            }
        };
        Predicate<PathwayAttribute> pathwayPredicateCard = new Predicate<PathwayAttribute>() {
            @Override
            public boolean apply(PathwayAttribute p) {
                return p.isNotDone() && p.showDueDay && p.pathwayStatus && ((p.getApplyFor() <= 0) || ((p.getApplyFor() > 0) && (p.getDueDayOfAtt() < dueDay)));
            }
        };
        ArrayList<PathwayAttribute> ret = new ArrayList<>();
        if (!dayListPathWays.isEmpty()) {
            ArrayList<DayListPathWay> listPathWayIsDay = new ArrayList<>(FilterUtils.filter(dayListPathWays, datePredicate));
            if (!listPathWayIsDay.isEmpty()) {
                for (DayListPathWay p : listPathWayIsDay) {
                    if (!p.getAttrList().isEmpty()) {
                        ret.addAll(FilterUtils.filter(p.getAttrList(), pathwayPredicateCard));
                    }
                }
            }
        }
        return ret;
    }

    //return list that get list attribute that is upcoming. This list is item of days list that after current day
    private ArrayList<PathwayAttribute> getListAttributeInFuture(ArrayList<DayListPathWay> dayListPathWays, final long dueDay) {
        // Future items come from days after today. Each kept item gets its day list's day written
        // into dueDay as a string, which the sort and the next-date lookup in
        // setMessageAndActionTextForCard read.
        Predicate<DayListPathWay> datePredicate = new Predicate<DayListPathWay>() {
            @Override
            public boolean apply(DayListPathWay p) {
                return p.getDay() > dueDay;
            }
        };

        ArrayList<PathwayAttribute> ret = new ArrayList<>();
        if (!dayListPathWays.isEmpty()) {
            List<DayListPathWay> listPathWayIsDay = new ArrayList<>(FilterUtils.filter(dayListPathWays, datePredicate));
            if (!listPathWayIsDay.isEmpty()) {

                for (DayListPathWay p : listPathWayIsDay) {
                    if (!p.getAttrList().isEmpty()) {
                        List<PathwayAttribute> tempList = new ArrayList<>(FilterUtils.filter(p.getAttrList(), preFutureItem));
                        if (!Utils.isEmptyList(tempList)) {
                            for (PathwayAttribute attribute : tempList) {
                                attribute.setDueDay(String.valueOf(p.getDay()));
                            }
                        }
                        ret.addAll(tempList);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Filter for today's items; recurring items are left out.
     */
    Predicate<PathwayAttribute> preNotDoneItem = new Predicate<PathwayAttribute>() {
        @Override
        public boolean apply(PathwayAttribute p) {
            return p.isNotDone() && p.showDueDay && p.pathwayStatus && !p.isRecurring();
        }
    };

    /**
     * Filter for future items. Unlike the others it has no isNotDone check, so done future items
     * still count as upcoming.
     */
    Predicate<PathwayAttribute> preFutureItem = new Predicate<PathwayAttribute>() {
        @Override
        public boolean apply(PathwayAttribute p) {
            return p.showDueDay && p.pathwayStatus && !p.isRecurring();
        }
    };

    /**
     * Filter for learn items: not done, no due day shown, and applyFor at most 0.
     */
    Predicate<PathwayAttribute> preNLearnItem = new Predicate<PathwayAttribute>() {
        @Override
        public boolean apply(PathwayAttribute p) {
            return p.isNotDone() && (!p.isShowDueDay()) && (p.getApplyFor() <= 0);
        }
    };


    /**
     * Gathers learn items from every day list. A non-empty result alone can produce status 7 when
     * nothing else applies.
     */
    private ArrayList<PathwayAttribute> getListAttributeLearn(ArrayList<DayListPathWay> dayListPathWays) {
        ArrayList<PathwayAttribute> ret = new ArrayList<>();
        if (!dayListPathWays.isEmpty()) {
            for (DayListPathWay tempDayModel : dayListPathWays) {
                if (!tempDayModel.getAttrList().isEmpty()) {
                    ret.addAll(FilterUtils.filter(tempDayModel.getAttrList(), preNLearnItem));
                }
            }
        }
        return ret;
    }

    /**
     * Counts recurring, active items that are done or skipped on the first day list whose day
     * equals the given day, and returns 0 when no such day exists.
     */
    private int getNumOfDoneOrSkippedRecItemForDay(ArrayList<DayListPathWay> dayListPathWays, final long day) {
        Predicate<DayListPathWay> datePredicate = new Predicate<DayListPathWay>() {
            @Override
            public boolean apply(DayListPathWay p) {
                return p.getDay() == day;
            }
        };
        ArrayList<DayListPathWay> pList = new ArrayList<>(FilterUtils.filter(dayListPathWays, datePredicate));
        if (!pList.isEmpty()) {
            DayListPathWay dayListPathWay = pList.get(0);
            if (!Utils.isEmptyList(dayListPathWay.getAttrList())) {
                List<PathwayAttribute> tempPathway = new ArrayList<>(FilterUtils.filter(dayListPathWay.getAttrList(), preDoneOrSkippedRecItem));
                if (!Utils.isEmptyList(tempPathway)) {
                    return tempPathway.size();
                }
            }
        }
        return 0;
    }


    //Get all item that is semi - continuous
    private int getRecurringItemNumber(ArrayList<DayListPathWay> dayListPathWays) {
        // Only the first day 0 list decides. Without one the count is 0 and the card is treated as
        // having no recurring items.
        for (DayListPathWay dayListPathWay : dayListPathWays) {
            if (dayListPathWay.getDay() == 0) {
                List<PathwayAttribute> tempPathway = new ArrayList<>(FilterUtils.filter(dayListPathWay.getAttrList(), preRecurringItem));
                if (!Utils.isEmptyList(tempPathway)) {
                    return tempPathway.size();
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    Predicate<PathwayAttribute> preRecurringItem = new Predicate<PathwayAttribute>() {
        @Override
        public boolean apply(PathwayAttribute p) {
            return p.isRecurring();
        }
    };

    /**
     * An item counts toward a day's completion only while its pathway is active.
     */
    Predicate<PathwayAttribute> preDoneOrSkippedRecItem = new Predicate<PathwayAttribute>() {
        @Override
        public boolean apply(PathwayAttribute p) {
            return p.isRecurring() && p.isDoneOrSkipped() && p.pathwayStatus;
        }
    };

    /*
     * Returns true when the first item of today is already due.
     * If list is empty then return false
     */
    private boolean todayHasNormalItemCanDo(ArrayList<PathwayAttribute> retListAttributeToday) {
        // Example: if the earliest item today is due at 08:00 and it is now 09:30, the comparison
        // is not positive, so this returns true and the card gets status 1.
        if (retListAttributeToday.isEmpty()) {
            return false;
        }
        int status = DateTimeUtils.compareDueTimeWithCurrentTime(retListAttributeToday.get(0).getDueTime());
        return status <= 0;
    }


    /**
     * When the view is gone, detaching and reattaching the fragment rebuilds it, which runs
     * onViewCreated and so a full reload. The bundle is not read.
     */
    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        if ((getView() == null) && (getFragmentManager() != null)) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Open dialogs are dismissed when the fragment pauses, so a reply arriving later starts no
     * flow from a stale dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissAllDialogs(getFragmentManager());
    }

    /**
     * Loading is a view in this layout, not a dialog; both overrides need progressView to be
     * bound.
     */
    @Override
    public void onShowProgressDialog() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgressDialog() {
        progressView.setVisibility(View.GONE);
    }
}

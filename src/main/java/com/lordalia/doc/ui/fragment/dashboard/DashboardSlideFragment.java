/*
 * Runs the dashboard screen, which shows health-data cards for the signed-in user or for one
 * patient who shares data with them, picked from a horizontal strip of people. The strip's list
 * comes from the server and is stored after the user's own entry at index 0. The selected index,
 * currentUserPos, decides the path: the user's own cards load at once, while a patient's record is
 * fetched again and checked for removal, acceptance, free status and subscription before any data
 * loads. Card data for a 30-day window comes back through many presenter/view pairs; each one
 * writes into the shared HDSSampleTypeModel objects in mapHealthData and then asks the trend child
 * page to redraw. Buying starts by updating the patient record with the chosen product, then opens
 * the billing flow, and the resulting purchase goes to receipt verification. Presenters are
 * attached in onCreate and detached in onDestroy, and EventBus events switch an edit mode on and
 * off; leaving edit mode sends the new card settings.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.EditDashboardEvent;
import com.lordalia.doc.delegate.eventbus.OnDoneEditDashboardEvent;
import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.inappbilling.BillingConstants;
import com.lordalia.doc.inappbilling.BillingManager;
import com.lordalia.doc.mvp.presenter.implement.AcceptOrIgnoreRequestForHDSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.CheckPercentOfHDSSyncApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.DeleteHDSsharingUserApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadActivityZoneDataApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadData4FitnessTrendApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadDataForActiveHRApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadHDSSharingUsersApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadHealthDataForChartApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadOneHDSsharingUserApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ResendRequest2BeACaregiverApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateHDSUserSettingsApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateHDSUserSharedWithApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateUserInfoApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.VerifyReceiptApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.VerifyReceiptByIDApiPresenter;
import com.lordalia.doc.mvp.view.implement.AcceptOrIgnoreRequestForHDSApiView;
import com.lordalia.doc.mvp.view.implement.CheckPercentOfHDSSyncApiView;
import com.lordalia.doc.mvp.view.implement.DeleteHDSsharingUserApiView;
import com.lordalia.doc.mvp.view.implement.LoadActivityZoneDataApiView;
import com.lordalia.doc.mvp.view.implement.LoadData4FitnessTrendApiView;
import com.lordalia.doc.mvp.view.implement.LoadDataForActiveHRApiView;
import com.lordalia.doc.mvp.view.implement.LoadHDSSharingUsersApiView;
import com.lordalia.doc.mvp.view.implement.LoadHealthDataForSnapshotCardApiView;
import com.lordalia.doc.mvp.view.implement.LoadOneHDSsharingUserApiView;
import com.lordalia.doc.mvp.view.implement.ResendRequest2BeACaregiverApiView;
import com.lordalia.doc.mvp.view.implement.UpdateHDSUserSettingsApiView;
import com.lordalia.doc.mvp.view.implement.UpdateHDSUserSharedWithApiView;
import com.lordalia.doc.mvp.view.implement.UpdateUserInfoApiView;
import com.lordalia.doc.mvp.view.implement.VerifyReceiptApiView;
import com.lordalia.doc.mvp.view.implement.VerifyReceiptByIDApiView;
import com.lordalia.doc.network.response.AcceptOrIgnoreRequestForHDSResponse;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.network.response.DeleteHDSsharingUserResponse;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.response.LoadHDSSharingUsersResponse;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.response.LoadOneHDSsharingUserResponse;
import com.lordalia.doc.network.response.ResendRequest2BeACaregiverResponse;
import com.lordalia.doc.network.response.UpdateHDSUserSettingsResponse;
import com.lordalia.doc.network.response.UpdateHDSUserSharedWithResponse;
import com.lordalia.doc.network.response.UpdateUserInfoResponse;
import com.lordalia.doc.network.response.VerifyReceiptByIDResponse;
import com.lordalia.doc.network.response.VerifyReceiptResponse;
import com.lordalia.doc.network.sender.AcceptOrIgnoreRequestForHDSSender;
import com.lordalia.doc.network.sender.CheckPercentOfHDSSyncSender;
import com.lordalia.doc.network.sender.DeleteHDSsharingUserSender;
import com.lordalia.doc.network.sender.LoadDataForActiveHRSender;
import com.lordalia.doc.network.sender.LoadFitnessTrendSender;
import com.lordalia.doc.network.sender.LoadHDSSharingUsersSender;
import com.lordalia.doc.network.sender.LoadOneHDSDharingUserSender;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;
import com.lordalia.doc.network.sender.ResendInviteSender;
import com.lordalia.doc.network.sender.UpdateHDSSharedWithSender;
import com.lordalia.doc.network.sender.UpdateHdsUserSettingsSender;
import com.lordalia.doc.network.sender.UpdateUserInfoSender;
import com.lordalia.doc.network.sender.VerifyReceiptByIDSender;
import com.lordalia.doc.network.sender.VerifyReceiptSender;
import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.network.vo.BPDataChart;
import com.lordalia.doc.network.vo.BucketInfo;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.network.vo.FitnessTrendItemChart;
import com.lordalia.doc.network.vo.FitnessTrendLineData;
import com.lordalia.doc.network.vo.FitnessTrendTask;
import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.network.vo.HRZValue;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HeartRateZoneData;
import com.lordalia.doc.network.vo.UpdateHDSSetting;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.realm.model.HDSSettingModel;
import com.lordalia.doc.realm.model.PurchaseModel;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.adapter.DashboardSlidePagerAdapter;
import com.lordalia.doc.ui.adapter.SharedUserAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.PreferenceUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to the billing manager and to the shared-user strip adapter, so purchase results
 * and taps on people or delete badges all arrive in this class.
 */
public class DashboardSlideFragment extends BaseFragment implements BillingManager.BillingUpdatesListener, SharedUserAdapter.Listener {
    @BindView(R.id.view_pager_DBDF_ID)
    ViewPager viewPager;
    @BindView(R.id.indicator_DBDF_ID)
    TabLayout tabs;
    @BindView(R.id.dataView)
    View dataView;
    @BindView(R.id.defaultView)
    View defaultView;
    @BindView(R.id.progressView)
    View progressView;
    @BindView(R.id.rcvSharedUsers)
    RecyclerView rcvSharedUsers;
    @BindView(R.id.btnPrevious)
    View btnPrevious;
    @BindView(R.id.btnNext)
    View btnNext;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the two child pages in a fixed order, trend cards at position 0 and the weekly page at
     * position 1; the page listener, the refresh listener, and the edit and settings handlers all
     * rely on that order.
     */
    private DashboardSlidePagerAdapter slidePagerAdapter;

    /**
     * Both child pages are built once in onCreate rather than with the view, so the same instances
     * are reused if initView runs again, and most callbacks push data or text straight into them.
     */
    private ChildTrendCardFragment childTrendCardFragment;
    private ChildWeeklyFragment childWeeklyFragment;

    /**
     * Mixed list: index 0 holds the signed-in user's object from GlobalSingleton.getUser(), and
     * every later index holds an HDSPatient. Code casts an entry to HDSPatient only on paths where
     * currentUserPos is not 0.
     */
    private List<Object> sharedUserList = new ArrayList<>();
    /**
     * The sample types shown as cards, read from Realm in onCreate; their order in this list is
     * the card order that updateHDSSetting writes back as 1..n.
     */
    public List<HDSSampleTypeModel> dataList = new ArrayList<>();
    /**
     * Index from sample type id to the same model objects held in dataList, so a response keyed by
     * id updates the card object that the child page draws. Ids not loaded in onCreate are not in
     * the map.
     */
    public HashMap<String, HDSSampleTypeModel> mapHealthData = new HashMap<>();

    /**
     * Sent as patientRef on every data request; it starts as the signed-in user's id and is
     * replaced by the id passed to onClickUser.
     */
    public String patientId;
    /**
     * Birth date of the selected person; the heart-rate zone task derives the age from it, and it
     * is passed on to the detail screen.
     */
    public String dobOfUser;
    private String subscriptionName;
    /**
     * Index into sharedUserList of the person shown; 0 means the signed-in user, so most
     * patient-only paths are guarded by a non-zero check.
     */
    public int currentUserPos;

    private SharedUserAdapter sharedUserAdapter;

    /**
     * isDashboardDefault shows the intro view instead of data until data is first shown;
     * isShowWarning stops the removal warning from opening twice; isOpenWeeklyReport makes the
     * delayed start switch to the weekly page once.
     */
    private boolean isDashboardDefault, isShowWarning, isOpenWeeklyReport;
    /**
     * Set when a single-patient load answers with code "4"; the next successful delete then skips
     * the subscription cancel notice, and the flag is cleared after every successful delete.
     */
    private boolean isRemovedBefore;
    /**
     * Account of a patient to select once the list has loaded; it is cleared after one attempt,
     * whether or not a match was found.
     */
    private String patientAcc;
    /**
     * Id of the patient selected at the moment of a pull-to-refresh, kept so the same person can
     * be found again in the reloaded list, whose positions may differ.
     */
    private String idCurrentPatientRefresh;
    /**
     * True from a pull-to-refresh until the list response or error arrives; while set,
     * updatePatientAdapter reloads the selected patient instead of only redrawing the strip.
     */
    private boolean isRefresh;
    /**
     * Many card requests run in parallel, so this flag lets the expired-token dialog open only
     * once for snapshot card responses.
     */
    private boolean tokenExpiredDialogIsShow;

    /**
     * Kept as a field so the success handler can save the same birth date that was sent.
     */
    private UpdateUserInfoSender updateUserInfoSender;

    //Purchase subscription//
    private String skuID;
    /**
     * Created in initView with this fragment as its listener and released in onDestroy.
     */
    private BillingManager billingManager;
    /**
     * Kept so the success handler can delete the local purchase record saved under this sender's
     * record id.
     */
    private VerifyReceiptSender verifyReceiptSender;
    /**
     * Kept so the retry button in the connection error dialog can send the same request again.
     */
    private VerifyReceiptByIDSender verifyReceiptByIDSender;
    //-----//

    @Override
    protected int getContentView() {
        return 2131427425;
    }

    @Override
    public void onCreate(Bundle state) {
        // The registration and attach calls must run before initView sends any request, so every
        // response finds a view to bind to.
        super.onCreate(state);
        // Registers the onEvent methods for edit-mode events and newly added patients; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadHDSCaregiversByUserApi.attachView(loadHDSCaregiversByUserApiView);
        loadHealthDataForCardApi.attachView(loadSnapshotCardApiView);
        loadActivityZoneDataApi.attachView(loadAZDataApiView);
        loadDataForActiveHRApi.attachView(loadDataForActiveHRApiView);
        loadData4FitnessTrendApi.attachView(loadData4FitnessTrendApiView);
        updateHDSUserSettingsApi.attachView(updateHDSUserSettingsApiView);
        checkPercentOfHDSSyncApi.attachView(checkPercentOfHDSSyncApiView);
        deleteHDSsharingUserApi.attachView(deleteHDSsharingUserView);
        acceptOrIgnoreHDSApi.attachView(ignoreRequestForHDSApiView);
        loadOneHDSsharingUserApi.attachView(loadOneHDSsharingUserApiView);
        verifyReceiptApi.attachView(verifyReceiptApiView);
        verifyReceiptByIdApi.attachView(verifyReceiptByIdApiView);
        updateHDSUserSharedWithApi.attachView(updateHDSUserSharedWithApiView);
        resendInviteApi.attachView(resendInviteView);
        updateUserInfoApi.attachView(updateUserInfoApiView);

        // Starts with the signed-in user's id, so the first data loads fetch the user's own cards.
        patientId = GlobalSingleton.INSTANCE.getUserId();

        //Get list data for health sample type
        dataList.addAll(RealmHelper.getAllHealthSampleTypeForDashboard());
        // Each card model takes its new-readings flag from its stored setting and is indexed by
        // id. The stored setting is used without a null check, so a setting is expected for each
        // dashboard sample type.
        if (!Utils.isEmptyList(dataList)) {
            for (HDSSampleTypeModel data : dataList) {
                data.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(data.getSampleTypeId()).isNewReadingsNotify());
                mapHealthData.put(data.getSampleTypeId(), data);
            }
        }

        // Launch arguments: dashboard_default opens the intro view, weekly_report opens the weekly
        // page after the start delay, and patient_acc picks a patient once the list has loaded.
        if (getArguments() != null) {
            isDashboardDefault = getArguments().getBoolean("dashboard_default");
            isOpenWeeklyReport = getArguments().getBoolean("weekly_report");
            patientAcc = getArguments().getString("patient_acc");
        }
        // Built here, before any view exists, so the fields that point to the child pages are set
        // from the start.
        childTrendCardFragment = new ChildTrendCardFragment();
        childWeeklyFragment = new ChildWeeklyFragment();
    }

    @Override
    protected void initView() {
        // Asks the host activity to set up the dashboard menu whenever a view is built.
        getMainActivity().initDashboardMenu();
        //Init tabView
        slidePagerAdapter = new DashboardSlidePagerAdapter(getChildFragmentManager());
        // The order of addFragment calls fixes the page positions 0 (trend) and 1 (weekly) that
        // the rest of the class checks.
        slidePagerAdapter.addFragment(childTrendCardFragment, getString(2131690343));
        slidePagerAdapter.addFragment(childWeeklyFragment, getString(2131690375));
        viewPager.setAdapter(slidePagerAdapter);
        // A limit of 2 keeps both child pages alive, so switching tabs does not rebuild them or
        // lose their state.
        viewPager.setOffscreenPageLimit(2);
        tabs.setupWithViewPager(viewPager);
        ((LinearLayout) tabs.getChildAt(0)).getChildAt(0).setId(R.id.btn_30days_DB_ID);
        ((LinearLayout) tabs.getChildAt(0)).getChildAt(1).setId(R.id.btn_weekly_DB_ID);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Coming back to the trend page reloads the current person: the user's own cards
                // load directly, while a patient is fetched again so changes in acceptance or
                // purchase are checked. The weekly page only asks its child to refresh.
                if (position == 0) {
                    if (currentUserPos == 0) {
                        showMyDashboardData();
                    } else {
                        callLoadOneHDSPatientApi(currentUserPos);
                    }
                } else if (position == 1) {
                    childWeeklyFragment.refreshLoadDataForSnapshotCard();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        listenerEvent();

        swipeRefreshLayout.setColorSchemeResources(2131099736);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Saves the selected patient's trimmed id before the list reloads;
                // onCheckRefreshReloadOnePatient later looks for it to restore the selection.
                if (currentUserPos != 0) {
                    HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
                    idCurrentPatientRefresh = patient.id.trim();
                }
                // Reloads the visible page the same way onPageSelected does.
                if (viewPager.getCurrentItem() == 0) {
                    if (currentUserPos == 0) {
                        showMyDashboardData();
                    } else {
                        callLoadOneHDSPatientApi(currentUserPos);
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    childWeeklyFragment.refreshLoadDataForSnapshotCard();
                }
                // The swipe spinner stops at once; from here the fragment's own progressView shows
                // the loading state.
                swipeRefreshLayout.setRefreshing(false);
                // Reloads the strip; with isRefresh set, updatePatientAdapter will look up the
                // saved patient again.
                loadAllPatientsOfUser();
            }
        });

        //Init view for rcv user
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The people strip scrolls sideways; onNextOrPrevious reads this layout manager's visible
        // range to show the arrows.
        rcvSharedUsers.setLayoutManager(manager);

        //Add self as the first item
        sharedUserList.add(GlobalSingleton.INSTANCE.getUser());

        // The adapter works on the same list object, so any later change to sharedUserList needs a
        // notify or selection call on the adapter to show.
        sharedUserAdapter = new SharedUserAdapter(sharedUserList);
        rcvSharedUsers.setAdapter(sharedUserAdapter);
        sharedUserAdapter.setListener(this);

        // load patient share data of user once the pager has made its pages (at its first layout),
        // because the answer scrolls the trend page's card list
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the pager so the first list load runs after the pager has laid out its
                // pages, as the existing comment explains.
                loadAllPatientsOfUser();
            }
        });

        // Attaches the scroll listener that shows or hides the previous/next arrows.
        onNextOrPrevious();

        // Purchase results from this manager come back through onPurchasesUpdated and the other
        // BillingUpdatesListener methods below.
        billingManager = new BillingManager(getActivity(), this);

        // After 500 ms, either switches to the weekly page with the user selected, or, when no
        // patient is to be picked, selects the user; when patientAcc is set, focusToPatient makes
        // the choice after the list arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOpenWeeklyReport) {
                    sharedUserAdapter.setOnSelectedView(0);
                    viewPager.setCurrentItem(1);
                    isOpenWeeklyReport = false;
                    childWeeklyFragment.refreshLoadDataForSnapshotCard();
                } else {
                    if (patientAcc == null) {
                        sharedUserAdapter.setOnSelectedView(0);
                    }
                }
            }
        }, 500);
    }

    /**
     * Opens a date picker that starts on today and sends the picked date to the server as the new
     * birth date.
     */
    public void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), 2131755189, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                int days = dayOfMonth;
                // DatePicker gives a zero-based month, so 1 is added before building the d/M/yyyy
                // text; a picked month index of 2 (March) becomes 3.
                int months = month + 1;
                int years = year;
                String date = days + "/" + months + "/" + years;
                // The date is reformatted to the MMM dd, yyyy form and stored in dobOfUser before
                // the server answers, then sent as the birth date.
                dobOfUser = DateTimeUtils.parseDateToString(date, "d/M/yyyy", "MMM dd, yyyy", false);
                onUpdateProfileApi(dobOfUser);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * A new sender is kept in the field each time, so the success handler saves exactly the birth
     * date of the latest request.
     */
    private void onUpdateProfileApi(String birthDate) {
        updateUserInfoSender = new UpdateUserInfoSender();
        updateUserInfoSender.birthdate = birthDate;
        updateUserInfoApi.request(updateUserInfoSender);
    }

    /**
     * Sends each of the three buttons through OnSingleClickListener to onSingleClickView, which
     * picks the action by view id.
     */
    private void listenerEvent() {
        findViewById(R.id.btn_next_DBDF_ID).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });

        findViewById(R.id.btnShareData).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });

        findViewById(R.id.btn_view_invite_dashboard).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });
    }

    /**
     * Shows the strip arrows only when items are hidden on that side, checked again on every
     * scroll.
     */
    private void onNextOrPrevious() {
        rcvSharedUsers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int firsVisible = layoutManager.findFirstVisibleItemPosition();

                // The previous arrow shows once the first visible position is 1 or more, that is
                // when the user's own entry at index 0 has scrolled out.
                if (firsVisible >= 1) {
                    btnPrevious.setVisibility(View.VISIBLE);
                } else {
                    btnPrevious.setVisibility(View.GONE);
                }

                // The next arrow shows while at least one item lies past the last visible one;
                // with 5 items, last visible 3 shows it (3 <= 3), and last visible 4 hides it.
                if (lastVisible <= totalItemCount - 2) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {

        // Without a view the fragment is detached and attached again to rebuild its view; child
        // fragments are removed first, so the pager can add its pages again.
        if (getView() == null) {
            //recreate fragment
            removeAllChildFragment(getChildFragmentManager());
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        } else {
            if (bundle != null) {
                // Only the first matching key acts: the weekly report wins over patient_acc, which
                // wins over reload.
                if (bundle.getBoolean("weekly_report")) {
                    viewPager.setCurrentItem(1);
                    isOpenWeeklyReport = false;
                    childWeeklyFragment.refreshLoadDataForSnapshotCard();
                } else if (bundle.getString("patient_acc") != null) {
                    patientAcc = bundle.getString("patient_acc");

                    //position of user bundle
                    if (!Utils.isEmptyList(sharedUserList)) {
                        // Looks for the patient whose account equals patient_acc, ignoring case;
                        // the first match becomes the selection and is scrolled into view.
                        for (int i = 0; i < sharedUserList.size(); i++) {
                            if (sharedUserList.get(i) instanceof HDSPatient) {
                                HDSPatient user = (HDSPatient) sharedUserList.get(i);
                                if (patientAcc.equalsIgnoreCase(user.patient.getAccount())) {
                                    currentUserPos = sharedUserList.indexOf(user);
                                    sharedUserAdapter.setOnSelectedView(currentUserPos);
                                    rcvSharedUsers.scrollToPosition(currentUserPos);
                                    break;
                                }
                            }
                        }
                    }
                    // Cleared so a later list load does not jump back to this patient.
                    patientAcc = null;
                } else if (bundle.getBoolean("reload")) {
                    // If edit mode is still on, its delete badges and reorder handles are turned
                    // off before the list reloads and the user is selected.
                    if (getMainActivity().isEditDashboard) {
                        sharedUserAdapter.setShowBadgeDelete(false);
                        if (childTrendCardFragment != null && childWeeklyFragment != null) {
                            childTrendCardFragment.setReorder(false);
                            childWeeklyFragment.setReorder(false);
                        }
                    }
                    loadAllPatientsOfUser();
                    sharedUserAdapter.setOnSelectedView(0);
                }
            }
            // Turns pull-to-refresh and tab touches back on, since edit mode may have switched
            // them off.
            swipeRefreshLayout.setEnabled(true);
            disableTabs(false);
            getMainActivity().initDashboardMenu();
        }
    }

    ////-----API------
    private LoadHDSSharingUsersApiPresenter loadHDSCaregiversByUserApi = new LoadHDSSharingUsersApiPresenter();
    /**
     * Handles the list of patients who share data with the user; this response rebuilds the whole
     * strip.
     */
    private LoadHDSSharingUsersApiView loadHDSCaregiversByUserApiView = new LoadHDSSharingUsersApiView() {
        @Override
        public void showLoading(String msg) {
            // hideLoading leaves the progress view alone; updatePatientAdapter or the error branch
            // hides it, so it stays up while a follow-up single-patient load runs.
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(LoadHDSSharingUsersResponse response) {
            // A response that arrives after the view is gone is ignored, because the steps below
            // touch views.
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // The free patient id is stored globally before the badges and the strip are
                // rebuilt from the new list.
                GlobalSingleton.INSTANCE.setFreePatientId(response.freePatientId);
                getMainActivity().setBadgeMenuShare(response.badgeShareNumber);

                updateBadgeDashBoard(response.dataList);
                updatePatientAdapter(response.dataList);

                // In intro mode the sharing screen opens on its own once, when shares are pending;
                // the OPEN_SHARING preference records that it has been shown.
                if (isDashboardDefault) {
                    if (response.badgeShareNumber > 0 && !PreferenceUtils.getInstance().getBoolean("OPEN_SHARING", false)) {
                        PreferenceUtils.getInstance().putBoolean("OPEN_SHARING", true);
                        openHDSSharedListFragment();
                    }
                }
            } else {
                onHideProgressDialog();
                // On failure the retry dialog appears only if sharedUserList is empty; otherwise
                // the current strip is kept as it was.
                if (Utils.isEmptyList(sharedUserList)) {
                    showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadAllPatientsOfUser();
                        }
                    });
                }
            }
            // Cleared after both branches, once updatePatientAdapter has already read it.
            isRefresh = false;
        }

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            // On an error the refresh state is cleared, so a later ordinary list load does not try
            // to restore a selection.
            isRefresh = false;
        }
    };

    private LoadActivityZoneDataApiPresenter loadActivityZoneDataApi = new LoadActivityZoneDataApiPresenter();
    private LoadActivityZoneDataApiView loadAZDataApiView = new LoadActivityZoneDataApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            // Every card presenter hides the same progress view, so whichever card response ends
            // first hides it for all of them.
            onHideProgressDialog();
        }

        @Override
        public void bindToView(LoadActivityZoneDataResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // The ids in the response tell which cards to clear when the data is empty.
                updateActivityZoneCardList(response.sampleTypeIdList, response.data);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadHealthDataForChartApiPresenter loadHealthDataForCardApi = new LoadHealthDataForChartApiPresenter();
    private LoadHealthDataForSnapshotCardApiView loadSnapshotCardApiView = new LoadHealthDataForSnapshotCardApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(LoadHealthDataForChartResponse response) {
            if (getView() == null) {
                return;
            }
            // The first expired-token response opens the dialog and is dropped; later ones skip
            // this branch and are bound as usual.
            if (!tokenExpiredDialogIsShow && response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                tokenExpiredDialogIsShow = true;
                return;
            }
            if (response.isSuccessful()) {
                updateSnapshotCardList(response.sampleTypeIdList, response.data);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadDataForActiveHRApiPresenter loadDataForActiveHRApi = new LoadDataForActiveHRApiPresenter();
    private LoadDataForActiveHRApiView loadDataForActiveHRApiView = new LoadDataForActiveHRApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(LoadDataForActiveHRResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // The zone data is parsed on a background task, because the work walks every
                // hourly reading.
                processHRZoneDataTask(response);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadData4FitnessTrendApiPresenter loadData4FitnessTrendApi = new LoadData4FitnessTrendApiPresenter();
    private LoadData4FitnessTrendApiView loadData4FitnessTrendApiView = new LoadData4FitnessTrendApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(LoadData4FitnessTrendResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // The fitness trend line is computed on a background task.
                processFitnessTrendDataTask(response);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private UpdateHDSUserSettingsApiPresenter updateHDSUserSettingsApi = new UpdateHDSUserSettingsApiPresenter();
    private UpdateHDSUserSettingsApiView updateHDSUserSettingsApiView = new UpdateHDSUserSettingsApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdateHDSUserSettingsResponse response) {
            if (getView() == null) {
                return;
            }
            // The server message is shown whether the save worked or not.
            onShowMessage(response.msg);
            if (response.isSuccessful()) {
                // updateHDSSettingsList was built by updateHDSSetting before the request; each
                // item is written to the stored setting and to the stored sample type, and the
                // in-memory card model gets the new order so the lists can be sorted again.
                for (UpdateHDSSetting item : updateHDSSettingsList) {
                    HDSSettingModel hdsSetting = RealmHelper.getHDSSettingBySampleTypeObjectID(item.id);
                    if (hdsSetting != null) {
                        hdsSetting.setSnapshotCardOrder(item.snapshotCardOrder);
                        hdsSetting.setNewReadingsNotify(item.newReadingsNotify);
                        RealmHelper.insertOrUpdateHDSSetting(hdsSetting);
                    }

                    //update sample type model
                    HDSSampleTypeModel sampleType = RealmHelper.getHDSSampleTypeModelByObjectId(item.id);
                    if (sampleType != null) {
                        // The order travels as a string in UpdateHDSSetting and is stored as a
                        // float on the sample type, so "3" becomes 3.0.
                        sampleType.setSnapshotCardOrder(Float.valueOf(item.snapshotCardOrder));
                        RealmHelper.insertOrUpdateSampleTypeModel(sampleType);
                        mapHealthData.get(sampleType.getSampleTypeId()).setSnapshotCardOrder(sampleType.getSnapshotCardOrder());
                    }
                }
                // After storage is updated, the list of the page that was not edited is sorted
                // again from the stored values.
                onResortHDSSampleType();
            } else {
                // On failure the edited page's flags are put back from storage, so its cards match
                // what the server still holds.
                updateHDSSettingFail();
            }
        }

        @Override
        public void oop(Throwable e) {
            // A network error takes the same path as a failed response.
            updateHDSSettingFail();
        }
    };

    private CheckPercentOfHDSSyncApiPresenter checkPercentOfHDSSyncApi = new CheckPercentOfHDSSyncApiPresenter();
    private CheckPercentOfHDSSyncApiView checkPercentOfHDSSyncApiView = new CheckPercentOfHDSSyncApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(CheckPercentOfHDSSyncResponse response) {
            // The sync view is updated only for a successful response with a non-empty percent;
            // the child gets currentUserPos as well.
            if (response.isSuccessful() && !Utils.isEmptyString(response.percent) && childTrendCardFragment != null) {
                childTrendCardFragment.updateSyncView(response, currentUserPos);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private DeleteHDSsharingUserApiPresenter deleteHDSsharingUserApi = new DeleteHDSsharingUserApiPresenter();
    private DeleteHDSsharingUserApiView deleteHDSsharingUserView = new DeleteHDSsharingUserApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(DeleteHDSsharingUserResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // currentUserPos was set by onDeletePatient, or was already current when the
                // removal warning opened, so this is the entry that was deleted.
                Object object = sharedUserList.get(currentUserPos);
                if (object instanceof HDSPatient) {
                    HDSPatient userDel = (HDSPatient) object;
                    // The badge drops only if the removed patient was counted as pending: a free
                    // patient accepted by the patient but not confirmed (status 0), or a paid one
                    // accepted but not purchased (purchaseStatus 0).
                    if (GlobalSingleton.INSTANCE.isFreePatientUser(userDel.patient.id)) {
                        if (userDel.patientStatus == 1 && userDel.status == 0) {
                            getMainActivity().setBadgeDashboardReduce();
                        }
                    } else {
                        if (userDel.patientStatus == 1 && userDel.purchaseStatus == 0) {
                            getMainActivity().setBadgeDashboardReduce();
                        }
                    }
                    // first removal of a paid patient: show the subscription cancel notice
                    if (!isRemovedBefore && userDel.purchaseStatus == 1 && !userDel.isFreePatient()) {
                        // delState 1 picks one title and message, any other value picks the other;
                        // each adds the subscription name when one is present, and the dialog can
                        // open the store's subscription page for productPaid.
                        if (userDel.delState == 1) {
                            String content = TextUtils.isEmpty(userDel.subscriptionName) ? getString(2131690116) :
                                    getString(2131690115) + " " + userDel.subscriptionName;
                            showRemoveSubscriptionDialog(getString(2131690321), content, userDel.productPaid);
                        } else {
                            String content = TextUtils.isEmpty(userDel.subscriptionName) ? getString(2131690108) :
                                    getString(2131690107) + " " + userDel.subscriptionName + ".";
                            showRemoveSubscriptionDialog(getString(2131690334), content, userDel.productPaid);
                        }
                    }
                }
                // Cleared after every successful delete, whether or not the notice was shown.
                isRemovedBefore = false;
                // The removal uses currentUserPos as the index, so it must come before the
                // selection moves back to the user at 0.
                sharedUserList.remove(currentUserPos);
                sharedUserAdapter.setOnSelectedView(0);
                currentUserPos = 0;

                // In edit mode the reorder handles are turned back on for the now-selected user.
                if (getMainActivity().isEditDashboard && childTrendCardFragment != null) {
                    childTrendCardFragment.setReorder(true);
                }
            } else {
                // On a failed delete the strip is left unchanged and the server message is shown.
                onShowMessage(response.msg);
            }

        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    private AcceptOrIgnoreRequestForHDSApiPresenter acceptOrIgnoreHDSApi = new AcceptOrIgnoreRequestForHDSApiPresenter();
    private AcceptOrIgnoreRequestForHDSApiView ignoreRequestForHDSApiView = new AcceptOrIgnoreRequestForHDSApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(AcceptOrIgnoreRequestForHDSResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // Marks the patient as accepted (status 1) only in memory, without fetching it
                // again; showDataForFreePatient then takes its data-loading branch.
                HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
                patient.status = 1;
                sharedUserAdapter.notifyItemChanged(currentUserPos);
                showDataForFreePatient(patient);
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    private LoadOneHDSsharingUserApiPresenter loadOneHDSsharingUserApi = new LoadOneHDSsharingUserApiPresenter();
    private LoadOneHDSsharingUserApiView loadOneHDSsharingUserApiView = new LoadOneHDSsharingUserApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        // Empty on purpose: each branch of updateViewPatient either hides the progress view itself
        // or starts card loads whose callbacks hide it.
        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(LoadOneHDSsharingUserResponse response) {
            if (getView() == null) {
                return;
            }
            // The fresh record replaces the old entry at currentUserPos, the badge is counted
            // again over the whole strip, and updateViewPatient decides what to show from the
            // record's status fields.
            if (response.isSuccessful()) {
                GlobalSingleton.INSTANCE.setFreePatientId(response.freePatientId);
                sharedUserList.set(currentUserPos, response.data);
                updateBadgeDashBoard2(sharedUserList);
                sharedUserAdapter.updateHighlightView(currentUserPos);
                updateViewPatient(response.data);
            } else {
                onHideProgressDialog();
                // Code "4" is treated as a removed share: the flag stops the next delete from
                // showing the cancel notice, and the warning offers to delete the entry.
                if (response.code.equals("4")) {
                    isRemovedBefore = true;
                    if (!isShowWarning) {
                        showWarningRemoveSharing();
                    }
                } else {
                    onShowMessage(response.msg);
                }
            }
        }

        @Override
        public void oop(Throwable e) {
            onHideProgressDialog();
            onShowMessage(e.getMessage());
        }
    };

    private ResendRequest2BeACaregiverApiPresenter resendInviteApi = new ResendRequest2BeACaregiverApiPresenter();
    private ResendRequest2BeACaregiverApiView resendInviteView = new ResendRequest2BeACaregiverApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ResendRequest2BeACaregiverResponse response) {
            if (getView() == null) {
                return;
            }
            // Builds the "sent to email on date at time" text from the record's modificationDate,
            // read twice with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', once for the day and once
            // for the clock time.
            if (response.isSuccessful() && response.data != null) {
                String text1 = getString(2131690266);
                String date = response.data.modificationDate;
                HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
                String email = patient.patient.email;
                String result = text1 + " " + email + " on " + DateTimeUtils.parseDateToString(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM d, yyyy", true)
                        + " at " + DateTimeUtils.parseDateToString(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm:ss", true);
                if (childTrendCardFragment != null) {
                    childTrendCardFragment.updateDateInvite(result);
                }
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    private VerifyReceiptApiPresenter verifyReceiptApi = new VerifyReceiptApiPresenter();
    private VerifyReceiptApiView verifyReceiptApiView = new VerifyReceiptApiView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(VerifyReceiptResponse response) {
            // A verified receipt reduces the badge, shows the data area, loads the cards, marks
            // the patient as purchased in memory, and deletes the local purchase record saved in
            // onPurchasesUpdated.
            if (response.isSuccessful()) {
                getMainActivity().setBadgeDashboardReduce();
                dataView.setVisibility(View.VISIBLE);
                defaultView.setVisibility(View.GONE);
                if (childTrendCardFragment != null) {
                    childTrendCardFragment.hideAllViewOutSide();
                }
                loadDataForSnapshotCard();
                //update patientPurchase local
                HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
                patient.purchaseStatus = 1;

                sharedUserAdapter.notifyItemChanged(currentUserPos);

                // The record id is the same one onPurchasesUpdated used to save the PurchaseModel.
                RealmHelper.deletePurchaseModelById(verifyReceiptSender.getRecordId()); //xóa khỏi realm
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private VerifyReceiptByIDApiPresenter verifyReceiptByIdApi = new VerifyReceiptByIDApiPresenter();
    private VerifyReceiptByIDApiView verifyReceiptByIdApiView = new VerifyReceiptByIDApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(VerifyReceiptByIDResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                // The receipt check went through; a lapsed subscription shows the lapsed view with
                // the name saved in checkPurchaseStatusOfPatient, and an active one loads the
                // patient's cards.
                if (BillingManager.subscriptionIsLapsed(response.receiptValidationInfo)) {
                    showLapsedPurchaseView(subscriptionName);
                } else {
                    showDashboardDataOfUser();
                }
            } else {
                // Code "1" is also shown as lapsed; any other failure clears the cards and shows
                // the message.
                if (response.code.equals("1")) {
                    showLapsedPurchaseView(subscriptionName);
                } else {
                    resetDataSnapshotChart();
                    onShowMessage(response.msg);
                }
            }
        }

        @Override
        public void oop(Throwable e) {
            // On a network error the cards are cleared, and the retry button sends the same saved
            // sender again.
            resetDataSnapshotChart();
            showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onShowProgressDialog();
                    verifyReceiptByIdApi.request(verifyReceiptByIDSender);
                }
            });
        }
    };

    private UpdateHDSUserSharedWithApiPresenter updateHDSUserSharedWithApi = new UpdateHDSUserSharedWithApiPresenter();
    private UpdateHDSUserSharedWithApiView updateHDSUserSharedWithApiView = new UpdateHDSUserSharedWithApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdateHDSUserSharedWithResponse response) {
            // The purchase flow starts only after the server has stored the chosen product on the
            // patient record; skuID was set in requestBillingMonthly or requestBillingYear.
            if (response.isSuccessful()) {
                //init purchase
                billingManager.initiatePurchaseFlow(skuID, "subs");
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    private UpdateUserInfoApiPresenter updateUserInfoApi = new UpdateUserInfoApiPresenter();
    private UpdateUserInfoApiView updateUserInfoApiView = new UpdateUserInfoApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdateUserInfoResponse response) {

            // Token expiry is checked before success, so an expired session saves nothing.
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
                return;
            }

            // The new birth date is saved in storage and in the global user, then the heart-rate
            // zone data is requested again, because its zones depend on age.
            if (response.isSuccessful()) {
                //save
                UserModel user = GlobalSingleton.INSTANCE.getUserCurrent();
                user.setBirthdate(updateUserInfoSender.birthdate);
                RealmHelper.saveUser(user);
                GlobalSingleton.INSTANCE.setUserCurrent(user);

                // Builds the 30-day window: to is today at 23:59:59, and from is 29 days earlier
                // at 00:00:00, so today counts as the 30th day; milliseconds are left as they
                // were.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                Date dateTo = calendar.getTime();

                calendar.add(Calendar.DATE, -29);
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);

                Date dateFrom = calendar.getTime();

                LoadDataForActiveHRSender loadDataForActiveHRSender = new LoadDataForActiveHRSender();
                loadDataForActiveHRSender.sampleTypeId = "HR_Z";
                // patientRef is patientId, that is whoever is selected, not always the user whose
                // birth date changed.
                loadDataForActiveHRSender.patientRef = patientId;
                loadDataForActiveHRSender.from = DateTimeUtils.parseDateToString(dateFrom, "MM/dd/yyyy HH:mm:ss");
                loadDataForActiveHRSender.to = DateTimeUtils.parseDateToString(dateTo, "MM/dd/yyyy HH:mm:ss");

                loadDataForActiveHRApi.request(loadDataForActiveHRSender);
            }
        }

        @Override
        public void oop(Throwable e) {
            // The error is shown in an alert only when an exception object was passed.
            if (e != null) {
                showAlertDialog("", e.getMessage());
            }
        }
    };
    ////-----API------

    private void updateActivityZoneCardList(List<String> sampleTypeIdList, ArrayList<ActivityZoneData> data) {
        // An empty result clears the zone data of every requested id; otherwise only entries with
        // items overwrite theirs, so an entry with no items keeps its old value.
        if (Utils.isEmptyList(data)) { //if not exist data, reset array AZ
            for (String sampleTypeId : sampleTypeIdList) {
                HDSSampleTypeModel typeModel = mapHealthData.get(sampleTypeId);
                if (typeModel != null) {
                    typeModel.setAzData(null);
                }
            }
        } else {
            for (ActivityZoneData data2 : data) {
                if (!Utils.isEmptyList(data2.items)) {
                    mapHealthData.get(data2.id).setAzData(data2);
                }
            }
        }
        // The trend child redraws from the shared models after every response, even when nothing
        // changed.
        childTrendCardFragment.notifyData();
    }

    /**
     * pos indexes dataList, the trend card order; the title is "Me" for the user and the patient's
     * chart title otherwise.
     */
    public void openHeathDataDetailFragment(int pos) {
        String titleNamePatient = "Me";
        if (currentUserPos != 0) {
            HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
            titleNamePatient = patient.getNameTitleChartDetail();
        }

        Bundle args = new Bundle();
        args.putString("patient_id", patientId);
        args.putString("patient_dob", dobOfUser);
        args.putString("health_data_detail", dataList.get(pos).getSampleTypeId());
        args.putString("title", titleNamePatient);
        getMainActivity().openHeathDataDetailFragment(BaseFragment.AnimStyle.FROM_RIGHT, args);
    }

    /**
     * Stores the chosen product id and its title on the selected patient's sharing record; on
     * success the response handler starts the purchase flow.
     */
    private void updateHDSUserSharedWith(SkuDetails details) {
        UpdateHDSSharedWithSender sender = new UpdateHDSSharedWithSender();
        HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
        sender.recordId = patient.id;
        sender.productPaid = details.getSku();
        sender.subscriptionName = details.getTitle();

        updateHDSUserSharedWithApi.request(sender);
    }

    /**
     * Fetches one sharing record by id; the response is written back at currentUserPos, so every
     * caller passes currentUserPos or sets it to pos first.
     */
    private void callLoadOneHDSPatientApi(int pos) {
        LoadOneHDSDharingUserSender sender = new LoadOneHDSDharingUserSender();
        HDSPatient patient = (HDSPatient) sharedUserList.get(pos);
        sender.recordId = patient.id;
        loadOneHDSsharingUserApi.request(sender);
    }

    /**
     * The parameter hides the dataList field. A match at index i maps to strip position i + 1,
     * because the user sits at index 0; a match at index 2 selects position 3. With no match the
     * selection falls back to the user and the progress view is hidden.
     */
    private void onCheckRefreshReloadOnePatient(ArrayList<HDSPatient> dataList) {
        boolean isContainer = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (idCurrentPatientRefresh != null && idCurrentPatientRefresh.equals(dataList.get(i).id.trim())) {
                isContainer = true;
                currentUserPos = i + 1;
                break;
            }
        }
        if (isContainer) {
            callLoadOneHDSPatientApi(currentUserPos);
        } else {
            currentUserPos = 0;
            sharedUserAdapter.setOnSelectedView(0);
            onHideProgressDialog();
        }
    }

    /**
     * Each requested id's charts are cleared first, so a type missing from the response shows no
     * stale chart.
     */
    private void updateSnapshotCardList(List<String> sampleTypeIdList, ArrayList<HealthDataChart> data) {
        //reset all element before update !!!
        for (String sampleTypeId : sampleTypeIdList) {
            HDSSampleTypeModel sampleTypeModel = mapHealthData.get(sampleTypeId);
            if (sampleTypeModel != null) {
                sampleTypeModel.setDataChart(null);
                sampleTypeModel.setBpDataChart(null);
            }
        }

        if (!Utils.isEmptyList(data)) {
            // The first data for the user's own cards in intro mode leaves intro mode and shows
            // the data area.
            if (currentUserPos == 0 && isDashboardDefault) {
                isDashboardDefault = false;
                showSnapshot();
            }
            HealthDataChart remoteData = data.get(0);
            // The first element decides the type: if it is blood pressure, the whole list becomes
            // one BPDataChart stored under that chart's id; otherwise each element is stored under
            // its own id.
            if (remoteData.isBloodPressureData()) { //if bp data
                BPDataChart bpDataChart = new BPDataChart(data);
                mapHealthData.get(bpDataChart.id).setBpDataChart(bpDataChart);
            } else {
                for (HealthDataChart healthDataChart : data) {
                    mapHealthData.get(healthDataChart.id).setDataChart(healthDataChart);
                }
            }
        }
        childTrendCardFragment.notifyData();
    }

    /**
     * Rebuilds the strip from scratch: the user first, then the sorted patients, so strip position
     * i + 1 matches sorted index i.
     */
    private void updatePatientAdapter(ArrayList<HDSPatient> dataList) {
        sharedUserList.clear();
        //Add self as the first item
        sharedUserList.add(GlobalSingleton.INSTANCE.getUser());
        // With no patients the user is selected and the user's own cards load.
        if (Utils.isEmptyList(dataList)) {
            currentUserPos = 0;
            onHideProgressDialog();
            showMyDashboardData();
        } else {  // if exist data
            SortUtils.sortSharedUsersList(dataList);

            sharedUserList.addAll(dataList);
            // A pending patient_acc choice is applied now that the positions are final.
            if (patientAcc != null) {
                focusToPatient();
            }

            // After a pull-to-refresh with a patient selected, that patient is found again by id;
            // otherwise the strip only redraws. focusToPatient may already have changed
            // currentUserPos just above.
            if (isRefresh && dataList.size() > 0 && currentUserPos != 0) {
                onCheckRefreshReloadOnePatient(dataList);
            } else {
                onHideProgressDialog();
                sharedUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same case-insensitive account match as in reloadDataWhenReopen, run after the list is
     * rebuilt so the index it finds is valid.
     */
    private void focusToPatient() {
        if (patientAcc != null) {
            //position of user bundle
            if (!Utils.isEmptyList(sharedUserList)) {
                for (int i = 0; i < sharedUserList.size(); i++) {
                    if (sharedUserList.get(i) instanceof HDSPatient) {
                        HDSPatient user = (HDSPatient) sharedUserList.get(i);
                        if (patientAcc.equalsIgnoreCase(user.patient.getAccount())) {
                            currentUserPos = sharedUserList.indexOf(user);
                            sharedUserAdapter.setOnSelectedView(currentUserPos);
                            rcvSharedUsers.scrollToPosition(currentUserPos);
                            break;
                        }
                    }
                }
            }
            patientAcc = null;
        }
    }

    /**
     * Counts patients that still need action: free ones with patientStatus 1 and status 0, paid
     * ones with patientStatus 1 and purchaseStatus 0. For a free (1,0), a paid (1,1) and a paid
     * (1,0) the badge is 2; a null or empty list sets 0.
     */
    private void updateBadgeDashBoard(ArrayList<HDSPatient> dataList) {
        if (dataList != null && dataList.size() > 0) {
            int count = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isFreePatient()) {
                    if (dataList.get(i).patientStatus == 1 && dataList.get(i).status == 0) {
                        count++;
                    }
                } else {
                    if (dataList.get(i).patientStatus == 1 && dataList.get(i).purchaseStatus == 0) {
                        count++;
                    }
                }
            }
            getMainActivity().setBadgeDashboard(count);
        } else {
            getMainActivity().setBadgeDashboard(0);
        }
    }

    /**
     * Same count over the strip itself; the user entry at index 0 is skipped because it is not an
     * HDSPatient.
     */
    private void updateBadgeDashBoard2(List<Object> list) {
        if (list != null && list.size() > 0) {
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof HDSPatient) {
                    HDSPatient patient = (HDSPatient) list.get(i);
                    if (patient.isFreePatient()) {
                        if (patient.patientStatus == 1 && patient.status == 0) {
                            count++;
                        }
                    } else {
                        if (patient.patientStatus == 1 && patient.purchaseStatus == 0) {
                            count++;
                        }
                    }
                }

            }
            getMainActivity().setBadgeDashboard(count);
        } else {
            getMainActivity().setBadgeDashboard(0);
        }
    }

    /**
     * An empty sender is used; the presenter's request lists the patients of the signed-in user.
     */
    private void loadAllPatientsOfUser() {
        LoadHDSSharingUsersSender sender = new LoadHDSSharingUsersSender();
        loadHDSCaregiversByUserApi.request(sender);
    }

    /**
     * Asks how far the sync has got for patientId; the answer goes to the trend child's sync view.
     */
    private void checkPercentOfHDSSync() {
        CheckPercentOfHDSSyncSender sender = new CheckPercentOfHDSSyncSender();
        sender.patientId = patientId;
        checkPercentOfHDSSyncApi.request(sender);
    }

    /**
     * Sends one request per sample type or group over the same 30-day window as the birth-date
     * reload. A single LoadSnapshotCardSender is changed and passed again for each group, while
     * HR_Z and HF_TREND get their own senders that copy its from and to.
     */
    private void loadHealthDataForSnapshotCard() {
        LoadSnapshotCardSender sender = new LoadSnapshotCardSender();
        sender.patientRef = patientId;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        Date dateTo = calendar.getTime();

        calendar.add(Calendar.DATE, -29);
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        Date dateFrom = calendar.getTime();

        sender.from = DateTimeUtils.parseDateToString(dateFrom, "MM/dd/yyyy HH:mm:ss");
        sender.to = DateTimeUtils.parseDateToString(dateTo, "MM/dd/yyyy HH:mm:ss");

        // Optional types are requested only when a stored model exists and is enabled; STEP_AZ and
        // AHAG go to the activity-zone presenter with different top types.
        HDSSampleTypeModel stepAzSampleTypeModel = RealmHelper.getHDSSampleTypeModelById("STEP_AZ");
        if (stepAzSampleTypeModel != null && stepAzSampleTypeModel.isEnabled()) {
            //Get stepAz data
            sender.sampleTypeId = "STEP_AZ";
            sender.topType = "none";
            sender.bodyType = "avg";
            sender.groupType = "days";

            loadActivityZoneDataApi.request(sender);
        }

        HDSSampleTypeModel hrzSampleTypeModel = RealmHelper.getHDSSampleTypeModelById("HR_Z");
        if (hrzSampleTypeModel != null && hrzSampleTypeModel.isEnabled()) {
            // get HR_Z data
            LoadDataForActiveHRSender dataForActiveHRSender = new LoadDataForActiveHRSender();
            dataForActiveHRSender.sampleTypeId = "HR_Z";
            dataForActiveHRSender.patientRef = patientId;
            dataForActiveHRSender.from = sender.from;
            dataForActiveHRSender.to = sender.to;

            loadDataForActiveHRApi.request(dataForActiveHRSender);
        }

        HDSSampleTypeModel ahagSampleTypeModel = RealmHelper.getHDSSampleTypeModelById("AHAG");
        if (ahagSampleTypeModel != null && ahagSampleTypeModel.isEnabled()) {
            // AHAG reuses the same sender with avg as its top type.
            sender.sampleTypeId = "AHAG";
            sender.topType = "avg";
            sender.bodyType = "avg";
            sender.groupType = "days";

            loadActivityZoneDataApi.request(sender);
        }

        HDSSampleTypeModel hfTrendSampleTypeModel = RealmHelper.getHDSSampleTypeModelById("HF_TREND");
        if (hfTrendSampleTypeModel != null && hfTrendSampleTypeModel.isEnabled()) {
            // get HF_TREND data
            LoadFitnessTrendSender fitnessTrendSender = new LoadFitnessTrendSender();
            fitnessTrendSender.groupType = "days";
            fitnessTrendSender.patientRef = patientId;
            fitnessTrendSender.from = sender.from;
            fitnessTrendSender.to = sender.to;

            loadData4FitnessTrendApi.request(fitnessTrendSender);
        }

        HDSSampleTypeModel sleepSampleTypeModel = RealmHelper.getHDSSampleTypeModelById("SLEEP_ANALYSIS");
        if (sleepSampleTypeModel != null && sleepSampleTypeModel.isEnabled()) {
            sender.sampleTypeId = "SLEEP_ANALYSIS";
            sender.topType = "avg";
            sender.bodyType = "avg";
            sender.groupType = "days";

            // Sleep data goes through the card presenter like the fixed types below.
            loadHealthDataForCardApi.request(sender);
        }

        //STEP
        sender.sampleTypeId = "STEP";
        // From here the fixed types are requested every time, whether enabled or not, each with
        // its own top and body aggregation.
        sender.topType = "avg";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //HR
        sender.sampleTypeId = "HR";
        // Heart rate asks for a min_max top and a list_value body instead of averages.
        sender.topType = "min_max";
        sender.bodyType = "list_value";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);

        //O2S
        sender.sampleTypeId = "O2S";
        sender.topType = "avg";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //RESTING_HR
        sender.sampleTypeId = "RESTING_HR";
        sender.topType = "avg";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //WEIGHT
        sender.sampleTypeId = "WEIGHT";
        sender.topType = "avg";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //HEIGHT
        sender.sampleTypeId = "HEIGHT";
        // Height asks for the last value as its top figure.
        sender.topType = "last";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //BLOOD_GLUCOSE
        sender.sampleTypeId = "BLOOD_GLUCOSE";
        sender.topType = "min_max";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);
        //BP
        sender.sampleTypeId = "BP";
        sender.topType = "last";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);

        // Three types share one request through a comma-separated id list.
        sender.sampleTypeId = "HR_VAR,WALKING_HR_AVG,BMI";
        sender.topType = "avg";
        sender.bodyType = "avg";
        sender.groupType = "days";
        loadHealthDataForCardApi.request(sender);

        //Other data
        List<HDSSampleTypeModel> stringList12 = RealmHelper.getSampleTypesByIds("STEP_AZ", "SLEEP_ANALYSIS", "AHAG", "HR_Z", "HF_TREND", "STEP", "HR"
                , "O2S", "RESTING_HR", "BP", "WEIGHT", "HEIGHT", "BLOOD_GLUCOSE", "HR_VAR", "WALKING_HR_AVG", "BMI");

        // Every dashboard type not named above is sent in one batch; the id string keeps a
        // trailing comma, so types A and B give "A,B,".
        List<HDSSampleTypeModel> list = new ArrayList<>();
        list.addAll(dataList);
        list.removeAll(stringList12);

        if (!Utils.isEmptyList(list)) {
            String sampleTypeIds = "";
            for (HDSSampleTypeModel sampleTypeId : list) {
                sampleTypeIds += sampleTypeId.getSampleTypeId() + ",";
            }
            sender.sampleTypeId = sampleTypeIds;
            sender.topType = "avg";
            sender.bodyType = "avg";
            sender.groupType = "days";

            loadHealthDataForCardApi.request(sender);
        }
    }

    /**
     * At the root screen the back press is not handled here; otherwise edit visuals are cleared,
     * the strip scrolls to its start, the activity center opens, and the press is consumed.
     */
    @Override
    public boolean processBackPressed() {
        if (getMainActivity().isRootScreen) {
            return false;
        }

        if (childTrendCardFragment != null) {
            childTrendCardFragment.setReorder(false);
        }

        sharedUserAdapter.setShowBadgeDelete(false);

        //scroll first position
        if (rcvSharedUsers != null && rcvSharedUsers.getChildCount() > 0) {
            rcvSharedUsers.scrollToPosition(0);
        }
        getMainActivity().openActivityCenter(BaseFragment.AnimStyle.FROM_LEFT);
        return true;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: EventBus is unregistered and every presenter attached there is
        // detached, so late responses no longer reach this fragment; the billing manager is
        // released after that.
        EventBus.getDefault().unregister(this);

        loadHDSCaregiversByUserApi.detachView();
        loadHealthDataForCardApi.detachView();
        loadActivityZoneDataApi.detachView();
        loadDataForActiveHRApi.detachView();
        loadData4FitnessTrendApi.detachView();
        updateHDSUserSettingsApi.detachView();
        checkPercentOfHDSSyncApi.detachView();
        deleteHDSsharingUserApi.detachView();
        acceptOrIgnoreHDSApi.detachView();
        loadOneHDSsharingUserApi.detachView();
        verifyReceiptApi.detachView();
        verifyReceiptByIdApi.detachView();
        updateHDSUserSharedWithApi.detachView();
        resendInviteApi.detachView();
        updateUserInfoApi.detachView();
        if (billingManager != null) {
            billingManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onShowProgressDialog() {
        // Progress is a view inside this layout, not a dialog.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgressDialog() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onAddInvite() {
        // Adding a person opens the invite screen.
        getMainActivity().openInviteFragment(BaseFragment.AnimStyle.FROM_RIGHT, null);
    }

    @Override
    public void onDeletePatient(int pos) {
        // currentUserPos is set before the confirm dialog, because the delete response handler
        // reads currentUserPos to find the entry to remove.
        currentUserPos = pos;
        showAlertDialog(getString(2131690320),
                getString(2131690105), 2131689614, 2131689478,
                false, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeletePatientFromListUser(pos);
                    }
                });
    }

    /**
     * The confirm button opens the store's subscription page, adding the product id and the app
     * package when productPaid is present.
     */
    private void showRemoveSubscriptionDialog(String title, String msg, String productPaid) {
        String data = "https://play.google.com/store/account/subscriptions";
        if (!TextUtils.isEmpty(productPaid)) {
            data = "https://play.google.com/store/account/subscriptions" + "?sku=" + productPaid + "&package=com.lordalia.doc";
        }
        String finalData = data;
        showAlertDialog(title, msg, 2131690036, 2131689478, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(finalData));
                        startActivity(browserIntent);
                    }
                });
    }

    /**
     * Expects a patient to be selected: index 0 holds the user's own object, so the cast would
     * throw there.
     */
    public void goToSubscription() {
        String data = "https://play.google.com/store/account/subscriptions";
        HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
        if (!TextUtils.isEmpty(patient.productPaid)) {
            data = "https://play.google.com/store/account/subscriptions" + "?sku=" + patient.productPaid + "&package=com.lordalia.doc";
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(data));
        startActivity(browserIntent);
    }

    /**
     * Shows the data area, clears the lapsed text, and passes the billing client's existing
     * purchase to onPurchasesUpdated, so the receipt is verified again for the selected patient.
     */
    private void restorePurchase(String productId) {
        dataView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        if (childTrendCardFragment != null) {
            childTrendCardFragment.updateTextViewLapPurchased("");
        }
        Purchase result = billingManager.getPurchaseById(productId);
        onPurchasesUpdated(result);
    }

    /**
     * The flag stays set until the user confirms; confirming deletes the current entry and allows
     * the warning again.
     */
    private void showWarningRemoveSharing() {
        isShowWarning = true;
        showAlertDialog(getString(2131690336),
                getString(2131690084),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeletePatientFromListUser(currentUserPos);
                        isShowWarning = false;
                    }
                });
    }

    /**
     * Only HDSPatient entries can be deleted, so the user's own entry is ignored; device info is
     * sent as a JSON string.
     */
    private void onDeletePatientFromListUser(int pos) {
        Object object = sharedUserList.get(pos);
        if (object instanceof HDSPatient) {
            HDSPatient patient = (HDSPatient) object;
            DeleteHDSsharingUserSender sender = new DeleteHDSsharingUserSender();
            sender.recordId = patient.id;
            DeviceInfoSignIn myDevice = new DeviceInfoSignIn();
            sender.deviceInfo = Constant.Gson().toJson(myDevice);
            deleteHDSsharingUserApi.request(sender);
        }
    }

    /**
     * Sends an accept request with accept "1" and isCargiver "0" for the selected patient; the
     * response marks it accepted and loads its cards.
     */
    public void isIgnoreOrAcceptPatientFree() {
        HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
        AcceptOrIgnoreRequestForHDSSender sender = new AcceptOrIgnoreRequestForHDSSender();
        sender.accept = "1";
        sender.recordId = patient.id;
        sender.isCargiver = "0";
        DeviceInfoSignIn myDevice = new DeviceInfoSignIn();
        sender.deviceInfo = Constant.Gson().toJson(myDevice);
        acceptOrIgnoreHDSApi.request(sender);
    }

    /**
     * Resends the invite for the selected patient; the response updates the invite date text.
     */
    public void onResendInvite() {
        ResendInviteSender sender = new ResendInviteSender();
        HDSPatient patient = (HDSPatient) sharedUserList.get(currentUserPos);
        sender.recordId = patient.id;
        resendInviteApi.request(sender);
    }

    @Override
    public void onClickUser(int pos, String patientId) {
        // Both values come from the adapter; the data loads below read the new patientId.
        this.patientId = patientId;
        currentUserPos = pos;

        if (currentUserPos == 0) {
            UserModel user = GlobalSingleton.INSTANCE.getUser();
            // The user's own birth date is stored encrypted and is decrypted here, while a
            // patient's birth date is used as it is.
            dobOfUser = CryptoHelper.decryptData(user.getBirthdate());
            if (childTrendCardFragment != null) {
                childTrendCardFragment.isClickMe(true);
                childWeeklyFragment.isClickMe(true);
            }
            showMyDashboardData();
        } else {
            if (childTrendCardFragment != null) {
                childTrendCardFragment.isClickMe(false);
                childWeeklyFragment.isClickMe(false);
            }

            HDSPatient user = (HDSPatient) sharedUserList.get(currentUserPos);
            dobOfUser = user.patient.birthdate;
            callLoadOneHDSPatientApi(pos);
        }

        // Every selection goes back to the trend page; if that changes the page, onPageSelected
        // also reloads the data.
        viewPager.setCurrentItem(0);
    }

    /**
     * Scrolls the card list, shows progress, then starts all card requests and the sync check; the
     * card callbacks hide the progress.
     */
    private void loadDataForSnapshotCard() {
        if (childTrendCardFragment != null) {
            childTrendCardFragment.smoothScrollCardList();
        }
        onShowProgressDialog();
        loadHealthDataForSnapshotCard();
        checkPercentOfHDSSync();
    }

    /**
     * Chooses the view from the record: delState not 0 means removed, shown with the lapsed text
     * and the warning; patientStatus below 1 shows the invite text; an accepted free patient goes
     * to showDataForFreePatient; a paid patient goes through the purchase checks.
     */
    private void updateViewPatient(HDSPatient patient) {
        dataView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);

        if (childTrendCardFragment != null) {
            childTrendCardFragment.resetOrder();
        }

        if (patient.delState == 0) {
            if (patient.patientStatus < 1) { //not accept
                onHideProgressDialog();
                resetDataSnapshotChart();
                showInviteView(patient);
            } else { //accept
                if (patient.isFreePatient()) {
                    showDataForFreePatient(patient);
                } else {
                    if (patient.purchaseStatus == 0) {
                        onHideProgressDialog();
                        resetDataSnapshotChart();
                        // Not purchased on the server, but if the billing client still owns the
                        // stored product, that purchase is verified again instead of offering a
                        // new one.
                        if (!Utils.isEmptyString(patient.productPaid) && billingManager.checkPurchase(patient.productPaid)) {
                            restorePurchase(patient.productPaid);
                        } else {
                            checkPurchaseStatusOfPatient(patient);
                        }
                    } else {
                        checkPurchaseStatusOfPatient(patient);
                    }
                }
            }
        } else {
            onHideProgressDialog();
            resetDataSnapshotChart();
            if (childTrendCardFragment != null) {
                childTrendCardFragment.updateTextViewLapPurchased(getString(2131690117));
            }
            if (!isShowWarning) {
                showWarningRemoveSharing();
            }
        }
    }

    private void showInviteView(HDSPatient patient) {
        String invite1 = getString(2131690264) + " " + patient.patient.getFullName() + " " + getString(2131690265);
        String invite2 = getString(2131690266) + " " + patient.patient.email + " on "
                + DateTimeUtils.parseDateToString(patient.getDateResend(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM d, yyyy", true)
                + " at " + DateTimeUtils.parseDateToString(patient.getDateResend(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "HH:mm:ss", true);

        if (childTrendCardFragment != null) {
            childTrendCardFragment.updateTextInvite(invite1, invite2);
        }
    }

    /**
     * status 0 means the share is not yet accepted, so the cards are cleared and the acceptance
     * message is shown; any other status loads the cards.
     */
    private void showDataForFreePatient(HDSPatient patient) {
        if (patient.status == 0) {
            onHideProgressDialog();
            resetDataSnapshotChart();
            String userName = patient.patient.getFullName();

            String msg = String.format(getString(2131690187), userName);
            if (childTrendCardFragment != null) {
                childTrendCardFragment.updateTVMessageAcceptLayout(msg);
            }
        } else {
            if (childTrendCardFragment != null) {
                childTrendCardFragment.hideAllViewOutSide();
            }
            loadDataForSnapshotCard();
        }
    }

    /**
     * purchaseStatus 0 shows the purchase offer, 1 checks the receipt on the server by record id;
     * any other value changes nothing here.
     */
    private void checkPurchaseStatusOfPatient(HDSPatient patient) {
        if (patient.purchaseStatus == 0) { //not purchase
            onHideProgressDialog();
            resetDataSnapshotChart();
            showPurchaseView();

            if (childTrendCardFragment != null) {
                childTrendCardFragment.setTextForPrivacyPolicy();
            }
        } else if (patient.purchaseStatus == 1) {
            // The subscription name is saved so the receipt handler can show it if the
            // subscription has lapsed.
            subscriptionName = patient.subscriptionName;
            verifyReceiptByIDSender = new VerifyReceiptByIDSender();
            HDSPatient patient2 = (HDSPatient) sharedUserList.get(currentUserPos);
            verifyReceiptByIDSender.recordId = patient2.id;

            verifyReceiptByIdApi.request(verifyReceiptByIDSender);
        }
    }

    /**
     * Shows the user's own data, or the intro view while isDashboardDefault is set, in which case
     * no cards are requested.
     */
    private void showMyDashboardData() {
        sharedUserAdapter.updateHighlightView(0);
        if (isDashboardDefault) {
            defaultView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.INVISIBLE);
        } else {
            showSnapshot();
            loadHealthDataForSnapshotCard();
            if (childTrendCardFragment != null) {
                childTrendCardFragment.smoothScrollCardList();
            }
        }
    }

    /**
     * Starts the sync check and switches from the intro view to the data area.
     */
    private void showSnapshot() {
        checkPercentOfHDSSync();
        dataView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        if (childTrendCardFragment != null) {
            childTrendCardFragment.hideAllViewOutSide();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void showPurchaseView() {
        // Both offer texts are filled with the selected patient's names from format strings.
        String detail1 = String.format(getString(2131690304),
                ((HDSPatient) sharedUserList.get(currentUserPos)).patient.getNamePurchase());
        String detail2 = String.format(getString(2131690303),
                ((HDSPatient) sharedUserList.get(currentUserPos)).patient.getNamePurchase(),
                ((HDSPatient) sharedUserList.get(currentUserPos)).patient.getShortNameOwned(),
                ((HDSPatient) sharedUserList.get(currentUserPos)).patient.getNamePurchase());
        if (childTrendCardFragment != null) {
            childTrendCardFragment.updateTVPurchase1(detail1, detail2);
            childTrendCardFragment.setTextForPrivacyPolicy();
        }
    }

    /**
     * Builds the lapsed text from a base string, adding the formatted subscription title when one
     * is given, then clears the cards.
     */
    private void showLapsedPurchaseView(String title) {
        dataView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        String content = getString(2131690070);
        if (!Utils.isEmptyString(title)) {
            content += String.format(getString(2131690071), title);
        }
        if (childTrendCardFragment != null) {
            childTrendCardFragment.updateTextViewLapPurchased(content);
        }
        resetDataSnapshotChart();
    }

    private void showDashboardDataOfUser() {
        dataView.setVisibility(View.VISIBLE);
        defaultView.setVisibility(View.GONE);
        if (childTrendCardFragment != null) {
            childTrendCardFragment.hideAllViewOutSide();
        }
        loadDataForSnapshotCard();
    }

    /**
     * Clears every chart field of every card, so nothing from the last person stays on screen.
     */
    private void resetDataSnapshotChart() {
        for (HDSSampleTypeModel data : dataList) {
            data.setBpDataChart(null);
            data.setDataChart(null);
            data.setAzData(null);
            data.setHeartRateZoneData(null);
            data.setFitnessTrendLineData(null);
        }
        childTrendCardFragment.notifyData();
    }

    /**
     * Entering edit mode turns on reordering and delete badges, and turns off pull-to-refresh and
     * tab touches, so the page cannot change while editing.
     */
    public void onEvent(EditDashboardEvent event) {
        if (childTrendCardFragment != null) {
            childTrendCardFragment.setReorder(true);
            childWeeklyFragment.setReorder(true);
        }
        sharedUserAdapter.setShowBadgeDelete(true);

        swipeRefreshLayout.setEnabled(false);
        disableTabs(true);
    }

    /**
     * Leaving edit mode sends the settings of the page that was being edited: the trend list, or
     * the weekly child's list.
     */
    public void onEvent(OnDoneEditDashboardEvent event) {
        if (childTrendCardFragment != null) {
            childTrendCardFragment.setReorder(false);
            childWeeklyFragment.setReorder(false);
        }
        sharedUserAdapter.setShowBadgeDelete(false);

        swipeRefreshLayout.setEnabled(true);
        disableTabs(false);

        if (viewPager.getCurrentItem() == 0) {
            updateHDSSetting(dataList);
        } else {
            updateHDSSetting(childWeeklyFragment.getDataList());
        }
    }


    /**
     * Holds the items of the last settings request; the success handler writes these same items to
     * storage.
     */
    private List<UpdateHDSSetting> updateHDSSettingsList;

    /**
     * For the user, a change means any card whose whole-number order differs from its 1-based
     * position, or whose flag differs from storage; for a patient only flags count. With orders 1,
     * 3, 2 at positions 1, 2, 3, the second card shows the change and the loop stops.
     */
    private void updateHDSSetting(List<HDSSampleTypeModel> data) {
        boolean isChangeValue;
        updateHDSSettingsList = new ArrayList<>();
        if (currentUserPos == 0) {
            isChangeValue = false;
            for (int i = 0; i < data.size(); i++) {
                HDSSampleTypeModel newData = data.get(i);
                HDSSettingModel oldData = RealmHelper.getHDSSettingBySampleTypeID(newData.getSampleTypeId());
                if (!((int) newData.getSnapshotCardOrder() == i + 1
                        && newData.isNewReadingsNotify() == oldData.isNewReadingsNotify())) {
                    isChangeValue = true;
                    break;
                }
            }
        } else {
            isChangeValue = false;
            for (int i = 0; i < data.size(); i++) {
                HDSSampleTypeModel newData = data.get(i);
                HDSSettingModel oldData = RealmHelper.getHDSSettingBySampleTypeID(newData.getSampleTypeId());
                if (newData.isNewReadingsNotify() != oldData.isNewReadingsNotify()) {
                    isChangeValue = true;
                    break;
                }
            }
        }

        // When something changed, the whole list is sent, with orders renumbered 1..n in list
        // order.
        if (isChangeValue) {
            for (int i = 0; i < data.size(); i++) {
                UpdateHDSSetting hdsSetting = new UpdateHDSSetting();
                hdsSetting.id = data.get(i).getId();
                hdsSetting.snapshotCardOrder = String.valueOf(i + 1);
                hdsSetting.newReadingsNotify = data.get(i).isNewReadingsNotify();
                updateHDSSettingsList.add(hdsSetting);
            }
            UpdateHdsUserSettingsSender sender = new UpdateHdsUserSettingsSender();
            sender.data = new Gson().toJson(updateHDSSettingsList);
            updateHDSUserSettingsApi.request(sender);
        }
    }

    /**
     * A new patient posted on the EventBus is added to the end of the strip and selected.
     */
    public void onEvent(HDSPatient patient) {
        sharedUserList.add(sharedUserList.size(), patient);
        sharedUserAdapter.setOnSelectedView(sharedUserList.size() - 1);
    }

    private void onResortHDSSampleType() {
        // If the trend page was the one edited, the weekly child sorts again; otherwise the trend
        // list reads its flags and orders back from storage and is sorted and redrawn.
        if (viewPager.getCurrentItem() == 0) {
            childWeeklyFragment.sortHDSSampleType();
        } else {
            for (HDSSampleTypeModel item : dataList) {
                item.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(item.getSampleTypeId()).isNewReadingsNotify());
                item.setSnapshotCardOrder(RealmHelper.getHDSSampleTypeModelByObjectId(item.getId()).getSnapshotCardOrder());
            }
            SortUtils.sortHDSSampleTypeModel(dataList);
            childTrendCardFragment.notifyData();
        }
    }

    private void updateHDSSettingFail() {
        // After a failed save, the edited page's flags are put back from storage and its list is
        // sorted again.
        if (viewPager.getCurrentItem() == 0) {
            for (HDSSampleTypeModel item : dataList) {
                item.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(item.getSampleTypeId()).isNewReadingsNotify());
            }
            SortUtils.sortHDSSampleTypeModel(dataList);
            childTrendCardFragment.notifyData();
        } else {
            childWeeklyFragment.updateHDSSettingFail();
        }
    }

    private void onSingleClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_next_DBDF_ID:
                // Each button does nothing while edit mode is on.
                if (!getMainActivity().isEditDashboard) {
                    // Leaves intro mode for good, then shows and loads the user's own cards.
                    isDashboardDefault = false;
                    showSnapshot();
                    loadHealthDataForSnapshotCard();
                }
                break;
            case R.id.btnShareData:
                if (!getMainActivity().isEditDashboard) {
                    openHDSSharedListFragment();
                }
                break;
            case R.id.btn_view_invite_dashboard:
                if (!getMainActivity().isEditDashboard) {
                    getMainActivity().openInviteFragment(BaseFragment.AnimStyle.FROM_RIGHT, null);
                }
                break;
        }
    }

    /**
     * Looks up the monthly sku, queries its details, then stores the product on the patient
     * record; that response starts the purchase. With no sku an alert is shown.
     */
    public void requestBillingMonthly() {
        skuID = BillingManager.getSkuIdForPurchase(BillingConstants.TYPE_MONTHLY);
        if (skuID != null) {
            List<String> skuList = new ArrayList<String>();
            skuList.add(skuID);

            billingManager.querySkuDetailsAsync("subs", skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    if (!Utils.isEmptyList(skuDetailsList)) {
                        updateHDSUserSharedWith(skuDetailsList.get(0));
                    }
                }
            });
        } else {
            showAlertDialog(0, 2131689744);
        }
    }

    public void requestBillingYear() {
        // Same steps as requestBillingMonthly with the yearly type.
        skuID = BillingManager.getSkuIdForPurchase(BillingConstants.TYPE_YEARLY);
        if (skuID != null) {
            List<String> skuList = new ArrayList<String>();
            skuList.add(skuID);

            billingManager.querySkuDetailsAsync("subs", skuList, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                    if (!Utils.isEmptyList(skuDetailsList)) {
                        updateHDSUserSharedWith(skuDetailsList.get(0));
                    }
                }
            });
        } else {
            showAlertDialog(0, 2131689744);
        }
    }

    private void openHDSSharedListFragment() {
        Bundle bundle = new Bundle();
        // from_page is 3 in intro mode and 2 otherwise.
        bundle.putInt("from_page", isDashboardDefault ? 3 : 2);
        getMainActivity().openMyHealthDataSharingScreen(bundle, BaseFragment.AnimStyle.FROM_RIGHT);
    }

    ////-----Purchase--------//
    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onPurchasesUpdated(Purchase purchase) {
        // Builds the receipt for the selected patient from the purchase's order id, sku, token,
        // time and package, with apiPartner "1".
        verifyReceiptSender = new VerifyReceiptSender();
        verifyReceiptSender.setRecordId(((HDSPatient) sharedUserList.get(currentUserPos)).id);
        verifyReceiptSender.setTransactionId(purchase.getOrderId());
        verifyReceiptSender.setProductId(purchase.getSku());
        verifyReceiptSender.setReceiptData(purchase.getPurchaseToken());
        verifyReceiptSender.setApiPartner("1");
        verifyReceiptSender.setStartDate(String.valueOf(purchase.getPurchaseTime()));
        verifyReceiptSender.setPackageName(purchase.getPackageName());
        // The billing period is monthly when the sku text contains the monthly type constant, and
        // yearly otherwise.
        String orderType = purchase.getSku().contains(BillingConstants.TYPE_MONTHLY) ? BillingConstants.TYPE_MONTHLY : BillingConstants.TYPE_YEARLY;
        verifyReceiptSender.setBillingPeriod(orderType);

        verifyReceiptApi.request(verifyReceiptSender);

        //lưu tạm time giao dịch
        PurchaseModel purchaseModel = new PurchaseModel(verifyReceiptSender);
        // A local copy of the transaction is saved before the server answers and deleted once
        // verification succeeds.
        RealmHelper.insertOrUpdatePurchaseModel(purchaseModel);
    }

    @Override
    public void onQueryPurchasesFinished(List<Purchase> list) {

    }

    @Override
    public void onGetSkuDetail(List<SkuDetails> skuDetailsList) {
        // Product details are passed to the trend child only outside intro mode.
        if (!isDashboardDefault && childTrendCardFragment != null) {
            childTrendCardFragment.onGetSkuDetail(skuDetailsList);
        }
    }

    ////-----Purchase--------//

    private void processHRZoneDataTask(LoadDataForActiveHRResponse response) {
        AsyncTask<LoadDataForActiveHRResponse, Void, HeartRateZoneData> task = new AsyncTask<LoadDataForActiveHRResponse, Void, HeartRateZoneData>() {

            @Override
            protected HeartRateZoneData doInBackground(LoadDataForActiveHRResponse... pParams) {

                // With no birth date, or with a negative age, the result is
                // HeartRateZoneData(false) rather than null.
                if (Utils.isEmptyString(dobOfUser)) {
                    return new HeartRateZoneData(false);
                }

                int age = DateTimeUtils.getAge(dobOfUser, new Date());
                if (age < 0) {
                    return new HeartRateZoneData(false);
                }

                LoadDataForActiveHRResponse response = pParams[0];
                if (response == null) {
                    return null;
                }

                //Get bucket Config
                List<BucketInfo> bucketInfoList = new ArrayList<>();
                // The bucket config is turned into JSON and each key's object is parsed into a
                // BucketInfo; a parse error keeps the buckets read so far.
                try {
                    JSONObject object1 = new JSONObject(Constant.Gson().toJson(response.config));
                    Iterator<String> key = object1.keys();
                    while (key.hasNext()) {
                        bucketInfoList.add(BucketInfo.fromJson(object1.getJSONObject(key.next())));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no buckets nothing can be counted, so null is returned.
                if (Utils.isEmptyList(bucketInfoList)) {
                    return null;
                }

                // The color and label arrays line up by index with bucketInfoList.
                int[] colorArr = new int[bucketInfoList.size()];
                String[] xAxisLable = new String[bucketInfoList.size()];
                for (int i = 0; i < bucketInfoList.size(); i++) {
                    colorArr[i] = Color.parseColor(bucketInfoList.get(i).color);
                    xAxisLable[i] = bucketInfoList.get(i).className;
                }

                float[] values = new float[bucketInfoList.size()];
                // Each hourly entry with a non-empty "u" array counts once: its mean is turned
                // into a percentage by HDSUtils.getPercentOfHRValue for the age and counted in the
                // first bucket whose range holds it, min inclusive and max exclusive. For u =
                // [120, 130] the mean is 125 before that step.
                for (int i = 0; i < response.hrValueList.size(); i++) {
                    HRZValue hrzValue = response.hrValueList.get(i);
                    JSONObject object;
                    try {
                        object = new JSONObject(new Gson().toJson(hrzValue.hourValue));
                        if (!object.toString().equals("{}")) {
                            Iterator<String> key = object.keys();
                            while (key.hasNext()) {
                                JSONObject item = object.getJSONObject(key.next());
                                if (item.has("u")) {
                                    JSONArray items = item.getJSONArray("u");
                                    if (items.length() > 0) {  // if array not empty
                                        float totalHR = 0.0f;
                                        for (int x = 0; x < items.length(); x++) {
                                            totalHR += items.getDouble(x);
                                        }
                                        float avrHR = totalHR / items.length();
                                        avrHR = HDSUtils.getPercentOfHRValue(age, avrHR);

                                        // count one minute in the bucket that contains the value
                                        for (int j = 0; j < bucketInfoList.size(); j++) {
                                            BucketInfo bucketInfo = bucketInfoList.get(j);
                                            if (bucketInfo.min <= avrHR && avrHR < bucketInfo.max) {
                                                values[j]++;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // If no reading fell into any bucket, the total is 0 and null is returned, so the
                // card shows no zone chart.
                float minutesMax = values[0];
                float totalMinute = 0;
                for (float partMinute : values) {
                    totalMinute += partMinute;
                    if (partMinute > minutesMax) {
                        minutesMax = partMinute;
                    }
                }
                if (totalMinute == 0) {
                    return null;
                }

                // The counts become hours, and maxY is taken after that step, so the axis and the
                // bars use the same unit.
                for (int i = 0; i < values.length; i++) {
                    values[i] = HDSUtils.convertMinutesToHour(values[i]);
                }

                //Get max
                float maxY = 0;
                for (float value : values) {
                    if (value > maxY) {
                        maxY = value;
                    }
                }

                HeartRateZoneData data = new HeartRateZoneData();
                data.bucketConfigList = bucketInfoList;
                data.valueList = values;
                data.maxY = maxY;
                data.totalMinutes = totalMinute;
                data.colorList = colorArr;
                data.xAxisLabels = xAxisLable;
                data.timeUnit = "hour";
                return data;
            }

            @Override
            protected void onPostExecute(HeartRateZoneData data) {
                super.onPostExecute(data);
                // Runs on the main thread; the result, even null, replaces the HR_Z card's zone
                // data before the redraw.
                mapHealthData.get("HR_Z").setHeartRateZoneData(data);
                childTrendCardFragment.notifyData();
            }
        };
        task.execute(response);
    }

    private void processFitnessTrendDataTask(LoadData4FitnessTrendResponse response) {
        AsyncTask<LoadData4FitnessTrendResponse, Void, FitnessTrendLineData> task = new AsyncTask<LoadData4FitnessTrendResponse, Void, FitnessTrendLineData>() {
            @Override
            protected FitnessTrendLineData doInBackground(LoadData4FitnessTrendResponse... pParams) {
                LoadData4FitnessTrendResponse response = pParams[0];
                // Both value lists must be non-empty, or null is returned.
                if (response == null || Utils.isEmptyList(response.hrValueList) || Utils.isEmptyList(response.stepValues)) {
                    return null;
                }
                List<FitnessTrendTask> fitnessTrendTasks = new ArrayList<>();

                // Only heart-rate points above the resting average are kept, each paired with the
                // first step value at the same time. Its ratio is steps / (HR - rhrAvg): 6000
                // steps at HR 90 with rhrAvg 60 gives 200.
                for (int i = 0; i < response.hrValueList.size(); i++) {
                    if (response.hrValueList.get(i).value - response.rhrAvg <= 0) {
                        continue;
                    }
                    for (int j = 0; j < response.stepValues.size(); j++) {
                        if (response.hrValueList.get(i).time.equals(response.stepValues.get(j).time)) {
                            double fitArray = response.stepValues.get(j).value /
                                    (response.hrValueList.get(i).value - response.rhrAvg);
                            fitnessTrendTasks.add(new FitnessTrendTask(response.hrValueList.get(i).value, response.stepValues.get(j).value,
                                    response.hrValueList.get(i).time, fitArray));
                            break;
                        }
                    }
                }

                //Sort list by date
                SortUtils.sortFitnessTrendData(fitnessTrendTasks, "days");

                //--Calculate item line chart--
                if (fitnessTrendTasks.size() <= 1) return null;
                // Needs at least two points: with n = 1 the slope's denominator n*sumX2 -
                // sumX*sumX is 1 - 1 = 0.
                int n = fitnessTrendTasks.size();
                // x runs 1..n, so sumX is n(n+1)/2, and the integer division is exact because
                // n(n+1) is even; n = 4 gives 10.
                double sumX = n * (n + 1) / 2;
                double sumY = 0;
                double sumXY = 0;
                double sumX2 = 0;
                for (int i = 0; i < fitnessTrendTasks.size(); i++) {
                    // The fitted y values are each task's valueMin.
                    sumY += fitnessTrendTasks.get(i).valueMin;
                    sumXY += (i + 1) * fitnessTrendTasks.get(i).valueMin;
                    sumX2 += (i + 1) * (i + 1);
                }
                // Least-squares line y' = a*x + b
                double a = ((n * sumXY) - (sumX * sumY)) / ((n * sumX2) - (sumX * sumX));
                // For y = 2, 4, 6: sumX 6, sumY 12, sumXY 28, sumX2 14, so a = (84 - 72) / (42 -
                // 36) = 2 and b = (12 - 12) / 3 = 0.
                double b = (float) (sumY - (a * sumX)) / n;

                //Round num
                a = Utils.roundNumber((float) a, 1);

                // Each point is placed at the chart day of its date and drawn at the fitted
                // height, using its index i + 1 and the rounded slope.
                List<FitnessTrendItemChart> itemChartList = new ArrayList<>();
                for (int i = 0; i < fitnessTrendTasks.size(); i++) {
                    int xAxis = DateTimeUtils.getNumberXtrendChartLast30days(fitnessTrendTasks.get(i).date);
                    itemChartList.add(new FitnessTrendItemChart(xAxis, (i + 1) * (float) a + b));
                }

                return new FitnessTrendLineData((float) a, itemChartList);
            }

            @Override
            protected void onPostExecute(FitnessTrendLineData data) {
                super.onPostExecute(data);
                // The result, even null, replaces the HF_TREND card's line data before the redraw.
                mapHealthData.get("HF_TREND").setFitnessTrendLineData(data);
                childTrendCardFragment.notifyData();
            }
        };
        task.execute(response);
    }

    public void hideIndicatorViewPager() {
        tabs.setVisibility(View.GONE);
    }

    public void showIndicatorViewPager() {
        // Showing the tabs also refreshes the weekly page.
        childWeeklyFragment.refreshLoadDataForSnapshotCard();
        tabs.setVisibility(View.VISIBLE);
    }

    /**
     * Each tab gets a touch listener that returns the flag: true takes every touch so the tab
     * cannot be tapped, false lets normal tab handling run.
     */
    private void disableTabs(boolean disable) {
        LinearLayout tabStrip = ((LinearLayout) tabs.getChildAt(0));

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return disable;
                }
            });
        }
    }
}

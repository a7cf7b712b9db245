/*
 * Shows the account's shared-HDS list in two sections: pending caregiver requests under an
 * action-required header, and accepted caregivers plus providers under a caring-team header. A
 * load response rebuilds the section lists and the flat, header-interleaved dataList that the
 * adapter draws. Swipe actions on a row start a delete or an accept/ignore request and store the
 * row's index in deletePos. The matching presenter callback then edits dataList in place, using
 * numberSection1 to decide when the first header must also go. EventBus events open the add dialog
 * and drive the last-sync label.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.DeleteHDSSharedUserEvent;
import com.lordalia.doc.delegate.eventbus.OpenAddCaregiverDialogEvent;
import com.lordalia.doc.delegate.eventbus.SyncProgressChangedEvent;
import com.lordalia.doc.delegate.eventbus.UpdateHDSLatestSyncDateEvent;
import com.lordalia.doc.mvp.presenter.implement.AcceptOrIgnoreRequestForHDSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.DeleteUserWasSharedHDSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadAccountSharedHDSApiPresenter;
import com.lordalia.doc.mvp.view.implement.AcceptOrIgnoreRequestForHDSApiView;
import com.lordalia.doc.mvp.view.implement.DeleteUserWasSharedHDSApiView;
import com.lordalia.doc.mvp.view.implement.LoadAccountSharedHDSApiView;
import com.lordalia.doc.network.response.AcceptOrIgnoreRequestForHDSResponse;
import com.lordalia.doc.network.response.DeleteUserWasSharedHDSResponse;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.network.sender.AcceptOrIgnoreRequestForHDSSender;
import com.lordalia.doc.network.sender.DeleteUserWasSharedHDSSender;
import com.lordalia.doc.network.sender.LoadAccountSharedHDSSender;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.ui.adapter.HDSSharedListAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.ui.widget.itemtouchhelper.ItemTouchHelperCallback;
import com.lordalia.doc.utils.Utils;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenters are attached in onCreate and again in onResume, and detached in onDestroy, so
 * responses reach the anonymous view callbacks below only while those are attached.
 */
public class HDSSharedListFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.view_empty)
    View viewEmpty;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.lbl_last_shared_SL_ID)
    TextView tvLastShared;
    @BindView(R.id.sharingView)
    View sharingView;
    @BindView(R.id.circularProgressBar)
    CircularProgressBar circularProgressBar;

    private HDSSharedListAdapter adapter;
    private ItemTouchHelperExtension itemTouchHelper;

    /**
     * Flat rows for the adapter: header strings mixed with Provider and Caregiver objects, with
     * section 1 first and section 2 after it.
     */
    private List<Object> dataList = new ArrayList<>();

    /**
     * Working lists for one load; after updateHDSSharedAccUI each holds its header string at index
     * 0 when it is non-empty.
     */
    private List<Object> dataSecction1 = new ArrayList<>();
    private List<Object> dataSecction2 = new ArrayList<>();
    /**
     * Number of pending rows in section 1, header not counted, so those rows sit at indices
     * 1..numberSection1 whenever it is above zero.
     */
    private int numberSection1 = 0;

    private LoadAccountSharedHDSApiPresenter loadAccSharedHDSApi = new LoadAccountSharedHDSApiPresenter();
    private LoadAccountSharedHDSApiView loadAccountSharedHDSApiView = new LoadAccountSharedHDSApiView() {

        @Override
        public void showLoading(String textId) {

            // A pull-to-refresh already shows its own spinner, so the progress bar is only shown
            // for loads not started by a swipe.
            if (!swipeRefreshLayout.isRefreshing()) {
                onShowProgressDialog();
            }

        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();

        }

        @Override
        public void bindToView(LoadAccountSharedHDSResponse loadAccountSharedHDSResponse) {

            // Stops the refresh spinner and closes any swiped-open row before the list may be
            // rebuilt under it.
            swipeRefreshLayout.setRefreshing(false);
            itemTouchHelper.closeOpened();

            if (loadAccountSharedHDSResponse.isSuccessful()) {
                updateHDSSharedAccUI(loadAccountSharedHDSResponse);

            } else {

                // The error dialog is shown only when nothing is listed; a failed refresh keeps
                // the old rows. Retry reloads, and the other button shows the empty view.
                if (Utils.isEmptyList(dataList)) {

                    showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            loadHDSSharedUser();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onShowEmptyData(true);
                        }
                    });


                }

            }
        }

        @Override
        public void oop(Throwable throwable) {
            swipeRefreshLayout.setRefreshing(false);
            // Same recovery as a failed response, except that no swiped row is closed and the
            // empty view is only shown if the list is still empty when the button is pressed.
            if (Utils.isEmptyList(dataList)) {
                showConnectionErrorDialogWithAction(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadHDSSharedUser();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dataList.size() == 0) {
                            onShowEmptyData(true);
                        }
                    }
                });
            }

        }
    };

    private DeleteUserWasSharedHDSApiPresenter deleteSharedUserApi = new DeleteUserWasSharedHDSApiPresenter();
    private DeleteUserWasSharedHDSApiView deleteSharedUserView = new DeleteUserWasSharedHDSApiView() {

        @Override
        public void showLoading(String s) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(DeleteUserWasSharedHDSResponse deleteUserWasSharedHDSResponse) {

            if (deleteUserWasSharedHDSResponse.isSuccessful()) {

                itemTouchHelper.closeOpened();

                // Example: ["Action required", A, B, "Caring team", C] with numberSection1 2.
                // Deleting index 1 leaves ["Action required", B, "Caring team", C] and count 1;
                // deleting index 1 again drops the count to 0, so the header at index 0 is
                // removed, giving ["Caring team", C].
                if (dataList.size() > 0) {
                    dataList.remove(deletePos);
                    // Indices 1..numberSection1 are pending rows, so only those lower the share
                    // badge and the count; deleting C at index 4 in the example above touches
                    // neither.
                    if (numberSection1 > 0 && deletePos <= numberSection1) {
                        postEventUpdateBadgeMain();
                        numberSection1--;
                        if (numberSection1 == 0) {
                            dataList.remove(0);
                        }
                    }
                    // A single remaining entry is treated as a header left with no rows and is
                    // cleared.
                    if (dataList.size() == 1) {
                        dataList.clear();
                    }
                }

                adapter.notifyDataSetChanged();
                if (dataList.size() == 0) {
                    onShowEmptyData(true);
                }

                // Subscribers receive the row count after the delete, headers included.
                EventBus.getDefault().post(new DeleteHDSSharedUserEvent(dataList.size()));

            } else {
                onShowMessage(deleteUserWasSharedHDSResponse.msg);
            }
        }

        @Override
        public void oop(Throwable throwable) {
            onShowMessage(throwable.getMessage());
        }
    };

    private AcceptOrIgnoreRequestForHDSApiPresenter acceptOrIgnoreHDSApi = new AcceptOrIgnoreRequestForHDSApiPresenter();
    private AcceptOrIgnoreRequestForHDSApiView ignoreRequestForHDSApiView = new AcceptOrIgnoreRequestForHDSApiView() {

        @Override
        public void showLoading(String s) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(AcceptOrIgnoreRequestForHDSResponse acceptOrIgnoreRequestForHDSResponse) {
            if (acceptOrIgnoreRequestForHDSResponse.isSuccessful()) {
                postEventUpdateBadgeMain();
                // isIgnore was set by the adapter callback before the request, so it tells which
                // action this response answers.
                if (isIgnore) {

                    // The row is counted out of section 1 with no check of its position, and the
                    // section-1 header at index 0 goes when the count reaches zero.
                    dataList.remove(deletePos);
                    numberSection1--;
                    if (numberSection1 == 0) {
                        dataList.remove(0);
                    }

                    if (dataList.size() == 0) {
                        onShowEmptyData(true);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    notifyWhenAccept();
                }

            } else {
                onShowMessage(acceptOrIgnoreRequestForHDSResponse.msg);
            }
        }

        @Override
        public void oop(Throwable throwable) {
            if (throwable != null && throwable.getMessage() != null) {
                onShowMessage(throwable.getMessage());
            }
        }
    };

    private int deletePos;
    private int fromPage;
    private boolean isIgnore;

    /**
     * Registering here lets the onEvent methods below receive OpenAddCaregiverDialogEvent,
     * UpdateHDSLatestSyncDateEvent and SyncProgressChangedEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        deleteSharedUserApi.attachView(deleteSharedUserView);
        loadAccSharedHDSApi.attachView(loadAccountSharedHDSApiView);
        acceptOrIgnoreHDSApi.attachView(ignoreRequestForHDSApiView);

        if (getArguments() != null) {
            // fromPage picks the screen that processBackPressed opens.
            fromPage = getArguments().getInt("from_page");
        }
    }

    @Override
    public void reloadDataWhenReopen(Bundle newBundle) {

        if (newBundle != null) {
            fromPage = newBundle.getInt("from_page");
        }

        // Clears every list and the count before reloading, so no stale rows or section positions
        // survive. It calls the adapter, so initView must already have run.
        numberSection1 = 0;
        dataList.clear();
        dataSecction1.clear();
        dataSecction2.clear();
        adapter.notifyDataSetChanged();

        updateHDSLastSyncText();

        loadHDSSharedUser();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_hds_list;
    }

    @Override
    protected void initView() {

        circularProgressBar.setCallback(new CircularProgressBar.Callback() {
            @Override
            public void onAnimatorStart(float value) {
            }

            @Override
            public void onAnimatorFinished(float value) {
                // The sharing view is hidden and the sync label refreshed only when the animation
                // ends at or above 100.
                if (value >= 100) {
                    sharingView.setVisibility(View.GONE);
                    updateHDSLastSyncText();
                }
            }
        });


        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadHDSSharedUser();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // All later list changes edit dataList and then call notifyDataSetChanged on this adapter.
        adapter = new HDSSharedListAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new HDSSharedListAdapter.Callback() {
            @Override
            public void onDelete(int pos) {

                deleteSharedAccount(pos);
            }

            @Override
            public void onAccept(int pos) {
                isIgnore = false;
                // The status string "1" accepts the request and "0" ignores it.
                isIgnoreOrAcceptInvite(pos, "1");
            }

            @Override
            public void onIgnore(int pos) {
                isIgnore = true;
                isIgnoreOrAcceptInvite(pos, "0");
            }
        });

        ItemTouchHelperCallback callback = new ItemTouchHelperCallback();
        itemTouchHelper = new ItemTouchHelperExtension(callback);
        // Kept in a field so response handlers and back handling can close a swiped-open row.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        loadHDSSharedUser();

        updateHDSLastSyncText();
    }

    /**
     * Moves the accepted caregiver from section 1 to the end of dataList, which is the end of
     * section 2, marking it with patientStatus 1.
     */
    private void notifyWhenAccept() {
        // deletePos was set in isIgnoreOrAcceptInvite, which only sends a request for Caregiver
        // rows, so this cast matches the row sent.
        LoadAccountSharedHDSResponse.Caregiver caregiver = (LoadAccountSharedHDSResponse.Caregiver) dataList.get(deletePos);
        caregiver.patientStatus = 1;

        dataList.remove(deletePos);

        numberSection1--;
        if (numberSection1 == 0) {
            dataList.remove(0);
        }

        // A caring-team header is added only if that section had no rows. dataSecction2 is filled
        // by the last load and by accepts here, so it serves as the record of whether the header exists.
        if (dataSecction2.size() == 0) {
            dataList.add(getString(R.string.caring_team));
            dataList.add(caregiver);
            dataSecction2.add(caregiver);
        } else {
            dataList.add(caregiver);
        }
        adapter.notifyDataSetChanged();


    }

    /**
     * An empty response leaves dataList as it was and only shows the empty view; otherwise the
     * sections are rebuilt from scratch.
     */
    private void updateHDSSharedAccUI(LoadAccountSharedHDSResponse response) {

        if (response.data.isEmptyData()) {
            onShowEmptyData(true);
        } else {
            onShowEmptyData(false);

            dataList.clear();
            dataSecction1.clear();
            dataSecction2.clear();

            // Providers whose provider field is null are skipped; the rest join section 2 ahead of
            // accepted caregivers.
            if (!Utils.isEmptyList(response.data.provider)) {
                for (LoadAccountSharedHDSResponse.Provider item : response.data.provider) {
                    if (item.provider != null) {
                        dataSecction2.add(item);
                    }
                }
            }

            if (!Utils.isEmptyList(response.data.caregivers)) {
                for (LoadAccountSharedHDSResponse.Caregiver item : response.data.caregivers) {

                    // Caregivers with patientStatus 0 are pending (section 1) and 1 are accepted
                    // (section 2); any other status is left out.
                    if (item.patientStatus == 0) {
                        dataSecction1.add(item);
                    } else if (item.patientStatus == 1) {
                        dataSecction2.add(item);
                    }
                }
            }


            // The share badge shows the pending count, set before the header string is added to
            // that list.
            getMainActivity().setBadgeMenuShare(dataSecction1.size());


            // Example: two pending, one provider, one accepted caregiver give ["Action required",
            // p1, p2, "Caring team", provider, c3] and numberSection1 2.
            numberSection1 = 0;
            if (dataSecction1.size() > 0) {
                numberSection1 = dataSecction1.size();
                dataSecction1.add(0, getString(R.string.action_required));
            }

            if (dataSecction2.size() > 0) {

                dataSecction2.add(0, getString(R.string.caring_team));
            }

            dataList.addAll(dataSecction1);
            dataList.addAll(dataSecction2);

            // Covers a response that is not empty but whose items were all filtered out above.
            if (Utils.isEmptyList(dataList)) {
                onShowEmptyData(true);
            }


            adapter.notifyDataSetChanged();

        }

    }

    private void deleteSharedAccount(int pos) {
        // Stored for bindToView, which removes the row at this index when the server confirms.
        deletePos = pos;
        String idRecord = "";

        Object obj = dataList.get(deletePos);

        // Header strings match neither type, so no id is taken from them.
        if (obj instanceof LoadAccountSharedHDSResponse.Provider) {
            idRecord = ((LoadAccountSharedHDSResponse.Provider) obj).id;
        } else if (obj instanceof LoadAccountSharedHDSResponse.Caregiver) {
            idRecord = ((LoadAccountSharedHDSResponse.Caregiver) obj).id;
        }

        DeleteUserWasSharedHDSSender deleteUserWasSharedHDSSender = new DeleteUserWasSharedHDSSender();
        deleteUserWasSharedHDSSender.recordId = idRecord;
        deleteUserWasSharedHDSSender.deviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
        deleteSharedUserApi.request(deleteUserWasSharedHDSSender);
    }

    private void isIgnoreOrAcceptInvite(int pos, String status) {

        // Header and Provider rows are ignored here, so no request is sent and deletePos is left
        // unchanged.
        if (dataList.get(pos) instanceof LoadAccountSharedHDSResponse.Caregiver) {

            deletePos = pos;
            LoadAccountSharedHDSResponse.Caregiver careGiver = (LoadAccountSharedHDSResponse.Caregiver) dataList.get(deletePos);

            AcceptOrIgnoreRequestForHDSSender sender = new AcceptOrIgnoreRequestForHDSSender();
            sender.accept = status;
            sender.recordId = careGiver.id;
            // Both accept and ignore are sent as caregiver requests.
            sender.isCargiver = "1";
            sender.deviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
            acceptOrIgnoreHDSApi.request(sender);
        }
    }

    private void loadHDSSharedUser() {
        LoadAccountSharedHDSSender sender = new LoadAccountSharedHDSSender();
        loadAccSharedHDSApi.request(sender);
    }

    private void showAddProviderOrCaregiverDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        builder.setTitle(R.string.add_hds);
        builder.setItems(R.array.add_hds_actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Item 0 opens the add-provider screen and item 1 the add-caregiver screen,
                // following the order of R.array.add_hds_actions.
                switch (item) {
                    case 0:
                        getMainActivity().openAddProviderScreen();
                        break;
                    case 1:
                        getMainActivity().openAddCaregiverScreen();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setCancelable(true).setNegativeButton(R.string.cancel, null).create().show();

    }

    private void onShowEmptyData(boolean show) {

        viewEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);

        // The last-sync label is hidden with the empty view but not shown again when the list
        // returns; updateHDSLastSyncText does that.
        if (show) {
            tvLastShared.setVisibility(View.GONE);
        }

    }

    /**
     * Another screen asks, via this event, for the add-provider-or-caregiver chooser.
     */
    public void onEvent(OpenAddCaregiverDialogEvent event) {
        showAddProviderOrCaregiverDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the same views, so callbacks are connected again after the fragment resumes.
        loadAccSharedHDSApi.attachView(loadAccountSharedHDSApiView);
        deleteSharedUserApi.attachView(deleteSharedUserView);
        acceptOrIgnoreHDSApi.attachView(ignoreRequestForHDSApiView);
    }

    public void onEvent(UpdateHDSLatestSyncDateEvent event) {
        updateHDSLastSyncText();
    }

    private void updateHDSLastSyncText() {

        // The label is shown only when the stored user has a non-empty last-updated value,
        // formatted into R.string.hds_last_sync.
        String syncLatestDate = GlobalSingleton.INSTANCE.getUser().getHdsLastUpdated();


        if (!Utils.isEmptyString(syncLatestDate)) {
            tvLastShared.setVisibility(View.VISIBLE);
            tvLastShared.setText(String.format(getString(R.string.hds_last_sync), syncLatestDate));
        } else {
            tvLastShared.setVisibility(View.GONE);
        }

    }

    /**
     * The label is hidden while a sync is running and comes back through
     * UpdateHDSLatestSyncDateEvent or the progress animation finishing.
     */
    public void onEvent(SyncProgressChangedEvent event) {
        tvLastShared.setVisibility(View.GONE);
    }

    @Override
    public boolean processBackPressed() {
        itemTouchHelper.closeOpened();

        // 1 opens the activity center, 2 and 3 open the dashboard with a different first flag, and
        // any other value opens nothing; true is returned in every case.
        switch (fromPage) {

            case 1:
                getMainActivity().openActivityCenter(AnimStyle.FROM_LEFT);
                break;

            case 2: {
                getMainActivity().openDashboardScreen(AnimStyle.FROM_LEFT, false, false, false, null);
                break;
            }

            case 3: {
                getMainActivity().openDashboardScreen(AnimStyle.FROM_LEFT, true, false, false, null);
                break;
            }

            default:
                break;
        }

        return true;
    }

    /**
     * Calls the main activity directly to lower the share badge; nothing is posted on the event
     * bus.
     */
    private void postEventUpdateBadgeMain() {
        getMainActivity().setBadgeMenuShareWithReduce();
    }

    @Override
    public void onDestroy() {
        // Unregistering and detaching here stop events and late responses from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        loadAccSharedHDSApi.detachView();
        deleteSharedUserApi.detachView();
        acceptOrIgnoreHDSApi.detachView();
        super.onDestroy();
    }

    @Override
    public void onShowProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }
}

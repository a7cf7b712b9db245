/*
 * Builds the weekly health dashboard as a draggable list of cards, one per sample type, and fills
 * each card from its own network request. onCreate loads the sample types from Realm into dataList
 * and indexes the same objects by sample type id in mapHealthData. refreshLoadDataForSnapshotCard
 * sends one request per card group, and each presenter's view callback writes its result into the
 * matching model through the map. Heart-rate-zone and fitness-trend responses are first turned
 * into chart data on an AsyncTask, and every update ends by redrawing the whole adapter.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.mvp.presenter.implement.CheckPercentOfHDSSyncApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadActivityZoneDataApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadData4FitnessTrendApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadDataForActiveHRApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadHealthDataForChartApiPresenter;
import com.lordalia.doc.mvp.view.implement.CheckPercentOfHDSSyncApiView;
import com.lordalia.doc.mvp.view.implement.LoadActivityZoneDataApiView;
import com.lordalia.doc.mvp.view.implement.LoadData4FitnessTrendApiView;
import com.lordalia.doc.mvp.view.implement.LoadDataForActiveHRApiView;
import com.lordalia.doc.mvp.view.implement.LoadHealthDataForSnapshotCardApiView;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.sender.CheckPercentOfHDSSyncSender;
import com.lordalia.doc.network.sender.LoadDataForActiveHRSender;
import com.lordalia.doc.network.sender.LoadFitnessTrendSender;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;
import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.network.vo.BPDataChart;
import com.lordalia.doc.network.vo.BucketInfo;
import com.lordalia.doc.network.vo.FitnessTrendItemChart;
import com.lordalia.doc.network.vo.FitnessTrendLineData;
import com.lordalia.doc.network.vo.FitnessTrendTask;
import com.lordalia.doc.network.vo.HRZValue;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HeartRateZoneData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.adapter.ListHealthDataCardAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.ui.widget.dashboarditemtouchhelper.OnStartDragListener;
import com.lordalia.doc.ui.widget.dashboarditemtouchhelper.SimpleItemTouchHelperCallback;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.DateTimeUtilsKotlin;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ChildWeeklyFragment extends BaseFragment implements OnStartDragListener {

    /**
     * The ordered card models that the adapter renders; the adapter is built on this same list
     * instance, so sorting or mutating it changes what is shown after notifyDataSetChanged.
     */
    private List<HDSSampleTypeModel> dataList = new ArrayList<>();
    /**
     * Holds the same objects as dataList, keyed by sample type id, so that responses can reach a
     * card by id; if two models share an id, the later one in dataList wins.
     */
    private HashMap<String, HDSSampleTypeModel> mapHealthData = new HashMap<>();

    private ListHealthDataCardAdapter cardAdapter;
    /**
     * Created in initView and used by onStartDrag, so a drag can only start once the view is
     * built.
     */
    private ItemTouchHelper mItemTouchHelper;

    @BindView(R.id.circleProgress)
    CircularProgressBar circleProgress;
    @BindView(R.id.syncDataView)
    View syncDataView;
    @BindView(R.id.tvSync)
    TypeFaceTextView tvSync;
    @BindView(R.id.rcv_card)
    RecyclerView rcvCard;

    /**
     * Each presenter below is paired with an anonymous view whose showLoading and hideLoading
     * forward to the parent's progress dialog and whose errors are ignored.
     */
    private LoadActivityZoneDataApiPresenter loadActivityZoneDataApi = new LoadActivityZoneDataApiPresenter();
    /**
     * Receives the STEP_AZ and AHAG responses, which both go through updateActivityZoneCardList.
     */
    private LoadActivityZoneDataApiView loadAZDataApiView = new LoadActivityZoneDataApiView() {
        @Override
        public void showLoading(String message) {
            onShowLoading();
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadActivityZoneDataResponse response) {
            // A response that arrives after the view was destroyed is dropped, because the adapter
            // and RecyclerView no longer exist.
            if (getView() == null) return;
            if (response.isSuccessful()) {
                updateActivityZoneCardList(response.sampleTypeIdList, response.data);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadDataForActiveHRApiPresenter loadDataForActiveHRApi = new LoadDataForActiveHRApiPresenter();
    /**
     * Receives HR_Z readings, which are bucketed into heart-rate zones off the main thread before
     * reaching the card.
     */
    private LoadDataForActiveHRApiView loadDataForActiveHRApiView = new LoadDataForActiveHRApiView() {
        @Override
        public void showLoading(String message) {
            onShowLoading();
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadDataForActiveHRResponse response) {
            if (getView() == null) return;
            if (response.isSuccessful()) {
                processHRZoneDataTask(response);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadData4FitnessTrendApiPresenter loadData4FitnessTrendApi = new LoadData4FitnessTrendApiPresenter();
    /**
     * Receives the heart-rate and step series that processFitnessTrendDataTask turns into a trend
     * line for the HF_TREND card.
     */
    private LoadData4FitnessTrendApiView loadData4FitnessTrendApiView = new LoadData4FitnessTrendApiView() {
        @Override
        public void showLoading(String message) {
            onShowLoading();
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadData4FitnessTrendResponse response) {
            if (getView() == null) return;
            if (response.isSuccessful()) {
                processFitnessTrendDataTask(response);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private LoadHealthDataForChartApiPresenter loadHealthDataForCardApi = new LoadHealthDataForChartApiPresenter();
    /**
     * Serves SLEEP_ANALYSIS, the fixed card types, and the combined request for any remaining
     * dashboard types.
     */
    private LoadHealthDataForSnapshotCardApiView loadSnapshotCardApiView = new LoadHealthDataForSnapshotCardApiView() {
        @Override
        public void showLoading(String message) {
            onShowLoading();
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadHealthDataForChartResponse response) {
            if (getView() == null) return;
            if (response.isSuccessful()) {
                updateSnapshotCardList(response.sampleTypeIdList, response.data);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private CheckPercentOfHDSSyncApiPresenter checkPercentOfHDSSyncApi = new CheckPercentOfHDSSyncApiPresenter();
    /**
     * Drives the sync banner; it has no loading callbacks, so sync checks never show the progress
     * dialog.
     */
    private CheckPercentOfHDSSyncApiView checkPercentOfHDSSyncApiView = new CheckPercentOfHDSSyncApiView() {
        @Override
        public void bindToView(CheckPercentOfHDSSyncResponse response) {
            if (response.isSuccessful()
                    && !Utils.isEmptyString(response.percent)) {
                // A percent from 0 to 99 means the sync is still running and shows the ring, for
                // example 42 gives a 42 percent ring, while 100, anything higher or a negative
                // value hides the banner.
                if (response.getPercent() >= 0 && response.getPercent() < 100) {
                    syncDataView.setVisibility(View.VISIBLE);
                    circleProgress.setProgress(response.getPercent());
                    // Parent position 0 is treated as the user's own profile; any other position
                    // gets the child wording.
                    if (((DashboardSlideFragment) getParentFragment()).currentUserPos == 0) {
                        tvSync.setText(getString(R.string.synchronizing_your_data_with_mydoctella));
                    } else {
                        tvSync.setText(getString(R.string.synchronizing_child_data_with_mydoctella));
                    }
                } else {
                    syncDataView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable e) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are attached here as well as in initView, so the view callbacks exist before
        // the first layout.
        loadHealthDataForCardApi.attachView(loadSnapshotCardApiView);
        loadActivityZoneDataApi.attachView(loadAZDataApiView);
        loadDataForActiveHRApi.attachView(loadDataForActiveHRApiView);
        loadData4FitnessTrendApi.attachView(loadData4FitnessTrendApiView);
        checkPercentOfHDSSyncApi.attachView(checkPercentOfHDSSyncApiView);
        // Copies each model's new-readings flag from its stored setting and registers it in the
        // map; the loop expects every dashboard type to have a setting row.
        dataList.addAll(RealmHelper.getAllHealthSampleTypeForDashboard());
        if (!Utils.isEmptyList(dataList)) {
            for (HDSSampleTypeModel item : dataList) {
                item.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(item.getSampleTypeId()).isNewReadingsNotify());
                mapHealthData.put(item.getSampleTypeId(), item);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.frag_dashboard_weekly;
    }

    @Override
    protected void initView() {
        // Reattaches the views because onDestroyView detaches them and a fragment can recreate its
        // view without running onCreate again.
        loadHealthDataForCardApi.attachView(loadSnapshotCardApiView);
        loadActivityZoneDataApi.attachView(loadAZDataApiView);
        loadDataForActiveHRApi.attachView(loadDataForActiveHRApiView);
        loadData4FitnessTrendApi.attachView(loadData4FitnessTrendApiView);
        checkPercentOfHDSSyncApi.attachView(checkPercentOfHDSSyncApiView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcvCard.setLayoutManager(linearLayoutManager);
        // Passing this as the drag listener lets the adapter call onStartDrag, for example from a
        // drag handle, while the touch helper attached below does the actual moving.
        cardAdapter = new ListHealthDataCardAdapter(getContext(), dataList, this, true, true);
        rcvCard.setAdapter(cardAdapter);
        cardAdapter.setListener(new ListHealthDataCardAdapter.Listener() {
            @Override
            public void onClickCard(int position) {
                ((DashboardSlideFragment) getParentFragment()).openHeathDataDetailFragment(position);
            }

            @Override
            public void onOpenSelectBirthdayDialog() {
                ((DashboardSlideFragment) getParentFragment()).showDatePicker();
            }
        });
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(cardAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rcvCard);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the holder to the ItemTouchHelper, whose callback reorders cards through the
        // adapter.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void onShowLoading() {
        ((DashboardSlideFragment) getParentFragment()).onShowProgressDialog();
    }

    private void onHideLoading() {
        ((DashboardSlideFragment) getParentFragment()).onHideProgressDialog();
    }

    public void refreshLoadDataForSnapshotCard() {
        // Scrolls back to the first card, then reissues every card request and the sync check; the
        // results arrive asynchronously and update the cards one group at a time.
        rcvCard.smoothScrollToPosition(0);
        loadHealthDataForSnapshotCard();
        checkPercentOfHDSSync();
    }

    public void isClickMe(boolean isClickMe) {
        if (cardAdapter != null) {
            // Ignored until initView has created the adapter.
            cardAdapter.setMe(isClickMe);
        }
    }

    public void sortHDSSampleType() {
        // Reloads the notify flag and the stored card order for each model by its Realm object id
        // before sorting, so the list follows the order saved in the database.
        if (!Utils.isEmptyList(dataList)) {
            for (HDSSampleTypeModel item : dataList) {
                item.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(item.getSampleTypeId()).isNewReadingsNotify());
                HDSSampleTypeModel hdsSampleTypeModel = RealmHelper.getHDSSampleTypeModelByObjectId(item.getId());
                item.setSnapshotCardOrder(hdsSampleTypeModel.getSnapshotCardOrder());
            }
        }
        SortUtils.sortHDSSampleTypeModel(dataList);
        cardAdapter.notifyDataSetChanged();
    }

    public void updateHDSSettingFail() {
        // Restores each card's notify flag from the stored settings and re-sorts, without
        // reloading the card order.
        for (HDSSampleTypeModel item : dataList) {
            item.setNewReadingsNotify(RealmHelper.getHDSSettingBySampleTypeID(item.getSampleTypeId()).isNewReadingsNotify());
        }

        SortUtils.sortHDSSampleTypeModel(dataList);
        cardAdapter.notifyDataSetChanged();
    }

    public void setReorder(boolean isEdit) {
        cardAdapter.setEditMode(isEdit);
    }

    /**
     * Returns the live list, not a copy, so callers that reorder it change the adapter's data.
     */
    public List<HDSSampleTypeModel> getDataList() {
        return dataList;
    }

    private void loadHealthDataForSnapshotCard() {
        LoadSnapshotCardSender loadSnapshotCard = new LoadSnapshotCardSender();
        loadSnapshotCard.patientRef = ((DashboardSlideFragment) getParentFragment()).patientId;
        // Only the first two parts of the triple are used, as the from and to bounds of the daily
        // range; the third is not read here.
        Triple<String, String, String> initTripleData = DateTimeUtilsKotlin.initTripleData("", "days", true);
        loadSnapshotCard.from = initTripleData.getFirst();
        loadSnapshotCard.to = initTripleData.getSecond();
        // Optional card types are requested only when their model exists and is enabled, and each
        // goes to the presenter that parses its response shape: STEP_AZ and AHAG to the
        // activity-zone presenter, HR_Z to the active-HR presenter, HF_TREND to the fitness-trend
        // presenter.
        HDSSampleTypeModel sampleTypeModel = RealmHelper.getHDSSampleTypeModelById("STEP_AZ");
        if (sampleTypeModel != null
                && sampleTypeModel.isEnabled()) {
            // One sender object is reused for most requests: from, to and patientRef are set once,
            // and each block reassigns sampleTypeId, topType, bodyType and groupType before its
            // request.
            loadSnapshotCard.sampleTypeId = "STEP_AZ";
            loadSnapshotCard.topType = "none";
            loadSnapshotCard.bodyType = "avg";
            loadSnapshotCard.groupType = "days";
            loadActivityZoneDataApi.request(loadSnapshotCard);
        }
        sampleTypeModel = RealmHelper.getHDSSampleTypeModelById("HR_Z");
        if (sampleTypeModel != null
                && sampleTypeModel.isEnabled()) {
            LoadDataForActiveHRSender loadDataForActiveHRSender = new LoadDataForActiveHRSender();
            loadDataForActiveHRSender.sampleTypeId = "HR_Z";
            loadDataForActiveHRSender.patientRef = ((DashboardSlideFragment) getParentFragment()).patientId;
            // Copies the range from the shared sender so every card covers the same days.
            loadDataForActiveHRSender.from = loadSnapshotCard.from;
            loadDataForActiveHRSender.to = loadSnapshotCard.to;
            loadDataForActiveHRApi.request(loadDataForActiveHRSender);
        }
        sampleTypeModel = RealmHelper.getHDSSampleTypeModelById("AHAG");
        if (sampleTypeModel != null
                && sampleTypeModel.isEnabled()) {
            loadSnapshotCard.sampleTypeId = "AHAG";
            loadSnapshotCard.topType = "avg";
            loadSnapshotCard.bodyType = "avg";
            loadSnapshotCard.groupType = "days";
            loadActivityZoneDataApi.request(loadSnapshotCard);
        }
        sampleTypeModel = RealmHelper.getHDSSampleTypeModelById("HF_TREND");
        if (sampleTypeModel != null
                && sampleTypeModel.isEnabled()) {
            LoadFitnessTrendSender loadFitnessTrendSender = new LoadFitnessTrendSender();
            loadFitnessTrendSender.groupType = "days";
            loadFitnessTrendSender.patientRef = ((DashboardSlideFragment) getParentFragment()).patientId;
            loadFitnessTrendSender.from = loadSnapshotCard.from;
            loadFitnessTrendSender.to = loadSnapshotCard.to;
            loadData4FitnessTrendApi.request(loadFitnessTrendSender);
        }
        sampleTypeModel = RealmHelper.getHDSSampleTypeModelById("SLEEP_ANALYSIS");
        if (sampleTypeModel != null
                && sampleTypeModel.isEnabled()) {
            loadSnapshotCard.sampleTypeId = "SLEEP_ANALYSIS";
            loadSnapshotCard.topType = "avg";
            loadSnapshotCard.bodyType = "avg";
            loadSnapshotCard.groupType = "days";
            loadHealthDataForCardApi.request(loadSnapshotCard);
        }
        // These types are requested on every refresh, whether or not their model is enabled.
        loadSnapshotCard.sampleTypeId = "STEP";
        loadSnapshotCard.topType = "avg";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "HR";
        // HR is the only type here whose body is asked for as list_value, with a min_max top
        // value.
        loadSnapshotCard.topType = "min_max";
        loadSnapshotCard.bodyType = "list_value";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "O2S";
        loadSnapshotCard.topType = "avg";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "RESTING_HR";
        loadSnapshotCard.topType = "avg";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "WEIGHT";
        loadSnapshotCard.topType = "avg";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "HEIGHT";
        loadSnapshotCard.topType = "last";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "BLOOD_GLUCOSE";
        loadSnapshotCard.topType = "min_max";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        loadSnapshotCard.sampleTypeId = "BP";
        loadSnapshotCard.topType = "last";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        // Several types can share one request as a comma-separated id list; the response's
        // sampleTypeIdList and item ids route each result to its own card.
        loadSnapshotCard.sampleTypeId = "HR_VAR,WALKING_HR_AVG,BMI";
        loadSnapshotCard.topType = "avg";
        loadSnapshotCard.bodyType = "avg";
        loadSnapshotCard.groupType = "days";
        loadHealthDataForCardApi.request(loadSnapshotCard);
        // Collects the models of every type that already has a dedicated request, so that only the
        // remaining dashboard types go into the final catch-all request.
        List<HDSSampleTypeModel> cardListData = RealmHelper.getSampleTypesByIds("STEP_AZ", "SLEEP_ANALYSIS", "AHAG",
                "HR_Z", "HF_TREND", "STEP", "HR", "O2S", "RESTING_HR", "BP", "WEIGHT", "HEIGHT", "BLOOD_GLUCOSE",
                "HR_VAR", "WALKING_HR_AVG", "BMI");
        List<HDSSampleTypeModel> cardOtherList = new ArrayList<>();
        cardOtherList.addAll(dataList);
        // removeAll uses the models' equals, so a dashboard model that is not equal to the Realm
        // copy stays in the list and is also requested here.
        cardOtherList.removeAll(cardListData);
        if (!Utils.isEmptyList(cardOtherList)) {
            String sampleTypeIds = "";
            for (HDSSampleTypeModel item : cardOtherList) {
                // Builds a list with a trailing comma, for example types A and B give "A,B,".
                sampleTypeIds += item.getSampleTypeId() + ",";
            }
            loadSnapshotCard.sampleTypeId = sampleTypeIds;
            loadSnapshotCard.topType = "avg";
            loadSnapshotCard.bodyType = "avg";
            loadSnapshotCard.groupType = "days";
            loadHealthDataForCardApi.request(loadSnapshotCard);
        }
    }

    private void checkPercentOfHDSSync() {
        CheckPercentOfHDSSyncSender sender = new CheckPercentOfHDSSyncSender();
        // Asks for the sync percent of the patient currently selected in the parent.
        sender.patientId = ((DashboardSlideFragment) getParentFragment()).patientId;
        checkPercentOfHDSSyncApi.request(sender);
    }

    private void updateActivityZoneCardList(List<String> sampleTypeIdList, ArrayList<ActivityZoneData> data) {
        // An empty response clears the activity-zone data of every requested type, so the card
        // shows no data instead of older values.
        if (Utils.isEmptyList(data)) {
            for(String item : sampleTypeIdList){
                HDSSampleTypeModel healthDataModel = mapHealthData.get(item);
                if (healthDataModel != null) {
                    healthDataModel.setAzData(null);
                }
            }
        }else{
            for (ActivityZoneData item : data) {
                // Each item's id must match a model in the map.
                HDSSampleTypeModel healthDataModel = mapHealthData.get(item.id);
                healthDataModel.setAzData(item);
            }
        }
        cardAdapter.notifyDataSetChanged();
    }

    private void processHRZoneDataTask(LoadDataForActiveHRResponse responseData) {
        // The bucketing parses JSON and loops over every reading, so it runs on a background
        // thread, and onPostExecute applies the result on the main thread.
        new AsyncTask<LoadDataForActiveHRResponse, Void, HeartRateZoneData>() {
            @Override
            protected HeartRateZoneData doInBackground(LoadDataForActiveHRResponse... loadDataForActiveHRSenders) {
                // Zones depend on age, so a missing or negative birth date gives a
                // HeartRateZoneData built with false instead of a chart.
                if (Utils.isEmptyString(((DashboardSlideFragment) getParentFragment()).dobOfUser))
                    return new HeartRateZoneData(false);
                int age = DateTimeUtils.getAge(((DashboardSlideFragment) getParentFragment()).dobOfUser, new Date());
                if (age < 0) return new HeartRateZoneData(false);
                LoadDataForActiveHRResponse data = loadDataForActiveHRSenders[0];
                if (data == null) return null;
                List<BucketInfo> listBucketInfo = new ArrayList<>();
                try {
                    // The zone config is round-tripped through JSON so that each key's object can
                    // be parsed as a BucketInfo; the bucket order follows the key iteration order,
                    // and the colors, labels and counts below all use the same index.
                    JSONObject jsonBucketConfig = new JSONObject(Constant.Gson().toJson(data.config));
                    String key;
                    Iterator<String> iterator = jsonBucketConfig.keys();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        listBucketInfo.add(BucketInfo.fromJson(jsonBucketConfig.getJSONObject(key)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A config that fails to parse or has no buckets returns null, which clears the
                // card in onPostExecute.
                if (Utils.isEmptyList(listBucketInfo)) return null;
                int[] colorList = new int[listBucketInfo.size()];
                String[] xAxisLabels = new String[listBucketInfo.size()];
                for (int i = 0; i < listBucketInfo.size(); i++) {
                    colorList[i] = Color.parseColor(listBucketInfo.get(i).color);
                    xAxisLabels[i] = listBucketInfo.get(i).className;
                }
                float totalMinutes = 0;
                float maxY = 0;
                float valueForScaleChart[] = new float[listBucketInfo.size()];
                for (int i = 0; i < data.hrValueList.size(); i++) {
                    HRZValue hrZValue = data.hrValueList.get(i);
                    try {
                        // Each reading's hourValue is serialized to JSON; empty objects and
                        // entries without a non-empty "u" array are skipped.
                        JSONObject jsonHRZValue = new JSONObject(new Gson().toJson(hrZValue.hourValue));
                        if (jsonHRZValue.toString().equals("{}")) continue;
                        Iterator<String> iterator = jsonHRZValue.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject jsonBPValue = jsonHRZValue.getJSONObject(key);
                            if (!jsonBPValue.has("u")) continue;
                            JSONArray jsonArrayBPValue = jsonBPValue.getJSONArray("u");
                            if (jsonArrayBPValue.length() <= 0) continue;
                            float originalValue = 0;
                            for (int j = 0; j < jsonArrayBPValue.length(); j++) {
                                originalValue += jsonArrayBPValue.getDouble(j);
                            }
                            // The "u" values are averaged, for example 90 and 110 give 100, and
                            // that average is turned into a percent for the user's age.
                            originalValue = originalValue / jsonArrayBPValue.length();
                            float percent = HDSUtils.getPercentOfHRValue(age, originalValue);
                            for (int j = 0; j < listBucketInfo.size(); j++) {
                                BucketInfo bucketInfo = listBucketInfo.get(j);
                                // Buckets are half-open, min inclusive and max exclusive, and only
                                // the first matching bucket counts the reading, so a percent on a
                                // shared edge goes to the upper bucket; a percent outside every
                                // bucket is not counted.
                                if (bucketInfo.min <= percent && percent < bucketInfo.max) {
                                    valueForScaleChart[j] += 1; //count
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                maxY = valueForScaleChart[0];
                for (float value : valueForScaleChart) {
                    // totalMinutes treats each counted reading as one minute and stays in minutes,
                    // while the bucket values are converted to hours below.
                    totalMinutes += value;
                    if (value > maxY) {
                        maxY = value;
                    }
                }
                // Returns null when no reading fell into a bucket, so the card shows no chart
                // rather than an all-zero one.
                if (totalMinutes == 0) return null;
                for (int i = 0; i < valueForScaleChart.length; i++) {
                    valueForScaleChart[i] = HDSUtils.convertMinutesToHour(valueForScaleChart[i]);
                }
                // The chart's maxY is taken from the converted hour values, so it is on the same
                // scale as valueList.
                maxY = 0;
                for (float value : valueForScaleChart) {
                    if (value > maxY) {
                        maxY = value;
                    }
                }
                HeartRateZoneData result = new HeartRateZoneData();
                result.bucketConfigList = listBucketInfo;
                result.valueList = valueForScaleChart;
                result.maxY = maxY;
                result.totalMinutes = totalMinutes;
                result.colorList = colorList;
                result.xAxisLabels = xAxisLabels;
                result.timeUnit = "hour";
                return result;
            }

            @Override
            protected void onPostExecute(HeartRateZoneData healthDataTask) {
                super.onPostExecute(healthDataTask);
                // Expects HR_Z to be in the map, since the request is only sent for an existing
                // HR_Z type; a null result clears the card.
                HDSSampleTypeModel healthDataModel = mapHealthData.get("HR_Z");
                healthDataModel.setHeartRateZoneData(healthDataTask);
                cardAdapter.notifyDataSetChanged();
            }
        }.execute(responseData);
    }

    private void processFitnessTrendDataTask(LoadData4FitnessTrendResponse responseData) {
        new AsyncTask<LoadData4FitnessTrendResponse, Void, FitnessTrendLineData>() {
            @Override
            protected FitnessTrendLineData doInBackground(LoadData4FitnessTrendResponse... loadData4FitnessTrendResponses) {
                FitnessTrendLineData result = null;
                LoadData4FitnessTrendResponse data = loadData4FitnessTrendResponses[0];
                // A trend needs both heart-rate and step series; if either is missing the result
                // is null and the card is cleared.
                if (data == null
                        || Utils.isEmptyList(data.hrValueList)
                        || Utils.isEmptyList(data.stepValues))
                    return result;
                List<FitnessTrendTask> listTasks = new ArrayList<>();
                for (int i = 0; i < data.hrValueList.size(); i++) {
                    // Readings at or below the resting average are skipped, because the difference
                    // is used as a divisor.
                    if (data.hrValueList.get(i).value - data.rhrAvg <= 0) continue;
                    for (int j = 0; j < data.stepValues.size(); j++) {
                        // Heart-rate and step values are paired by equal time, and only the first
                        // matching step entry is used; for example 1000 steps at 130 bpm with a
                        // resting average of 80 give 1000 / 50 = 20.
                        if (data.hrValueList.get(i).time.equals(data.stepValues.get(j).time)) {
                            double stepPerMinute = data.stepValues.get(j).value / (data.hrValueList.get(i).value - data.rhrAvg);
                            FitnessTrendTask task = new FitnessTrendTask(data.hrValueList.get(i).value, data.stepValues.get(j).value, data.hrValueList.get(i).time, stepPerMinute);
                            listTasks.add(task);
                            break;
                        }
                    }
                }
                SortUtils.sortFitnessTrendData(listTasks, "days");
                // A line needs at least two points, so zero or one paired day returns null.
                if (listTasks.size() <= 1) return result;
                // least-squares line over the day index 1..n
                double n = listTasks.size();
                // N is the sum of the day indices 1..n. The loop sums each task's valueMin, the
                // index-weighted sum, and the sum of squared indices; the slope is (n·Σiv − N·Σv)
                // / (n·Σi² − N²) and the intercept is (Σv − N·slope) / n.
                double N = n * (n + 1) / 2;
                double tempX = 0, stepUpPerDay = 0;
                double sumX = 0, sumY = 0, sumX2 = 0, sumXY = 0;
                for (int i = 0; i < listTasks.size(); i++) {
                    sumX += listTasks.get(i).valueMin;
                    sumY += (i + 1) * listTasks.get(i).valueMin;
                    sumX2 += (i + 1) * (i + 1);
                }
                tempX = (n * sumX2 - N * N);
                // For n ≥ 2 the denominator is positive. Worked example: values 10, 20, 30 give n
                // = 3, N = 6, Σv = 60, Σiv = 140 and Σi² = 14, so the denominator is 6, the slope
                // is (420 − 360) / 6 = 10 and the intercept is (60 − 60) / 3 = 0.
                if (tempX > 0.0)
                    stepUpPerDay = (n * sumY - N * sumX) / tempX;
                double firstDay = (float) (sumX - N * stepUpPerDay) / n;
                // The slope is rounded to one decimal, and the plotted points use the rounded
                // slope, so the line and the displayed per-day change agree.
                float roundedStepUpPerDay = Utils.roundNumber((float) stepUpPerDay, 1);
                List<FitnessTrendItemChart> listValueForScaleChart = new ArrayList<>();
                int j = 0;
                for (FitnessTrendTask task : listTasks) {
                    j++;
                    // Point j sits at j·slope + intercept, with j counting from 1 in sorted order
                    // to match the regression indices; the x position comes from the task's date.
                    listValueForScaleChart.add(new FitnessTrendItemChart(DateTimeUtils.getNumberXtrendChartLast30days(task.date), j * roundedStepUpPerDay + firstDay));
                }
                result = new FitnessTrendLineData(roundedStepUpPerDay, listValueForScaleChart);
                return result;
            }

            @Override
            protected void onPostExecute(FitnessTrendLineData fitnessTrendLineData) {
                super.onPostExecute(fitnessTrendLineData);
                // Expects HF_TREND to be in the map; a null result clears the card.
                HDSSampleTypeModel healthDataModel = mapHealthData.get("HF_TREND");
                healthDataModel.setFitnessTrendLineData(fitnessTrendLineData);
                cardAdapter.notifyDataSetChanged();
            }
        }.execute(responseData);
    }

    private void updateSnapshotCardList(List<String> sampleTypeIdList, ArrayList<HealthDataChart> data) {
        // Clears both chart kinds for every requested id first, so a type missing from the
        // response shows no data instead of values from an earlier refresh.
        for(String item : sampleTypeIdList){
            HDSSampleTypeModel healthDataModel = mapHealthData.get(item);
            if (healthDataModel != null) {
                healthDataModel.setDataChart(null);
                healthDataModel.setBpDataChart(null);
            }
        }
        if (!Utils.isEmptyList(data)) {
            // Blood-pressure data is recognised from the first item, and then the whole list
            // becomes one BPDataChart stored on the model named by that chart's id; otherwise each
            // item goes to the model matching its own id.
            if (data.get(0).isBloodPressureData()) {
                BPDataChart bpDataChart = new BPDataChart(data);
                HDSSampleTypeModel healthDataModel = mapHealthData.get(bpDataChart.id);
                healthDataModel.setBpDataChart(bpDataChart);
            } else {
                for (HealthDataChart item : data) {
                    HDSSampleTypeModel healthDataModel = mapHealthData.get(item.id);
                    healthDataModel.setDataChart(item);
                }
            }
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Presenters are detached with the view and attached again in initView. Requests should
     * only be made while the view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadHealthDataForCardApi.detachView();
        loadActivityZoneDataApi.detachView();
        loadDataForActiveHRApi.detachView();
        loadData4FitnessTrendApi.detachView();
        checkPercentOfHDSSyncApi.detachView();
    }
}

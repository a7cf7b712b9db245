/*
 * Shows one health sample type for a patient. The screen has a header with icon, name and HTML
 * description, a date range with day/week/month/year tabs, a summary label and value, and either a
 * line chart or a bar chart of the readings. The chosen tab sets groupType and isWeek, while the
 * date picker and the next/previous buttons replace dataTriple. Every such change goes through
 * callDataApi, which picks one of four presenters by sample type id and model flags. Each
 * presenter answers through its own anonymous callback, which either fills healthDataList or
 * passes the response to an AsyncTask, and then builds the chart. The builders share maxY, minY
 * and xAxisLabel, so axis and data steps must run in a set order; presenters are attached in
 * onCreate and detached in onDestroyView, and isRefresh decides between the progress dialog and
 * the swipe spinner.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.mvp.presenter.implement.LoadActivityZoneDataApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadData4FitnessTrendApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadDataForActiveHRApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadHealthDataForChartApiPresenter;
import com.lordalia.doc.mvp.view.implement.LoadActivityZoneDataApiView;
import com.lordalia.doc.mvp.view.implement.LoadData4FitnessTrendApiView;
import com.lordalia.doc.mvp.view.implement.LoadDataForActiveHRApiView;
import com.lordalia.doc.mvp.view.implement.LoadHealthDataForSnapshotCardApiView;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.sender.LoadDataForActiveHRSender;
import com.lordalia.doc.network.sender.LoadFitnessTrendSender;
import com.lordalia.doc.network.sender.LoadSnapshotCardSender;
import com.lordalia.doc.network.vo.ActivityZoneData;
import com.lordalia.doc.network.vo.BucketInfo;
import com.lordalia.doc.network.vo.ChartType;
import com.lordalia.doc.network.vo.FitnessTrendItemChart;
import com.lordalia.doc.network.vo.FitnessTrendLineData;
import com.lordalia.doc.network.vo.FitnessTrendTask;
import com.lordalia.doc.network.vo.HRZValue;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HeartRateZoneData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.DatePickerFragment;
import com.lordalia.doc.ui.widget.ScaleImageView;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.ui.widget.chartmarkerview.AZMarkerView;
import com.lordalia.doc.ui.widget.chartmarkerview.CustomIValueFormatter;
import com.lordalia.doc.ui.widget.chartmarkerview.HRZMarkerView;
import com.lordalia.doc.ui.widget.chartmarkerview.MyMarkerView;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.DateTimeUtilsKotlin;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataDetailFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.iv_sample_type)
    ScaleImageView ivSampleType;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_date_STD_ID)
    TypeFaceTextView tvTime;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_value)
    TextView tvValue;
    /**
     * lineChart and barChart share the same area. Each chart-building path makes one of them
     * VISIBLE and sets the other GONE, so only the chart kind chosen for the sample type is seen.
     */
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.diagram)
    View diagram;
    @BindView(R.id.webview)
    WebView wvDesc;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.row_viewall_STD_ID)
    View btnViewAll;
    @BindView(R.id.btn_D_STD_ID)
    RadioButton rbDate;
    @BindView(R.id.btn_W_STD_ID)
    RadioButton rbWeek;
    @BindView(R.id.btn_M_STD_ID)
    RadioButton rbMonth;
    @BindView(R.id.btn_Y_STD_ID)
    RadioButton rbYear;
    @BindView(R.id.btn_next_STD_ID)
    View btnNext;
    @BindView(R.id.btn_prev_STD_ID)
    View btnPrevious;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.scrollview_STD_ID)
    NestedScrollView scrollView;

    // data
    private boolean isRefresh;
    /**
     * Sample type id from the arguments. It is compared with equals() on most paths, starting with
     * the first line of updateViewHeader, so it must be non-null before initView runs.
     */
    private  String sampleTypeId;
    private  String patientId;
    private  String dobOfUser;
    private  String titleToolbar;
    /**
     * Realm record for sampleTypeId, looked up whenever the id is set. The header, colours,
     * request choice and view-all navigation all read it without a null check, so the id must
     * exist in Realm.
     */
    private HDSSampleTypeModel sampleTypeModel;
    /**
     * End of the range sent in the latest heart-rate-zone request, kept so the background task
     * computes the patient's age as of that moment.
     */
    private String currentToTime;
    /**
     * Grouping sent to the API and used to pick x-axis layouts: "hour", "days" or "months" for
     * ordinary types, and "week_of_week", "week_of_month" or "week_of_year" for AHAG. Its initial
     * "months" matches the year tab that updateViewHeader checks for most types.
     */
    private String groupType = "months";
    /**
     * Only meaningful with groupType "days". True means a seven-day week (labels Sun to Sat,
     * day-of-week x positions); false means a whole month (day-of-month labels and positions).
     */
    private boolean isWeek;
    /**
     * Set whenever the tab changes or, in month view, the period changes. The next chart build
     * consumes it: it resets the flag and rebuilds the x-axis range and xAxisLabel, so an
     * unchanged grouping reuses the previous axis.
     */
    private boolean isChangeTypeDiagram = true;
    /**
     * Current range. getFirst() is the start sent as from, getSecond() is the end sent as to, and
     * getThird() is the text shown in tvTime. It is replaced by the tab listener, the date picker
     * and the next/previous buttons.
     */
    private Triple<String, String, String> dataTriple;
    /**
     * maxY and minY are shared scratch values. Each data builder resets and refills them before
     * the surrounding setup method reads them to size the y axis, so the data step must come
     * before the axis step.
     */
    private float maxY = 0;
    private float minY = 0;
    /**
     * Label and value text from HDSUtils.getLabel for the last successful chart response. first
     * goes to tvLabel (hidden when empty) and second goes to tvValue.
     */
    private Pair<String, CharSequence> dataLabel;
    /**
     * Labels indexed by x position, so x value n shows xAxisLabel[n]. It is written by the
     * onDrawXAxis methods or by updateActiveZoneChart, and read when each chart creates its
     * IndexAxisValueFormatter.
     */
    String[] xAxisLabel;
    /**
     * Series of the last successful chart response. One entry draws a single line or bar set; two
     * or more draw the first two as separate lines. It is cleared on reopen and, on success,
     * replaced rather than appended to.
     */
    private List<HealthDataChart> healthDataList = new ArrayList<>();

    /**
     * Reads the patient and sample type from the fragment arguments and resolves the Realm model
     * right away, so both are ready before initView builds the header and issues the first
     * request. A null bundle leaves all of them unset.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            sampleTypeId = args.getString("health_data_detail");
            patientId = args.getString("patient_id");
            dobOfUser = args.getString("patient_dob");
            titleToolbar = args.getString("title");
            sampleTypeModel = RealmHelper.getHDSSampleTypeModelById(sampleTypeId);
        }
    }

    /**
     * Links each presenter to its callback object before any view exists. The presenters were
     * already created by field initializers. The callbacks touch views, which is why onDestroyView
     * detaches them again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHealthDataForChartApi.attachView(loadHealthDataForSnapshotCardApiView);
        loadActivityZoneDataApi.attachView(loadAZDataApiView);
        loadDataForActiveHRApi.attachView(loadDataForActiveHRApiView);
        loadData4FitnessTrendApi.attachView(loadData4FitnessTrendApiView);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_health_data_detail;
    }

    /**
     * updateViewHeader runs first because it may change groupType and check a tab; the range, the
     * label and the first request then use that grouping. The radio listener is attached only
     * afterwards, so those setChecked calls do not start a second request here.
     */
    @Override
    protected void initView() {
        updateViewHeader();
        dataTriple = DateTimeUtilsKotlin.initTripleData("", groupType, isWeek);
        tvTime.setText(dataTriple.getThird());
        callDataApi();
        btnViewAll.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        // Maps the chosen tab to a grouping, rebuilds the range for it and reloads. For AHAG the
        // week, month and year tabs use the week_* groupings. For other types W and M both use
        // "days" and differ only in isWeek: W gives ("days", true) and M gives ("days", false).
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.btn_D_STD_ID:
                        groupType = "hour";
                        isWeek = false;

                        break;
                    case R.id.btn_W_STD_ID:
                        if (sampleTypeId.equals("AHAG")) {
                            groupType = "week_of_week";
                        } else {
                            groupType = "days";
                        }
                        isWeek = true;
                        break;
                    case R.id.btn_M_STD_ID:
                        if (sampleTypeId.equals("AHAG")){
                            groupType = "week_of_month";
                        } else{
                            groupType = "days";
                        }

                        isWeek = false;
                        break;
                    case R.id.btn_Y_STD_ID:
                        if (sampleTypeId.equals("AHAG")){
                            groupType = "week_of_year";
                        }else {
                            groupType = "months";
                        }

                        isWeek = false;
                        break;
                    default:
                        break;
                }
                // The old range belongs to the previous grouping, so a fresh triple is built here.
                // Setting isChangeTypeDiagram makes the next chart build redraw the x axis for the
                // new grouping before the response is drawn.
                dataTriple = DateTimeUtilsKotlin.initTripleData("", groupType, isWeek);
                tvTime.setText(dataTriple.getThird());
                isChangeTypeDiagram = true;
                callDataApi();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh repeats the current request with isRefresh set, so the loading callbacks
        // show only the swipe spinner, not the progress dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                callDataApi();
            }
        });
    }

    /**
     * Chooses the chart kind from HDSUtils.getChartType: bars for BAR_CHART, a marker-style point
     * chart for SCATTER_CHART, and a plain line otherwise. The axis is rebuilt only when
     * isChangeTypeDiagram is set, and data is drawn only when isLoadData is true, so onClick can
     * pass false to refresh just the axis after a month step.
     */
    private void setDataXValue(boolean isLoadData) {
        if (HDSUtils.getChartType(sampleTypeId) == ChartType.BAR_CHART) {
            if (isChangeTypeDiagram) {
                isChangeTypeDiagram = false;
                onDrawXAxisBarChart();
            }
            if (isLoadData) {
                setupBarChart();
            }
        } else if (HDSUtils.getChartType(sampleTypeId) == ChartType.SCATTER_CHART) {
            if (isChangeTypeDiagram) {
                isChangeTypeDiagram = false;
                onDrawXAxisLineChart();
            }

            if (isLoadData) {
                setupHRChart();
            }
        } else {
            if (isChangeTypeDiagram) {
                isChangeTypeDiagram = false;
                onDrawXAxisLineChart();
            }

            if (isLoadData) {
                setupLineChart();
            }
        }

    }

    /**
     * Axis first, data second. For week_of_week the axis step leaves xAxisLabel alone and
     * updateActiveZoneChart then writes the single week label; the other AHAG groupings get their
     * labels here before the bars are built.
     */
    private void setDataXValueAHAG(ActivityZoneData activityZoneData, int startWeek) {
        onDrawXAxisBarChartAHAG();
        updateActiveZoneChart(activityZoneData, startWeek);
    }

    /**
     * Clears both charts so a new activity zone response never shows bars or lines left from the
     * previous type or period.
     */
    private void clearDataOfChart() {
        barChart.clear();
        lineChart.clear();
    }


    /**
     * Draws activity zone data as bars. AHAG gets one colour, a limit line at 100 and x positions
     * taken from week numbers. Other zone types get one bar per class at x = i, with that class's
     * name and colour. A null zone leaves the bar chart untouched, and an empty item list hides
     * it.
     */
    public void updateActiveZoneChart(ActivityZoneData activityZone, int startWeek) {
        lineChart.setVisibility(View.GONE);
        if (activityZone == null) {
            return;
        }
        if (Utils.isEmptyList(activityZone.items)) {
            barChart.setVisibility(View.GONE);
            return;
        }
        // Sorting happens before minY is seeded and before any index is used, so the non-AHAG
        // labels, colours and bar positions all follow the sorted order.
        SortUtils.sortAHAGList(activityZone.items);
        barChart.setVisibility(View.VISIBLE);
        List<Integer> colors = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        maxY = 0;
        minY = 0;
        if (activityZone.items.size() > 0) {
            minY = activityZone.items.get(0).value;
        }
        if (sampleTypeId.equals("AHAG")) {
            // Starting maxY at 100 keeps the y axis tall enough for the limit line at 100, even
            // when every week is below it.
            maxY = 100;
            for (int i = 0; i < activityZone.items.size(); i++) {
                float value = activityZone.items.get(i).value;
                if (maxY < value) {
                    maxY = value;
                }
                if (minY > value) {
                    minY = value;
                }
                // Only the first item is used. Its bar goes to x 0, and the single label reads W
                // plus its weekOfYear, matching the one-label axis from onDrawXAxisBarChartAHAG.
                if (groupType.equals("week_of_week")) {
                    xAxisLabel = new String[]{"W" + activityZone.items.get(i).weekOfYear};
                    yValues.add(new BarEntry(i, value));
                    break;
                } else if (groupType.equals("week_of_month")) {
                    // Week 1 of the month lands at x 0, where onDrawXAxisBarChartAHAG put the
                    // label W1; for example, weekOfMonth 3 becomes x 2, labelled W3.
                    yValues.add(new BarEntry(activityZone.items.get(i).weekOfMonth -1 , value));
                } else {
                    // Year view: x is weekOfYear, plus one more when startWeek is 0. With labels
                    // W(i+1), weekOfYear 10 sits at x 11 under W12 when startWeek is 0, and at x
                    // 10 under W11 otherwise.
                    if (startWeek == 0) {
                        yValues.add(new BarEntry(activityZone.items.get(i).weekOfYear +1, value));
                    } else {
                        yValues.add(new BarEntry(activityZone.items.get(i).weekOfYear, value));
                    }
                }
            }
        } else {
            // Each zone class gets its own bar, label and colour at the same index, so the label
            // array, colour list and entry list stay the same length.
            xAxisLabel = new String[activityZone.items.size()];
            for (int i = 0; i < activityZone.items.size(); i++) {
                xAxisLabel[i] = activityZone.items.get(i).className;
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, which would abort drawing this chart.
                colors.add(Color.parseColor(activityZone.items.get(i).color));
                float value = activityZone.items.get(i).value;
                yValues.add(new BarEntry(i, value));
                if (maxY < value) {
                    maxY = value;
                }
                if (minY > value) {
                    minY = value;
                }
            }
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setDrawIcons(false);
        barDataSet.setDrawValues(false);

        // AHAG uses the sample type's single colour, or colorAccent when none is set; other zone
        // types colour each bar from its own class.
        if (sampleTypeId.equals("AHAG")) {
            if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
                barDataSet.setColor(sampleTypeModel.getSingleColorResource());
            } else {
                barDataSet.setColor(getColor(R.color.colorAccent));
            }

        } else {
            barDataSet.setColors(colors);
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        HDSUtils.setBarWith(data);
        barChart.setData(data);
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(xAxisLabel);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(20f, 10f, 0f);
        // The y axis runs from 0 up to a top that HDSUtils.setupDetailMaxY derives from maxY, so
        // maxY must be final before this point.
        leftAxis.setAxisMaximum(HDSUtils.setupDetailMaxY(maxY));
        barChart.getAxisRight().setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.notifyDataSetChanged();
        // AHAG gets the numeric MyMarkerView, using the sample type's decimal places, plus a
        // dashed limit line at 100. Other zone types get AZMarkerView, which is given the item
        // list.
        if (sampleTypeId.equals("AHAG")) {
            leftAxis.setDrawGridLines(false);
            LimitLine ll1 = new LimitLine(100f);
            ll1.setLineWidth(0.4f);
            ll1.setLineColor(getColor(com.teltabex.R.color.grey));
            ll1.enableDashedLine(14f, 12f, 0);
            ll1.setTextSize(10f);
            barChart.getAxisLeft().addLimitLine(ll1);
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId));
            mv.setChartView(barChart); // For bounds control
            barChart.setMarker(mv); // Set the marker to the chart
        } else {
            AZMarkerView mv = new AZMarkerView(getContext(), R.layout.active_zone_marker_view, activityZone.items);
            mv.setChartView(barChart); // For bounds control
            barChart.setMarker(mv); // Set the marker to the chart
        }
    }

    /**
     * Sets up the header for the sample type: visible tabs, the checked tab and its grouping, the
     * name, the toolbar title, the tinted icon, the view-all row and the HTML description. It also
     * runs from reloadDataWhenReopen, where the radio listener is already attached.
     */
    private void updateViewHeader() {
        // AHAG has no day or week tabs and starts on the year tab with week_of_year. HR_Z has no
        // year tab and starts on the month tab with days. All others start on the year tab with
        // the existing months grouping.
        if (sampleTypeId.equals("AHAG")) {
            rbDate.setVisibility(View.GONE);
            rbWeek.setVisibility(View.GONE);
            groupType = "week_of_year";
            rbYear.setChecked(true);
        } else if (sampleTypeId.equals("HR_Z")){
            rbYear.setVisibility(View.GONE);
            rbMonth.setChecked(true);
            groupType = "days";

        }else {
            rbYear.setChecked(true);
        }
        tvName.setText(sampleTypeModel.getName());
        getMainActivity().setToolbarTitle(titleToolbar);
        Utils.setColorForImageView(ivSampleType, HDSUtils.getIconBySampleTypeId(getContext(), sampleTypeId), sampleTypeModel.getSingleColor(), sampleTypeId);
        // Zone-type samples (isAz) hide the view-all row.
        if (sampleTypeModel.isAz()) {
            btnViewAll.setVisibility(View.GONE);
        }
        // File URL access is turned off and the cache cleared before the description HTML is
        // loaded; an empty description hides the WebView instead.
        if (!Utils.isEmptyString(sampleTypeModel.getDescription())) {
            wvDesc.getSettings().setAllowFileAccessFromFileURLs(false);
            wvDesc.getSettings().setAllowUniversalAccessFromFileURLs(false);
            wvDesc.clearCache(true);
            wvDesc.getSettings().setLoadsImagesAutomatically(true);
            wvDesc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Loading is posted to the WebView's message queue, so it happens on a later UI-thread
            // pass rather than inside this header set-up.
            wvDesc.post(new Runnable() {
                @Override
                public void run() {
                    wvDesc.loadDataWithBaseURL("", sampleTypeModel.getDescription(), "text/html", "UTF-8", null);
                }
            });
            wvDesc.setVisibility(View.VISIBLE);
        } else {
            wvDesc.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the date text, next, previous and view-all rows. Each range change replaces
     * dataTriple, updates tvTime and reloads.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_date_STD_ID) {
            // The picker starts from the current range and grouping. Its callback replaces the
            // whole triple and reloads without touching the axis.
            new DatePickerFragment(dataTriple, groupType, isWeek, new DatePickerFragment.CallBack() {
                @Override
                public void onSetDateDialog(Triple<String, String, String> date) {
                    dataTriple = date;
                    tvTime.setText(dataTriple.getThird());
                    callDataApi();
                }


            }).show(getActivity().getFragmentManager(), "");
        } else if (vId == R.id.btn_next_STD_ID ) {
            // Steps the range from its start: true moves forward one period, and false (below)
            // moves back one.
            dataTriple = DateTimeUtilsKotlin.showTimeDays(groupType, dataTriple.getFirst(), true, isWeek);
            tvTime.setText(dataTriple.getThird());
            // Months differ in day count, so in month view the day-of-month labels are rebuilt
            // from the new start before the request; setDataXValue(false) redraws only the axis.
            // AHAG is excluded because its week_of_month labels are rebuilt on every response.
            if (rbMonth.isChecked() && !sampleTypeId.equals("AHAG")) {
                isChangeTypeDiagram = true;
                setDataXValue(false);
            }
            callDataApi();
        } else if (vId == R.id.btn_prev_STD_ID) {
            dataTriple = DateTimeUtilsKotlin.showTimeDays(groupType, dataTriple.getFirst(), false, isWeek);
            tvTime.setText(dataTriple.getThird());
            if (rbMonth.isChecked() && !sampleTypeId.equals("AHAG")) {
                isChangeTypeDiagram = true;
                setDataXValue(false);
            }
            callDataApi();

        } else if (vId == R.id.row_viewall_STD_ID) {
            // Opens the full list for this sample type and records the action in the user activity
            // log.
            callViewAllDataApi();
            GlobalSingleton.INSTANCE.addUserActivityLog(6, sampleTypeModel.getName());
        }
    }



    /**
     * Builds the request for the current range and grouping and sends it to one of four
     * presenters, each answering through its own callback. AHAG and other zone types go to the
     * activity zone API, HF_TREND to the fitness trend API, heart-rate zone types to the active HR
     * API, and everything else to the chart API.
     */
    private void callDataApi() {
        LoadSnapshotCardSender sender = new LoadSnapshotCardSender();
        // AHAG asks for averaged values as both topType and bodyType; loadAZDataApiView draws the
        // answer.
        if (sampleTypeId.equals("AHAG")) {
            sender.patientRef = patientId;
            sender.sampleTypeId = sampleTypeId;
            sender.topType = "avg";
            sender.bodyType = "avg";
            sender.groupType = groupType;
            sender.to = dataTriple.getSecond();
            sender.from = dataTriple.getFirst();
            loadActivityZoneDataApi.request(sender);
        } else if (sampleTypeId.equals("HF_TREND")) {
            LoadFitnessTrendSender trendSender = new LoadFitnessTrendSender();
            trendSender.groupType = groupType;
            trendSender.patientRef = patientId;
            trendSender.to = dataTriple.getSecond();
            trendSender.from = dataTriple.getFirst();
            loadData4FitnessTrendApi.request(trendSender);
        } else if (sampleTypeModel.isAz()) {
            // Heart-rate zone types request sample type "HR_Z" with a total top and an averaged
            // body, whatever sampleTypeId is. processHRZoneDataTask buckets the raw values later.
            if (sampleTypeModel.isHRZone()) {
                // Saved before sending, so the age calculation in processHRZoneDataTask uses the
                // end of this same range.
                currentToTime = dataTriple.getSecond();
                LoadDataForActiveHRSender activeHRSender = new LoadDataForActiveHRSender();
                activeHRSender.sampleTypeId = "HR_Z";
                activeHRSender.patientRef = patientId;
                activeHRSender.from = dataTriple.getFirst();
                activeHRSender.to = dataTriple.getSecond();
                activeHRSender.topType = "total";
                activeHRSender.bodyType = "avg";
                activeHRSender.groupType = groupType;
                loadDataForActiveHRApi.request(activeHRSender);
            } else {
                sender.patientRef = patientId;
                sender.sampleTypeId = sampleTypeId;
                sender.topType = "none";
                sender.bodyType = "avg";
                sender.groupType = groupType;
                sender.to = dataTriple.getSecond();
                sender.from = dataTriple.getFirst();
                loadActivityZoneDataApi.request(sender);
            }

        } else {
            // For ordinary types, HDSUtils.getBodyAndTopType picks the aggregation for this sample
            // type and grouping; first becomes topType and second becomes bodyType.
            Pair<String, String> resultPair = HDSUtils.getBodyAndTopType(sampleTypeId, groupType);
            sender.patientRef = patientId;
            sender.sampleTypeId = sampleTypeId;
            sender.topType = resultPair.first;
            sender.bodyType = resultPair.second;
            sender.groupType = groupType;
            sender.to = dataTriple.getSecond();
            sender.from = dataTriple.getFirst();
            loadHealthDataForChartApi.request(sender);
        }
    }

    /**
     * Samples with table level 1 open the hourly list, which also gets the unit label and an empty
     * view_of_day. Every other level opens the daily list with only id, patient and title.
     */
    private void callViewAllDataApi() {
        Bundle bundle = new Bundle();
        if (sampleTypeModel.getTblLevel() == 1) {
            bundle.putString("health_data_detail", sampleTypeId);
            bundle.putString("patient_id", patientId);
            bundle.putString("title", sampleTypeModel.getName());
            bundle.putString("lable_hour", HDSUtils.getLabelUnit(sampleTypeModel, sampleTypeId));
            bundle.putString("view_of_day", "");
            getMainActivity().openViewAllDataHours(BaseFragment.AnimStyle.FROM_RIGHT, bundle, sampleTypeModel.getName());
        } else {
            bundle.putString("health_data_detail", sampleTypeId);
            bundle.putString("patient_id", patientId);
            bundle.putString("title", sampleTypeModel.getName());
            getMainActivity().openViewAllDataDays(BaseFragment.AnimStyle.FROM_RIGHT, bundle, sampleTypeModel.getName());
        }
    }


    /**
     * Called when the fragment is shown again. With new arguments it scrolls to the top, drops old
     * series, reloads the model, resets the grouping to months and repeats the header, range and
     * request steps of initView. Without arguments it only restores the toolbar title.
     */
    @Override
    public void reloadDataWhenReopen(Bundle params) {
        scrollView.scrollTo(0,0);
        healthDataList.clear();
        if (params != null) {
            sampleTypeId = params.getString("health_data_detail");
            patientId = params.getString("patient_id");
            dobOfUser = params.getString("patient_dob");
            titleToolbar = params.getString("title");
            sampleTypeModel = RealmHelper.getHDSSampleTypeModelById(sampleTypeId);
            // The reset must come before updateViewHeader, which may replace it with week_of_year
            // or days for AHAG and HR_Z. The radio listener is already attached, so a setChecked
            // there that changes the tab also starts its own request.
            groupType = "months";
            isWeek = false;
            updateViewHeader();
            dataTriple = DateTimeUtilsKotlin.initTripleData("", groupType, isWeek);
            tvTime.setText(dataTriple.getThird());
            callDataApi();
        } else {
            getMainActivity().setToolbarTitle(titleToolbar);
        }


    }

    /**
     * Presenter for ordinary chart data, answering through loadHealthDataForSnapshotCardApiView.
     */
    private LoadHealthDataForChartApiPresenter loadHealthDataForChartApi = new LoadHealthDataForChartApiPresenter();

    /**
     * Shared end-of-request step: after a pull-to-refresh it stops the swipe spinner and clears
     * isRefresh; otherwise it hides the progress dialog.
     */
    private void onHideLoading() {
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
        } else {
            onHideProgressDialog();
        }
    }

    /**
     * Callback for the chart API. It keeps healthDataList in step with the response and draws the
     * line, bar or point chart plus the summary text.
     */
    private LoadHealthDataForSnapshotCardApiView loadHealthDataForSnapshotCardApiView = new LoadHealthDataForSnapshotCardApiView() {
        @Override
        public void showLoading(String tag) {
            // The dialog is skipped during pull-to-refresh because the swipe spinner already shows
            // progress.
            if (!isRefresh) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            if (isRefresh) {
                isRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
            } else {
                onHideProgressDialog();
            }
        }

        @Override
        public void bindToView(LoadHealthDataForChartResponse response) {
            // On failure or with no series, the summary text becomes INVISIBLE (keeping its space)
            // and whichever chart is showing is cleared; healthDataList keeps the previous series.
            if (!response.isSuccessful() || Utils.isEmptyList(response.data)) {
                tvLabel.setVisibility(View.INVISIBLE);
                tvValue.setVisibility(View.INVISIBLE);
                if (lineChart.getVisibility() == View.VISIBLE) {
                    lineChart.clear();
                }
                if (barChart.getVisibility() == View.VISIBLE) {
                    barChart.clear();
                }
                return;
            } else {
                // The list is filled before setDataXValue because every chart builder reads
                // healthDataList.get(0).
                healthDataList.clear();
                healthDataList.addAll(response.data);
                setDataXValue(true);
                tvValue.setVisibility(View.VISIBLE);
                // getLabel works from the raw response and the current grouping, independently of
                // what the chart drew.
                dataLabel = HDSUtils.getLabel(sampleTypeId, groupType, response.data);
                if (!Utils.isEmptyString(dataLabel.first)) {
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(dataLabel.first);
                } else {
                    tvLabel.setVisibility(View.GONE);

                }
                tvValue.setText(dataLabel.second);
            }
        }

        // Shows the error text when there is one, and ends loading in either case.
        @Override
        public void oop(Throwable error) {
            if (error != null) {
                onShowMessage(error.getMessage());
            }
            onHideLoading();
        }
    };


    private LoadActivityZoneDataApiPresenter loadActivityZoneDataApi = new LoadActivityZoneDataApiPresenter();
    /**
     * Callback for activity zone data, used for AHAG and for other zone types. Both charts are
     * cleared first, and then the first item of response.data is drawn.
     */
    private LoadActivityZoneDataApiView loadAZDataApiView = new LoadActivityZoneDataApiView() {
        @Override
        public void showLoading(String tag) {
            if (!isRefresh) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadActivityZoneDataResponse response) {
            // A failed response still falls through: the charts are cleared and, if data came back
            // anyway, it is drawn.
            if (!response.isSuccessful()) {
                onShowMessage(response.msg);
            }
            clearDataOfChart();
            if (!Utils.isEmptyList(response.data)) {
                tvLabel.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.VISIBLE);
                // AHAG shows the average with the sample type's decimal places and its primary
                // unit followed by a space, falling back to "% " when the Realm model is missing.
                if (sampleTypeId.equals("AHAG")) {
                    setDataXValueAHAG(response.data.get(0), response.startWeek);
                    HDSSampleTypeModel model = RealmHelper.getHDSSampleTypeModelById(sampleTypeId);
                    String unit = "% ";
                    if (model != null) {
                        unit = model.getPrimaryUnit() + " ";
                    }
                    tvLabel.setText(HDSUtils.getLabelForSnapshotCard(sampleTypeId));
                    tvValue.setText(HDSUtils.concatSizeString("", Utils.formatNumberWithComa(response.data.get(0).avg, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId)) + unit, ""));

                } else {
                    updateActiveZoneChart(response.data.get(0), 0);
                    tvLabel.setText("total");
                    tvValue.setText(HDSUtils.getTotalValueForActivityZone(response.data.get(0).total));
                }
            } else {
                tvLabel.setVisibility(View.INVISIBLE);
                tvValue.setVisibility(View.INVISIBLE);
            }

        }

        // Shows the error and stops the swipe spinner if one is running; the charts keep their
        // previous content.
        @Override
        public void oop(Throwable error) {
            if (error != null) {
                onShowMessage(error.getMessage());
            }
            if (isRefresh) {
                isRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    private LoadDataForActiveHRApiPresenter loadDataForActiveHRApi = new LoadDataForActiveHRApiPresenter();
    /**
     * Callback for heart-rate zone data. A successful response is bucketed off the main thread
     * before anything is drawn.
     */
    private LoadDataForActiveHRApiView loadDataForActiveHRApiView = new LoadDataForActiveHRApiView() {
        @Override
        public void showLoading(String tag) {
            if (!isRefresh) {
                onShowProgressDialog();
            }
        }

        // Does nothing. The loading indicator is dismissed by onHideLoading in
        // processHRZoneDataTask's onPostExecute or in the failure branch of bindToView, so it
        // stays up while the buckets are computed.
        @Override
        public void hideLoading() {

        }

        @Override
        public void bindToView(LoadDataForActiveHRResponse response) {
            // The response can arrive after the fragment's view is gone, when the bound views can
            // no longer be updated, so the result is dropped.
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                processHRZoneDataTask(response);
            } else {
                onHideLoading();
                onShowMessage(response.msg);
            }

        }

        @Override
        public void oop(Throwable error) {
            if (error != null) {
                onShowMessage(error.getMessage());
            }
            onHideLoading();
        }
    };
    private LoadData4FitnessTrendApiPresenter loadData4FitnessTrendApi = new LoadData4FitnessTrendApiPresenter();
    /**
     * Callback for the fitness trend API. A successful response goes to a background regression in
     * processFitnessTrendDataTask.
     */
    private LoadData4FitnessTrendApiView loadData4FitnessTrendApiView = new LoadData4FitnessTrendApiView() {
        @Override
        public void showLoading(String tag) {
            if (!isRefresh) {
                onShowProgressDialog();
            }
        }

        @Override
        public void hideLoading() {
            onHideLoading();
        }

        @Override
        public void bindToView(LoadData4FitnessTrendResponse response) {
            if (getView() == null) {
                return;
            }
            if (response.isSuccessful()) {
                processFitnessTrendDataTask(response);
            } else {
                // A failed response empties the trend chart and removes the summary text entirely
                // (GONE).
                lineChart.clear();
                tvLabel.setVisibility(View.GONE);
                tvValue.setVisibility(View.GONE);
            }
        }

        // On error the chart and summary are removed, just as for a failed response; only the
        // swipe spinner is reset here.
        @Override
        public void oop(Throwable error) {
            lineChart.clear();
            tvLabel.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            if (isRefresh) {
                isRefresh = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Diagram
     */

    private void setupLineChart() {
        // Draws the line chart for ordinary samples: one line when healthDataList has one series,
        // two lines otherwise. An empty first series hides both charts and returns before any
        // set-up.
        barChart.setVisibility(View.GONE);
        // healthDataList is non-empty here because bindToView calls setDataXValue only after its
        // empty check.
        if (Utils.isEmptyList(healthDataList.get(0).items)) {
            lineChart.setVisibility(View.GONE);
            return;
        }
        lineChart.setVisibility(View.VISIBLE);
        lineChart.clear();
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(1f);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.WHITE);
        // The data methods set maxY before the y axis below reads it, so this call must stay ahead
        // of the axis set-up.
        if (healthDataList.size() == 1) {
            setDataLineChart();
        } else {
            setupDataForBPChart();
        }

        lineChart.animateX(2500);
        lineChart.getLegend().setEnabled(false);
        // xAxisLabel must already be set by onDrawXAxisLineChart; with the months grouping, month
        // 3 sits at x 2 and shows "M".
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(xAxisLabel);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(HDSUtils.setupDetailMaxY(maxY));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.enableGridDashedLine(20, 10, 0);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        if (healthDataList.size() > 0) {
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId));
            mv.setChartView(lineChart); // For bounds control
            lineChart.setMarker(mv); // Set the marker to the chart
        }

        lineChart.notifyDataSetChanged();

    }

    /**
     * Draws marker-style data as unconnected points: the highest and lowest readings become
     * labelled marker points, and all others are plain dots. setDataHRChart must run before the y
     * axis is set up, because it sets maxY and minY.
     */
    private void setupHRChart() {
        barChart.setVisibility(View.GONE);
        if (Utils.isEmptyList(healthDataList.get(0).items)) {
            lineChart.setVisibility(View.GONE);
            return;
        }
        lineChart.setVisibility(View.VISIBLE);
        lineChart.clear();
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragDecelerationFrictionCoef(1f);
        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.WHITE);
        setDataHRChart();
        lineChart.animateX(2500);
        lineChart.getLegend().setEnabled(false);
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(xAxisLabel);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        // When the lowest reading is under 30 the axis starts at -30, otherwise at 0. For example,
        // minY 25 gives a range from -30 to setupDetailMaxY(maxY), and minY 45 gives 0 up to the
        // same top.
        if (minY < 30f) {
            leftAxis.setAxisMinimum(-30f);
        } else {
            leftAxis.setAxisMinimum(0);
        }
        leftAxis.setAxisMaximum(HDSUtils.setupDetailMaxY(maxY));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.enableGridDashedLine(20, 10, 0);
        xAxis.setGranularity(1f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        if (healthDataList.size() > 0) {
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId));
            mv.setChartView(lineChart); // For bounds control
            lineChart.setMarker(mv); // Set the marker to the chart
        }
        lineChart.notifyDataSetChanged();
    }

    /**
     * Draws ordinary bar samples from healthDataList.get(0). setDataForBarChart fills the bars and
     * maxY before the axes are sized, and the marker shows values with the sample type's decimal
     * places.
     */
    private void setupBarChart() {
        lineChart.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        barChart.clear();
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        setDataForBarChart();
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(xAxisLabel);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(HDSUtils.setupDetailMaxY(maxY));
        leftAxis.enableGridDashedLine(20, 10, 0);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = barChart.getLegend();
        l.setEnabled(false);
        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId));
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv); // Set the marker to the chart
        barChart.notifyDataSetChanged();
    }

    /**
     * Sets the line chart's x range, label count and xAxisLabel for groupType. The week_*
     * groupings have no case here, so xAxisLabel is left as it was.
     */
    private void onDrawXAxisLineChart() {
        switch (groupType) {
            case "hour":
                lineChart.getXAxis().setAxisMinimum(-0.5f);
                lineChart.getXAxis().setAxisMaximum(24f);
                lineChart.getXAxis().setLabelCount(8);
                // There are 25 labels, "0" to "24", because hour entries sit at x = id.hour and
                // the axis runs from -0.5 to 24.
                xAxisLabel = new String[25];
                for (int i = 0; i < 25; i++) {
                    xAxisLabel[i] = "" + i;
                }
                break;
            case "days":
                lineChart.getXAxis().setAxisMinimum(-0.5f);
                lineChart.setExtraBottomOffset(10f);
                // A week uses seven fixed labels, with each entry at its converted day of week
                // minus one, so x 0 shows "Sun".
                if (isWeek) {
                    lineChart.getXAxis().setAxisMaximum(7f);
                    lineChart.getXAxis().setLabelCount(7);
                    xAxisLabel = new String[]{"Sun", "Mon", "Tues", "Wed", "Thu", "Fri", "Sat"};
                } else {
                    lineChart.getXAxis().setAxisMaximum(31f);
                    lineChart.getXAxis().setLabelCount(6);
                    // A month takes its labels from DateTimeUtils.getAllDayOfMonth for the month
                    // starting at dataTriple.getFirst(), and entries sit at day of month minus
                    // one. Because this depends on dataTriple, onClick rebuilds the axis after
                    // each month step.
                    xAxisLabel = DateTimeUtils.getAllDayOfMonth(dataTriple.getFirst());
                }
                break;
            case "months":
                // Month entries sit at id.month - 1, so x 0 shows "J" and x 11 shows "D"; the
                // range from -1 to 12 leaves space at both ends.
                lineChart.getXAxis().setAxisMinimum(-1f);
                lineChart.getXAxis().setAxisMaximum(12f);
                lineChart.setExtraBottomOffset(10f);
                lineChart.getXAxis().setLabelCount(12);
                xAxisLabel = new String[]{"J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D"};
                break;
            default:
                break;
        }
    }

    /**
     * Sets the bar chart's x range and labels for the AHAG groupings, before updateActiveZoneChart
     * places the bars.
     */
    private void onDrawXAxisBarChartAHAG() {
        switch (groupType) {
            // Only one label here; updateActiveZoneChart writes xAxisLabel for this grouping
            // because it needs the item's weekOfYear.
            case "week_of_week":
                barChart.setExtraBottomOffset(10f);
                barChart.getXAxis().setAxisMinimum(-0.5f);
                barChart.getXAxis().setAxisMaximum(5f);
                barChart.getXAxis().setLabelCount(1);
                break;
            case "week_of_month":
                barChart.setExtraBottomOffset(10f);
                barChart.getXAxis().setAxisMinimum(-0.5f);
                barChart.getXAxis().setAxisMaximum(6f);
                // The label count follows the number of weeks DateTimeUtils.getNumberOfWeek
                // reports for the month starting at the range start; for example, 5 gives labels
                // W1 to W5 for x 0 to 4.
                int checkNumberOfWeek = DateTimeUtils.getNumberOfWeek(dataTriple.getFirst());
                barChart.getXAxis().setLabelCount(checkNumberOfWeek);
                xAxisLabel = new String[checkNumberOfWeek];
                for (int i = 0; i < checkNumberOfWeek; i++) {
                    xAxisLabel[i] = "W" + (i + 1);
                }
                break;
            case "week_of_year":
                barChart.getXAxis().setAxisMinimum(-0.5f);
                barChart.getXAxis().setAxisMaximum(54f);
                barChart.setExtraBottomOffset(10f);
                barChart.getXAxis().setLabelCount(4);
                // The 54 labels W1 to W54 cover x 0 to 53, the positions updateActiveZoneChart
                // derives from weekOfYear.
                xAxisLabel = new String[54];
                for (int i = 0; i < 54; i++) {
                    xAxisLabel[i] = "W" + (i + 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bar-chart counterpart of onDrawXAxisLineChart, with the same positions. The months range
     * starts at -0.5 rather than -1, and the week view asks for 6 labels.
     */
    private void onDrawXAxisBarChart() {
        switch (groupType) {
            case "hour":
                barChart.getXAxis().setAxisMinimum(-0.5f);
                barChart.getXAxis().setAxisMaximum(24f);
                barChart.getXAxis().setLabelCount(8);
                xAxisLabel = new String[25];
                for (int i = 0; i < 25; i++) {
                    xAxisLabel[i] = "" + i;
                }
                break;
            case "days":
                barChart.setExtraBottomOffset(10f);
                if (isWeek) {
                    barChart.getXAxis().setAxisMinimum(-0.5f);
                    barChart.getXAxis().setAxisMaximum(7f);
                    xAxisLabel = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
                    barChart.getXAxis().setLabelCount(6);
                } else {
                    barChart.getXAxis().setAxisMinimum(-0.5f);
                    barChart.getXAxis().setAxisMaximum(31f);
                    barChart.getXAxis().setLabelCount(6);
                    xAxisLabel = DateTimeUtils.getAllDayOfMonth(dataTriple.getFirst());
                }
                break;
            case "months":
                barChart.getXAxis().setAxisMinimum(-0.5f);
                barChart.getXAxis().setAxisMaximum(12f);
                barChart.setExtraBottomOffset(10f);
                barChart.getXAxis().setLabelCount(12);
                xAxisLabel = new String[]{"J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D"};
                break;
            default:
                break;
        }
    }


    /**
     * Turns the first series into one line. It finds maxY and minY, maps each item to an x
     * position for the grouping, and colours the line, circles and fill from the sample type's
     * single colour or colorAccent.
     */
    private void setDataLineChart() {
        ArrayList<Entry> values = new ArrayList<>();
        maxY = 0;
        minY = 0;
        // Seeding minY with the first value lets the loop find the true minimum even when all
        // values are above 0. maxY starts at 0, so an all-negative series leaves it at 0.
        if (healthDataList.get(0).items.size() > 0) {
            minY = healthDataList.get(0).items.get(0).getFloatValue();
        }
        for (int i = 0; i < healthDataList.get(0).items.size(); i++) {
            if (healthDataList.get(0).items.get(i).getFloatValue() > maxY) {
                maxY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            if (healthDataList.get(0).items.get(i).getFloatValue() < minY) {
                minY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            // Values are rounded through StringUtils.formatDoubleRound and parsed back, so plotted
            // points carry the rounded value while maxY and minY use the raw one.
            String valueFormat = StringUtils.formatDoubleRound(healthDataList.get(0).items.get(i).getFloatValue());
            // x position per grouping: hour of day, day of week minus one, day of month minus one,
            // or month minus one. Items under any other grouping are skipped.
            if (groupType.equals("hour")) {
                values.add(new Entry(healthDataList.get(0).items.get(i).id.hour, Float.parseFloat(valueFormat)));
            } else if (groupType.equals("days")) {
                if (isWeek) {
                    values.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1, Float.parseFloat(valueFormat)));
                } else {
                    values.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1, Float.parseFloat(valueFormat)));
                }
            } else if (groupType.equals("months")) {
                values.add(new Entry(healthDataList.get(0).items.get(i).id.month -1 , Float.parseFloat(valueFormat)));
            }
        }
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(1f);
        set1.setCircleRadius(2f);
        set1.setDrawValues(false);
        set1.setDrawCircleHole(true);

        if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
            int color =  sampleTypeModel.getSingleColorResource();
            set1.setColor(color);
            set1.setCircleColor(color);
            set1.setFillColor(color);
        } else {
            set1.setColor(getColor(R.color.colorAccent));
            set1.setCircleColor(getColor(R.color.colorAccent));
            set1.setFillColor(getColor(R.color.colorAccent));
        }
        // create a data object with the data sets
        LineData data = new LineData(set1);
        data.setValueTextColor(Color.GRAY);
        data.setValueTextSize(9f);
        // set data
        lineChart.setData(data);
    }


    /**
     * Two-line variant for responses with more than one series. Series 0 and 1 are each turned
     * into a line as in setDataLineChart, but rounded to whole numbers with Utils.round(value, 0),
     * and maxY and minY span both series. Any further series are ignored.
     */
    private void setupDataForBPChart() {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        maxY = 0;
        minY = 0;
        if (healthDataList.get(0).items.size() > 0) {
            minY = healthDataList.get(0).items.get(0).getFloatValue();
        }
        for (int i = 0; i < healthDataList.get(0).items.size(); i++) {
            if (healthDataList.get(0).items.get(i).getFloatValue() > maxY) {
                maxY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            if (healthDataList.get(0).items.get(i).getFloatValue() < minY) {
                minY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            String valueFormat = Utils.round(healthDataList.get(0).items.get(i).getFloatValue(), 0);
            if (groupType.equals("hour")) {
                values1.add(new Entry(healthDataList.get(0).items.get(i).id.hour, Float.parseFloat(valueFormat)));
            } else if (groupType.equals("days")) {
                if (isWeek) {
                    values1.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1, Float.parseFloat(valueFormat)));
                } else {
                    values1.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1 , Float.parseFloat(valueFormat)));
                }
            } else if (groupType.equals("months")) {
                values1.add(new Entry(healthDataList.get(0).items.get(i).id.month -1 , Float.parseFloat(valueFormat)));
            }
        }

        // healthDataList.get(1) exists because setupLineChart comes here only when the list has
        // more than one entry.
        for (int i = 0; i < healthDataList.get(1).items.size(); i++) {
            if (healthDataList.get(1).items.get(i).getFloatValue() > maxY) {
                maxY = healthDataList.get(1).items.get(i).getFloatValue();
            }
            if (healthDataList.get(1).items.get(i).getFloatValue() < minY) {
                minY = healthDataList.get(1).items.get(i).getFloatValue();
            }
            String valueFormat = Utils.round(healthDataList.get(1).items.get(i).getFloatValue(), 0);
            if (groupType.equals("hour")) {
                values2.add(new Entry(healthDataList.get(1).items.get(i).id.hour, Float.parseFloat(valueFormat)));
            } else if (groupType.equals("days")) {
                if (isWeek) {
                    values2.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(1).items.get(i).id.day, healthDataList.get(1).items.get(i).id.year) -1, Float.parseFloat(valueFormat)));
                } else {
                    values2.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(1).items.get(i).id.day) -1 , Float.parseFloat(valueFormat)));
                }
            } else if (groupType.equals("months")) {
                values2.add(new Entry(healthDataList.get(1).items.get(i).id.month -1 , Float.parseFloat(valueFormat)));
            }
        }

        LineDataSet set1 = new LineDataSet(values1, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setLineWidth(1f);
        set1.setCircleRadius(2f);
        set1.setDrawValues(false);
        set1.setDrawCircleHole(true);

        LineDataSet set2 = new LineDataSet(values2, "DataSet 2");
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setLineWidth(1f);
        set2.setCircleRadius(2f);
        set2.setDrawValues(false);
        set2.setDrawCircleHole(true);
        // Exactly two configured colours are used for the two lines, in order; any other count
        // falls back to yellow and green.
        if (!Utils.isEmptyList(sampleTypeModel.getColorList()) && sampleTypeModel.getColorList().size() == 2) {
            set1.setColor(Color.parseColor(sampleTypeModel.getColorList().get(0)));
            set1.setCircleColor(Color.parseColor(sampleTypeModel.getColorList().get(0)));
            set2.setColor(Color.parseColor(sampleTypeModel.getColorList().get(1)));
            set2.setCircleColor(Color.parseColor(sampleTypeModel.getColorList().get(1)));
        } else {
            set1.setColor(Color.YELLOW);
            set1.setCircleColor(Color.YELLOW);
            set2.setColor(Color.GREEN);
            set2.setCircleColor(Color.GREEN);
        }

        // create a data object with the data sets
        LineData data = new LineData(set1, set2);
        data.setValueTextColor(Color.GRAY);
        data.setValueTextSize(9f);
        // set data
        lineChart.setData(data);
    }

    /**
     * Builds the single bar data set from the first series, with the same x mapping, rounding and
     * maxY/minY scan as setDataLineChart, and passes the data to HDSUtils.setBarWith before it
     * goes on the chart.
     */
    private void setDataForBarChart() {
        ArrayList<BarEntry> values = new ArrayList<>();
        maxY = 0;
        minY = 0;
        if (healthDataList.get(0).items.size() > 0) {
            minY = healthDataList.get(0).items.get(0).getFloatValue();
        }
        for (int i = 0; i < healthDataList.get(0).items.size(); i++) {
            if (healthDataList.get(0).items.get(i).getFloatValue() > maxY) {
                maxY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            if (healthDataList.get(0).items.get(i).getFloatValue() < minY) {
                minY = healthDataList.get(0).items.get(i).getFloatValue();
            }
            String valueFormat = StringUtils.formatDoubleRound(healthDataList.get(0).items.get(i).getFloatValue());
            if (groupType.equals("hour")) {
                values.add(new BarEntry(healthDataList.get(0).items.get(i).id.hour, Float.parseFloat(valueFormat)));
            } else if (groupType.equals("days")) {
                if (isWeek) {
                    values.add(new BarEntry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1, Float.parseFloat(valueFormat)));
                } else {
                    values.add(new BarEntry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1, Float.parseFloat(valueFormat)));
                }
            } else if (groupType.equals("months")) {
                values.add(new BarEntry(healthDataList.get(0).items.get(i).id.month -1 , Float.parseFloat(valueFormat)));
            }
        }

        BarDataSet set1;
        // The "STEPS" label does not show because setupBarChart disables the legend.
        set1 = new BarDataSet(values, "STEPS");
        set1.setDrawValues(false);
        set1.setDrawIcons(false);
        if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
            set1.setColor(sampleTypeModel.getSingleColorResource());
        } else {
            set1.setColor(getColor( R.color.colorAccent));
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(9f);
        HDSUtils.setBarWith(data);
        barChart.setData(data);

    }

    /**
     * Splits the first series into two point sets: valuesMarker holds the highest and lowest
     * readings, labelled by CustomIValueFormatter, and valuesNormal holds every other reading. An
     * item can carry several readings in getArrayValues(), all drawn at that item's x position.
     */
    private void setDataHRChart() {
        maxY = 0;
        minY = 0;
        // maxY and minY come from the series' own maxValue and minValue, not from scanning the
        // items, so a marker is placed only where a reading equals them exactly.
        if (healthDataList.get(0).items.size() > 0) {
            maxY = (float) healthDataList.get(0).maxValue;
            minY = (float) healthDataList.get(0).minValue;
            ArrayList<Entry> valuesNormal = new ArrayList<>();
            ArrayList<Entry> valuesMarker = new ArrayList<>();
            // -1 marks a marker position not yet found, which the < 0 tests below check for.
            float markerMax = -1;
            float markerMin = -1;
            for (int i = 0; i < healthDataList.get(0).items.size(); i++) {
                if (groupType.equals("hour")) {
                    for (double value : healthDataList.get(0).items.get(i).getArrayValues()) {
                        // A reading equal to the maximum takes the marker slot if none is set yet
                        // or if its x is smaller than the current slot; otherwise it is drawn as a
                        // normal point. For example, items at hour 3 = 120 and then hour 7 = 120,
                        // with maxValue 120: hour 3 gets the marker and hour 7 a plain dot.
                        if (maxY == value) {
                            if (markerMax < 0 || healthDataList.get(0).items.get(i).id.hour < markerMax) {
                                markerMax = healthDataList.get(0).items.get(i).id.hour;
                            } else {
                                valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.hour, (float) value));
                            }
                        } else if (minY == value) {
                            if (markerMin < 0 || healthDataList.get(0).items.get(i).id.hour < markerMin) {
                                markerMin = healthDataList.get(0).items.get(i).id.hour;
                            } else {
                                valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.hour, (float) value));
                            }
                        } else {
                            valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.hour, (float) value));
                        }
                    }
                } else if (groupType.equals("days")) {
                    if (isWeek) {
                        for (double value : healthDataList.get(0).items.get(i).getArrayValues()) {
                            if (maxY == value) {
                                if (markerMax < 0 || (DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1)  < markerMax) {
                                    markerMax = DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1;
                                } else {
                                    valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) - 1, (float) value));
                                }
                            } else if (minY == value) {
                                if (markerMin < 0 || (DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1) < markerMin) {
                                    markerMin = DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) -1;
                                } else {
                                    valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) - 1, (float) value));
                                }
                            } else {
                                valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfWeek(healthDataList.get(0).items.get(i).id.day, healthDataList.get(0).items.get(i).id.year) - 1, (float) value));
                            }
                        }
                    } else {
                        for (double value : healthDataList.get(0).items.get(i).getArrayValues()) {
                            if (maxY == value) {
                                if (markerMax < 0 || (DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) - 1) < markerMax) {
                                    markerMax = DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1;
                                } else {
                                    valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) - 1, (float) value));
                                }
                            } else if (minY == value) {
                                if (markerMin < 0 || (DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1) < markerMin) {
                                    markerMin = DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) -1;
                                } else {
                                    valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) - 1, (float) value));
                                }
                            } else {
                                valuesNormal.add(new Entry(DateTimeUtilsKotlin.convertDateOfMonth(healthDataList.get(0).items.get(i).id.day) - 1, (float) value));
                            }
                        }
                    }
                } else if (groupType.equals("months")) {
                    for (double value : healthDataList.get(0).items.get(i).getArrayValues()) {
                        if (maxY == value) {
                            if (markerMax < 0 || (healthDataList.get(0).items.get(i).id.month - 1) < markerMax) {
                                markerMax = healthDataList.get(0).items.get(i).id.month -1;
                            } else {
                                valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.month -1, (float) value));
                            }
                        } else if (minY == value) {
                            if (markerMin < 0 || (healthDataList.get(0).items.get(i).id.month - 1) < markerMin) {
                                markerMin = healthDataList.get(0).items.get(i).id.month -1;
                            } else {
                                valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.month -1, (float) value));
                            }
                        } else {
                            valuesNormal.add(new Entry(healthDataList.get(0).items.get(i).id.month -1, (float) value));
                        }
                    }
                }
            }
            CustomIValueFormatter customIValueFormatter ;
            // When the maximum equals the minimum there is one marker point, formatted by the
            // no-argument CustomIValueFormatter. Otherwise both the maximum and minimum points go
            // in, and the minimum entry carries true as its data object.
            if (maxY == minY) {
                valuesMarker.add(new Entry(markerMax, maxY));
                customIValueFormatter = new CustomIValueFormatter();
            } else {
                valuesMarker.add(new Entry(markerMax, maxY));
                valuesMarker.add(new Entry(markerMin, minY, true));
                customIValueFormatter = new CustomIValueFormatter(maxY, minY);
            }
            LineDataSet valueMarker = new LineDataSet(valuesMarker, "");
            valueMarker.setAxisDependency(YAxis.AxisDependency.LEFT);
            valueMarker.setDrawCircleHole(true);
            valueMarker.setLineWidth(0f);
            valueMarker.setCircleRadius(3f);
            valueMarker.setDrawFilled(false);
            valueMarker.setColor(getColor(R.color.colorRedNormal));
            valueMarker.setValueTextSize(10f);
            valueMarker.setDrawValues(true);
            valueMarker.setValueFormatter(customIValueFormatter);

            LineDataSet valueNormal = new LineDataSet(valuesNormal, "");
            valueNormal.setAxisDependency(YAxis.AxisDependency.LEFT);
            valueNormal.setDrawValues(false);
            valueNormal.setDrawCircleHole(false);
            valueNormal.setLineWidth(0);
            valueNormal.setCircleRadius(2f);
            valueNormal.setDrawFilled(false);
            valueNormal.setColor(getColor(R.color.colorRedNormal));

            if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
                int colorSingle = sampleTypeModel.getSingleColorResource();
                valueMarker.setCircleColor(colorSingle);
                valueMarker.setValueTextColor(colorSingle);
                valueNormal.setCircleColor(colorSingle);
            } else{
                valueMarker.setCircleColor(getColor(com.teltabex.R.color.red));
                valueMarker.setValueTextColor(getColor(com.teltabex.R.color.red));
                valueNormal.setCircleColor(getColor(com.teltabex.R.color.red));
            }
            LineData data;
            // The normal set is left out when it is empty, for example when every reading became a
            // marker.
            if (!valueNormal.getValues().isEmpty()) {
               data = new LineData(valueMarker, valueNormal);
            } else {
                data = new LineData(valueMarker);
            }
            lineChart.setForceAllwayDrawnValue(true);
            lineChart.setData(data);
            lineChart.notifyDataSetChanged();
        }

    }

    /**
     * Buckets heart-rate zone readings on a background thread and draws one bar per bucket when
     * done. The worker converts each averaged reading using the patient's age and counts it in the
     * first bucket whose [min, max) holds it. The counts are then converted with
     * HDSUtils.convertMinutesToHour; a null result means nothing could be counted.
     */
    private void processHRZoneDataTask(LoadDataForActiveHRResponse result) {
        new AsyncTask<LoadDataForActiveHRResponse, Void, HeartRateZoneData>() {
            @Override
            protected HeartRateZoneData doInBackground(LoadDataForActiveHRResponse... result) {
                // The age needs a date of birth. Without one, or for an age of 0 or less, nothing
                // is computed and onPostExecute clears the chart.
                if (Utils.isEmptyString(dobOfUser))
                    return null;
                // The age is taken at the end of the requested range (currentToTime), parsed with
                // the pattern MM/dd/yyyy HH:mm:ss.
                Date date = DateTimeUtils.parseDate(currentToTime, "MM/dd/yyyy HH:mm:ss");
                int age = DateTimeUtils.getAge(dobOfUser, date);
                if (age <= 0) {
                    return null;
                }
                LoadDataForActiveHRResponse loadDataForHRZoneResponse = result[0];
                if (loadDataForHRZoneResponse == null)
                    return null;
                List<BucketInfo> bucketConfigList = new ArrayList<>();
                // The config object is serialised with Gson and reparsed as JSON so each key can
                // be read as one BucketInfo. Buckets follow the order JSONObject.keys() yields,
                // which is also the order of bars and labels. A malformed entry stops the loop but
                // keeps the buckets already read.
                try {
                    String json = Constant.Gson().toJson(loadDataForHRZoneResponse.config);
                    JSONObject mainObj = new JSONObject(json);
                    Iterator<String> keys = mainObj.keys();
                    while(keys.hasNext()){
                        String key = keys.next();
                        JSONObject obj = mainObj.getJSONObject(key);
                        BucketInfo bucketInfo = BucketInfo.fromJson(obj);
                        bucketConfigList.add(bucketInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With no buckets there is nothing to count into, so the result is null.
                if (Utils.isEmptyList(bucketConfigList))
                    return  null;
                // One counter per bucket, indexed the same as bucketConfigList.
                float[] valueList = new float[bucketConfigList.size()];
                for (int i=0;i < loadDataForHRZoneResponse.hrValueList.size(); i++){
                    HRZValue hrzValue = loadDataForHRZoneResponse.hrValueList.get(i);
                    try {
                        String json = new Gson().toJson(hrzValue.hourValue);
                        JSONObject mainObj = new JSONObject(json);
                        // An hourValue that serialises to an empty object has nothing to count and
                        // is skipped.
                        if (mainObj.toString().equals("{}"))
                            continue;
                        Iterator<String> keys = mainObj.keys();
                        while(keys.hasNext()) {
                            JSONObject data = mainObj.getJSONObject(keys.next());
                            // Each key of hourValue maps to an object whose "u" array holds
                            // readings. Entries without that array, or with an empty one, add
                            // nothing.
                            if (!data.has("u")) {
                                continue;
                            }
                            JSONArray values = data.getJSONArray("u");
                            if (values.length() <= 0) {
                                continue;
                            }
                            // Each entry counts once, by its average: for example, readings 100,
                            // 110 and 120 average 110, which HDSUtils.getPercentOfHRValue then
                            // converts using the age.
                            float total = 0;
                            for (int j = 0; j < values.length(); j++) {
                                total = (float) (total + values.getDouble(j));
                            }
                            float avg = total / values.length();
                            float realValue = HDSUtils.getPercentOfHRValue(age, avg);
                            for (int j = 0; j < bucketConfigList.size(); j++) {
                                BucketInfo bucketInfo = bucketConfigList.get(j);
                                // The lower bound is inclusive, the upper exclusive, and the first
                                // match wins. With buckets [50, 60) and [60, 70), a value of 60
                                // counts in the second; a value outside every bucket is not
                                // counted.
                                if (bucketInfo.min <= realValue && realValue < bucketInfo.max) {
                                    valueList[j] += 1;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                float maxY = valueList[0];
                // totalMinute is the sum of the raw counts, taken before the hour conversion, and
                // later feeds the summary text. A zero total returns null, so the chart is
                // cleared.
                float totalMinute = 0;
                for(float value : valueList){
                    Log.d("DOC_TAG", "% bucket: " + value);
                    totalMinute += value;
                    if (value > maxY) {
                        maxY = value;
                    }
                }
                if (totalMinute == 0)
                    return null;
                // The bar heights are the counts after HDSUtils.convertMinutesToHour, and maxY is
                // recomputed from these converted values.
                for (int i=0;i<valueList.length;i++){
                    valueList[i] = HDSUtils.convertMinutesToHour(valueList[i]);
                }
                maxY = 0;
                for(float value : valueList){
                    if (value > maxY) {
                        maxY = value;
                    }
                }
                HeartRateZoneData data = new HeartRateZoneData();
                data.bucketConfigList = bucketConfigList;
                data.valueList = valueList;
                data.maxY = maxY;
                data.totalMinutes = totalMinute;
                data.timeUnit = "hour";
                return data;
            }

            @Override
            protected void onPostExecute(HeartRateZoneData heartRateZoneData) {
                super.onPostExecute(heartRateZoneData);
                // onHideLoading runs here because this callback's hideLoading does nothing, so the
                // dialog or spinner stays up through the background work.
                onHideLoading();
                lineChart.setVisibility(View.GONE);
                if (heartRateZoneData == null || heartRateZoneData.totalMinutes == 0) {
                    barChart.clear();
                    tvLabel.setVisibility(View.GONE);
                    tvValue.setVisibility(View.GONE);
                    return;
                }
                barChart.setVisibility(View.VISIBLE);
                barChart.clear();
                barChart.setScaleEnabled(false);
                barChart.setDoubleTapToZoomEnabled(false);
                barChart.getXAxis().setDrawGridLines(false);
                barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                barChart.getAxisLeft().setDrawGridLines(false);

                barChart.getAxisRight().setEnabled(false);
                barChart.getAxisLeft().setAxisMinimum(0);

                Description description = barChart.getDescription();
                description.setEnabled(false);
                Legend legend = barChart.getLegend();
                legend.setEnabled(false);
                List<BucketInfo> bucketInfoList = heartRateZoneData.bucketConfigList;
                int[] colors = new int[bucketInfoList.size()];
                String[] labels = new String[bucketInfoList.size()];
                IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(labels);
                barChart.getXAxis().setValueFormatter(xAxisFormatter);
                for (int i = 0; i < bucketInfoList.size(); i++) {
                    labels[i] = bucketInfoList.get(i).className;
                    colors[i] = Color.parseColor(bucketInfoList.get(i).color);
                }
                HRZMarkerView mv = new HRZMarkerView(getContext(), R.layout.active_zone_marker_view, heartRateZoneData.valueList, heartRateZoneData.timeUnit, labels);
                mv.setChartView(barChart); // For bounds control
                barChart.setMarker(mv); // Set the marker to the chart
                barChart.getXAxis().setLabelCount(labels.length);
                ArrayList<BarEntry> yValues = new ArrayList<>();
                minY = 0;
                maxY = 0;
                // Bar i is bucket i. minY and maxY start at 0, so the range always includes 0;
                // HDSUtils.setupMaxMinY turns them into the axis minimum (first) and maximum
                // (second).
                for (int i = 0; i < heartRateZoneData.valueList.length; i++){
                    float value = heartRateZoneData.valueList[i];
                    yValues.add(new BarEntry(i, value));
                    if (value < minY) {
                        minY = value;
                    }
                    if (value > maxY) {
                        maxY = value;
                    }
                }
                barChart.getAxisLeft().setAxisMinimum(HDSUtils.setupMaxMinY(minY, maxY).first);
                barChart.getAxisLeft().setAxisMaximum(HDSUtils.setupMaxMinY(minY, maxY).second);
                BarDataSet barDataSet = new BarDataSet(yValues, "");
                barDataSet.setDrawIcons(false);
                barDataSet.setDrawValues(false);
                barDataSet.setColors(colors);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                BarData data = new BarData(dataSets);
                HDSUtils.setBarWith(data);
                barChart.setData(data);
                barChart.notifyDataSetChanged();
                // The summary uses totalMinutes, the raw count, which
                // HDSUtils.getTotalValueAndUnitForHRZoneCard splits into a value and a unit.
                Pair<String, String> value = HDSUtils.getTotalValueAndUnitForHRZoneCard(heartRateZoneData.totalMinutes);
                tvLabel.setVisibility(View.VISIBLE);
                tvValue.setVisibility(View.VISIBLE);
                tvLabel.setText(R.string.tracked_time_title);
                tvValue.setText(HDSUtils.concatSizeString("", value.first, value.second));
            }



        }.execute(result);
    }

    /**
     * Computes a fitness trend off the main thread. It pairs heart-rate and step readings with the
     * same time, sorts them, fits a least-squares line over positions 1..n, and draws the fitted
     * values. A null result (missing lists or fewer than two pairs) still reaches
     * setupTrendLineChart, which then leaves an empty line chart.
     */
    private void processFitnessTrendDataTask(LoadData4FitnessTrendResponse result) {
        new AsyncTask<LoadData4FitnessTrendResponse, Void, FitnessTrendLineData>() {
            @Override
            protected FitnessTrendLineData doInBackground(LoadData4FitnessTrendResponse... result) {
                LoadData4FitnessTrendResponse data = result[0];
                if (data == null  || Utils.isEmptyList(data.hrValueList) || Utils.isEmptyList(data.stepValues)) {
                    return null;
                }
                List<FitnessTrendTask> fitnessTrendTasks = new ArrayList<>();
                // calculate value -> add to list
                for (int i = 0; i < data.hrValueList.size(); i++) {
                    // Readings at or below the average resting rate are dropped, which also keeps
                    // the division below from using a zero or negative divisor.
                    if (data.hrValueList.get(i).value - data.rhrAvg <= 0) {
                        continue;
                    }
                    for (int j = 0; j < data.stepValues.size(); j++) {
                        // Only the first step reading with an equal time is paired. For example,
                        // heart rate 100 with rhrAvg 60 and 800 steps gives a trend value of 800 /
                        // 40 = 20.
                        if (data.hrValueList.get(i).time.equals(data.stepValues.get(j).time)) {
                            double fTrendValue = data.stepValues.get(j).value / (data.hrValueList.get(i).value - data.rhrAvg);
                            fitnessTrendTasks.add(new FitnessTrendTask(data.hrValueList.get(i).value, data.stepValues.get(j).value, data.hrValueList.get(i).time, fTrendValue));
                            break;
                        }
                    }
                }
                // Sorted by SortUtils.sortFitnessTrendData for the grouping, so position i + 1 in
                // the regression follows that order.
                SortUtils.sortFitnessTrendData(fitnessTrendTasks, groupType);

                // calculate trend line (linear regression)
                if (fitnessTrendTasks.size() <= 1) {
                    // A line needs at least two points.
                    return null;
                }
                // Ordinary least squares with x = 1..n and y = valueMin: sumX = n(n+1)/2, slope =
                // (n·sumXY − sumX·sumY) / (n·sumX2 − sumX²), intercept = (sumY − slope·sumX) / n.
                // For example, y = 2, 4, 6 gives sumX 6, sumY 12, sumXY 28 and sumX2 14, so slope
                // = (84 − 72) / 6 = 2.
                int n = fitnessTrendTasks.size();
                double sumX = (float) (n * (n+1) / 2);
                double sumY = 0;
                double sumXY = 0;
                double sumX2 = 0;
                for(int i = 0 ; i < fitnessTrendTasks.size() ; i++) {
                    sumY += fitnessTrendTasks.get(i).valueMin;
                    sumXY += (((double)(i + 1 )) * fitnessTrendTasks.get(i).valueMin);
                    sumX2 += (double) ((i + 1) * (i + 1));
                }
                double slope = 0;
                // For n of 2 or more this denominator is positive; the check keeps slope at 0
                // otherwise.
                double denominator = n * sumX2 - sumX * sumX;
                if(denominator > 0)
                    slope = (n * sumXY - sumX * sumY) / (denominator);
                // Intercept from the sums; in the example above it is (12 − 2·6) / 3 = 0, so the
                // fitted points are 2, 4, 6.
                double yintercept = (float)(sumY - (slope * sumX)) / (double) n;
                // Only the summary uses the slope rounded to one decimal; the line points use the
                // unrounded slope.
                float roundValue = Utils.roundNumber((float) slope, 1);

                //compute line trend
                List<FitnessTrendItemChart> dataValue = new ArrayList<>();
                // Each fitted point slope·i + intercept is placed at the x position
                // DateTimeUtils.getNumberXTrendChart gives for that pair's date, so gaps in dates
                // become gaps in x.
                for(int i = 1 ; i <= n ; i++) {
                    dataValue.add(new FitnessTrendItemChart(DateTimeUtils.getNumberXTrendChart(fitnessTrendTasks.get(i -1 ).date, groupType, isWeek), (double) (slope * i + yintercept)));
                }
                return new FitnessTrendLineData(roundValue, dataValue);
            }

            @Override
            protected void onPostExecute(FitnessTrendLineData result) {
                super.onPostExecute(result);
                if (result != null) {
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setText(HDSUtils.getLabelTrendChart(result.slope));
                    HDSSampleTypeModel model = RealmHelper.getHDSSampleTypeModelById("HF_TREND");
                    String unit = model.getPrimaryUnit();
                    if (TextUtils.isEmpty(unit)) {
                        unit = "%";
                    }
                    tvValue.setText(HDSUtils.concatSizeString("", Utils.round(result.slope, 1) + unit, ""));
                }
                else {
                    tvLabel.setVisibility(View.GONE);
                    tvValue.setText("");
                }
                setupTrendLineChart(result);
            }
        }.execute(result);
    }

    /**
     * Draws the fitted trend as one two-point segment per neighbouring pair: solid when the x
     * positions differ by exactly 1, dashed across larger gaps. The y axes are hidden, and their
     * range is padded by 20 around the plotted values.
     */
    void setupTrendLineChart(FitnessTrendLineData result) {
        lineChart.setVisibility(View.VISIBLE);
        lineChart.clear();
        barChart.setVisibility(View.GONE);
        // The line chart is made visible and cleared before this check, so a null or empty result
        // shows an empty line chart.
        if (result == null || Utils.isEmptyList(result.dataValue)) {
            return;
        }
        // The x axis is rebuilt only after a grouping change, as in setDataXValue, so xAxisLabel
        // matches the current grouping.
        if (isChangeTypeDiagram) {
            isChangeTypeDiagram = false;
            onDrawXAxisLineChart();
        }
        IndexAxisValueFormatter xAxisFormatter = new IndexAxisValueFormatter(xAxisLabel);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.enableGridDashedLine(25f, 15f, 0f);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);

        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.getLegend().setEnabled(false);
        float squreMin = 0;
        float squreMax = 0;
        ArrayList<ILineDataSet>  dataSets = new ArrayList<>();
        float yTimeValue, yTimeValueCurr, xTimeValue, xTimeValueCurr;
        if (result.dataValue.size() > 0) {
            squreMin = (float) result.dataValue.get(0).yValue;
        }
        // n points give n − 1 segments. For example, x positions 0, 1 and 3 give a solid segment
        // 0–1 and a dashed one 1–3.
        for(int i = 0 ; i < result.dataValue.size() - 1; i++) {
            ArrayList<Entry> values = new ArrayList<>();
            xTimeValue = (float) result.dataValue.get(i).xTimeValue;
            xTimeValueCurr = (float) result.dataValue.get(i + 1).xTimeValue;
            yTimeValue = 0;
            yTimeValueCurr = 0;
            try {
                yTimeValue = (float) result.dataValue.get(i).yValue;
                yTimeValueCurr = (float) result.dataValue.get(i + 1).yValue;
            } catch (Exception e) {
                // the missing value stays 0
            }

            // Points are rounded to one decimal with Utils.roundNumber, while the axis bounds
            // below use the unrounded values.
            values.add(new Entry(xTimeValue, Utils.roundNumber(yTimeValue, 1)));
            values.add(new Entry(xTimeValueCurr, Utils.roundNumber(yTimeValueCurr, 1)));
            LineDataSet current;
            if (xTimeValueCurr - xTimeValue == 1) {
                 current = new LineDataSet(values, "");
                current.setAxisDependency(YAxis.AxisDependency.LEFT);
                current.setDrawValues(false);
                current.setDrawCircleHole(false);
                current.setDrawCircles(false);
                current.setLineWidth(2f);
                current.setDrawHorizontalHighlightIndicator(false);
                current.setDrawFilled(false);
                if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
                    current.setColor(sampleTypeModel.getSingleColorResource());
                } else{
                    current.setColor(getColor(R.color.colorAccent));
                }
            } else {
                current = new LineDataSet(values, "");
                current.enableDashedLine(20, 10, 0f);
                current.setAxisDependency(YAxis.AxisDependency.LEFT);
                current.setDrawValues(false);
                current.setDrawCircleHole(false);
                current.setDrawCircles(false);
                current.setLineWidth(2f);
                current.setDrawHorizontalHighlightIndicator(false);
                current.setDrawFilled(false);
                if (!Utils.isEmptyString(sampleTypeModel.getSingleColor())) {
                    current.setColor(sampleTypeModel.getSingleColorResource());
                } else{
                    current.setColor(getColor( R.color.colorAccent));
                }
            }

            dataSets.add(current);

            // squreMin starts at the first fitted value and squreMax at 0, so the top of the range
            // is never below 20. For example, values 2, 4, 6 give an axis from -18 to 26.
            if (yTimeValue < squreMin) {
                squreMin = yTimeValue;
            }
            if (yTimeValueCurr < squreMin) {
                squreMin = yTimeValueCurr;
            }
            if (yTimeValue > squreMax) {
                squreMax = yTimeValue;
            }
            if (yTimeValueCurr > squreMax) {
                squreMax = yTimeValueCurr;
            }

        }

        lineChart.getAxisLeft().setAxisMaximum(squreMax + 20);
        lineChart.getAxisLeft().setAxisMinimum(squreMin - 20);

        LineData dataR = new LineData(dataSets);

        lineChart.setData(dataR);
        if (result.dataValue.size() > 0) {
            MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view, HDSUtils.getNumberRoundDecimalPlace(sampleTypeId));
            mv.setChartView(lineChart); // For bounds control
            lineChart.setMarker(mv); // Set the marker to the chart
        }
        lineChart.notifyDataSetChanged();

    }

    /**
     * Back navigation reopens the dashboard sliding in from the left and removes this fragment,
     * returning true in every case.
     */
    @Override
    public boolean processBackPressed() {
        getMainActivity().openDashboardScreen(BaseFragment.AnimStyle.FROM_LEFT, false, false, false, null);
        removeFragment(getFragmentManager(), getClass());
        return true;
    }

    /**
     * Detaches all four presenters from the callbacks attached in onCreate once the bound views
     * are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadHealthDataForChartApi.detachView();
        loadActivityZoneDataApi.detachView();
        loadDataForActiveHRApi.detachView();
        loadData4FitnessTrendApi.detachView();
    }
}

/*
 * Binds health sample type models to dashboard cards. setUI picks one path by sample type: heart
 * rate zones, fitness trend, activity zones, blood pressure, or a generic bar, line or scatter
 * chart chosen by HDSUtils.getChartType. Each path sets the value and passes chart entries to
 * showBars or showLines, and cards without usable data go to showNoData. getXOfDay and setXAxis
 * both scale x by isWeekly. Holders read isEditMode and isMe when bound or clicked, so setEditMode
 * and setMe rebind every card.
 */
package com.lordalia.doc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.hds.HDSUtils;
import com.lordalia.doc.network.vo.ActivityZoneItem;
import com.lordalia.doc.network.vo.ChartType;
import com.lordalia.doc.network.vo.FitnessTrendItemChart;
import com.lordalia.doc.network.vo.HealthDataChart;
import com.lordalia.doc.network.vo.HealthDataItem;
import com.lordalia.doc.network.vo.HeartRateZoneData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.HDSSampleTypeModel;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.widget.dashboarditemtouchhelper.OnStartDragListener;
import com.lordalia.doc.utils.DateTimeUtilsKotlin;
import com.lordalia.doc.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Dashboard cards, one per health sample type: icon, name, last sync, the period's value and a
 * small chart of the period (this week, or the last 30 days). In edit mode each card shows its
 * new-readings switch and, on the user's own dashboard, a handle that starts dragging it; the new
 * order is the list order, which the dashboard saves when editing ends.
 */
public class ListHealthDataCardAdapter extends RecyclerView.Adapter<ListHealthDataCardAdapter.ViewHolder> {

    /**
     * Labels for x = 0 to 6, matching the weekly x from getXOfDay, where 0 is Sunday; the repeated
     * S and T letters differ only by position.
     */
    private static final String[] WEEK_DAYS = new String[]{"S", "M", "T", "W", "T", "F", "S"};

    private Context context;
    /**
     * The caller's list itself: onItemMove and resetSortOrder reorder it in place, so the caller
     * sees the new card order without a copy being handed back.
     */
    private List<HDSSampleTypeModel> data;
    private OnStartDragListener dragListener;
    private Listener listener;
    /**
     * Read by the holders at bind and click time; it decides whether the drag handle shows and
     * which birthday message and tap action the heart rate zone card gets.
     */
    private boolean isMe;
    /**
     * Fixed at construction; it chooses both the x scale in getXOfDay and the x axis range in
     * setXAxis, which must agree.
     */
    private boolean isWeekly;
    /**
     * Starts false, so cards open their detail on tap and hide the handle and switch until
     * setEditMode(true).
     */
    private boolean isEditMode;

    /**
     * @param isMe     true while the signed-in user's own data is shown, false for a shared patient
     * @param isWeekly true for the weekly cards (x = day of week), false for the 30-day cards
     */
    public ListHealthDataCardAdapter(Context context, List<HDSSampleTypeModel> data, OnStartDragListener dragListener, boolean isMe, boolean isWeekly) {
        this.context = context;
        this.data = data;
        this.dragListener = dragListener;
        this.isMe = isMe;
        this.isWeekly = isWeekly;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setUI(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Every visible card shows or hides its handle and switch from this flag, so all of them
        // are rebound, not just one.
        notifyDataSetChanged();
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
        // Rebinds every card so the drag handle and the birthday prompt text follow the new value.
        notifyDataSetChanged();
    }

    /**
     * Cards can be dragged only in edit mode on the user's own dashboard.
     */
    public boolean isReorderEnabled() {
        return isEditMode && isMe;
    }

    /**
     * Moves the card at fromPosition to toPosition, shifting the cards between.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Any position outside the list is refused with false and the list is left unchanged.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= data.size() || toPosition >= data.size()) {
            return false;
        }
        // Adjacent swaps carry the card one step at a time, the same as a remove and insert;
        // moving 0 to 2 in [A, B, C, D] swaps (0, 1) then (1, 2), giving [B, C, A, D].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // One move notification matches the shift the swaps made, so the RecyclerView animates the
        // card instead of rebinding the whole list.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Drops any unsaved reordering: every card takes back its stored order and the list is sorted
     * by it.
     */
    public void resetSortOrder() {
        for (HDSSampleTypeModel item : data) {
            // A card with no stored copy keeps its current order value and is sorted by it
            // together with the restored ones.
            HDSSampleTypeModel stored = RealmHelper.getHDSSampleTypeModelByObjectId(item.getId());
            if (stored != null) {
                item.setSnapshotCardOrder(stored.getSnapshotCardOrder());
            }
        }
        // Sorting runs only after every card's order has been restored, so it compares the stored
        // values throughout.
        SortUtils.sortHDSSampleTypeModel(data);
        notifyDataSetChanged();
    }

    /**
     * x of a daily aggregate: its weekday (0 = Sunday) on weekly cards, else its place in the last
     * 30 days (29 = today). HealthDataID.day is the day of the year.
     */
    private float getXOfDay(HealthDataItem item) {
        // Starts from the current date and time, so only the date changes below and the time of
        // day matches now; item.id must not be null.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.YEAR, item.id.year);
        day.set(Calendar.DAY_OF_YEAR, item.id.day);
        if (isWeekly) {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // gives 0 to 6, the WEEK_DAYS indexes.
            return day.get(Calendar.DAY_OF_WEEK) - 1;
        }
        // Both calendars carry the same time of day, so the gap is a whole number of days except
        // around a daylight saving change, where rounding absorbs the hour: 25 hours gives 1.04,
        // which rounds to 1. Today gives x 29, yesterday 28, and 29 days back gives 0.
        long days = Math.round((Calendar.getInstance().getTimeInMillis() - day.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        return 29 - days;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvLastSync;
        private TextView tvLabel;
        private TextView tvValue;
        private TextView tvNoData;
        private BarChart barChart;
        private LineChart lineChart;
        private ImageView btnDrag;
        private SwitchCompat swNotify;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.img_st_icon_DB_ID);
            tvName = view.findViewById(R.id.lbl_st_name_DB_ID);
            tvLastSync = view.findViewById(R.id.lbl_last_sync_DB_ID);
            tvLabel = view.findViewById(R.id.lbl_st_label_DB_ID);
            tvValue = view.findViewById(R.id.txt_st_value_DB_ID);
            tvNoData = view.findViewById(R.id.lbl_no_data_DB_ID);
            barChart = view.findViewById(R.id.bar_chart_DB_ID);
            lineChart = view.findViewById(R.id.line_chart_DB_ID);
            btnDrag = view.findViewById(R.id.btn_drag_DB_ID);
            swNotify = view.findViewById(R.id.sw_notify_DB_ID);
            // Styling does not depend on the bound model, so each chart is set up once per holder
            // rather than on every bind.
            setupChart(barChart);
            setupChart(lineChart);

            // Listeners are attached once per holder and read the position and flags when tapped,
            // so they follow rebinding and moves.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards open their detail only outside edit mode.
                    if (!isEditMode && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onClickCard(getAdapterPosition());
                    }
                }
            });

            tvNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the birthday prompt of the user's own heart rate zone card is clickable.
                    if (isMe && listener != null && needsBirthday(getAdapterPosition())) {
                        listener.onOpenSelectBirthdayDialog();
                    } else if (!isEditMode && listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Any other no-data message acts like the rest of the card, so this
                        // listener does not swallow the tap that opens the detail.
                        listener.onClickCard(getAdapterPosition());
                    }
                }
            });

            btnDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging starts on the first touch of the handle, and only if reordering is
                    // enabled at that moment; returning false leaves the event unconsumed.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isReorderEnabled()) {
                        dragListener.onStartDrag(ViewHolder.this);
                    }
                    return false;
                }
            });
        }

        /**
         * Cards are static previews: description, legend, both y axes and touch are off, the
         * hidden left axis starts at 0 so values are drawn from zero, and granularity 1 keeps x
         * labels on whole indexes.
         */
        private void setupChart(BarLineChartBase<?> chart) {
            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.getAxisRight().setEnabled(false);
            chart.getAxisLeft().setEnabled(false);
            chart.getAxisLeft().setAxisMinimum(0f);
            chart.setTouchEnabled(false);
            chart.setScaleEnabled(false);
            chart.setDrawGridBackground(false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
        }

        private boolean needsBirthday(int position) {
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            // Must test the same condition as setUI, so the tap acts only on the card that
            // actually shows the birthday prompt.
            HeartRateZoneData hrz = data.get(position).getHeartRateZoneData();
            return data.get(position).isHRZone() && hrz != null && !hrz.hasDob;
        }

        public void setUI(final HDSSampleTypeModel model) {
            String type = model.getSampleTypeId();
            ivIcon.setImageResource(HDSUtils.getIconBySampleTypeId(context, type));
            tvName.setText(model.getName());
            String lastSync = HDSUtils.getLastSyncDateForCard(type, model);
            // Cards whose sample type has no sync date of its own fall back to the activity zone
            // data's sync date when it has one.
            if (Utils.isEmptyString(lastSync) && model.getAzData() != null && !Utils.isEmptyString(model.getAzData().syncDate)) {
                lastSync = Utils.getLastSyncTimeForHealthCard(model.getAzData().syncDate);
            }
            tvLastSync.setText(lastSync);

            btnDrag.setVisibility(isReorderEnabled() ? View.VISIBLE : View.GONE);
            // The old listener is removed before setChecked; otherwise setting the switch for this
            // model would write into the model this holder showed before it was recycled.
            swNotify.setOnCheckedChangeListener(null);
            swNotify.setChecked(model.isNewReadingsNotify());
            swNotify.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            swNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    model.setNewReadingsNotify(isChecked);
                }
            });

            // Drops the chart data of the card this holder last showed before any early return
            // below.
            barChart.clear();
            lineChart.clear();
            HeartRateZoneData hrz = model.getHeartRateZoneData();
            if (model.isHRZone() && hrz != null && !hrz.hasDob) {
                // Zones are percentages of the age-based maximum heart rate, so they need a birth
                // date.
                showNoData(isMe ? "Add your birth date to see your heart rate zones" : "No birth date to show heart rate zones");
                return;
            }
            // Tested after the zone check, so a heart rate zone card without a birth date shows
            // the birthday message rather than "No data".
            if (!HDSUtils.isDataAvailable(type, model)) {
                showNoData("No data");
                return;
            }
            // An earlier bind may have hidden these through showNoData, so they are shown again;
            // the chart itself is shown by showBars or showLines.
            tvNoData.setVisibility(View.GONE);
            tvLabel.setVisibility(View.VISIBLE);
            tvValue.setVisibility(View.VISIBLE);
            tvLabel.setText(HDSUtils.getLabelForSnapshotCard(type));

            // The model's own color is used only when its color string is set; otherwise every
            // chart path falls back to the fixed blue.
            int color = Utils.isEmptyString(model.getSingleColor()) ? Color.parseColor("#25ABE2") : model.getSingleColorResource();
            if (model.isHRZone()) {
                // The value is the zones' total minutes; each zone becomes one bar at x = its
                // index, so the zone labels rather than weekdays go to the x axis.
                Pair<String, String> value = HDSUtils.getTotalValueAndUnitForHRZoneCard(hrz.totalMinutes);
                tvValue.setText(value.first + value.second);
                List<BarEntry> entries = new ArrayList<>();
                for (int i = 0; i < hrz.valueList.length; i++) {
                    entries.add(new BarEntry(i, hrz.valueList[i]));
                }
                BarDataSet set = new BarDataSet(entries, "");
                if (hrz.colorList != null) {
                    set.setColors(hrz.colorList);
                }
                showBars(set, hrz.maxY, hrz.xAxisLabels);
            } else if (type.equals("HF_TREND")) {
                if (model.getFitnessTrendLineData() == null) {
                    showNoData("No data");
                    return;
                }
                float slope = model.getFitnessTrendLineData().slope;
                // Label and value both come from the trend line's slope, the value rounded to one
                // decimal, with % as the unit when the model has none.
                String unit = Utils.isEmptyString(model.getPrimaryUnit()) ? "%" : model.getPrimaryUnit();
                tvLabel.setText(HDSUtils.getLabelTrendChart(slope));
                tvValue.setText(Utils.round(slope, 1) + unit);
                List<Entry> entries = new ArrayList<>();
                for (FitnessTrendItemChart item : model.getFitnessTrendLineData().dataValue) {
                    // Points keep the trend's own x values instead of going through getXOfDay.
                    entries.add(new Entry((float) item.xTimeValue, (float) item.yValue));
                }
                showLines(color, true, Collections.singletonList(entries));
            } else if (model.isAz()) {
                if (model.getAzData() == null) {
                    showNoData("No data");
                    return;
                }
                List<BarEntry> entries = new ArrayList<>();
                List<Integer> colors = new ArrayList<>();
                float maxY = 0;
                // A missing item list yields an empty chart rather than an exception; each bar
                // takes its item's color, or the card color when the item has none, and maxY is
                // the largest bar.
                List<ActivityZoneItem> items = model.getAzData().items != null ? model.getAzData().items : new ArrayList<ActivityZoneItem>();
                for (int i = 0; i < items.size(); i++) {
                    entries.add(new BarEntry(i, items.get(i).value));
                    colors.add(Utils.isEmptyString(items.get(i).color) ? color : Color.parseColor(items.get(i).color));
                    maxY = Math.max(maxY, items.get(i).value);
                }
                if (type.equals("AHAG")) {
                    // AHAG shows its value with the sample type's unit; the other activity zone
                    // types format the zones' total instead.
                    tvValue.setText(HDSUtils.getValueForCard(type, model) + " " + HDSUtils.getUnit(type));
                } else {
                    Pair<String, String> value = HDSUtils.getValueAndUnitForAZCard(model.getAzData().total);
                    tvValue.setText(value.first + value.second);
                }
                BarDataSet set = new BarDataSet(entries, "");
                set.setColors(colors);
                showBars(set, maxY, null);
            } else if (type.equals("BP")) {
                // The last reading needs both pressures; without one the average is shown.
                String value = model.getBpData().lastValue != null ? HDSUtils.getValueForCard(type, model) : model.getBpData().avgValueString;
                tvValue.setText(value + " " + HDSUtils.getUnit(type));
                List<List<Entry>> lines = new ArrayList<>();
                // Each chart in dataList becomes one line, in order, so the first drawn at full
                // color and the second lighter by showLines.
                for (HealthDataChart chart : model.getBpData().dataList) {
                    List<Entry> entries = new ArrayList<>();
                    if (chart.items != null) {
                        for (HealthDataItem item : chart.items) {
                            entries.add(new Entry(getXOfDay(item), item.getFloatValue()));
                        }
                    }
                    // An empty line is still added for a chart without items, so later charts keep
                    // their place and color.
                    lines.add(entries);
                }
                showLines(color, true, lines);
            } else {
                String value = HDSUtils.getValueForCard(type, model);
                if (Utils.isEmptyString(value)) {
                    // With no card value, the chart's average is shown, rounded to the sample
                    // type's number of decimals.
                    value = Utils.round(model.getDataChart().avgValue, HDSUtils.getNumberRoundDecimalPlace(type));
                }
                tvValue.setText(value + " " + HDSUtils.getUnit(type));
                ChartType chartType = HDSUtils.getChartType(type);
                // Bar types get one bar per daily aggregate; the others are lines, or scatter
                // points for types that keep every reading.
                if (chartType == ChartType.BAR_CHART) {
                    List<BarEntry> entries = new ArrayList<>();
                    float maxY = 0;
                    for (HealthDataItem item : model.getDataChart().items) {
                        entries.add(new BarEntry(getXOfDay(item), item.getFloatValue()));
                        maxY = Math.max(maxY, item.getFloatValue());
                    }
                    BarDataSet set = new BarDataSet(entries, "");
                    set.setColor(color);
                    showBars(set, maxY, null);
                } else {
                    List<Entry> entries = new ArrayList<>();
                    for (HealthDataItem item : model.getDataChart().items) {
                        if (chartType == ChartType.SCATTER_CHART) {
                            // Heart rate keeps every reading of the day, drawn as separate points.
                            if (item.value instanceof List) {
                                // All readings of one day share its x, so they stack vertically; a
                                // day whose value is not a list adds no points.
                                for (double reading : item.getArrayValues()) {
                                    entries.add(new Entry(getXOfDay(item), (float) reading));
                                }
                            }
                        } else {
                            entries.add(new Entry(getXOfDay(item), item.getFloatValue()));
                        }
                    }
                    // Scatter sets are drawn unjoined, leaving only the circles.
                    showLines(color, chartType != ChartType.SCATTER_CHART, Collections.singletonList(entries));
                }
            }
        }

        /**
         * Hides the value and both charts so only the message shows; the next bind with data shows
         * them again.
         */
        private void showNoData(String message) {
            tvLabel.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
            barChart.setVisibility(View.GONE);
            lineChart.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(message);
        }

        /**
         * Bars with their own labels (heart rate zones), or by day when labels is null.
         */
        private void showBars(BarDataSet set, float maxY, String[] labels) {
            set.setDrawValues(false);
            set.setDrawIcons(false);
            List<IBarDataSet> sets = new ArrayList<>();
            sets.add(set);
            BarData barData = new BarData(sets);
            HDSUtils.setBarWithOfCard(barData);
            // The axis top comes from HDSUtils.setupMaxY applied to the largest value; the bottom
            // stays at 0 from setupChart.
            barChart.getAxisLeft().setAxisMaximum(HDSUtils.setupMaxY(maxY));
            setXAxis(barChart, labels);
            barChart.setData(barData);
            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        }

        /**
         * One line per entry list; joined=false draws points only (a scatter of readings).
         */
        private void showLines(int color, boolean joined, List<List<Entry>> lines) {
            List<ILineDataSet> sets = new ArrayList<>();
            // One maximum across all lines, so both blood pressure lines share a scale; with no
            // entries it stays 0.
            float maxY = 0;
            for (int i = 0; i < lines.size(); i++) {
                LineDataSet set = new LineDataSet(lines.get(i), "");
                // A second line (diastolic pressure) is drawn lighter than the first.
                int lineColor = i == 0 ? color : Color.argb(140, Color.red(color), Color.green(color), Color.blue(color));
                set.setColor(lineColor);
                set.setCircleColor(lineColor);
                // Width 0 leaves only the 2-pixel circles, which turns a line set into separate
                // points.
                set.setLineWidth(joined ? 1.5f : 0f);
                set.setCircleRadius(2f);
                set.setDrawCircleHole(false);
                set.setDrawValues(false);
                for (Entry e : lines.get(i)) {
                    maxY = Math.max(maxY, e.getY());
                }
                sets.add(set);
            }
            lineChart.getAxisLeft().setAxisMaximum(HDSUtils.setupMaxY(maxY));
            setXAxis(lineChart, null);
            lineChart.setData(new LineData(sets));
            lineChart.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
        }

        /**
         * Given labels label each bar; otherwise weekly cards show the seven weekday letters and
         * 30-day cards the 30 days without labels.
         */
        private void setXAxis(BarLineChartBase<?> chart, String[] labels) {
            XAxis xAxis = chart.getXAxis();
            if (labels != null) {
                xAxis.setEnabled(true);
                // Half a unit of margin on each side keeps the end bars whole: with 5 labels the
                // axis runs from -0.5 to 4.5, centring bar i over label i.
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(labels.length - 0.5f);
                xAxis.setLabelCount(labels.length);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
            } else if (isWeekly) {
                xAxis.setEnabled(true);
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(6.5f);
                xAxis.setLabelCount(7);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(WEEK_DAYS));
            } else {
                // The 30-day axis is hidden, but its range is fixed at -0.5 to 29.5 so x 0 to 29
                // from getXOfDay keep their places however many days have data.
                xAxis.setEnabled(false);
                xAxis.setAxisMinimum(-0.5f);
                xAxis.setAxisMaximum(29.5f);
            }
        }
    }

    public interface Listener {
        /**
         * @param position the card's position in the adapter's list
         */
        void onClickCard(int position);

        /**
         * Called only from the birthday prompt, which appears on the user's own heart rate zone
         * card when no birth date is known.
         */
        void onOpenSelectBirthdayDialog();
    }
}

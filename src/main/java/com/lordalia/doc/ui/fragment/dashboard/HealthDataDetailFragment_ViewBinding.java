/*
 * Binds the views of HealthDataDetailFragment's layout into its fields and clears them again. The
 * constructor looks up each of nineteen views in the source view by id and assigns it to the
 * matching target field. unbind releases the target and sets every one of those fields back to
 * null. The constructor must run against the inflated layout before any of those fields are read,
 * and unbind succeeds only once per binding instance.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.ScaleImageView;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

public class HealthDataDetailFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private HealthDataDetailFragment target;

    public HealthDataDetailFragment_ViewBinding(HealthDataDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the given class, and the quoted field name appears in that error
        // message.
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        // findRequiredView does no cast, so btnViewAll, btnNext, btnPrevious and diagram are bound
        // as plain View.
        target.btnViewAll = Utils.findRequiredView(source, R.id.row_viewall_STD_ID, "field 'btnViewAll'");
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.btn_date_STD_ID, "field 'tvTime'", TypeFaceTextView.class);
        target.btnNext = Utils.findRequiredView(source, R.id.btn_next_STD_ID, "field 'btnNext'");
        target.btnPrevious = Utils.findRequiredView(source, R.id.btn_prev_STD_ID, "field 'btnPrevious'");
        target.diagram = Utils.findRequiredView(source, R.id.diagram, "field 'diagram'");
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.view_segment_STD_ID, "field 'radioGroup'", RadioGroup.class);
        // Each radio button is looked up directly in source rather than through radioGroup.
        target.rbDate = Utils.findRequiredViewAsType(source, R.id.btn_D_STD_ID, "field 'rbDate'", RadioButton.class);
        target.rbWeek = Utils.findRequiredViewAsType(source, R.id.btn_W_STD_ID, "field 'rbWeek'", RadioButton.class);
        target.rbMonth = Utils.findRequiredViewAsType(source, R.id.btn_M_STD_ID, "field 'rbMonth'", RadioButton.class);
        target.rbYear = Utils.findRequiredViewAsType(source, R.id.btn_Y_STD_ID, "field 'rbYear'", RadioButton.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.lbl_st_name_STD_ID, "field 'tvName'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.lbl_st_metric_STD_ID, "field 'tvLabel'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.txt_st_value_STD_ID, "field 'tvValue'", TextView.class);
        target.ivSampleType = Utils.findRequiredViewAsType(source, R.id.img_st_icon_STD_ID, "field 'ivSampleType'", ScaleImageView.class);
        target.wvDesc = Utils.findRequiredViewAsType(source, R.id.lbl_st_desc_STD_ID, "field 'wvDesc'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HealthDataDetailFragment target = this.target;
        // A second call finds target already null and throws instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding counts as released even if a later
        // assignment failed.
        this.target = null;

        // Nulling each field drops the fragment's references to the views. None of them may be
        // read after this.
        target.lineChart = null;
        target.barChart = null;
        target.btnViewAll = null;
        target.tvTime = null;
        target.btnNext = null;
        target.btnPrevious = null;
        target.diagram = null;
        target.radioGroup = null;
        target.rbDate = null;
        target.rbWeek = null;
        target.rbMonth = null;
        target.rbYear = null;
        target.tvName = null;
        target.tvLabel = null;
        target.tvValue = null;
        target.ivSampleType = null;
        target.wvDesc = null;
        target.scrollView = null;
        target.swipeRefreshLayout = null;
    }
}

package com.lordalia.doc.ui.adapter.CallBack;

import android.support.v7.util.DiffUtil;

import com.lordalia.doc.network.vo.HealthDataItem;

/**
 * Diffs the daily aggregates of HDSViewAllDataDaysAdapter: an aggregate is identified by its
 * bucket (HealthDataID compares year, month and day), and its row changes when any of its values
 * changes.
 */
public class HealthDataChartDiffCallback extends DiffUtil.ItemCallback<HealthDataItem> {

    @Override
    public boolean areItemsTheSame(HealthDataItem oldItem, HealthDataItem newItem) {
        // When either id is null, two aggregates match only if both ids are null; otherwise
        // HealthDataID's equals decides.
        if (oldItem.id == null || newItem.id == null) {
            return oldItem.id == newItem.id;
        }
        return oldItem.id.equals(newItem.id);
    }

    @Override
    public boolean areContentsTheSame(HealthDataItem oldItem, HealthDataItem newItem) {
        // A null value on both sides counts as unchanged; a null value against a non-null one is a
        // change.
        return oldItem.maxValue == newItem.maxValue
                && oldItem.minValue == newItem.minValue
                && oldItem.avgValue == newItem.avgValue
                && (oldItem.value == null ? newItem.value == null : oldItem.value.equals(newItem.value));
    }
}

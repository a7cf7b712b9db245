package com.lordalia.doc.ui.adapter.CallBack;

import android.support.v7.util.DiffUtil;

import com.lordalia.doc.network.vo.HealthData;

/**
 * Diffs the raw samples of HDSViewAllDataHoursAdapter: a sample is identified by its id, and its
 * row changes when its value, time span, unit or source changes.
 */
public class HealthDataDiffCallback extends DiffUtil.ItemCallback<HealthData> {

    @Override
    public boolean areItemsTheSame(HealthData oldItem, HealthData newItem) {
        // Two samples without an id are treated as the same item.
        return equal(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(HealthData oldItem, HealthData newItem) {
        return equal(oldItem.value, newItem.value)
                && equal(oldItem.startAt, newItem.startAt)
                && equal(oldItem.endAt, newItem.endAt)
                && equal(oldItem.unit, newItem.unit)
                && equal(oldItem.sourceName, newItem.sourceName)
                && oldItem.showDefaultIcon == newItem.showDefaultIcon;
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

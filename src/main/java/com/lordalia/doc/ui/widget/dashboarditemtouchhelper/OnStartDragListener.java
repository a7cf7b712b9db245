package com.lordalia.doc.ui.widget.dashboarditemtouchhelper;

import android.support.v7.widget.RecyclerView;

/**
 * Told when the user presses a card's drag handle, so the ItemTouchHelper can start dragging it.
 */
public interface OnStartDragListener {
    /**
     * This is the only way a drag starts, because long-press dragging is off in the callback.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

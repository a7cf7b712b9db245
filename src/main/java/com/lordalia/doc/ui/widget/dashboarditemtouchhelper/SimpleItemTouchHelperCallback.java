package com.lordalia.doc.ui.widget.dashboarditemtouchhelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lordalia.doc.ui.adapter.ListHealthDataCardAdapter;

/**
 * Lets the dashboard cards be dragged up and down, only while the adapter allows reordering.
 * Drags start from the card's handle (OnStartDragListener), not from a long press, and cards are
 * never swiped away.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ListHealthDataCardAdapter adapter;

    public SimpleItemTouchHelperCallback(ListHealthDataCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off so that dragging starts only from the handle through OnStartDragListener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No movement flags means a card cannot move even when a drag is started.
        if (!adapter.isReorderEnabled()) {
            return makeMovementFlags(0, 0);
        }
        // Vertical moves only; the swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter decides: true tells ItemTouchHelper the move happened.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Left empty because swiping is disabled.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}

/*
 * Sets the touch rules for list rows built by HDSSharedListAdapter. Rows may be dragged vertically
 * and swiped toward start, but a drag never reorders them and a swipe takes no action, so the
 * visible effect comes from onChildDraw. It slides only a row's foreground view left, capped at
 * the width of the row's background view, which stays in place underneath. Header rows are never
 * moved.
 */
package com.lordalia.doc.ui.widget.itemtouchhelper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lordalia.doc.ui.adapter.HDSSharedListAdapter;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

public class ItemTouchHelperCallback extends ItemTouchHelperExtension.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //vertical drag, swipe towards start
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false means a drag never moves the item in the adapter.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        // Headers return before any drawing, so they neither slide nor receive the default drag
        // drawing.
        if (viewHolder instanceof HDSSharedListAdapter.HeaderViewHolder){
            return;
        }

        // Only purely vertical motion gets the default drawing. Horizontal motion is handled below
        // by translating the foreground alone.
        if (dY!=0 && dX == 0){
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }

        //limit drag distance
        HDSSharedListAdapter.ViewHolder viewHolder_ = (HDSSharedListAdapter.ViewHolder) viewHolder;

        if (viewHolder != null) {
            //limit
            if (dX < -viewHolder_.viewBackground.getWidth()) {
                dX = -viewHolder_.viewBackground.getWidth();
            }
            //move item view and let background item unmoved
            viewHolder_.viewForeground.setTranslationX(dX);
        }else {
            viewHolder_.viewForeground.setTranslationX(dX);
        }


    }
}

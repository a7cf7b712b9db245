package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordalia.doc.utils.Utils;

/**
 * Dialog for a text or text action item opened for a given day: like ItemTypeGotItDialog, but the
 * action is allowed only once the item is due, and a missed item can be skipped.
 */
public class ItemTypeTextActionDialog extends ItemTypeGotItDialog {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are computed in onCreate so they are ready before onViewCreated runs updateUI.
        // Whether the item can be done depends on the anchor date, the dialog's day and the item.
        isItemCanDo = Utils.isItemCanDo(anchorDate, dateOfItem, item);
        isMissedItem = Utils.isMissedItem(item, dateOfItem, deltaDays);
    }
}

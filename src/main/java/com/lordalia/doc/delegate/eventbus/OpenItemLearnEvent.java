/*
 * Holds an item list, an index into it and an int backTo, all public and assigned once by the
 * constructor.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.realm.model.ItemDetailModel;

import java.util.ArrayList;

public class OpenItemLearnEvent {
    public int backTo;
    public int index;
    public ArrayList<ItemDetailModel> itemList;

    public OpenItemLearnEvent(int index, ArrayList<ItemDetailModel> itemList, int backTo) {
        this.index = index;
        this.itemList = itemList;
        this.backTo = backTo;
    }
}

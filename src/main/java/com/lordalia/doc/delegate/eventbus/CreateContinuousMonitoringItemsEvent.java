/*
 * Pairs a care program id string with a list of item models, both public fields set once by the
 * constructor.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.realm.model.ItemDetailModel;

import java.util.ArrayList;

public class CreateContinuousMonitoringItemsEvent {
    public String cpId;
    public ArrayList<ItemDetailModel> items;

    public CreateContinuousMonitoringItemsEvent(String cpId, ArrayList<ItemDetailModel> items) {
        this.cpId = cpId;
        this.items = items;
    }
}

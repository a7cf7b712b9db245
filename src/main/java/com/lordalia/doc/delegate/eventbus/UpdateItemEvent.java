/*
 * Pairs a local item model with its program item data from the network layer, both public fields
 * set by the constructor.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.model.ItemDetailModel;

public class UpdateItemEvent {
    public ItemDetailModel item;
    public UserCareProgramItemData data;

    public UpdateItemEvent(ItemDetailModel item, UserCareProgramItemData data) {
        this.item = item;
        this.data = data;
    }
}

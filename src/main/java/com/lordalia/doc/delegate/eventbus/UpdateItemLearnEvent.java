/*
 * Same shape as UpdateItemEvent: an item model plus its program item data, held in public fields
 * assigned by the constructor.
 */
package com.lordalia.doc.delegate.eventbus;

import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.model.ItemDetailModel;

public class UpdateItemLearnEvent {
    public ItemDetailModel item;
    public UserCareProgramItemData data;

    public UpdateItemLearnEvent(ItemDetailModel item, UserCareProgramItemData data) {
        this.item = item;
        this.data = data;
    }
}

package com.lordalia.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.PurchaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void savedRecordIsFoundByIdUpdatedInPlaceAndGoneAfterDelete() {
        PurchaseModel model = new PurchaseModel();
        model.setId("rec-1");
        model.setProductId("com.lordalia.doc.sub2.monthly");
        RealmHelper.insertOrUpdatePurchaseModel(model);

        PurchaseModel again = new PurchaseModel();
        again.setId("rec-1");
        again.setProductId("com.lordalia.doc.sub2.yearly");
        RealmHelper.insertOrUpdatePurchaseModel(again);

        PurchaseModel found = RealmHelper.getPurchaseModelByRecordId("rec-1");
        assertNotNull(found);
        assertEquals("com.lordalia.doc.sub2.yearly", found.getProductId());
        assertEquals(1, RealmHelper.getAllPurchaseModel().size());

        RealmHelper.deletePurchaseModelById("rec-1");
        assertNull(RealmHelper.getPurchaseModelByRecordId("rec-1"));
    }
}

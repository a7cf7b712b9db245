/*
 * Exercises RealmHelper storage under Robolectric: saving purchase records by id, replacing them,
 * reading them back and deleting them, and updating a stored recurring item's answers day by day.
 */
package com.lordalia.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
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
        // Same id as before, so this replaces the record rather than adding one; the size check of
        // 1 confirms it.
        RealmHelper.insertOrUpdatePurchaseModel(again);

        PurchaseModel found = RealmHelper.getPurchaseModelByRecordId("rec-1");
        assertNotNull(found);
        assertEquals("com.lordalia.doc.sub2.yearly", found.getProductId());
        assertEquals(1, RealmHelper.getAllPurchaseModel().size());

        RealmHelper.deletePurchaseModelById("rec-1");
        // After the delete, the lookup gives null rather than throwing.
        assertNull(RealmHelper.getPurchaseModelByRecordId("rec-1"));
    }

    @Test
    public void answerOnANewDayKeepsTheEarlierDaysOfAStoredRecurringItem() {
        ItemDetailModel item = new ItemDetailModel();
        item.setId("item-1");
        item.setCareProgramObjectId("cp-1");
        // The second argument repeats the answer's dueDay; day 1 is answered here, before the item
        // is saved.
        item.updateMetaData(answer(1), 1);
        RealmHelper.insertOrUpdateItemDetail(item);

        ItemDetailModel stored = RealmHelper.getItemListOfCareProgram("cp-1").get(0);
        // Updates the copy read back from storage, not the unsaved object, so day 1 must survive
        // that round trip for the first assertion to hold.
        stored.updateMetaData(answer(2), 2);

        assertTrue(stored.isDoneOrSkipped(1));
        assertTrue(stored.isDoneOrSkipped(2));
    }

    private static RecurringMetaData answer(int dueDay) {
        RecurringMetaData answer = new RecurringMetaData();
        answer.dueDay = dueDay;
        answer.value = "yes";
        return answer;
    }
}

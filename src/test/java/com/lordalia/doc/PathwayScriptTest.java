/*
 * Checks how RunJS.getTargetNumber runs an item's pathway script against the other items in the
 * same list. A numeric return comes back as a string, a text return becomes "reset", and a script
 * that does not parse gives null.
 */
package com.lordalia.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordalia.doc.js.RunJS;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PathwayScriptTest {

    /**
     * Every item is an input field; only the order number, the stored response and the script
     * vary, and scripts look up other items by order number.
     */
    private static ItemDetailModel item(float order, String response, String script) {
        ItemDetailModel item = new ItemDetailModel();
        item.setItemType(ItemType.INPUT_FIELD.getValue());
        item.setOrderNumber(order);
        item.setUserResponseValue(response);
        item.setPathwayFunc(script);
        return item;
    }

    @Test
    public void scriptReturnsTheNumberItComputesFromOtherItems() {
        ArrayList<ItemDetailModel> items = new ArrayList<>();
        items.add(item(1, "7", null));
        ItemDetailModel request = item(2, "3",
                "var a = parseFloat(doc_item_value(1)); if (a > 5) { return a * 2 + 1; } return 0;");
        items.add(request);

        // Traced: doc_item_value(1) reads the first item's response "7", 7 > 5, so 7 * 2 + 1 = 15.
        // The string result is parsed and compared with zero tolerance.
        assertEquals(15.0, Double.parseDouble(RunJS.getTargetNumber(request, items, new UserCareProgramModel())), 0.0);
    }

    @Test
    public void nonNumberResultResetsAndABrokenScriptGivesNothing() {
        ArrayList<ItemDetailModel> items = new ArrayList<>();
        ItemDetailModel text = item(1, "3", "return 'no';");
        ItemDetailModel broken = item(2, "3", "return (;");
        items.add(text);
        items.add(broken);

        // The broken script gives null rather than throwing, so both calls run in one test.
        assertEquals("reset", RunJS.getTargetNumber(text, items, new UserCareProgramModel()));
        assertNull(RunJS.getTargetNumber(broken, items, new UserCareProgramModel()));
    }
}

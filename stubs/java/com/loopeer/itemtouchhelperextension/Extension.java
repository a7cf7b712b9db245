// Stand-in: ItemTouchHelperExtension (com.loopeer.itemtouchhelperextension), the subset the app calls, see README. A row that a swipe opens by the width of its action area.
package com.loopeer.itemtouchhelperextension;

public interface Extension {
    float getActionWidth();
}

// Stand-in: BottomBar (com.roughike.bottombar), the subset the app calls, see README. Told the id of a tab the user selects.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}

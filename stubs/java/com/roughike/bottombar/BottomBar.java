// Stand-in: BottomBar (com.roughike.bottombar), the subset the app calls, see README. A row of BottomBarTab children, one selected; a tap on another tab selects it and tells the listener its id.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof BottomBarTab) {
            // Tabs share the width equally; hidden (GONE) tabs give their share to the others.
            LayoutParams tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params = tabParams;
            final BottomBarTab tab = (BottomBarTab) child;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab.getId() != currentTabId) {
                        selectTab(tab.getId());
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelected(tab.getId());
                        }
                    }
                }
            });
            if (currentTabId == View.NO_ID) {
                currentTabId = tab.getId();
                tab.setSelected(true);
            }
        }
        super.addView(child, index, params);
    }

    /**
     * A new listener is not told the current tab here. BottomBar instead tells it the current tab
     * id at once when there are tabs.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    /**
     * Shows the tab with this id as selected, without telling the listener.
     */
    public void setDefaultTab(int tabId) {
        selectTab(tabId);
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    public BottomBarTab getTabWithId(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarTab && child.getId() == tabId) {
                return (BottomBarTab) child;
            }
        }
        return null;
    }

    private void selectTab(int tabId) {
        currentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarTab) {
                child.setSelected(child.getId() == tabId);
            }
        }
    }
}

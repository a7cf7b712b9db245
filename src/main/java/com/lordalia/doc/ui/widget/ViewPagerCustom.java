/*
 * A ViewPager that adds only a settable OnSwipeOutListener reference, an interface declaring no
 * methods. Paging behaviour is the one inherited from ViewPager.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerCustom extends ViewPager {

    OnSwipeOutListener mOnSwipeOutListener;

    public interface OnSwipeOutListener{
    }

    public ViewPagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerCustom(Context context) {
        super(context);
    }
    public void setOnSwipeOutListener(OnSwipeOutListener listener){
        mOnSwipeOutListener=listener;
    }
}

/*
 * Wraps a ViewPager of week pages in a LinearLayout and turns page swipes and day taps into
 * Callback events. Each constructor inflates the layout and listens to the pager, but no pages
 * exist until setData builds a WeekPagerAdapter and starts on the middle page. onPageSelected
 * compares the new page with currentPage to report the next or previous week, then blocks paging
 * for half a second.
 */
package com.teltabex;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

public class WeekCalendar extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final String TAG = "WeekCalendarTAG";

    private Context context;

    private Callback callback;

    private ViewPager weekPager;

    private WeekPagerAdapter pagerAdapter;

    /**
     * setData replaces this with its page argument. Changing it alone does not resize an adapter
     * that is already built.
     */
    private int numOfPage = 10; // number of page

    /**
     * Index of the last selected page, used to tell which way a swipe went.
     */
    private int currentPage; // current page

    private List<DayInfo> data; // data

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init(attrs);
    }

    public WeekCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init(attrs);
    }


    /**
     * Stores the data but builds no pages until setData is called.
     */
    public WeekCalendar(Context context, List<DayInfo> data) {
        super(context);
        this.context = context;
        this.data = data;

        init(null);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as a child of this view.
        View layout = inflater.inflate(R.layout.week_calendar, null);

        weekPager = (ViewPager) layout.findViewById(R.id.pager);

        weekPager.addOnPageChangeListener(this);

        addView(layout);
    }


    public int getNumOfPage() {
        return numOfPage;
    }

    public void setNumOfPage(int numOfPage) {
        this.numOfPage = numOfPage;
    }

    public void setData(List<DayInfo> data, int page) {
        this.data = data;
        this.numOfPage = page;
        // Starts in the middle so that both directions can be swiped: 10 pages gives page 5, and 3
        // gives page 1.
        this.currentPage = page / 2;

        // Every page of the new adapter draws from this same list.
        pagerAdapter = new WeekPagerAdapter(context, this.data, page);

        weekPager.setAdapter(pagerAdapter);
        // The tapped cell index maps straight into data, so only the first seven entries can be
        // reported.
        pagerAdapter.setCallback(new WeekPagerAdapter.Callback() {
            @Override
            public void onChangeDate(int position) {
                if (callback != null) {
                    callback.onChangeDate(WeekCalendar.this.data.get(position));
                }
            }
        });
        // Must follow setAdapter, since the pager has no pages to move to before that.
        weekPager.setCurrentItem(currentPage);

        notifyDataSetChanged();
    }

    /**
     * Requires setData first, because pagerAdapter is null until then.
     */
    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void goToDate(Date date) {

    }

    @Override
    public void onPageSelected(int position) {
        // Paging is disabled for 500 ms after each page change. The Handler created below posts
        // back to the current thread's looper.
        weekPager.setEnabled(false);

        if (this.callback != null) {
            if (position > currentPage) {
                callback.onNextWeek();
            } else if (position < currentPage) {
                callback.onPrevWeek();
            }
        }
        // Updated even without a callback, so direction is always judged against the latest page.
        currentPage = position;

        // re-enable paging after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                weekPager.setEnabled(true);
            }
        }, 500);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onNextWeek();

        void onPrevWeek();

        void onChangeDate(DayInfo dayInfo);
    }
}

/*
 * Supplies the pages of the week pager, each a GridView of day cells drawn from one shared DayInfo
 * list, so every page shows the same days. Tapping a cell moves the single selection to it,
 * redraws, and passes the cell index to Callback. Returning POSITION_NONE makes each
 * notifyDataSetChanged rebuild all live pages, which is how the selection change reaches the
 * screen.
 */
package com.teltabex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

public class WeekPagerAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<DayInfo> data;
    /**
     * Each instantiateItem overwrites this, so it refers to the grid of the page built most
     * recently.
     */
    private GridViewDayAdapter daysAdapter;
    private int numOfPage = 3;

    public interface Callback {
        void onChangeDate(int position);
    }

    private Callback callback;

    public WeekPagerAdapter(Context context, List<DayInfo> data, int numOfPage) {
        this.context = context;
        this.data = data;
        this.numOfPage = numOfPage;

        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return numOfPage;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.item_week, container, false);

        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        // Each page gets a fresh grid adapter, and all of them read the same list.
        daysAdapter = new GridViewDayAdapter(context, data);
        gridView.setAdapter(daysAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid always shows seven cells; a cell past the end of a shorter list is skipped,
                // as GridViewDayAdapter skips drawing it.
                if (position >= data.size()) return;
                for (DayInfo dayInfo : data) {
                    dayInfo.isSelected = false;
                }

                data.get(position).isSelected = true;
                notifyDataSetChanged();

                // setCallback must be called before the first tap. WeekCalendar.setData sets it
                // right after creating the adapter.
                callback.onChangeDate(position);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, using the same object as the key.
        container.removeView((View) object);

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

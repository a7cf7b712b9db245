/*
 * Fills a seven-cell grid row from a shared list of DayInfo, one cell per day. getView inflates
 * item_day only for a view not yet recycled and keeps its looked-up children in a ViewHolder
 * stored as the view's tag. ViewHolder.setUI then paints the cell from the DayInfo at the same
 * index. The adapter keeps a reference to the list, so changes made elsewhere to its entries show
 * on the next redraw.
 */
package com.teltabex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GridViewDayAdapter extends BaseAdapter {

    private Context context;

    private List<DayInfo> data;

    private LayoutInflater inflater;

    public GridViewDayAdapter(Context context, List<DayInfo> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Always seven cells, whatever the list size. getView leaves cells past the list's end
        // unpainted, so with a list of 5, cells 5 and 6 keep whatever a fresh or recycled view
        // already shows.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter. Clicks are mapped to list entries by position
        // instead, as WeekPagerAdapter does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and looking up children happens only for a new view. A recycled view reuses
        // the holder saved in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_day, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards data.get for grid positions beyond a list shorter than seven.
        if (!data.isEmpty() && position < data.size()) {
            holder.setUI(context, data.get(position), position);
        }

        return convertView;
    }

    private static class ViewHolder {

        View dayView;
        View selectionView;
        TextView tvDayName;
        DonutProgress circleProgress;
        ImageView icExclamation;
        ImageView icStar;

        public ViewHolder(View view) {
            dayView = view.findViewById(R.id.view_day);
            selectionView = view.findViewById(R.id.selection_view);
            tvDayName = (TextView) view.findViewById(R.id.lbl_day_name);
            circleProgress = (DonutProgress) view.findViewById(R.id.circle_progress);
            icExclamation = (ImageView) view.findViewById(R.id.ic_exclamation);
            icStar = (ImageView) view.findViewById(R.id.ic_star);
        }

        /**
         * Holders are reused across cells, so any visibility that the chosen branch does not set
         * keeps the value from the cell's previous use.
         */
        private void setUI(Context context, DayInfo dayInfo, int position) {

            selectionView.setVisibility(dayInfo.isSelected ? View.VISIBLE : View.INVISIBLE);
            tvDayName.setText(getDayName(position));

            // Gives the cell root a distinct id for each column 0 to 6. Any other position keeps
            // the id it already has.
            switch (position) {
                case 0:
                    dayView.setId(R.id.view_day_0);
                    break;
                case 1:
                    dayView.setId(R.id.view_day_1);
                    break;
                case 2:
                    dayView.setId(R.id.view_day_2);
                    break;
                case 3:
                    dayView.setId(R.id.view_day_3);
                    break;
                case 4:
                    dayView.setId(R.id.view_day_4);
                    break;
                case 5:
                    dayView.setId(R.id.view_day_5);
                    break;
                case 6:
                    dayView.setId(R.id.view_day_6);
                    break;
            }

            // Set before the branches, and the no-item branch overrides it with 0.
            circleProgress.setProgress(dayInfo.percent);

            if (dayInfo.hasItem) {
                circleProgress.setShowCrossOff(false);
                // Exact float comparison: only a percent of exactly 100 earns the star and the
                // dark grey fill. A value like 99.9 takes the middle branch instead.
                if (dayInfo.percent == 100) {
                    icStar.setVisibility(View.VISIBLE);
                    circleProgress.setInnerBackgroundColor(context.getResources().getColor(R.color.grey_darker));
                } else if (dayInfo.percent > 0 && dayInfo.percent < 100) {
                    icStar.setVisibility(View.GONE);
                    icExclamation.setVisibility(View.GONE);
                    circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
                } else {
                    // Reached for 0, for negative values and for values above 100.
                    icStar.setVisibility(View.GONE);
                    circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
                }

                // Checked last, so a missed item hides the star even at 100 percent.
                if (dayInfo.hasMissedItem) {
                    icExclamation.setVisibility(View.VISIBLE);
                    icStar.setVisibility(View.GONE);
                }
            } else {
                // A day without items shows the cross-off mark with zero progress and no icons,
                // whatever its percent holds.
                icExclamation.setVisibility(View.GONE);
                icStar.setVisibility(View.GONE);
                circleProgress.setProgress(0);
                circleProgress.setShowCrossOff(true);
                circleProgress.setInnerBackgroundColor(Color.TRANSPARENT);
            }
        }

        private String getDayName(int position) {

            // Labels run S, M, T, W, T, F, S from position 0. Position 8 gives M, and a negative
            // position falls through to the empty string.
            switch (position % 7) {
                case 0:
                    return "S";
                case 1:
                    return "M";
                case 2:
                    return "T";
                case 3:
                    return "W";
                case 4:
                    return "T";
                case 5:
                    return "F";
                case 6:
                    return "S";
            }

            return "";
        }

    }
}

/*
 * Lists time zones as ID and name rows and supports live text filtering. It keeps the caller's
 * list as the displayed data and a private copy of the original entries. Each filter call rebuilds
 * the displayed list from that copy, and getCount and getView read the displayed list.
 */
package com.lordalia.doc.ui.widget.timezonepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordalia.doc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneAdapter extends ArrayAdapter<TimeZone> {

    /**
     * This is the caller's list object itself, not a copy; filter clears and refills it, and
     * callers holding it see the change.
     */
    private List<ItemTimeZone> data;
    /**
     * A snapshot taken at construction, used as the source for every filter pass.
     */
    private List<ItemTimeZone> originList;

    public TimeZoneAdapter(Context context, int resource, List<ItemTimeZone> data) {
        // No items are given to ArrayAdapter, so getCount and getView are overridden to read data
        // instead.
        super(context, resource);
        this.data = data;

        originList = new ArrayList<>();
        if (data != null && data.size() > 0)
            originList.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A layout is inflated only when there is no recycled row; reused rows just get new
            // text.
            convertView = LayoutInflater.from(getContext()).inflate(2131427488, null);
        }

        final TextView txtId = convertView.findViewById(R.id.txt_name_country_EP_ID);
        final TextView txtName = convertView.findViewById(R.id.tvName);
        txtId.setText(data.get(position).getId());
        txtName.setText(data.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Matches a case-insensitive substring against the name or the ID; for example, "tok" keeps
     * "Asia/Tokyo". An empty string restores every entry, and null items are skipped. If the
     * snapshot is empty, data is left untouched. Callers must call notifyDataSetChanged
     * afterwards.
     */
    public void filter(String s) {
        if (originList != null && originList.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            } else {
                data.clear();
            }
            if ("".equals(s)) {
                data.addAll(originList);
            } else {
                s = s.toLowerCase();
                for (ItemTimeZone item : originList) {
                    if (item != null) {
                        if (item.getName().toLowerCase().contains(s)
                                || item.getId().toLowerCase().contains(s)
                        ) {
                            data.add(item);
                        }
                    }
                }
            }
        }
    }
}

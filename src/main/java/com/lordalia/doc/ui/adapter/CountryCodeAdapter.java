package com.lordalia.doc.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.CountryCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the country code picker: the country name over its dial code. filter() narrows the rows
 * shown; positions and getItem refer to the filtered rows. Uses the time zone picker's row layout,
 * which has the same two texts.
 */
public class CountryCodeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The rows currently shown; filter() rebuilds it from originList.
     */
    private List<CountryCode> data = new ArrayList<>();
    /**
     * Every country in the caller's order; each filter starts from this list.
     */
    private List<CountryCode> originList = new ArrayList<>();

    public CountryCodeAdapter(Activity activity, List<CountryCode> data) {
        this.activity = activity;
        // The caller's list is copied, so filtering never changes it.
        if (data != null) {
            this.originList.addAll(data);
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CountryCode getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions change with filtering, so ids are not stable across calls to filter().
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(2131427488, parent, false);
        }
        TextView tvCountry = convertView.findViewById(R.id.txt_name_country_EP_ID);
        TextView tvDialCode = convertView.findViewById(R.id.tvName);
        CountryCode item = data.get(position);
        tvCountry.setText(item.getDisplayName());
        // For example, dial code "+44" with ISO "GB" shows as "+44 (GB)".
        tvDialCode.setText(item.dialCode + " (" + item.iso + ")");
        return convertView;
    }

    /**
     * An empty query shows every country; otherwise a country is kept when its name, dial code or
     * ISO code contains the query, ignoring case, in the original order. The caller refreshes the
     * list with notifyDataSetChanged.
     */
    public void filter(String query) {
        // Cleared first, so each query filters the full list, not the previous result.
        data.clear();
        if (query == null || query.isEmpty()) {
            data.addAll(originList);
            return;
        }
        // The query and each field are lowercased the same way. Every country needs non-null name,
        // dial code and ISO code here.
        String s = query.toLowerCase();
        for (CountryCode item : originList) {
            if (item.name.toLowerCase().contains(s)
                    || item.dialCode.toLowerCase().contains(s)
                    || item.iso.toLowerCase().contains(s)) {
                data.add(item);
            }
        }
    }
}

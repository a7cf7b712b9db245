/*
 * Backs a ListView of check-box options where any number can be chosen. The selection is held in
 * two places that are kept in step. Each ItemListValue's isSelected flag drives the check boxes on
 * every getView. The selectedValues list of option values is seeded from those flags in the
 * constructor and reported to the Callback after every toggle.
 */
package com.lordalia.doc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.ItemListValue;

import java.util.ArrayList;
import java.util.List;

public class ListMultiSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ItemListValue> list;
    private Callback callback;
    /**
     * Holds the value strings of selected options in the order they were picked. The callback
     * receives this same list instance, so it keeps changing as the user toggles.
     */
    private List<String> selectedValues = new ArrayList<>();
    /**
     * When false, both the row and its check box are disabled, so no toggle can happen.
     */
    private boolean isItemCanDo;
    private String userResValue;

    public ListMultiSelectAdapter(Context context, List<ItemListValue> list, boolean isItemCanDo, String userResValue) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.isItemCanDo = isItemCanDo;
        this.userResValue = userResValue;
        for (ItemListValue itemListValue : list) {
            if (itemListValue.isSelected) {
                selectedValues.add(itemListValue.value);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemListValue item = list.get(position);
        ViewHolder holder;
        // View-holder pattern: a new row caches its child views in its tag, and a recycled row
        // reuses them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_multiple_select, parent, false);
            holder = new ViewHolder();
            holder.background = convertView.findViewById(R.id.background);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.displayText);
        holder.checkBox.setChecked(item.isSelected);
        holder.background.setEnabled(isItemCanDo);
        holder.checkBox.setEnabled(isItemCanDo);
        holder.checkBox.setChecked(item.isSelected);

        final ViewHolder finalHolder = holder;
        // Listeners are replaced on every getView so they capture this position's item, not the
        // one a recycled row showed before.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an unselected option with value "a" becomes selected, "a" is appended
                // to selectedValues and the callback gets the updated list. A second tap removes
                // "a" again.
                item.isSelected = !item.isSelected;
                finalHolder.checkBox.setChecked(item.isSelected);
                if (item.isSelected) {
                    selectedValues.add(item.value);
                } else {
                    if (selectedValues.contains(item.value)) {
                        selectedValues.remove(item.value);
                    }
                }
                if (callback != null) {
                    callback.onItemSelected(selectedValues);
                }
            }
        });
        // A tap on the check box itself runs the same toggle as the row. The box has already
        // flipped its own state, and setChecked then forces it to match the model flag.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelected = !item.isSelected;
                finalHolder.checkBox.setChecked(item.isSelected);
                if (item.isSelected) {
                    selectedValues.add(item.value);
                } else {
                    if (selectedValues.contains(item.value)) {
                        selectedValues.remove(item.value);
                    }
                }
                if (callback != null) {
                    callback.onItemSelected(selectedValues);
                }

            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvName;
        CheckBox checkBox;
        View background;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemSelected(List<String> itemListValue);
    }

}

/*
 * Backs a ListView of radio-button options where one option is chosen at a time. A tap on a row or
 * on its radio button marks that option selected and clears the flag on all the others. It then
 * redraws the list through notifyDataSetChanged and hands the chosen option to the Callback.
 */
package com.lordalia.doc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.ItemListValue;

import java.util.List;

public class ListSingleSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ItemListValue> list;
    private Callback callback;
    /**
     * When false, both the row and its radio button are disabled, so the selection cannot change.
     */
    private boolean isEnable;
    private String userResValue;

    public ListSingleSelectAdapter(Context context, List<ItemListValue> list, boolean isEnable, String userResValue) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.isEnable = isEnable;
        this.userResValue = userResValue;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_single_select, parent, false);
            holder = new ViewHolder();
            holder.background = convertView.findViewById(R.id.background);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.rbSelect = (RadioButton) convertView.findViewById(R.id.rbSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(item.displayText);
        holder.rbSelect.setChecked(item.isSelected);
        holder.background.setEnabled(isEnable);
        holder.rbSelect.setEnabled(isEnable);
        // Both listeners are reassigned on each getView so they capture the current position and
        // item; the row and the radio button run the same steps.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an option that is already selected still reselects it and fires the
                // callback again.
                item.isSelected = true;
                setUnselectForItem(position);
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });
        holder.rbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelected = true;
                setUnselectForItem(position);
                if (callback != null) {
                    callback.onItemSelected(item);
                }
            }
        });


        return convertView;
    }

    public class ViewHolder {
        TextView tvName;
        RadioButton rbSelect;
        View background;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemSelected(ItemListValue itemListValue);
    }

    /**
     * Clears every option except the one at position, then notifyDataSetChanged rebinds the rows
     * so the radio buttons follow the flags. E.g. with three options and position 1, options 0 and
     * 2 become unselected and option 1 keeps the true value its caller set.
     */
    private void setUnselectForItem(int position) {
        for (ItemListValue itemListValue : list) {
            if (list.indexOf(itemListValue) != position) {
                itemListValue.isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

}

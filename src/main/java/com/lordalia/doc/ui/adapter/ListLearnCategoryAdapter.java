/*
 * Shows one row per learning category, with its decrypted name and icon and a completion mark
 * worked out from that category's items. The categories list drives the rows, while the map
 * supplies each category's items for the percentage and for the tap callback. A category missing
 * from the map gets null from HashMap.get, and that null goes both to the percentage calculation
 * and to the callback.
 */
package com.lordalia.doc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ListLearnCategoryAdapter extends RecyclerView.Adapter<ListLearnCategoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    /**
     * Looked up with Category keys, so each lookup depends on Category's equals and hashCode.
     */
    private HashMap<Category, ArrayList<ItemDetailModel>> data;
    private Callback callback;

    public ListLearnCategoryAdapter(Context context, ArrayList<Category> categories, HashMap<Category, ArrayList<ItemDetailModel>> data) {
        this.context = context;
        this.categories = categories;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_learn_sub_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Category category = categories.get(position);
        // The icon path and the name are both stored encrypted and are decrypted on every bind
        // before use.
        UniversalImageLoader.displayImageWithoutLoading(Utils.getIconUrl(CryptoHelper.decryptData(category.thumbnailIcon)), holder.icon, R.drawable.common_mid_icon);
        String name = CryptoHelper.decryptData(category.name);
        holder.tvTitle.setText(name);

        // Utils turns the category's item list into a whole percentage; the branches below map it
        // to one of three displays.
        int percent = Utils.calculatePercentForLearnScreen(data.get(category));

        // Partial progress from 1 to 99 shows the number as text and hides the check mark; e.g. 45
        // gives "45%". The text colour cycles with position modulo 3, so rows 0, 3 and 6 share a
        // colour.
        if (percent > 0 && percent < 100) {
            holder.tvPercent.setVisibility(View.VISIBLE);
            holder.ivChecked.setVisibility(View.GONE);
            holder.tvPercent.setText(percent + "%");
            int x = position % 3;
            if (x == 0) {
                holder.tvPercent.setTextColor(context.getResources().getColor(R.color.color_7DC41F));
            } else if (x == 1) {
                holder.tvPercent.setTextColor(context.getResources().getColor(R.color.color_ED582D));
            } else {
                holder.tvPercent.setTextColor(context.getResources().getColor(R.color.color_25ABE2));
            }
        } else if (percent == 100) {
            // Exactly 100 swaps the text for the check icon, tinted with the same three-way cycle.
            holder.ivChecked.setVisibility(View.VISIBLE);
            holder.tvPercent.setVisibility(View.GONE);
            int x = position % 3;
            if (x == 0) {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_7DC41F), PorterDuff.Mode.MULTIPLY);
            } else if (x == 1) {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_ED582D), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_25ABE2), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            // 0, and any value outside 1 to 100, shows neither mark; both views are hidden because
            // holders are recycled.
            holder.ivChecked.setVisibility(View.GONE);
            holder.tvPercent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Count comes from the categories list, one row per category.
        return categories.size();
    }

    /**
     * Must be set before the first tap, since onClick calls it without a null check.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle, tvPercent;
        private ImageView icon;
        private ImageView ivChecked;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.lbl_learn_sub_cate_name);
            tvPercent = view.findViewById(R.id.lbl_learn_sub_cate_value);
            icon = view.findViewById(R.id.lbl_learn_sub_cate_icon);
            ivChecked = view.findViewById(R.id.lbl_learn_sub_cate_icon_completed);
            view.findViewById(R.id.background).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.background && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Looks up the category by the current adapter position, which is NO_POSITION
                // (-1) during removal animations.
                callback.onClickCategory(categories.get(getAdapterPosition()), data.get(categories.get(getAdapterPosition())));
            }
        }
    }


    public interface Callback {
        /**
         * Receives the tapped category together with its item list from the map.
         */
        void onClickCategory(Category category, ArrayList<ItemDetailModel> listItem);
    }

}

/*
 * Binds learning items to rows that show a title and, for finished items, a tinted check mark, and
 * routes row taps to a Callback. A tap is refused with an error message when the screen's selected
 * date lies in the future. Otherwise the owner gets the row position so it can open the item's
 * detail.
 */
package com.lordalia.doc.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ListItemLearnAdapter extends RecyclerView.Adapter<ListItemLearnAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ItemDetailModel> data;
    private Callback callback;
    /**
     * Fixed at construction; onClick compares it with the current time on every tap.
     */
    private Date selectedDate;

    public ListItemLearnAdapter(Context context, ArrayList<ItemDetailModel> data, Date selectedDate) {
        this.context = context;
        this.data = data;
        this.selectedDate = selectedDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_learn_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ItemDetailModel itemDetailModel = data.get(position);

        // The title source is picked in priority order: a non-empty topContentTitle from the UI
        // attributes, then the decrypted topContent, then the url for URL-type items. Both HTML
        // sources are rendered with Html.fromHtml; if none applies, setText is not called.
        if (itemDetailModel.getItemExtUIAttributes() != null && !Utils.isEmptyString(itemDetailModel.getItemExtUIAttributes().topContentTitle)) {
            holder.tvTitle.setText(Html.fromHtml(itemDetailModel.getItemExtUIAttributes().topContentTitle));
        } else if (!Utils.isEmptyString(itemDetailModel.getTopContent())) {
            String topContent = CryptoHelper.decryptData(itemDetailModel.getTopContent());
            holder.tvTitle.setText(Html.fromHtml(topContent));
        } else if (itemDetailModel.getItemType().equals(ItemType.URL.getValue())) {
            // Reached only when both content fields are empty, and getItemType must then be
            // non-null; the url is shown as plain text.
            holder.tvTitle.setText(itemDetailModel.getItemExtAttributes().url);
        }
        if (itemDetailModel.isDone()) {
            holder.ivChecked.setVisibility(View.VISIBLE);
            // The tint cycles through three colour resources by position: rows 0, 3 and 6 get the
            // first, rows 1, 4 and 7 the second, and rows 2, 5 and 8 the third.
            int x = position % 3;
            if (x == 0) {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_7DC41F), PorterDuff.Mode.MULTIPLY);
            } else if (x == 1) {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_ED582D), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.ivChecked.setColorFilter(ContextCompat.getColor(context, R.color.color_25ABE2), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            // Hidden explicitly because a recycled holder may come from a done row.
            holder.ivChecked.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Must be set before the first tap, since onClick calls it without a null check.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private ImageView ivChecked;

        public ViewHolder(View view) {
            super(view);
            ivChecked = view.findViewById(R.id.lbl_item_learn_icon);
            tvTitle = view.findViewById(R.id.lbl_item_learn_name);
            view.findViewById(R.id.view_learn_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_learn_item) {
                // The date check runs before the position check, so a future date shows the error
                // even for a row being removed. The date is formatted as full month name,
                // two-digit day and four-digit year.
                if (selectedDate.after(new Date())) {
                    String strError = MyApplication.getContext().getString(R.string.learn_check_date_error, DateTimeUtils.parseDateToString(selectedDate, "MMMM dd, yyyy"));
                    callback.onShowErrorDialog(strError);
                    return;
                }
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    callback.goToItemDetail(getAdapterPosition());
                }
            }
        }
    }


    public interface Callback {
        void onShowErrorDialog(String error);

        void goToItemDetail(int position);
    }

}

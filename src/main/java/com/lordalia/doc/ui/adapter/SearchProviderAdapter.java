/*
 * Shows provider search results as rows with an avatar, the owner's page title and title, and a
 * round add button. The list passed in is kept by reference and read by position on every bind and
 * click, so any change to it needs a matching notify call. Taps on the add button reach the
 * registered Callback only for providers not yet added.
 */
package com.lordalia.doc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.response.SearchProviderForSharingHDSResponse;
import com.lordalia.doc.utils.UniversalImageLoader;

import java.util.List;

public class SearchProviderAdapter extends RecyclerView.Adapter<SearchProviderAdapter.ViewHolder> {
    /**
     * Indexed by adapter position in both binding and click handling; each entry's owner must be
     * non-null because setUI reads its fields directly.
     */
    private List<SearchProviderForSharingHDSResponse.ProviderSearch> data;
    /**
     * Must be set before any add button can be tapped, since onClick calls it directly.
     */
    private Callback callback;

    public SearchProviderAdapter(Context context, List<SearchProviderForSharingHDSResponse.ProviderSearch> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cell_provider_shareds_SSL_ID, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setUI(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvDesc;
        private ImageView btnAdd;
        public ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvName = view.findViewById(R.id.lbl_provider_name_SSL_ID);
            tvDesc = view.findViewById(R.id.lbl_desc_provider_SSL_ID);
            btnAdd = view.findViewById(R.id.btn_add_SSL_ID);
            view.findViewById(R.id.btn_add_SSL_ID).setOnClickListener(this);
        }
        public void setUI(final SearchProviderForSharingHDSResponse.ProviderSearch model) {
            UniversalImageLoader.displayImage(model.owner.getProviderPhotoUrl(),ivAvatar, R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big);
            tvName.setText(model.owner.providerPageTitle);
            tvDesc.setText(model.owner.title);
            // Both branches set an image so that a recycled row never keeps the previous row's
            // added state.
            if (model.isAdded) {
                btnAdd.setImageResource(R.drawable.circle_green_btn);
            } else {
                btnAdd.setImageResource(R.drawable.circle_gray_btn);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it stays current after inserts or removals;
            // NO_POSITION means the row is not bound, and the click is dropped.
            if (v.getId() == R.id.btn_add_SSL_ID && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Taps on providers that are already added are ignored.
                if (!data.get(getAdapterPosition()).isAdded) {
                    callback.addProvider(getAdapterPosition());
                }
            }
        }
    }

    public interface Callback {
        void addProvider(int position);
    }
}

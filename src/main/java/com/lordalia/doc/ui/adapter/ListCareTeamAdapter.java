/*
 * Shows care team providers in a RecyclerView. onBindViewHolder hands each list element to the
 * holder's setUI, which fills the avatar, name and description. A row tap looks its provider up
 * again by adapter position and passes it to the callback. The adapter keeps the caller's list
 * itself, not a copy, so later changes to that list appear only once the caller notifies the
 * adapter.
 */
package com.lordalia.doc.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the providers of the care team, each with avatar, name and description; tapping a row
 * hands its provider to the callback.
 */
public class ListCareTeamAdapter extends RecyclerView.Adapter<ListCareTeamAdapter.ViewHolder> {
    /**
     * Must not be null, since getItemCount reads its size; entries may be null, and setUI and
     * onClick both allow for that.
     */
    private ArrayList<ProviderModel> data;
    /**
     * May stay null or be set at any time; taps are ignored while it is null.
     */
    private Callback callback;

    public ListCareTeamAdapter(ArrayList<ProviderModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_care_team, parent, false);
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

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvName = view.findViewById(R.id.lbl_provider_name_CT_ID);
            tvDesc = view.findViewById(R.id.lbl_desc_provider_CT_ID);
            // The holder is its own click listener, so a tap reads the row's current position
            // rather than one captured at bind time.
            view.setOnClickListener(this);
        }

        /**
         * The list can hold null when the program's provider is not stored; such a row stays
         * empty. Name and description are stored encrypted.
         */
        public void setUI(ProviderModel provider) {
            // Clearing the name and hiding the description keeps a recycled row from showing the
            // previous provider's text in those fields.
            if (provider == null) {
                tvName.setText("");
                tvDesc.setVisibility(View.GONE);
                return;
            }
            UniversalImageLoader.displayImage(provider.getAvatarSquare(), ivAvatar, R.drawable.icon_avatar_default_big, R.drawable.icon_avatar_default_big, R.drawable.icon_avatar_default_big);
            tvName.setText(CryptoHelper.decryptData(provider.getName()));
            String description = CryptoHelper.decryptData(provider.getDescription());
            // Both branches set the visibility because holders are recycled: a row hidden for one
            // provider must be shown again for the next one that has a description.
            if (Utils.isEmptyString(description)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(description);
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is being removed or not yet laid out; the null
            // check skips the empty rows that setUI leaves for missing providers.
            int position = getAdapterPosition();
            if (callback != null && position != RecyclerView.NO_POSITION && data.get(position) != null) {
                callback.goToDetail(data.get(position));
            }
        }
    }

    public interface Callback {
        void goToDetail(ProviderModel provider);
    }
}

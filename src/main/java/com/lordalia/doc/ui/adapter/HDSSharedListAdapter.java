/*
 * Feeds a RecyclerView with a mixed list in which String entries become section-title rows and
 * Provider or Caregiver records become person rows. getItemViewType picks the row type from each
 * entry's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the entry again to fill the holder. Person rows pass delete, ignore and accept taps to a
 * single Callback by adapter position. The owner must set the callback before rows can be tapped
 * and must map those positions back into the same list it passed in.
 */
package com.lordalia.doc.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;
import com.loopeer.itemtouchhelperextension.Extension;

import java.util.List;

public class HDSSharedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; any entry
     * that is not a String maps to TYPE_NORMAL.
     */
    private int TYPE_NORMAL = 1;
    private int TYPE_HEADER = 2;

    /**
     * Kept as passed in and read on every bind, so after changing it the owner has to notify the
     * adapter. An entry of any class other than String, Provider or Caregiver gets a person row
     * that onBindViewHolder leaves unfilled.
     */
    private List<Object> data;
    private Callback callback;

    public HDSSharedListAdapter(List<Object> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows use the title layout; every other view type falls through to the person
        // layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_sharing_title, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_sharing_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch. Header text is whatever toString returns, which
        // for a String entry is the string itself.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tv_title.setText(data.get(position).toString());
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Providers and caregivers share one holder class and layout; the overload of setUI
            // chosen here decides which widgets are shown.
            if (data.get(position) instanceof LoadAccountSharedHDSResponse.Provider) {
                viewHolder.setUI((LoadAccountSharedHDSResponse.Provider) data.get(position));
            } else if (data.get(position) instanceof LoadAccountSharedHDSResponse.Caregiver) {
                viewHolder.setUI((LoadAccountSharedHDSResponse.Caregiver) data.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // String entries in the list are section headers
        if (data.get(position) instanceof String) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Must be called before any tap reaches a person row, since the click listeners call the
     * callback directly.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each method gets the adapter position of the tapped row, which indexes the same mixed list
     * with headers included; e.g. with ["Providers", p1, "Caregivers", c1], tapping c1 reports 3.
     */
    public interface Callback {
        void onDelete(int position);

        void onIgnore(int position);

        void onAccept(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Extension {
        private ImageView ivAvatar;
        private TextView tvName, tvDesc;
        private TypeFaceTextView btnIgnore, btnAccept;
        private ProgressBar progressBar;
        public View viewForeground;
        public View viewBackground;

        public ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            tvName = (TextView) view.findViewById(R.id.lbl_title_provider_SL_ID);
            tvDesc = (TextView) view.findViewById(R.id.lbl_desc_provider_SL_ID);
            btnIgnore = (TypeFaceTextView) view.findViewById(R.id.btn_ignore_SL_ID);
            btnAccept = (TypeFaceTextView) view.findViewById(R.id.btn_accept_SL_ID);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);

            // Tapping the background view, the layer behind the foreground, requests deletion of
            // this row.
            viewBackground.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is
                    // animating, so it is checked here.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onDelete(getAdapterPosition());
                    }
                }
            });

            btnIgnore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onIgnore(getAdapterPosition());
                    }
                }
            });

            btnAccept.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onAccept(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Provider rows always show the fixed shared-with-providers text and never show the accept
         * or ignore buttons.
         */
        public void setUI(LoadAccountSharedHDSResponse.Provider provider) {
            if (provider != null && provider.provider != null) {
                UniversalImageLoader.displayImage(provider.provider.getProviderPhotoUrl(), ivAvatar, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                tvName.setText(provider.provider.providerPageTitle);
            }
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(MyApplication.getContext().getString(R.string.onboard_shared_with_providers));
            btnAccept.setVisibility(View.GONE);
            btnIgnore.setVisibility(View.GONE);
        }

        public void setUI(LoadAccountSharedHDSResponse.Caregiver caregiver) {
            if (caregiver != null && caregiver.caregiver != null) {
                UniversalImageLoader.displayImage(caregiver.caregiver.photo, ivAvatar, R.drawable.avatar_default, R.drawable.avatar_default, R.drawable.avatar_default);
                tvName.setText(caregiver.caregiver.getCaregiverName());

                // Status 0 shows the accept and ignore buttons and any other status hides them.
                // Both branches set visibility because holders are recycled between rows.
                if (caregiver.patientStatus == 0) {
                    btnIgnore.setVisibility(View.VISIBLE);
                    btnAccept.setVisibility(View.VISIBLE);
                } else {
                    btnIgnore.setVisibility(View.GONE);
                    btnAccept.setVisibility(View.GONE);
                }

                // An empty or null lastViewed hides the description; otherwise Utils formats it
                // behind the "Last viewed:" label.
                if (TextUtils.isEmpty(caregiver.lastViewed)) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(Utils.getLastViewTime("Last viewed:", caregiver.lastViewed));
                }

            } else {
                tvDesc.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Reports the background view's current width as the swipe action width; before layout
         * that width is 0.
         */
        @Override
        public float getActionWidth() {
            return viewBackground.getWidth();
        }

    }


    /**
     * Holds only the title text of a section-header row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tv_title;

        HeaderViewHolder(View view) {
            super(view);
            tv_title = (TypeFaceTextView) view.findViewById(R.id.tv_title);
        }
    }

}

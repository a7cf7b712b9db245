/*
 * Feeds a RecyclerView whose adapter position 0 is a fixed health-data header and whose positions
 * from 1 map to data index position minus 1. The header reads the shared-account count and sync
 * progress fields, which callers change through the setters and then must refresh themselves,
 * since no setter notifies the view. Card rows decrypt the provider and program names before
 * showing them, and taps go to the Callback only when the item at that index is an
 * ActivityFeedData.
 */
package com.lordalia.doc.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.network.response.SmartListResponse;
import com.lordalia.doc.network.vo.ActivityFeedData;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;

/**
 * Activity center list. The first row is always the health data card (how many people the user
 * shares health data with, and the sync progress while health data syncs); the rows after it are
 * the cards of the list, or one empty card. Positions given to the Callback are indexes into the
 * list, not adapter positions.
 */
public class ActivityCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the header, a feed card, and the placeholder shown when there are no cards.
     */
    private static final int TYPE_HDS = 0;
    private static final int TYPE_CARD = 1;
    private static final int TYPE_EMPTY = 2;

    private FragmentActivity activity;
    /**
     * Holds plain Objects; only ActivityFeedData entries are bound or clickable, and any other
     * entry keeps its view unfilled.
     */
    private ArrayList<Object> data;
    private int screenWidth;
    /**
     * Number of accounts the user shares with; shown on the header and passed to openHDSPage.
     */
    private int sharedAccNo;
    /**
     * Sync percent shown on the header; the header hides the sync line once this reaches 100.
     */
    private int totalProgress;
    private boolean isShowProgress;
    private boolean isShowEmptyCard;
    private Callback callback;

    /**
     * isShowProgress starts false, so the sync line stays hidden until setShowProgress(true) and a
     * refresh.
     */
    public ActivityCenterAdapter(FragmentActivity activity, ArrayList<Object> data, int screenWidth, int sharedAccNo, int totalProgress, boolean isShowEmptyCard) {
        this.activity = activity;
        this.data = data;
        this.screenWidth = screenWidth;
        this.sharedAccNo = sharedAccNo;
        this.totalProgress = totalProgress;
        this.isShowEmptyCard = isShowEmptyCard;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always row 0, whatever the list holds.
        if (position == 0) {
            return TYPE_HDS;
        }
        // In empty mode the list holds only the empty card.
        return isShowEmptyCard ? TYPE_EMPTY : TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HDS) {
            return new HDSViewHolder(inflater.inflate(R.layout.item_activity_center_hds, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_activity_feed_empty, parent, false));
        }
        return new CardViewHolder(inflater.inflate(R.layout.item_activity_feed_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no data; card rows read data at position minus 1, so adapter row 1
        // shows list index 0.
        if (holder instanceof HDSViewHolder) {
            ((HDSViewHolder) holder).setUI();
        } else if (holder instanceof CardViewHolder && data.get(position - 1) instanceof ActivityFeedData) {
            ((CardViewHolder) holder).setUI((ActivityFeedData) data.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: an empty list still yields 1 row, the header alone.
        return data.size() + 1;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Changes only the field; the header shows it after the caller refreshes row 0.
     */
    public void setSharedAccNo(int sharedAccNo) {
        this.sharedAccNo = sharedAccNo;
    }

    /**
     * Switching modes changes the view type of every row after the header, so the whole list needs
     * a refresh.
     */
    public void setShowEmptyCard(boolean isShowEmptyCard) {
        this.isShowEmptyCard = isShowEmptyCard;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setProgressSync(float progress) {
        // The cast truncates: 99.9 becomes 99, so the sync line stays visible until progress
        // reaches exactly 100.
        this.totalProgress = (int) progress;
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    class HDSViewHolder extends RecyclerView.ViewHolder {
        private TextView tvShared;
        private ProgressBar progressSync;
        private TextView tvSync;

        HDSViewHolder(View view) {
            super(view);
            tvShared = view.findViewById(R.id.lbl_hds_shared_AC_ID);
            progressSync = view.findViewById(R.id.progress_sync_AC_ID);
            tvSync = view.findViewById(R.id.lbl_sync_AC_ID);
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (callback != null) {
                        // Passes the current count, so a later setSharedAccNo is seen on the next
                        // tap without rebinding.
                        callback.openHDSPage(sharedAccNo);
                    }
                }
            });
        }

        void setUI() {
            if (sharedAccNo > 0) {
                // Example: 1 gives "Shared with 1 person", 3 gives "Shared with 3 people"; 0 or
                // less shows the onboarding text.
                tvShared.setText("Shared with " + sharedAccNo + (sharedAccNo == 1 ? " person" : " people"));
            } else {
                tvShared.setText(activity.getString(R.string.onboard_shared_with_providers));
            }
            // The sync line shows only while a sync runs and is not complete.
            if (isShowProgress && totalProgress < 100) {
                progressSync.setVisibility(View.VISIBLE);
                tvSync.setVisibility(View.VISIBLE);
                progressSync.setProgress(totalProgress);
                // The percent shown matches the bar, for example " 45%" after the synchronizing
                // text.
                tvSync.setText(activity.getString(R.string.synchronizing_your_data_with_mydoctella) + " " + totalProgress + "%");
            } else {
                progressSync.setVisibility(View.GONE);
                tvSync.setVisibility(View.GONE);
            }
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvProvider;
        private TextView tvCareProgram;
        private TextView tvMessage;
        private TextView btnAction;
        private View btnOption;

        CardViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.iv_provider_logo_AC_ID);
            tvProvider = view.findViewById(R.id.lbl_provider_name_AC_ID);
            tvCareProgram = view.findViewById(R.id.lbl_cp_name_AC_ID);
            tvMessage = view.findViewById(R.id.lbl_message_AC_ID);
            btnAction = view.findViewById(R.id.btn_action_AC_ID);
            btnOption = view.findViewById(R.id.btn_option_AC_ID);
            // The provider logo is a banner a fifth of the screen width high.
            ivLogo.getLayoutParams().height = screenWidth / 5;

            OnSingleClickListener openCard = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition is -1 while the row is being laid out, giving -2 here, so
                    // the index check drops such taps.
                    int index = getAdapterPosition() - 1;
                    if (callback != null && index >= 0 && data.get(index) instanceof ActivityFeedData) {
                        callback.onClickActivityFeedCard((ActivityFeedData) data.get(index), index);
                    }
                }
            };
            view.setOnClickListener(openCard);
            // The action button opens the card just as a tap on the card body does.
            btnAction.setOnClickListener(openCard);
            btnOption.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int index = getAdapterPosition() - 1;
                    if (callback != null && index >= 0 && data.get(index) instanceof ActivityFeedData) {
                        callback.openOptionDialog((ActivityFeedData) data.get(index), index);
                    }
                }
            });
        }

        void setUI(ActivityFeedData afData) {
            if (afData.provider != null) {
                // The page title is stored encrypted and is decrypted for display.
                tvProvider.setText(CryptoHelper.decryptData(afData.provider.providerPageTitle));
                UniversalImageLoader.displayImage(afData.provider.getProviderLogoUrl(), ivLogo, R.drawable.avatar_default);
            } else {
                tvProvider.setText("");
                // Reset because holders are reused; without it a card with no provider would keep
                // the previous card's logo and name.
                ivLogo.setImageResource(R.drawable.avatar_default);
            }

            // Saved cards name the patient's copy of the program; shared and bookmarked cards the
            // program itself. A merged card also counts the programs grouped under it.
            ArrayList<SmartListResponse> programs = afData.isSavedCard() ? afData.patientSmartlist : afData.smartList;
            // A null or empty program list shows an empty name rather than failing.
            String name = (programs == null || programs.isEmpty()) ? "" : CryptoHelper.decryptData(programs.get(0).displayName);
            if (afData.isMergedCP && !Utils.isEmptyList(afData.childAFList)) {
                // Example: a merged card named "Diabetes" with two children shows "Diabetes +2".
                name += " +" + afData.childAFList.size();
            }
            tvCareProgram.setText(name);

            tvMessage.setText(afData.messageText);
            if (Utils.isEmptyString(afData.actionText)) {
                // Hidden when there is no action text, so an empty button is never shown.
                btnAction.setVisibility(View.GONE);
            } else {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(afData.actionText);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View view) {
            super(view);
        }
    }

    public interface Callback {
        /**
         * Every position passed here is a data index, already shifted past the header.
         */
        void onClickActivityFeedCard(ActivityFeedData afData, int position);

        void openHDSPage(int sharedAccNo);

        void openOptionDialog(ActivityFeedData finalData, int position);
    }
}

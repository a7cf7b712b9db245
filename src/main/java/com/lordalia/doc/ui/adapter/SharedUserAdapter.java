/*
 * Lists the signed-in user and shared patients as avatar cells, followed by one trailing cell for
 * adding or inviting someone. Items of two types, UserModel and HDSPatient, share one list, and
 * binding and id lookup both branch on the runtime type. One selectedPosition field decides which
 * cell is highlighted. A delete-mode flag shows the delete buttons on patient cells and blocks
 * both selection and the add cell. Clicks reach the Listener as positions, and selection also
 * carries an id from getPatientId. Patient cells take per-position view ids from fixed tables.
 */
package com.lordalia.doc.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.vo.HDSPatient;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import java.util.List;

public class SharedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0, so the first data cell is highlighted until another position is chosen; it is
     * compared against each holder's adapter position in setSelectedView.
     */
    private int selectedPosition = 0;
    /**
     * Delete mode: while true, cell taps and the add cell are ignored, the add cell is dimmed
     * further, and patient cells show their delete button.
     */
    private boolean isShowDeleteCP;
    /**
     * Holds UserModel or HDSPatient entries; any other type binds nothing in its cell and yields
     * an empty id.
     */
    private List<Object> dataList;
    private Listener listener;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_INVITE = 2;

    public SharedUserAdapter(List<Object> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_NORMAL gets the add/invite layout.
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_shared_item_DB_ID, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_invite_user_shared_DB_ID, parent, false);
            return new AddInviteHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Items of other types leave the holder showing whatever it last displayed.
            if(dataList.get(position) instanceof UserModel){
                holder1.setUI((UserModel)dataList.get(position));
            } else if(dataList.get(position) instanceof HDSPatient){
                holder1.setUI((HDSPatient)dataList.get(position));
            }

        } else {
            AddInviteHolder holder1 = (AddInviteHolder) holder;
            // The listener is replaced on every bind, so the current delete-mode value is read at
            // tap time rather than at bind time.
            holder1.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (!isShowDeleteCP) {
                        listener.onAddInvite();
                    }

                }

            });
            // For example, in delete mode the add cell shows at 30% opacity, and otherwise at 70%.
            if (isShowDeleteCP) {
                holder1.itemView.setAlpha(0.3f);
            } else {
                holder1.itemView.setAlpha(0.7f);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size, for the trailing add cell; an empty list still yields a
        // single add cell.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add cell, so every index below dataList.size() maps to a
        // data item.
        if (position == getItemCount() - 1) {
            return TYPE_INVITE;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Moves the highlight without notifying the listener; the whole list is redrawn so that the
     * old and new cells both update.
     */
    public void updateHighlightView(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

    /**
     * Unlike updateHighlightView, this also reports the selection to the listener with the item's
     * id, so the listener must already be set and i must be a valid data index.
     */
    public void setOnSelectedView(int i) {
        selectedPosition = i;
        listener.onClickUser(i, getPatientId(i));
        notifyDataSetChanged();
    }

    public class AddInviteHolder extends RecyclerView.ViewHolder {

        public AddInviteHolder(View view) {
            super(view);
        }
    }

    /**
     * Resolves the id by the item's runtime type: a UserModel gives getId(), and an HDSPatient
     * gives its patient's id.
     */
    private String getPatientId(int position){
        if(dataList.get(position) instanceof UserModel){
            return ((UserModel)dataList.get(position)).getId();
        } else if(dataList.get(position) instanceof HDSPatient){
            return ((HDSPatient)dataList.get(position)).patient.id;
        }
        // The fallback for unknown item types is an empty string, not null.
        return "";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvAvatarName;
        private View selectedView;
        private View background;
        private View textAvatarView;
        private View btnDelete;
        private View viewBadgeInvite, viewWarningPurchased;

        @SuppressLint("DefaultLocale")
        public ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvName = view.findViewById(R.id.lbl_username_DB_ID);
            tvAvatarName = view.findViewById(R.id.tv_avatar);
            textAvatarView = view.findViewById(R.id.text_avatar);
            selectedView = view.findViewById(R.id.selected_view);
            background = view.findViewById(R.id.background);
            btnDelete = view.findViewById(R.id.btn_removeUser_DB_ID);
            viewBadgeInvite = view.findViewById(R.id.view_badge_invite);
            viewWarningPurchased = view.findViewById(R.id.view_warning_purchased);

            background.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Selection is blocked while delete mode is on, so a tap aimed at the delete
                    // button area cannot also change the selection.
                    if (isShowDeleteCP) {
                        return;
                    }

                    // The position is read at tap time and checked against NO_POSITION, so a tap
                    // on a row that is no longer bound is dropped.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onClickUser(position, SharedUserAdapter.this.getPatientId(position));
                    }

                }
            });

            btnDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Reports only the position; the listener resolves which patient to remove.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onDeletePatient(getAdapterPosition());
                    }
                }
            });
        }

        public void setUI(final UserModel model) {
            // The user cell always takes the position-0 ids, whatever its real position.
            background.setId(resetIDBackground(0));
            tvName.setId(resetIDUserName(0));
            tvAvatarName.setId(resetIDMonogram(0));
            // Falls back from the photo URL to the text avatar, and then to the default drawable;
            // each branch sets both visibilities, so recycled cells never show two avatars.
            if (!Utils.isEmptyString(model.getAvatar())) {
                ivAvatar.setVisibility(View.VISIBLE);
                textAvatarView.setVisibility(View.GONE);
                UniversalImageLoader.displayImage(model.getAvatar(),ivAvatar, R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big);
            } else {
                if (!Utils.isEmptyString(model.getTextAvatar())) {
                    ivAvatar.setVisibility(View.GONE);
                    textAvatarView.setVisibility(View.VISIBLE);
                    tvAvatarName.setText(model.getTextAvatar());
                } else {
                    textAvatarView.setVisibility(View.GONE);
                    ivAvatar.setVisibility(View.VISIBLE);
                    ivAvatar.setImageResource(R.drawable.icon_avatar_default_big);
                }
            }
            // The user's own cell is always labelled "Me" and never shows the delete button, the
            // invite badge or the purchase warning, even in delete mode.
            tvName.setText("Me");
            btnDelete.setVisibility(View.GONE);
            viewBadgeInvite.setVisibility(View.GONE);
            viewWarningPurchased.setVisibility(View.GONE);
            setSelectedView();
        }

        public void setUI(final HDSPatient model) {
            // Ids come from the current adapter position; positions 0 to 11 get distinct ids, and
            // any other position shares the position-12 id.
            background.setId(resetIDBackground(getAdapterPosition()));
            tvName.setId(resetIDUserName(getAdapterPosition()));
            tvAvatarName.setId(resetIDMonogram(getAdapterPosition()));
            btnDelete.setId(resetIDRemove(getAdapterPosition()));
            viewBadgeInvite.setId(resetIDRedDot(getAdapterPosition()));

            if (!Utils.isEmptyString(model.patient.photo)) {
                ivAvatar.setVisibility(View.VISIBLE);
                textAvatarView.setVisibility(View.GONE);
                UniversalImageLoader.displayImage(model.patient.photo,ivAvatar, R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big,R.drawable.icon_avatar_default_big);
                // The photo is shown in grayscale when the patient is inactive. For a free patient
                // user, that is when either status or patientStatus is not 1. Otherwise, only
                // patientStatus decides. For example, a free user with status 0 and patientStatus
                // 1 is grayed.
                if((GlobalSingleton.INSTANCE.isFreePatientUser(model.patient.id) && (model.status != 1 || model.patientStatus != 1) )|| (!GlobalSingleton.INSTANCE.isFreePatientUser(model.patient.id) && model.patientStatus != 1)){
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0f);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    ivAvatar.setColorFilter(filter);
                } else {
                    ivAvatar.clearColorFilter();
                }
            } else {
                if (!Utils.isEmptyString(model.patient.getTextAvatar())) {
                    ivAvatar.setVisibility(View.GONE);
                    textAvatarView.setVisibility(View.VISIBLE);
                    tvAvatarName.setText(model.patient.getTextAvatar());
                } else {
                    textAvatarView.setVisibility(View.GONE);
                    ivAvatar.setVisibility(View.VISIBLE);
                    ivAvatar.setImageResource(R.drawable.icon_avatar_default_big);
                }
            }
            tvName.setText(model.getNamePatient());
            // delState 1 shows the purchase warning instead of the badge.
            if(model.delState == 1){
                viewWarningPurchased.setVisibility(View.VISIBLE);
                viewBadgeInvite.setVisibility(View.GONE);
            } else {
                viewWarningPurchased.setVisibility(View.GONE);
                // The invite badge needs patientStatus 1. For free patient users it also needs
                // status 0, and for others purchaseStatus 0.
                if (GlobalSingleton.INSTANCE.isFreePatientUser(model.patient.id)) {
                    if (model.patientStatus == 1 && model.status == 0) viewBadgeInvite.setVisibility(View.VISIBLE);
                    else viewBadgeInvite.setVisibility(View.GONE);
                } else {
                    if (model.patientStatus == 1 && model.purchaseStatus == 0)
                        viewBadgeInvite.setVisibility(View.VISIBLE);
                    else viewBadgeInvite.setVisibility(View.GONE);
                }
            }
            // Delete buttons follow the adapter-wide flag; setShowBadgeDelete redraws every cell
            // so they all switch together.
            if (isShowDeleteCP) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.GONE);
            }
            setSelectedView();
        }

        private void setSelectedView(){
            // The selected cell is fully opaque with its marker visible, while the others are half
            // transparent. The marker is INVISIBLE rather than GONE, so the layout does not shift.
            if (selectedPosition == getAdapterPosition()) {
                ivAvatar.setAlpha(1.0f);
                textAvatarView.setAlpha(1.0f);
                tvName.setAlpha(1.0f);
                selectedView.setVisibility(View.VISIBLE);
            } else {
                ivAvatar.setAlpha(0.5f);
                textAvatarView.setAlpha(0.5f);
                tvName.setAlpha(0.5f);
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface Listener {
        /**
         * userId is the value from getPatientId, which is an empty string for unsupported item
         * types.
         */
        void onClickUser(final int position, String userId);

        void onAddInvite();

        void onDeletePatient(int position);
    }

    /**
     * Redraws every cell, because the flag affects the delete buttons, click handling and the add
     * cell's alpha.
     */
    public void setShowBadgeDelete(boolean showBadgeDelete) {
        isShowDeleteCP = showBadgeDelete;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Maps positions 0 to 11 to their own cell ids; every other position, including NO_POSITION,
     * returns the position-12 id.
     */
    private int resetIDBackground(int adapterPosition) {
        switch (adapterPosition){
            case 0: return R.id.cell_user_0_DB_ID;
            case 1: return R.id.cell_user_1_DB_ID;
            case 2: return R.id.cell_user_2_DB_ID;
            case 3: return R.id.cell_user_3_DB_ID;
            case 4: return R.id.cell_user_4_DB_ID;
            case 5: return R.id.cell_user_5_DB_ID;
            case 6: return R.id.cell_user_6_DB_ID;
            case 7: return R.id.cell_user_7_DB_ID;
            case 8: return R.id.cell_user_8_DB_ID;
            case 9: return R.id.cell_user_9_DB_ID;
            case 10: return R.id.cell_user_10_DB_ID;
            case 11: return R.id.cell_user_11_DB_ID;
        }
        return R.id.cell_user_12_DB_ID;
    }

    /**
     * Same position-to-id scheme as resetIDBackground, applied to the monogram label.
     */
    private int resetIDMonogram(int adapterPosition) {
        switch (adapterPosition){
            case 0: return R.id.lbl_monogram_0_DB_ID;
            case 1: return R.id.lbl_monogram_1_DB_ID;
            case 2: return R.id.lbl_monogram_2_DB_ID;
            case 3: return R.id.lbl_monogram_3_DB_ID;
            case 4: return R.id.lbl_monogram_4_DB_ID;
            case 5: return R.id.lbl_monogram_5_DB_ID;
            case 6: return R.id.lbl_monogram_6_DB_ID;
            case 7: return R.id.lbl_monogram_7_DB_ID;
            case 8: return R.id.lbl_monogram_8_DB_ID;
            case 9: return R.id.lbl_monogram_9_DB_ID;
            case 10: return R.id.lbl_monogram_10_DB_ID;
            case 11: return R.id.lbl_monogram_11_DB_ID;
        }
        return R.id.lbl_monogram_12_DB_ID;
    }

    /**
     * Same scheme for the invite badge; only patient cells are given these ids.
     */
    private int resetIDRedDot(int adapterPosition) {
        switch (adapterPosition){
            case 0: return R.id.icon_reddot_0_DB_ID;
            case 1: return R.id.icon_reddot_1_DB_ID;
            case 2: return R.id.icon_reddot_2_DB_ID;
            case 3: return R.id.icon_reddot_3_DB_ID;
            case 4: return R.id.icon_reddot_4_DB_ID;
            case 5: return R.id.icon_reddot_5_DB_ID;
            case 6: return R.id.icon_reddot_6_DB_ID;
            case 7: return R.id.icon_reddot_7_DB_ID;
            case 8: return R.id.icon_reddot_8_DB_ID;
            case 9: return R.id.icon_reddot_9_DB_ID;
            case 10: return R.id.icon_reddot_10_DB_ID;
            case 11: return R.id.icon_reddot_11_DB_ID;
        }
        return R.id.icon_reddot_12_DB_ID;
    }

    /**
     * Same scheme for the delete button; only patient cells are given these ids.
     */
    private int resetIDRemove(int adapterPosition) {
        switch (adapterPosition){
            case 0: return R.id.btn_removeUser_0_DB_ID;
            case 1: return R.id.btn_removeUser_1_DB_ID;
            case 2: return R.id.btn_removeUser_2_DB_ID;
            case 3: return R.id.btn_removeUser_3_DB_ID;
            case 4: return R.id.btn_removeUser_4_DB_ID;
            case 5: return R.id.btn_removeUser_5_DB_ID;
            case 6: return R.id.btn_removeUser_6_DB_ID;
            case 7: return R.id.btn_removeUser_7_DB_ID;
            case 8: return R.id.btn_removeUser_8_DB_ID;
            case 9: return R.id.btn_removeUser_9_DB_ID;
            case 10: return R.id.btn_removeUser_10_DB_ID;
            case 11: return R.id.btn_removeUser_11_DB_ID;
        }
        return R.id.btn_removeUser_12_DB_ID;
    }

    /**
     * Same scheme for the name label; the user cell always takes the position-0 id.
     */
    private int resetIDUserName(int adapterPosition) {
        switch (adapterPosition){
            case 0: return R.id.lbl_username_0_DB_ID;
            case 1: return R.id.lbl_username_1_DB_ID;
            case 2: return R.id.lbl_username_2_DB_ID;
            case 3: return R.id.lbl_username_3_DB_ID;
            case 4: return R.id.lbl_username_4_DB_ID;
            case 5: return R.id.lbl_username_5_DB_ID;
            case 6: return R.id.lbl_username_6_DB_ID;
            case 7: return R.id.lbl_username_7_DB_ID;
            case 8: return R.id.lbl_username_8_DB_ID;
            case 9: return R.id.lbl_username_9_DB_ID;
            case 10: return R.id.lbl_username_10_DB_ID;
            case 11: return R.id.lbl_username_11_DB_ID;
        }
        return R.id.lbl_username_12_DB_ID;
    }

}

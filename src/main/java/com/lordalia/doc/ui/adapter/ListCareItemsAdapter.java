/*
 * Shows a care program's items as a RecyclerView list, where a row is a header when its model
 * reports isHeader and a tracker row otherwise. A tracker row shows a title, a summary line, an
 * optional divider, and at most one status widget picked from the item's type and stored response.
 * For continuous items the summary comes from the latest device reading that GlobalSingleton
 * holds. For recurring items the response comes from per-day metadata selected by a due day
 * computed from an anchor date and selectedDate. Taps on a row or its checkbox go to the Callback,
 * so setCallback must be called before any row can be clicked.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.network.vo.DeviceInfo;
import com.lordalia.doc.network.vo.ItemListValue;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.network.vo.RecurringMetaData;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ListCareItemsAdapter extends RecyclerView.Adapter {
    /**
     * Pattern used to put selectedDate into the not-due-yet alert messages: full month name, day
     * with no zero padding, and a four-digit year.
     */
    private final String DATE_TIME_FORMAT = "MMMM d, yyyy";
    private LayoutInflater inflater;
    private ArrayList<ItemDetailModel> data;
    /**
     * getItemViewType returns only TYPE_HEADER or TYPE_TRACKER, so onCreateViewHolder and
     * onBindViewHolder switch on these two values alone.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_TRACKER = 2;
    private Context context;
    private Callback callback;
    /**
     * The day being viewed; onClick compares it with the current time to block future items, and
     * setUI uses it with an anchor date to pick a recurring item's due day.
     */
    private Date selectedDate;
    /**
     * Anchor for due-day calculation when the program is not merged; merged programs use each
     * sub-program's own anchor instead.
     */
    private Date anchorDate;


    /**
     * The list reference is stored as given, so the adapter reads the caller's list until
     * updateData replaces it with a copy.
     */
    public ListCareItemsAdapter(Context context, ArrayList<ItemDetailModel> data, Date anchorDate, Date selectedDate) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.anchorDate = anchorDate;
        this.selectedDate = selectedDate;
    }

    /**
     * Inflates the item layout for tracker rows and the header layout for header rows; any other
     * viewType yields null, but getItemViewType never produces one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        switch (viewType) {
            case TYPE_TRACKER:
                v = inflater.inflate(R.layout.element_care_program_item, parent, false);
                holder = new ViewHolderTracker(v);
                break;
            case TYPE_HEADER:
                v = inflater.inflate(R.layout.element_care_program_video_list_header, parent, false);
                holder = new ViewHolderHeader(v);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDetailModel item = data.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_TRACKER:
                ViewHolderTracker holderTracker = (ViewHolderTracker) holder;
                // The divider below a tracker row shows only when another row follows and that row
                // is not a header; for rows [header, A, B, header, C], A shows it, B hides it
                // because a header follows, and C hides it because it is last.
                int idx = position + 1;
                final boolean showLine = idx < data.size() && getItemViewType(idx) != TYPE_HEADER;
                holderTracker.setUI(item, showLine);
                break;
            case TYPE_HEADER:
                ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
                holderHeader.setUI(item, position);
                break;
        }
    }

    /**
     * The row type is read from the model each time, so a change to isHeader shows up on the next
     * bind without any other bookkeeping.
     */
    @Override
    public int getItemViewType(int position) {
        ItemDetailModel model = data.get(position);
        if (model.isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_TRACKER;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Title priority: the HTML topContentTitle from the UI attributes, then the top content
     * decrypted with CryptoHelper and rendered as HTML, then the raw URL for URL-type items; if
     * none applies the TextView is left as it was.
     */
    private void setTitleText(TextView tvTitle, ItemDetailModel model) {
        if (model.getItemExtUIAttributes() != null && !Utils.isEmptyString(model.getItemExtUIAttributes().topContentTitle)) {
            tvTitle.setText(Html.fromHtml(model.getItemExtUIAttributes().topContentTitle));
        } else {
            if (!Utils.isEmptyString(model.getTopContent())) {
                tvTitle.setText(Html.fromHtml(CryptoHelper.decryptData(model.getTopContent())));
            } else {
                if (model.getItemType().equals(ItemType.URL.getValue())) {
                    tvTitle.setText(model.getItemExtAttributes().url);
                }
            }
        }
    }

    /**
     * The summary is shown whenever topContentSummary is non-null, even if it is an empty string,
     * and is hidden otherwise.
     */
    private void setSummaryTextForNormalItem(TextView tvSummary, ItemDetailModel model) {
        if (model.getItemExtUIAttributes() != null && model.getItemExtUIAttributes().topContentSummary != null) {
            tvSummary.setText(model.getItemExtUIAttributes().topContentSummary);
            tvSummary.setVisibility(View.VISIBLE);
        } else {
            tvSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the summary for a continuous item from the program's latest stored device value, and
     * shows it only if that measurement was taken today.
     */
    private void setSummaryTextForContinuousItem(TextView tvSummary, ItemDetailModel model) {

        boolean hasTodayActivity = false;
        String itemDataType = model.getInputDataType();
        // With no input data type there is nothing to look up, so the no-value text is set and the
        // method returns before the visibility line below runs.
        if (Utils.isEmptyString(itemDataType)) {
            tvSummary.setText(R.string.continuous_item_no_value);
            return;
        }
        tvSummary.setVisibility(View.VISIBLE);
        // The input data type is mapped to a sample type id, which is the key under which the
        // latest value sits in the program's JSON.
        String dataType = SHealthUtils.getUniqueSampleTypeIdByInputDataType(itemDataType);
        if (Utils.isEmptyString(dataType)) {
            tvSummary.setText(R.string.continuous_item_no_value);
            return;
        }

        // Reads one entry from the care program's latest continuous value JSON, keyed by the
        // sample type id; the program is found in GlobalSingleton by the item's care program
        // object id.
        String json = Utils.getStringValueOfJson(dataType,
                GlobalSingleton.INSTANCE.getCareProgram(model.getCareProgramObjectId()).getLatestContinuousValue());
        if (!Utils.isEmptyString(json)) {
            try {
                // Parses the entry into DeviceInfo with the shared Gson. Any exception from
                // parsing or formatting is swallowed, and hasTodayActivity stays false so the
                // no-value text below is used.
                DeviceInfo deviceInfo = Constant.Gson().fromJson(json, DeviceInfo.class);
                Date createdDate = deviceInfo.getMeasurementDate();
                String value = deviceInfo.getValue(itemDataType);
                String deviceInfoString = deviceInfo.getDataSourceName();
                Date today = new Date();
                // Only a reading from the same calendar date as now is shown, formatted with the
                // value, the time as h:mm a, and the data source name.
                if (DateTimeUtils.isSameDate(today, createdDate)) {
                    hasTodayActivity = true;
                    tvSummary.setText(String.format(context.getString(R.string.continuous_item_latest_value), value, DateTimeUtils.parseDateToString(createdDate, "h:mm a"), deviceInfoString));
                }
            } catch (Exception ex) {

            }
        }
        // Covers an empty JSON entry, a reading from another day, and a swallowed exception.
        if (!hasTodayActivity) {
            tvSummary.setText(R.string.continuous_item_no_value);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the date; rows already bound keep their old due-day state until they are bound
     * again.
     */
    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Copies the list so later changes to the caller's list do not reach the adapter; it does not
     * notify the RecyclerView, so the caller has to trigger a redraw.
     */
    public void updateData(ArrayList<ItemDetailModel> data) {
        this.data = new ArrayList<>(data);
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        private TextView tvHeader;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.lbl_sub_cate_name_CP_ID);
        }

        /**
         * The header shows the model's top content as plain text, with no decryption and no HTML
         * rendering, unlike the tracker title.
         */
        public void setUI(ItemDetailModel model, int position) {
            tvHeader.setText(model.getTopContent());
        }
    }

    /**
     * Holds every widget a tracker row can show; each bind path sets the visibility of all of
     * them, because a recycled holder keeps whatever the previous item left visible.
     */
    class ViewHolderTracker extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;
        private TextView tvSummary;
        private ImageView btnAdd;
        private TextView tvYesNo;
        private ImageView ivCheck;
        private ImageView ivX;
        private TextView tvValue;
        private TextView tvUnit;
        private View viewInputField;
        private View viewSlider;
        private TextView tvSliderValue;
        private CheckBox checkbox;
        private RatingBar ratingBar;
        private View line;
        private View viewSkipped;
        private TextView tvSkipped;
        private TextView tvSkippedDate;

        /**
         * The row body and the checkbox share one click listener, and onClick tells them apart by
         * view id.
         */
        public ViewHolderTracker(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.lbl_topcontent_CP_ID);
            tvSummary = (TextView) itemView.findViewById(R.id.lbl_desc_CP_ID);
            btnAdd = (ImageView) itemView.findViewById(R.id.btn_add_value);
            tvYesNo = (TextView) itemView.findViewById(R.id.lbl_yes_CP_ID);
            ivCheck = (ImageView) itemView.findViewById(R.id.ic_check_mark);
            ivX = (ImageView) itemView.findViewById(R.id.ivX);
            tvValue = (TextView) itemView.findViewById(R.id.lbl_inputdata_CP_ID);
            tvUnit = (TextView) itemView.findViewById(R.id.lbl_unit_CP_ID);
            viewInputField = itemView.findViewById(R.id.viewInputField);
            viewSlider = itemView.findViewById(R.id.viewSlider);
            tvSliderValue = (TextView) itemView.findViewById(R.id.lbl_slideValue_CP_ID);
            checkbox = (CheckBox) itemView.findViewById(R.id.btn_checkbox_CP_ID);
            ratingBar = (RatingBar) itemView.findViewById(R.id.btn_rating_CP_ID);
            line = itemView.findViewById(R.id.line);
            // view for showing skipped
            viewSkipped = itemView.findViewById(R.id.viewSkipped);
            tvSkipped = itemView.findViewById(R.id.lbl_skip_CP_ID);
            tvSkippedDate = itemView.findViewById(R.id.lbl_skipdate_CP_ID);

            itemView.findViewById(R.id.view_item).setOnClickListener(this);
            checkbox.setOnClickListener(this);
        }

        /**
         * Order matters: title and summary first, then the divider, then the status widgets, and
         * last the color tint, which depends on the model's position.
         */
        public void setUI(ItemDetailModel model, boolean showLine) {
            setTitleText(tvTitle, model);

            // update UI for summary text
            if (model.isContinuous()) {
                setSummaryTextForContinuousItem(tvSummary, model);
            } else {
                setSummaryTextForNormalItem(tvSummary, model);
            }

            // update UI for bottom line
            if (showLine) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            // if continuous, always show add btn
            if (model.isContinuous()) {
                btnAdd.setVisibility(View.VISIBLE);
                hideAllIcon(model.isItemTypeTextAction());
                return;
            } else {
                btnAdd.setVisibility(View.GONE);

                // Recurring items keep one response per due day; the due day is derived from the
                // program's anchor date and selectedDate, and only a day that is done or skipped
                // gets a status widget.
                if (model.isRecurring()) {
                    int dueDay = 0;
                    // In a merged program each item belongs to a sub-program, so its anchor date
                    // comes from the map of programs keyed by the item's care program object id
                    // rather than from the adapter's anchorDate.
                    if (GlobalSingleton.INSTANCE.isMergedCP()) {
                        UserCareProgramModel subCP = GlobalSingleton.INSTANCE.getMapCPs().get(model.getCareProgramObjectId());
                        dueDay = DateTimeUtils.getDueDayForRecurringItem(subCP.getAnchorDateOfCareProgram(), selectedDate);
                    } else {
                        dueDay = DateTimeUtils.getDueDayForRecurringItem(anchorDate, selectedDate);
                    }
                    if (model.isDoneOrSkipped(dueDay)) {
                        setValueForRecurringItem(model, dueDay);
                    } else {
                        hideAllIcon(model.isItemTypeTextAction());
                    }
                } else {
                    setValueForNormalItem(model);
                }
            }

            // Tint cycles over three colors by model position modulo 3: 0 gives course_color1 with
            // the yellow checkbox, 1 gives course_color2 with the blue one, and 2 gives
            // course_color3 with the green one; a position of 4 gives 4 % 3 = 1, so course_color2.
            int maxColor = 3;
            if (model.getPosition() % maxColor == 0) {
                ivCheck.setColorFilter(ContextCompat.getColor(context, R.color.course_color1), PorterDuff.Mode.MULTIPLY);
                tvSkipped.setTextColor(context.getResources().getColor(R.color.course_color1));
                tvYesNo.setTextColor(context.getResources().getColor(R.color.course_color1));
                tvValue.setTextColor(context.getResources().getColor(R.color.course_color1));
                tvSliderValue.setTextColor(context.getResources().getColor(R.color.course_color1));
                checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.ic_yellow_checkbox_border));
            } else if (model.getPosition() % maxColor == 1) {
                ivCheck.setColorFilter(ContextCompat.getColor(context, R.color.course_color2), PorterDuff.Mode.MULTIPLY);
                tvSkipped.setTextColor(context.getResources().getColor(R.color.course_color2));
                tvYesNo.setTextColor(context.getResources().getColor(R.color.course_color2));
                tvValue.setTextColor(context.getResources().getColor(R.color.course_color2));
                tvSliderValue.setTextColor(context.getResources().getColor(R.color.course_color2));
                checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.ic_blue_checkbox_border));
            } else {
                ivCheck.setColorFilter(ContextCompat.getColor(context, R.color.course_color3), PorterDuff.Mode.MULTIPLY);
                tvSkipped.setTextColor(context.getResources().getColor(R.color.course_color3));
                tvYesNo.setTextColor(context.getResources().getColor(R.color.course_color3));
                tvValue.setTextColor(context.getResources().getColor(R.color.course_color3));
                tvSliderValue.setTextColor(context.getResources().getColor(R.color.course_color3));
                checkbox.setButtonDrawable(context.getResources().getDrawable(R.drawable.ic_green_checkbox_border));
            }
        }

        /**
         * Hides every status widget except the checkbox, which stays visible, unchecked, only for
         * text-action items; the add button, divider and value texts are not touched.
         */
        private void hideAllIcon(boolean isTextAction) {
            checkbox.setVisibility(isTextAction ? View.VISIBLE : View.GONE);
            checkbox.setChecked(false);
            ivCheck.setVisibility(View.GONE);
            tvYesNo.setVisibility(View.GONE);
            viewInputField.setVisibility(View.GONE);
            viewSlider.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            ivX.setVisibility(View.GONE);
            // view for showing skipped
            viewSkipped.setVisibility(View.GONE);
        }

        /**
         * Sets status widgets for a non-recurring item from its single stored response: a skipped
         * item shows only the skipped view, and otherwise one widget is chosen by item type.
         */
        private void setValueForNormalItem(ItemDetailModel model) {
            // if item is skipped -> show skipped time info
            if (model.isSkipped()) {
                hideAllIcon(false);
                // view for showing skipped
                viewSkipped.setVisibility(View.VISIBLE);
                // The skipped time shown is the item's modification date, formatted as MM/dd/yyyy
                // h:mm a.
                tvSkippedDate.setText(DateTimeUtils.parseDateToString(model.getModificationDateOfItem(), "MM/dd/yyyy h:mm a"));
                return;
            } else {
                // view for showing skipped
                viewSkipped.setVisibility(View.GONE);
            }
            // else, do the switch case on item type
            switch (model.getItemType().toLowerCase()) {
                // Text-action items show a checkbox whose checked state mirrors isDone.
                case "text action":
                    checkbox.setChecked(model.isDone());
                    checkbox.setVisibility(View.VISIBLE);
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    break;
                // Content-style items only show a check mark once the item is done.
                case "text":
                case "url":
                case "single select":
                case "multi select":
                    ivCheck.setVisibility(model.isDone() ? View.VISIBLE : View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // A done quiz shows either the check mark or the X according to the model's
                // correctness test; an undone quiz shows neither.
                case "single select quiz":
                    if (model.isDone()) {
                        if (model.isCorrectForSingleSelectQuiz()) {
                            ivCheck.setVisibility(View.VISIBLE);
                            ivX.setVisibility(View.GONE);
                        } else {
                            ivX.setVisibility(View.VISIBLE);
                            ivCheck.setVisibility(View.GONE);
                        }
                    } else {
                        ivCheck.setVisibility(View.GONE);
                        ivX.setVisibility(View.GONE);
                    }
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "multi select quiz":
                    if (model.isDone()) {
                        if (model.isCorrectForMultiSelectQuiz()) {
                            ivCheck.setVisibility(View.VISIBLE);
                            ivX.setVisibility(View.GONE);
                        } else {
                            ivX.setVisibility(View.VISIBLE);
                            ivCheck.setVisibility(View.GONE);
                        }
                    } else {
                        ivCheck.setVisibility(View.GONE);
                        ivX.setVisibility(View.GONE);
                    }
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // The label is visible only when done; its text is set only when the model reports
                // a yes or a no value, otherwise it keeps its earlier text.
                case "yes/no":
                    tvYesNo.setVisibility(model.isDone() ? View.VISIBLE : View.GONE);
                    if (model.isYesValue()) {
                        tvYesNo.setText(R.string.yesCapital);
                    } else if (model.isNoValue()) {
                        tvYesNo.setText(R.string.no);
                    }
                    ivCheck.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // For an input field item the value box is shown only when a user response exists,
                // and the unit depends on the input type.
                case "input field":
                    viewInputField.setVisibility(!model.isHasUserResponseValue() ? View.GONE : View.VISIBLE);
                    if (model.isHasUserResponseValue()) {
                        if (model.isInputTypeStepCount()) {
                            // Step count is rounded to 0 decimals; the plural unit is used when
                            // the raw number is above 1, so 1 gives the singular and 2 the plural.
                            String value = Utils.round(model.getUserResValueInNumber(), 0);
                            tvValue.setText(value);
                            tvUnit.setText(model.getUserResValueInNumber() > 1 ? R.string.continuous_item_step_count_unit_plural : R.string.continuous_item_step_count_unit);
                            tvUnit.setVisibility(View.VISIBLE);
                        } else if (model.isInputTypeHeartRate()) {
                            String value = Utils.round(model.getUserResValueInNumber(), 0);
                            tvValue.setText(value);
                            tvUnit.setText(R.string.continuous_item_heart_rate_unit);
                            tvUnit.setVisibility(View.VISIBLE);
                        } else if (model.isInputTypeBloodGlucose()) {
                            String value = Utils.round(model.getUserResValueInNumber(), 0);
                            tvValue.setText(value);
                            tvUnit.setText(R.string.continuous_item_blood_glucose_unit);
                            tvUnit.setVisibility(View.VISIBLE);
                        } else if (model.isInputTypeBloodPressure()) {
                            // The value text is written only when two non-empty parts come back,
                            // for example "120" and "80" shown as 120/80; otherwise the earlier
                            // text stays while the unit is still set.
                            String[] numbers = Utils.getBloodPressureValues(model.getUserResponseValue());
                            if (numbers.length == 2 && !numbers[0].isEmpty() && !numbers[1].isEmpty()) {
                                tvValue.setText(numbers[0] + "/" + numbers[1]);
                            }
                            tvUnit.setText(R.string.continuous_item_blood_pressure_unit);
                            tvUnit.setVisibility(View.VISIBLE);
                        } else if (model.isInputTypeWeight()) {
                            // Weight keeps 2 decimals; the unit comes from the stored device info
                            // if present, else from the default weight unit string.
                            String value = Utils.round(model.getUserResValueInNumber(), 2);
                            tvValue.setText(value);
                            tvUnit.setVisibility(View.VISIBLE);
                            if (model.getItemExtAttributes() != null && model.getItemExtAttributes().deviceInfo != null && model.getItemExtAttributes().deviceInfo.unit != null) {
                                tvUnit.setText(model.getItemExtAttributes().deviceInfo.unit);
                            } else {
                                tvUnit.setText(R.string.continuous_item_weight_unit);
                            }
                        } else if (model.isInputTypeHeight()) {
                            // Height is split by Utils.convertFeetToFeetInch and shown as the
                            // first part followed by ' and the second followed by ''; no unit
                            // label is shown.
                            String[] r = Utils.convertFeetToFeetInch(model.getUserResValueInNumber());
                            if (r.length == 2) {
                                tvValue.setText(r[0] + "\' " + r[1] + "\'\'");
                            }
                            tvUnit.setVisibility(View.GONE);
                        } else if (model.isInputTypeOxygenSaturation() || model.isInputTypePerfusionIndex() || model.isInputTypeBodyMuscle() || model.isInputTypeBodyFat()) {
                            tvValue.setText(model.getUserResponseValue() + "%");
                            tvUnit.setVisibility(View.GONE);
                        } else {
                            tvValue.setText(model.getUserResponseValue());
                            if (!Utils.isEmptyString(model.getItemExtAttributes().inputUnit)) {
                                tvUnit.setText(model.getItemExtAttributes().inputUnit);
                                tvUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvUnit.setText("");
                                tvUnit.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        tvValue.setText("");
                        tvUnit.setText("");
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // The slider label is the displayText of the first list entry whose value matches
                // the response ignoring case; if none matches the label keeps its earlier text.
                case "slider":
                    viewSlider.setVisibility(model.isDone() ? View.VISIBLE : View.GONE);

                    if (model.getUserResponseValue() != null && !Utils.isEmptyList(model.getItemExtAttributes().valueList)) {
                        for (ItemListValue value : model.getItemExtAttributes().valueList) {
                            if (value.value.equalsIgnoreCase(model.getUserResponseValue())) {
                                tvSliderValue.setText(value.displayText);
                                break;
                            }
                        }
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "rating":
                    ratingBar.setVisibility(model.isDone() ? View.VISIBLE : View.GONE);
                    // A failure reading the numeric response falls back to an empty rating of 0.
                    try {
                        ratingBar.setRating(model.getUserResValueInNumber());
                    } catch (Exception e) {
                        ratingBar.setRating(0);
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // Unknown item types show no status widget.
                default:
                    hideAllIcon(false);
                    break;
            }
        }

        /**
         * Sets status widgets from the recurring metadata for one due day; no metadata for that
         * day means no widget.
         */
        private void setValueForRecurringItem(ItemDetailModel model, int dueDay) {
            RecurringMetaData metaData = model.getMetaDataRecurringItemByDueDay(dueDay);
            if (metaData == null) {
                hideAllIcon(false);
                return;
            }
            // if recurrent is skipped -> show skipped time info
            String value = metaData.value;
            // A skipped day shows the skipped view, but its time is the item's modification date,
            // not a time stored per day.
            if (metaData.isSkipped()) {
                hideAllIcon(false);
                // view for showing skipped
                viewSkipped.setVisibility(View.VISIBLE);
                tvSkippedDate.setText(DateTimeUtils.parseDateToString(model.getModificationDateOfItem(), "MM/dd/yyyy h:mm a"));
                return;
            } else {
                // view for showing skipped
                viewSkipped.setVisibility(View.GONE);
            }

            // An empty stored value ends the method here, so the status widgets keep whatever
            // state they had before.
            if (Utils.isEmptyString(value)) {
                return;
            }
            // else, do the switch case on item type
            switch (model.getItemType().toLowerCase()) {
                // The checkbox reflects whether the metadata holds a value for this due day.
                case "text action":
                    checkbox.setChecked(model.metaDataHasValueForDay(dueDay));
                    checkbox.setVisibility(View.VISIBLE);
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    break;
                case "text":
                case "url":
                case "single select":
                case "multi select":
                    // Reaching this point means the day has a non-empty value, so the check mark
                    // is shown with no further test.
                    ivCheck.setVisibility(View.VISIBLE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                // Correctness is read from the model as a whole, not from the metadata for this
                // day.
                case "single select quiz":
                    if (model.isCorrectForSingleSelectQuiz()) {
                        ivCheck.setVisibility(View.VISIBLE);
                        ivX.setVisibility(View.GONE);
                    } else {
                        ivX.setVisibility(View.VISIBLE);
                        ivCheck.setVisibility(View.GONE);
                    }
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "multi select quiz":
                    if (model.isCorrectForMultiSelectQuiz()) {
                        ivCheck.setVisibility(View.VISIBLE);
                        ivX.setVisibility(View.GONE);
                    } else {
                        ivX.setVisibility(View.VISIBLE);
                        ivCheck.setVisibility(View.GONE);
                    }
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "yes/no":
                    // The stored value string is shown as it is, rather than mapped to the yes or
                    // no string resources.
                    tvYesNo.setVisibility(View.VISIBLE);
                    tvYesNo.setText(value);

                    ivCheck.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "input field":
                    viewInputField.setVisibility(View.VISIBLE);
                    if (model.isInputTypeStepCount()) {
                        // The stored value is parsed with Float.valueOf, which throws
                        // NumberFormatException for non-numeric text; no catch in this case
                        // handles that.
                        String convertedValue = Utils.round(Float.valueOf(value), 0);
                        tvValue.setText(convertedValue);
                        // The plural unit is used from 2 upward here, so 1.5 shows the singular
                        // unit, unlike the above-1 test used for normal items.
                        tvUnit.setText(Float.valueOf(value) >= 2 ? R.string.continuous_item_step_count_unit_plural : R.string.continuous_item_step_count_unit);
                        tvUnit.setVisibility(View.VISIBLE);
                    } else if (model.isInputTypeHeartRate()) {
                        String convertedValue = Utils.round(Float.valueOf(value), 0);
                        tvValue.setText(convertedValue);
                        tvUnit.setText(R.string.continuous_item_heart_rate_unit);
                        tvUnit.setVisibility(View.VISIBLE);
                    } else if (model.isInputTypeBloodGlucose()) {
                        String convertedValue = Utils.round(Float.valueOf(value), 0);
                        tvValue.setText(convertedValue);
                        tvUnit.setText(R.string.continuous_item_blood_glucose_unit);
                        tvUnit.setVisibility(View.VISIBLE);
                    } else if (model.isInputTypeBloodPressure()) {
                        // Blood pressure is shown exactly as stored, without the two-part split
                        // used for normal items.
                        tvValue.setText(value);
                        tvUnit.setText(R.string.continuous_item_blood_pressure_unit);
                        tvUnit.setVisibility(View.VISIBLE);
                    } else if (model.isInputTypeWeight()) {
                        String convertedValue = Utils.round(Float.valueOf(value), 2);
                        tvValue.setText(convertedValue);
                        tvUnit.setVisibility(View.VISIBLE);
                        // metaData is already known to be non-null here, so only the device info
                        // and its unit decide between the device unit and the default weight unit.
                        if (metaData != null && metaData.deviceInfo != null && metaData.deviceInfo.unit != null) {
                            tvUnit.setText(metaData.deviceInfo.unit);
                        } else {
                            tvUnit.setText(R.string.continuous_item_weight_unit);
                        }
                    } else if (model.isInputTypeHeight()) {
                        String[] r = Utils.convertFeetToFeetInch(Float.valueOf(value));
                        if (r.length == 2) {
                            tvValue.setText(r[0] + "\' " + r[1] + "\'\'");
                        }
                        tvUnit.setVisibility(View.GONE);
                    } else if (model.isInputTypeOxygenSaturation() || model.isInputTypePerfusionIndex() || model.isInputTypeBodyMuscle() || model.isInputTypeBodyFat()) {
                        tvValue.setText(metaData.value + "%");
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvValue.setText(value);
                        if (metaData != null && metaData.deviceInfo != null && !Utils.isEmptyString(metaData.deviceInfo.unit)) {
                            tvUnit.setText(metaData.deviceInfo.unit);
                            tvUnit.setVisibility(View.VISIBLE);
                        } else {
                            if (!Utils.isEmptyString(model.getExtAttributes().inputUnit)) {
                                tvUnit.setText(model.getExtAttributes().inputUnit);
                                tvUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvUnit.setText("");
                                tvUnit.setVisibility(View.GONE);
                            }
                        }
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "slider":
                    viewSlider.setVisibility(View.VISIBLE);

                    // Here the value must match the list entry exactly, case included, unlike the
                    // ignore-case match used for normal items.
                    if (value != null && !Utils.isEmptyList(model.getItemExtAttributes().valueList)) {
                        for (ItemListValue item : model.getItemExtAttributes().valueList) {
                            if (item.value.equals(value)) {
                                tvSliderValue.setText(item.displayText);
                                break;
                            }
                        }
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                case "rating":
                    ratingBar.setVisibility(View.VISIBLE);
                    // A value that cannot be parsed as a float gives a rating of 0.
                    try {
                        ratingBar.setRating(Float.valueOf(value));
                    } catch (Exception e) {
                        ratingBar.setRating(0);
                    }
                    ivCheck.setVisibility(View.GONE);
                    tvYesNo.setVisibility(View.GONE);
                    viewInputField.setVisibility(View.GONE);
                    viewSlider.setVisibility(View.GONE);
                    ivX.setVisibility(View.GONE);
                    checkbox.setVisibility(View.GONE);
                    break;
                default:
                    hideAllIcon(false);
                    break;
            }
        }

        /**
         * Routes taps on the row body and on the checkbox to the Callback; items on a day after
         * now are blocked with an alert instead.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_item:
                    // getAdapterPosition is negative when the holder has no current adapter
                    // position, so such a tap is ignored, as is one on an empty list.
                    if (getAdapterPosition() < 0 || Utils.isEmptyList(data)) {
                        return;
                    }

                    ItemDetailModel model = data.get(getAdapterPosition());
                    // Continuous items open their detail whatever the selected date.
                    if (model.isContinuous()) {
                        callback.openItemDetail(model, false, false);
                    } else {
                        // A selected date later than now means the item is not due yet; the alert
                        // message includes the due time in 12-hour form when the item has one, and
                        // isItemClick is true for a row tap.
                        if (selectedDate.after(new Date())) {
                            if (Utils.isEmptyString(model.getDueTime())) {
                                callback.onShowAlertDialog(model, context.getString(R.string.item_not_due_time_yet, DateTimeUtils.parseDateToString(selectedDate, DATE_TIME_FORMAT)), true);
                            } else {
                                callback.onShowAlertDialog(model, context.getString(R.string.item_not_due_yet, DateTimeUtils.parseDateToString(selectedDate, DATE_TIME_FORMAT), DateTimeUtils.convertTimeTo12Format(model.getDueTime())), true);
                            }
                        } else {
                            callback.openItemDetail(model, false, false);
                        }
                    }
                    break;
                // CompoundButton toggles its checked state before it calls the click listener, so
                // isChecked already holds the new state when this case runs.
                case R.id.btn_checkbox_CP_ID:
                    if (getAdapterPosition() < 0 || Utils.isEmptyList(data)) {
                        return;
                    }

                    ItemDetailModel item = data.get(getAdapterPosition());
                    if (selectedDate.after(new Date())) {
                        if (Utils.isEmptyString(item.getDueTime())) {
                            callback.onShowAlertDialog(item, context.getString(R.string.item_not_due_time_yet, DateTimeUtils.parseDateToString(selectedDate, DATE_TIME_FORMAT)), false);
                        } else {
                            callback.onShowAlertDialog(item, context.getString(R.string.item_not_due_yet, DateTimeUtils.parseDateToString(selectedDate, DATE_TIME_FORMAT), DateTimeUtils.convertTimeTo12Format(item.getDueTime())), false);
                        }
                        // For a future date the toggle that already happened is undone by
                        // unchecking, so the box does not appear completed.
                        checkbox.setChecked(false);
                    } else {
                        // Passes the new checked state and the row position; the host is expected
                        // to store the change.
                        callback.onItemCheckedChanged(getAdapterPosition(), this.checkbox.isChecked());
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the host screen to react to row taps and checkbox changes; the adapter never
     * stores results itself.
     */
    public interface Callback {
        void onItemCheckedChanged(int position, boolean isChecked);

        /**
         * The adapter always passes false for both flags when it opens an item.
         */
        void openItemDetail(ItemDetailModel item, boolean pastButTodayCP, boolean newItem);

        /**
         * isItemClick is true when the alert comes from a row tap and false when it comes from the
         * checkbox.
         */
        void onShowAlertDialog(ItemDetailModel item, String message, boolean isItemClick);
    }

}

/*
 * Tab bar that replaces each tab's default view with an inflated custom view holding a title, an
 * optional icon and a badge label. Colors and text styling come from layout attributes or setters.
 * Each setter stores its value and calls updateTabViews, which restyles every tab's existing
 * custom view instead of building a new one. For the first two tabs, styling renames the title,
 * container and badge views to per-position ids. After that, makeBadge, setBadgeText and later
 * styling passes can find those views only by the new ids. setBadgeText then shows or hides a
 * tab's badge and caps the title width to fit it.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.doc.R;

public class BadgedTabLayout extends TabLayout {

    /**
     * A zero text size means the view keeps the size from its layout; only a non-zero value is
     * applied, in pixels.
     */
    protected float badgeTextSize = 0;
    protected float tabTextSize = 0;
    protected Typeface tabFont = null;
    protected Typeface badgeFont = null;
    /**
     * A null truncation mode or font leaves the inflated view's own setting in place.
     */
    protected TextUtils.TruncateAt tabTruncateAt = null;
    protected TextUtils.TruncateAt badgeTruncateAt = null;
    /**
     * When true, titles may wrap onto several lines and are ellipsized in the middle, which
     * overrides tabTruncateAt because it is applied afterwards.
     */
    protected boolean isSpanText = false;
    /**
     * -1 means no maximum title width; any other value goes to setMaxWidth in pixels.
     */
    protected int maxWidthText = -1;
    protected ColorStateList badgeBackgroundColors;
    protected ColorStateList badgeTextColors;

    public BadgedTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // These are the starting color lists from resources. The text list is replaced right after
        // by theme colors, and either list may then be replaced by styled attributes.
        this.badgeBackgroundColors = ContextCompat.getColorStateList(context, 2131099678);
        this.badgeTextColors = ContextCompat.getColorStateList(context, 2131099679);

        final TypedArray tA = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BadgedTabLayout, 0, 0);
        // Theme colors become the badge text colors: colorPrimaryDark for unselected tabs and
        // colorPrimary for the selected one.
        this.badgeTextColors = getContextColors();

        try {
            // Indices follow the attribute order of the BadgedTabLayout styleable, and each value
            // is read only if the layout sets it.
            if (tA.hasValue(0)) {
                this.badgeBackgroundColors = tA.getColorStateList(0);
            }

            if (tA.hasValue(3)) {
                this.badgeTextColors = tA.getColorStateList(3);
            }

            if (tA.hasValue(4)) {
                this.badgeTextSize = tA.getDimension(4, 0.0f);
            }

            if (tA.hasValue(5)) {
                // Sizes are stored in pixels, since getDimension converts whatever unit the
                // attribute declares.
                this.tabTextSize = tA.getDimension(5, getResources().getDimension(2131165526));
            }

            // A single color keeps the current list's default color for unselected tabs and uses
            // the new color when selected. Index 0 is read first, so this also builds on a list
            // supplied by attribute. For example, default D and attribute color S give S when
            // selected and D otherwise.
            if (tA.hasValue(1)) {
                int badgeBackgroundColor = tA.getColor(1, 0);

                this.badgeBackgroundColors = createColorStateList(this.badgeBackgroundColors.getDefaultColor(), badgeBackgroundColor);
            }

            // The badge text gets the same merge: the default of the theme or attribute list
            // stays, and the given color becomes the selected-state color.
            if (tA.hasValue(2)) {
                int color = tA.getColor(2, 0);

                this.badgeTextColors = createColorStateList(this.badgeTextColors.getDefaultColor(), color);
            }

        } finally {
            // The TypedArray goes back to the pool even if a read throws.
            tA.recycle();
        }
    }

    public ColorStateList getBadgeBackgroundColors() {
        return badgeBackgroundColors;
    }

    public float getTabTextSize() {
        return tabTextSize;
    }

    public void setMaxWidthText(int maxWidthText) {
        this.maxWidthText = maxWidthText;
        updateTabViews();
    }

    public void setTabTextSize(float textSize) {
        this.tabTextSize = textSize;
        updateTabViews();
    }

    public void setTabTextSize(int resourceId) {
        this.tabTextSize = getResources().getDimension(resourceId);
        updateTabViews();
    }

    public float getBadgeTextSize() {
        return this.badgeTextSize;
    }

    public void setBadgeTextSize(float textSize) {
        this.badgeTextSize = textSize;
        updateTabViews();
    }

    public Typeface getTabFont() {
        return this.tabFont;
    }

    public void setTabFont(Typeface font) {
        this.tabFont = font;
        updateTabViews();
    }

    public Typeface getBadgeFont() {
        return this.badgeFont;
    }

    public void setBadgeFont(Typeface font) {
        this.badgeFont = font;
        updateTabViews();
    }

    public void setBadgeBackgroundColors(ColorStateList colors) {
        this.badgeBackgroundColors = colors;
        updateTabViews();
    }

    public ColorStateList getBadgeTextColors() {
        return this.badgeTextColors;
    }

    public TextUtils.TruncateAt getTabTruncateAt() {
        return this.tabTruncateAt;
    }

    public void setTabTruncateAt(TextUtils.TruncateAt value) {
        this.tabTruncateAt = value;
        updateTabViews();
    }

    public TextUtils.TruncateAt getBadgeTruncateAt() {
        return this.badgeTruncateAt;
    }

    public void setBadgeTruncateAt(TextUtils.TruncateAt value) {
        this.badgeTruncateAt = value;
        updateTabViews();
    }

    public void setBadgeTextColors(ColorStateList colors) {
        this.badgeTextColors = colors;
        updateTabViews();
    }

    /**
     * Once the base class has inserted the tab, its custom view is built with the insertion index
     * as position, and that index decides the per-position ids.
     */
    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);

        this.onTabAdded(tab, position);
    }

    /**
     * Reapplies the current styling to every tab. makeCustomView reuses an existing custom view,
     * so badge text survives while fonts, sizes and colors change.
     */
    public void updateTabViews() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab t = this.getTabAt(i);

            if (t != null) {
                t.setCustomView(makeCustomView(t, 2131427372, i));
            }
        }
    }

    /**
     * Inflates the tab layout only when the tab has no custom view yet, so later calls restyle the
     * same view. The title step must run before makeBadge, because for positions 0 and 1 it gives
     * the badge view the id makeBadge looks up.
     */
    private View makeCustomView(Tab tab, int tabLayoutResourceId, int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v;
        if (tab.getCustomView() == null) {
            v = inflater.inflate(tabLayoutResourceId, null, false);

        } else {
            v = tab.getCustomView();
        }
        makeCustomTitle(tab, v, position);

        makeCustomIcon(tab, v);

        makeBadge(v, position);

        return v;
    }

    /**
     * Tints the tab's icon with the tab text colors so it follows the selected state, then shows
     * it. Tabs without an icon are left untouched.
     */
    private void makeCustomIcon(Tab tab, View v) {

        if (tab.getIcon() == null) {
            return;
        }

        ImageView imgvTabIcon = (ImageView) v.findViewById(R.id.imageview_tab_icon);
        DrawableCompat.setTintList(tab.getIcon(), getTabTextColors());
        imgvTabIcon.setImageDrawable(tab.getIcon());
        imgvTabIcon.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the icon and applies it to the tab's existing custom view, so onTabAdded must already
     * have built that view. An out-of-range position only logs an error.
     */
    public void setIcon(int position, int resId) {
        Tab tab;
        tab = getTabAt(position);
        if (tab == null) {
            Log.e("BadgedTabLayout", "Tab at position " + position + " is not initialized. Check your tablayout implementation and if you properly initialized the view.");
            return;
        } else {
            tab.setIcon(resId);
        }
        makeCustomIcon(tab, tab.getCustomView());
    }

    /**
     * Positions 0 and 1 use the badge ids that makeCustomTitle assigned; any later position uses
     * the layout's original badge id.
     */
    private void makeBadge(View v, int position) {

        TextView tvBadge = null;

        if (position == 0) {
            tvBadge = (TextView) v.findViewById(R.id.lbl_badge_db_AC_ID);
        } else if (position == 1) {
            tvBadge = (TextView) v.findViewById(R.id.lbl_badge_sharing_AC_ID);
        } else {
            tvBadge = (TextView) v.findViewById(R.id.textview_tab_badge);
        }

        tvBadge.setTextColor(this.badgeTextColors);

        if (this.badgeTruncateAt != null) {
            tvBadge.setEllipsize(this.badgeTruncateAt);
        }

        if (this.badgeFont != null) {
            tvBadge.setTypeface(this.badgeFont);
        }

        if (this.badgeTextSize != 0.0f) {
            tvBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.badgeTextSize);
        }

        // The badge background drawable is tinted with the badge color list, so it changes with
        // the tab's selected state just like the text.
        DrawableCompat.setTintList(tvBadge.getBackground(), this.badgeBackgroundColors);
    }

    /**
     * Fills in the title. On the first styling of a view at position 0 or 1, it also renames the
     * title, container and badge to per-position ids. After renaming, the original title id no
     * longer resolves, and that is how a view styled before is recognised.
     */
    private void makeCustomTitle(Tab tab, View v, int position) {

        TextView tabTitle = (TextView) v.findViewById(R.id.textview_tab_title);
        final LinearLayout tabLayout = (LinearLayout) v.findViewById(R.id.view_tab);
        final TextView tvBadge = (TextView) v.findViewById(R.id.textview_tab_badge);

        if (tabTitle == null) {
            // The view was styled before, so its ids already carry the per-position names.
            tabTitle = (TextView) v.findViewById(position == 0 ? R.id.lbl_dashboard_AC_ID : R.id.lbl_sharing_AC_ID);
        } else if (position == 0) {
            tabTitle.setId(R.id.lbl_dashboard_AC_ID);
            tabLayout.setId(R.id.btn_dashboard_AC_ID);
            tvBadge.setId(R.id.lbl_badge_db_AC_ID);
        } else if (position == 1) {
            tabTitle.setId(R.id.lbl_sharing_AC_ID);
            tabLayout.setId(R.id.btn_sharing_AC_ID);
            tvBadge.setId(R.id.lbl_badge_sharing_AC_ID);
        }
        // Titles use TabLayout's own tab text colors, so selected and unselected colors follow the
        // base class settings.
        tabTitle.setTextColor(getTabTextColors());

        if (this.tabTextSize != 0.0f) {
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabTextSize);
        }

        if (this.tabTruncateAt != null) {
            tabTitle.setEllipsize(this.tabTruncateAt);
        }

        if (this.tabFont != null) {
            tabTitle.setTypeface(this.tabFont);
        }

        if (isSpanText) {
            tabTitle.setSingleLine(false);
            tabTitle.setMarqueeRepeatLimit(-1);
            tabTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }

        if (maxWidthText != -1) {
            tabTitle.setMaxWidth(maxWidthText);
        }
        // A null or empty tab text hides the title view instead of showing an empty label.
        if (!TextUtils.isEmpty(tab.getText())) {
            tabTitle.setText(tab.getText());
        } else {
            tabTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows badge text on the first or second tab and limits the title width to a dimension
     * resource while the badge is visible. Null hides the badge and lifts the limit. If the tab
     * has no custom view yet, only an error is logged.
     */
    public void setBadgeText(int position, String badgeText) {
        final Tab tab = this.getTabAt(position);

        if (tab == null || tab.getCustomView() == null) {
            Log.e("BadgedTabLayout", "Tab is null. Not setting custom view");
            return;
        }

        TextView tvTitle = null;
        TextView tvBadge = null;
        if (position == 0) {
            tvTitle = (TextView) tab.getCustomView().findViewById(R.id.lbl_dashboard_AC_ID);
            tvBadge = (TextView) tab.getCustomView().findViewById(R.id.lbl_badge_db_AC_ID);
        } else if (position == 1) {
            tvTitle = (TextView) tab.getCustomView().findViewById(R.id.lbl_sharing_AC_ID);
            tvBadge = (TextView) tab.getCustomView().findViewById(R.id.lbl_badge_sharing_AC_ID);
        }

        if (badgeText == null) {
            tvBadge.setVisibility(View.GONE);
            tvTitle.setMaxWidth(Integer.MAX_VALUE);
        } else {
            int maxWidth = getResources().getDimensionPixelSize(2131165525);
            tvBadge.setText(badgeText);
            tvTitle.setMaxWidth(maxWidth);
            tvBadge.setVisibility(View.VISIBLE);
        }
        TransitionManager.beginDelayedTransition((ViewGroup) tab.getCustomView());
    }

    /**
     * Builds the custom view for a newly added tab; a null tab is logged and skipped.
     */
    public void onTabAdded(Tab tab, int position) {

        if (tab == null) {
            Log.e("BadgedTabLayout", "Tab is null. Not setting custom view");
            return;
        }

        tab.setCustomView(makeCustomView(tab, 2131427372, position));
    }

    /**
     * Reads both attributes from the context's theme; a missing attribute yields 0, which is a
     * fully transparent color.
     */
    private ColorStateList getContextColors() {
        TypedValue typedValue = new TypedValue();
        TypedArray a = this.getContext().obtainStyledAttributes(typedValue.data, new int[]{
                com.teltabex.R.attr.colorPrimary, com.teltabex.R.attr.colorPrimaryDark});
        int color = a.getColor(0, 0);
        int color2 = a.getColor(1, 0);
        a.recycle();
        return createColorStateList(color2, color);
    }

    /**
     * Order matters. ColorStateList uses the first spec that matches, and the empty set matches
     * every state, so the selected entry must come first. A selected tab matches spec 0 and gets
     * selectedColor; any other tab falls through to defaultColor.
     */
    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        final int[][] states = new int[2][];
        final int[] colors = new int[2];
        int i = 0;

        states[i] = SELECTED_STATE_SET;
        colors[i] = selectedColor;
        i++;

        // Default state
        states[i] = EMPTY_STATE_SET;
        colors[i] = defaultColor;
        i++;

        return new ColorStateList(states, colors);
    }
}

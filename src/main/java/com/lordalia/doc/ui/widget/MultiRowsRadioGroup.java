/*
 * A RadioGroup whose RadioButtons may sit inside nested layouts such as rows, while keeping a
 * single button checked across all of them. When a ViewGroup is added as a direct child, each
 * RadioButton found anywhere inside it gets an id if it lacks one, plus a listener that sends a
 * new check through check(). RadioGroup.check then unchecks the previously checked id, which it
 * looks up by id in the whole subtree. The checking flag stops check() from re-entering while
 * RadioGroup toggles buttons, since those toggles fire the same listeners. Removing the child
 * clears those listeners again.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiRowsRadioGroup extends RadioGroup {
    // flag for prevent recursive binding check state listener
    private boolean checking = false;

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiRowsRadioGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // ignore view that is not ViewGroup
                if (parent != MultiRowsRadioGroup.this || !(child instanceof ViewGroup))
                    return;

                // Buttons are collected only once, when the row is added. A RadioButton inserted
                // into a row after that point gets no listener.
                List<RadioButton> buttons = getRadioButtonFromGroup((ViewGroup) child);
                for (final RadioButton radioButton : buttons) {
                    // give id to radiobutton if needed
                    int id = radioButton.getId();
                    if (id == View.NO_ID) {
                        // RadioGroup tracks the checked button by id, so every button needs one.
                        // generateViewId is used from API 17 onward, and hashCode on older
                        // versions.
                        id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : radioButton.hashCode();
                        radioButton.setId(id);
                    }

                    // A button already checked in the layout becomes the selection. If several are
                    // checked, the last one found wins, because each check unchecks the previous
                    // one.
                    if (radioButton.isChecked())
                        MultiRowsRadioGroup.this.check(id);

                    // bind check/uncheck listener for future state change
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // remove listener for prevent recursive call
                                radioButton.setOnCheckedChangeListener(null);
                                // Example: tap B in row 2 while A in row 1 is checked. check(B)
                                // unchecks A, whose listener ignores the false state, and then
                                // marks B.
                                MultiRowsRadioGroup.this.check(buttonView.getId());
                                // re-set listener
                                radioButton.setOnCheckedChangeListener(this);
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // ignore view that is not ViewGroup
                if (parent != MultiRowsRadioGroup.this || !(child instanceof ViewGroup))
                    return;

                List<RadioButton> buttons = getRadioButtonFromGroup((ViewGroup) child);
                for (RadioButton radioButton : buttons) {
                    radioButton.setOnCheckedChangeListener(null);
                }
            }
        });
    }

    @Override
    public void check(int id) {
        // prevent recursive calls
        if (checking)
            return;

        checking = true;
        super.check(id);
        checking = false;
    }

    /**
     * Returns the RadioButtons in depth-first child order. A null group gives an empty list.
     */
    private ArrayList<RadioButton> getRadioButtonFromGroup(final ViewGroup group) {
        if (group == null)
            return new ArrayList<>();

        ArrayList<RadioButton> list = new ArrayList<>();
        getRadioButtonFromGroup(group, list);
        return list;
    }

    private void getRadioButtonFromGroup(final ViewGroup group, ArrayList<RadioButton> list) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                list.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                getRadioButtonFromGroup(((ViewGroup) child), list);
            }
        }
    }
}

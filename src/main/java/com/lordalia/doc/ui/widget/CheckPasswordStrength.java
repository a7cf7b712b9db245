/*
 * Password strength meter made of four colored segments and a label, inflated into this layout.
 * setStrength scores the password with zxcvbn, which gives a score from 0 to 4. Each point colors
 * one more segment from the left and leaves the rest grey, and the label gets matching text and
 * color. An empty password hides the bar and label and greys every segment.
 */
package com.lordalia.doc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.Utils;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;

public class CheckPasswordStrength extends RelativeLayout {
    /**
     * Segments fill left to right in the order weak, medium, good, great.
     */
    private View bar, viewWeak, viewMedium, viewGood, viewGreat;
    private TextView tvPasswordStrength, tvStrength;

    public CheckPasswordStrength(Context context) {
        super(context);
        init(context);
    }

    public CheckPasswordStrength(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CheckPasswordStrength(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and then added as the only child. Layout params declared on the
        // inflated root are therefore dropped, and addView's defaults apply.
        View view = inflater.inflate(2131427379, null);

        bar = view.findViewById(R.id.bar);
        tvPasswordStrength = (TextView) view.findViewById(R.id.tvPasswordStrength);
        tvStrength = (TextView) view.findViewById(R.id.tvStrength);

        viewWeak = view.findViewById(R.id.viewWeak);
        viewMedium = view.findViewById(R.id.viewMedium);
        viewGood = view.findViewById(R.id.viewGood);
        viewGreat = view.findViewById(R.id.viewGreat);

        this.addView(view);
    }


    /**
     * Sets every segment, the label and the visibility on each call, so no state from the previous
     * password carries over.
     */
    public void setStrength(String password) {
        if (Utils.isEmptyString(password)) {
            viewWeak.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
            viewMedium.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
            viewGood.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
            viewGreat.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
            bar.setVisibility(GONE);
            tvPasswordStrength.setVisibility(GONE);
            tvStrength.setText("");

        } else {
            bar.setVisibility(VISIBLE);
            tvPasswordStrength.setVisibility(VISIBLE);
            // A new scorer is built on each call, and the score of the returned Strength drives
            // the switch below.
            Zxcvbn zxcvbn = new Zxcvbn();
            Strength result = zxcvbn.measure(password);


            // Score n lights the first n segments. For example, 2 colors weak and medium and greys
            // good and great.
            switch (result.getScore()) {
                // Score 0 lights no segment, but the label uses the same color as the weak
                // segment.
                case 0:
                    viewWeak.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewMedium.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewGood.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewGreat.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));

                    tvStrength.setText(getResources().getString(2131690180));
                    tvStrength.setTextColor(getResources().getColor(2131099735));
                    break;
                // Only the weak segment is lit; the label keeps the weak color.
                case 1:
                    viewWeak.setBackgroundColor(getResources().getColor(2131099735));
                    viewMedium.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewGood.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewGreat.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));

                    tvStrength.setText(getResources().getString(2131690181));
                    tvStrength.setTextColor(getResources().getColor(2131099735));
                    break;
                // The label takes the medium segment's color, the highest one lit.
                case 2:
                    viewWeak.setBackgroundColor(getResources().getColor(2131099735));
                    viewMedium.setBackgroundColor(getResources().getColor(2131099734));
                    viewGood.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));
                    viewGreat.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));

                    tvStrength.setText(getResources().getString(2131690177));
                    tvStrength.setTextColor(getResources().getColor(2131099734));
                    break;
                // Three segments are lit, and the label takes the good segment's color.
                case 3:
                    viewWeak.setBackgroundColor(getResources().getColor(2131099735));
                    viewMedium.setBackgroundColor(getResources().getColor(2131099734));
                    viewGood.setBackgroundColor(getResources().getColor(2131099732));
                    viewGreat.setBackgroundColor(getResources().getColor(com.teltabex.R.color.grey_light));

                    tvStrength.setText(getResources().getString(2131690174));
                    tvStrength.setTextColor(getResources().getColor(2131099732));
                    break;
                // All four segments are lit, and the label takes the great segment's color.
                case 4:
                    viewWeak.setBackgroundColor(getResources().getColor(2131099735));
                    viewMedium.setBackgroundColor(getResources().getColor(2131099734));
                    viewGood.setBackgroundColor(getResources().getColor(2131099732));
                    viewGreat.setBackgroundColor(getResources().getColor(2131099733));

                    tvStrength.setText(getResources().getString(2131690175));
                    tvStrength.setTextColor(getResources().getColor(2131099733));
                    break;
            }
        }
    }
}

/*
 * Blocking progress dialog with a fixed style and layout that the user cannot cancel.
 */
package com.lordalia.doc.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BaseProgressDialog extends Dialog {

    public BaseProgressDialog(Context context) {
        super(context, 2131755197);
        setContentView(2131427495);
        setCancelable(false);
    }

}

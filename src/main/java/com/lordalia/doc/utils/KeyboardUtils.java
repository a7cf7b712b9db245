package com.lordalia.doc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard from whichever view of the activity has the focus.
     */
    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still carries the window token, so the keyboard
            // is hidden all the same.
            view = activity.getWindow().getDecorView();
        }
        getManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard from whichever view of the dialog has the focus.
     */
    public static void hideKeyBoard(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        View view = dialog.getCurrentFocus();
        if (view == null) {
            view = dialog.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard for the focused view of the activity.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // toggleSoftInput hides the keyboard when it is already shown, so a second call closes it
        // again. A forced show stays open until it is hidden explicitly.
        getManager(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Focuses the field and opens the keyboard for it.
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.requestFocus();
        // The field is focused first, because the input method only opens for the view that has
        // the focus.
        getManager(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Like showKeyboard(Activity, EditText), but waits until the field is laid out, so it also
     * works right after the view is created; the cursor goes to the end of the text.
     */
    public static void showKeyboardForView(final Activity activity, final EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        editText.requestFocus();
        // The cursor goes to the end, so typing continues after the existing text.
        editText.setSelection(editText.getText().length());
        // Posted so it runs after the current layout pass. By then the field is attached and has a
        // window the keyboard can serve.
        editText.post(new Runnable() {
            @Override
            public void run() {
                getManager(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hides the keyboard of the field and takes the focus away from it.
     */
    public static void hideKeyboardClearFocus(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // The keyboard is hidden by the field's window token before the focus is cleared.
        getManager(activity).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    private static InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

package com.lordalia.doc.utils;

/**
 * App log: one tag for all messages, which are given already formatted.
 */
public class Log {
    private static final String TAG = "DOC_TAG";

    public static void d(String message) {
        // String.valueOf logs a null message as "null" instead of throwing.
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}

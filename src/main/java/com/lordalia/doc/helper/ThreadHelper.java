package com.lordalia.doc.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread: at once when already there, otherwise posted to it.
 */
public class ThreadHelper {

    public interface IRunTask {
        void run();
    }

    public static void runOnMainThread(final IRunTask task) {
        // On the main thread the task runs before this returns. From any other thread it runs
        // later, after this call has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    }
}

package com.lordalia.doc.utils;

import android.os.AsyncTask;

/**
 * An AsyncTask that can run beside other tasks instead of waiting its turn on the serial
 * executor.
 */
public abstract class ConcurrentAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeConcurrently(Params... params) {
        // Runs on the shared thread pool, so a long task started elsewhere does not hold this one
        // back.
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

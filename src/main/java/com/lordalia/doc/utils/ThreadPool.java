package com.lordalia.doc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for work that must not run on the main thread.
 */
public class ThreadPool {
    /**
     * Fixed size with at least two threads. Tasks beyond that wait in the executor's queue, and
     * the threads stay for the life of the process.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    /**
     * Runs the task on a pool thread; the caller does not wait for it.
     */
    public static void doPreparePro(Runnable runnable) {
        executor.execute(runnable);
    }
}

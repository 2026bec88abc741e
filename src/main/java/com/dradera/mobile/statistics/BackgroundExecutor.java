/*
 * Creates a single-thread executor on first use, under this object's lock. Tasks passed to
 * execute3 therefore run one at a time, in the order submitted, on one background thread.
 */
package com.dradera.mobile.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread Pool
 */

public class BackgroundExecutor {

    private ExecutorService executor;

    public synchronized ExecutorService getExecutor() {

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }

    public synchronized void execute3(Runnable runnable) {
        getExecutor().execute(runnable);
    }


}

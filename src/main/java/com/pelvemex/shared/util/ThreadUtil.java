package com.pelvemex.shared.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ThreadUtil {

    /**
     * Its threads are daemons, so scheduled work keeps no program alive.
     */
    public static ScheduledThreadPoolExecutor newUnboundedScheduledThreadPoolExecutor() {
        return new ScheduledThreadPoolExecutor(1, runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
    }
}

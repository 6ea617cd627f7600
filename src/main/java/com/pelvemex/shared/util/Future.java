package com.pelvemex.shared.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A value that another thread resolves later.
 */
public class Future<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T value;

    public void resolve(T value) {
        this.value = value;
        latch.countDown();
    }

    /**
     * Waits for resolve and returns its value, or null when the time runs out.
     */
    public T get(long timeout, TimeUnit unit) throws InterruptedException {
        return latch.await(timeout, unit) ? value : null;
    }
}

/*
 * Producers call buffer, which appends to a Handler, and one background thread started by the
 * constructor drains it in run. Each pass peeks up to maxSize items and passes them to the Sender.
 * The items leave the handler only when send returns true, so a failed batch is offered again from
 * the same first item. Handler's synchronized methods let buffer and the thread share the list.
 * DiskHandler mirrors each item as a file. done lets pending items flush before the thread ends,
 * while kill stops it at the next check.
 */
package com.pelvemex.shared.util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Buffers items and hands them, in order, to a Sender from a background thread: in batches of at
 * most the max size, once a batch is full or the time threshold has passed since the last flush.
 * A send that returns false keeps its batch for the next try.
 */
public class BufferedSender<T> {
    private static final Logger logger = LoggerFactory.getLogger(BufferedSender.class);

    public interface Sender<T> {
        /**
         * True makes run remove the batch from the handler. False, or a RuntimeException, keeps it
         * for the next try.
         */
        boolean send(List<T> messages);
    }

    /**
     * Holds the pending items in memory.
     */
    public static class Handler<T> {
        /**
         * Items are kept in arrival order. The field is protected so DiskHandler's constructor can
         * refill it directly from disk.
         */
        protected final LinkedList<T> items = new LinkedList<>();

        public synchronized void add(T item) {
            items.add(item);
        }

        public synchronized List<T> peek(int max) {
            // Copies under the lock, so the batch stays fixed while the sender works and add keeps
            // appending. For example, max 100 with 3 items gives 3.
            return new ArrayList<>(items.subList(0, Math.min(max, items.size())));
        }

        public synchronized void remove(int count) {
            // In run, count is the size of the batch just peeked, and those items are still first
            // because add only appends. A count above size makes removeFirst throw
            // NoSuchElementException.
            for (int i = 0; i < count; i++) {
                items.removeFirst();
            }
        }

        public synchronized int size() {
            return items.size();
        }
    }

    /**
     * Keeps each pending item as a file in the directory until it is sent, so that items buffered
     * before a crash are sent after the next start.
     */
    public static class DiskHandler<T extends Serializable> extends Handler<T> {
        private final File directory;
        private final LinkedList<File> files = new LinkedList<>();
        /**
         * Number of the last file name handed out; used to keep names strictly increasing.
         */
        private long sequence;

        public DiskHandler(String directory) {
            this.directory = new File(directory);
            this.directory.mkdirs();
            File[] pending = this.directory.listFiles();
            // File sorts by pathname, and the names are zero-padded to 20 digits, so text order
            // equals numeric order and the buffer comes back in its original order.
            Arrays.sort(pending);
            for (File file : pending) {
                try {
                    @SuppressWarnings("unchecked")
                    T item = (T) ObjectUtil.deserialize(Files.readAllBytes(file.toPath()));
                    items.add(item);
                    files.add(file);
                } catch (IOException | ClassNotFoundException e) {
                    logger.error("Cannot read pending item {}", file, e);
                }
            }
        }

        @Override
        public synchronized void add(T item) {
            // Time in milliseconds times 1000, or one past the last name, whichever is larger. For
            // example, two adds at millisecond 5000 get 5000000 and 5000001.
            File file = new File(directory, String.format("%020d", Math.max(System.currentTimeMillis() * 1000, sequence + 1)));
            sequence = Long.parseLong(file.getName());
            try {
                // The file is written before the item enters memory. If the write fails, a
                // RuntimeException is thrown and the item is buffered nowhere.
                Files.write(file.toPath(), ObjectUtil.serialize(item));
            } catch (IOException e) {
                throw new RuntimeException("Cannot buffer item in " + directory, e);
            }
            super.add(item);
            // files runs parallel to items in the same order, so remove(count) deletes exactly the
            // files of the removed items.
            files.add(file);
        }

        @Override
        public synchronized void remove(int count) {
            super.remove(count);
            for (int i = 0; i < count; i++) {
                // Deleting the file of each sent item keeps it from being reloaded at the next
                // start.
                files.removeFirst().delete();
            }
        }
    }

    private final Sender<T> sender;
    private final Handler<T> handler;
    private final Thread thread;
    /**
     * Volatile because callers set these fields and the thread reads them.
     */
    private volatile int maxSize = 100;
    private volatile long timeThreshold = 1000;
    private volatile boolean done = false;
    private volatile boolean killed = false;
    /**
     * Only the sending thread updates lastFlush after construction.
     */
    private long lastFlush = System.currentTimeMillis();

    public BufferedSender(Sender<T> sender) {
        this(sender, new Handler<T>(), false);
    }

    public BufferedSender(Sender<T> sender, Handler<T> handler) {
        this(sender, handler, false);
    }

    public BufferedSender(Sender<T> sender, boolean daemon) {
        this(sender, new Handler<T>(), daemon);
    }

    private BufferedSender(Sender<T> sender, Handler<T> handler, boolean daemon) {
        this.sender = sender;
        this.handler = handler;
        this.thread = new Thread(this::run, "BufferedSender");
        // With daemon false, a running thread keeps the JVM alive until done or kill ends it.
        this.thread.setDaemon(daemon);
        this.thread.start();
    }

    public void buffer(T item) {
        handler.add(item);
    }

    public void setMaxSizeThreshold(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setTimeThreshold(long time, TimeUnit unit) {
        this.timeThreshold = unit.toMillis(time);
    }

    /**
     * Sends what is pending, then ends the thread.
     */
    public void done() {
        // Once done is set, run flushes without waiting for the size or time thresholds until the
        // handler is empty. If a send fails while done is set, run returns and leaves the rest in
        // the handler.
        done = true;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the sending thread may still be running.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the thread at once; pending items are not sent.
     */
    public void kill() {
        killed = true;
        // killed is only checked at the top of the loop, so a send already in progress finishes
        // and its batch is removed if it succeeded. The interrupt cuts a pause short.
        thread.interrupt();
    }

    private void run() {
        while (!killed) {
            int size = handler.size();
            // With maxSize 100 and a threshold of 1000: 30 items 400 ms after the last flush wait;
            // at 1000 ms those 30 are sent; 250 items are sent 100 at a time without waiting.
            if (size > 0 && (done || size >= maxSize || System.currentTimeMillis() - lastFlush >= timeThreshold)) {
                List<T> batch = handler.peek(maxSize);
                boolean sent = false;
                try {
                    sent = sender.send(batch);
                } catch (RuntimeException e) {
                    logger.error("Error sending batch", e);
                }
                // Set on failure too, so the threshold is measured from the last attempt.
                lastFlush = System.currentTimeMillis();
                if (sent) {
                    handler.remove(batch.size());
                } else if (done || !pause(timeThreshold)) {
                    return;
                }
            } else if (done) {
                return;
            } else if (!pause(10)) {
                return;
            }
        }
    }

    private boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            // The interrupt is not re-raised here; every caller returns from run at once when this
            // is false.
            return false;
        }
    }
}

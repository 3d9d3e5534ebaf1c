package com.zensatra.statistics.sdk;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of events waiting to be sent; filled from any thread, drained by the polling runnable.
 */
public class MarkHelper {
    private static final MarkHelper instance = new MarkHelper();
    private final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();

    public static MarkHelper getInstance() {
        return instance;
    }

    public void enQueue(Object payload) {
        queue.offer(payload);
    }

    /**
     * The oldest payload, or null when the queue is empty.
     */
    public Object deQueue() {
        return queue.poll();
    }
}

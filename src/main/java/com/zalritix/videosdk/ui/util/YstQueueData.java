/*
 * A synchronized FIFO queue over a LinkedList; each method locks on the instance.
 */
package com.zalritix.videosdk.ui.util;

import java.util.LinkedList;

/**
 * 先进先出的数据队列：put 追加到队尾，get 读取队首，removeFirst 移除队首
 */
public class YstQueueData<T> {
    private final LinkedList<T> list = new LinkedList<>();

    public synchronized void put(T data) {
        list.addLast(data);
    }

    /**
     * 队首元素，队列为空时为 null
     */
    public synchronized T get() {
        // Also returns null when the stored head is itself null, so null does not by itself mean
        // empty.
        return list.isEmpty() ? null : list.getFirst();
    }

    public synchronized void removeFirst() {
        if (!list.isEmpty()) {
            list.removeFirst();
        }
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }
}

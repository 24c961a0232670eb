/*
 * Holds up to size objects as weak references in a stack, so get hands back the most recently put
 * object unless the garbage collector has already cleared it.
 */
package com.zalritix.tvinteraction.widget;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * 弱引用版节点池，进行对象的复用
 */
public final class YstSimpleWeakObjectPool<T> {
    private WeakReference<T>[] objsPool;
    /**
     * Index of the top filled slot, or -1 when the pool is empty.
     */
    private int curPointer = -1;
    private int size;

    public YstSimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public YstSimpleWeakObjectPool() {
        this(5);
    }

    /**
     * 获取对象池中的对象，如果没有返回为空
     */
    public synchronized T get() {
        T result = null;
        if (curPointer != -1 && curPointer <= objsPool.length) {
            // The slot is popped even when its referent was collected, in which case get returns
            // null.
            result = objsPool[curPointer].get();
            objsPool[curPointer] = null;
            curPointer -= 1;
        }
        return result;
    }

    /**
     * 将对象添加到对象池，如果对象池已满，则返回false,否则返回true
     */
    public synchronized boolean put(T obj) {
        // The pool is full when the top index is length - 1; with the default size of 5, the sixth
        // put returns false.
        if (curPointer != -1 && curPointer >= objsPool.length - 1) {
            return false;
        } else {
            curPointer += 1;
            objsPool[curPointer] = new WeakReference<>(obj);
            return true;
        }

    }

    /**
     * 清空对象池的所有对象
     */
    public void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }

    /**
     * Returns the capacity, not the number of objects held.
     */
    public int size() {
        return objsPool == null ? 0 : objsPool.length;
    }
}

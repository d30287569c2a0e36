/*
 * Barrage queue in insertion order, backed by a LinkedList, with a separate count kept in step
 * with it. Every read and write goes through one ReentrantLock. writeLock is the same object as
 * lock, so readers and writers exclude each other.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LinkedBarrageQueue implements BarrageQueue {
    private Deque<BarrageItem> items;
    /**
     * Mirrors the list size: raised only when add succeeds, lowered only when remove finds the
     * item, and zeroed on clear.
     */
    private int count;
    private final Lock lock;
    private final Lock writeLock;

    /**
     * Package-private, so instances come from classes in this package such as FeedBarrageParser.
     */
    LinkedBarrageQueue() {
        items = new LinkedList<>();
        count = 0;
        lock = new ReentrantLock();
        writeLock = lock;
    }

    public void add(BarrageItem item) {
        if (items == null) {
            return;
        }

        writeLock.lock();
        try {
            if (items.add(item)) {
                ++count;
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void remove(BarrageItem item) {
        writeLock.lock();
        try {
            if (items == null) {
                return;
            }

            // LinkedList.remove drops only the first element equal to item; a null added earlier
            // can be removed the same way.
            if (items.remove(item)) {
                --count;
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return count;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        writeLock.lock();
        try {
            if (items != null) {
                items.clear();
                count = 0;
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public BarrageItem peek() {
        lock.lock();
        try {
            if (items == null || items.isEmpty()) {
                return null;
            }
            // getFirst is reached only after the empty check, so it cannot throw
            // NoSuchElementException here.
            return items.getFirst();
        } finally {
            lock.unlock();
        }
    }
}

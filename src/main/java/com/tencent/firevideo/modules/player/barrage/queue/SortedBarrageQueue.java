/*
 * Barrage queue kept in order by a TreeSet with BarrageComparator, so peek gives the item that
 * should show first. SystemItem entries come first. Among comments, the user's own come before
 * others, then earlier timePoint first, then later postTime first. Hash codes decide any remaining
 * case. A count mirrors the set size, and one ReentrantLock, also held as writeLock, serializes
 * every access.
 */
package com.tencent.firevideo.modules.player.barrage.queue;

import com.tencent.firevideo.modules.player.barrage.item.BarrageItem;
import com.tencent.firevideo.modules.player.barrage.item.CommentItem;
import com.tencent.firevideo.modules.player.barrage.item.SystemItem;

import java.util.Comparator;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SortedBarrageQueue implements BarrageQueue {
    private TreeSet<BarrageItem> items;
    /**
     * Kept equal to the set size: changed only when add or remove actually alters the set, and
     * zeroed on clear.
     */
    private int count;
    private final Lock lock;
    private final Lock writeLock;

    SortedBarrageQueue() {
        Comparator<BarrageItem> comparator = new BarrageComparator();
        items = new TreeSet<>(comparator);
        count = 0;
        lock = new ReentrantLock();
        writeLock = lock;
    }

    public void add(BarrageItem item) {
        // Nulls are ignored here and in remove, so the set never stores one.
        if (item == null) {
            return;
        }
        if (items == null) {
            return;
        }

        writeLock.lock();
        try {
            // TreeSet.add returns false when the comparator reports an equal element, for example
            // a CommentItem with the same non -1 id, so count grows only for new entries.
            if (items.add(item)) {
                ++count;
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void remove(BarrageItem item) {
        if (item == null) {
            return;
        }

        writeLock.lock();
        try {
            if (items == null) {
                return;
            }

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
            // first() is the smallest element under the comparator, which is the item that sorts
            // ahead of all others.
            return items.first();
        } finally {
            lock.unlock();
        }
    }

    private class BarrageComparator implements Comparator<BarrageItem> {

        @Override
        public int compare(BarrageItem lhs, BarrageItem rhs) {
            return compareItems(lhs, rhs);
        }

        public int compareItems(BarrageItem item1, BarrageItem item2) {
            // The same reference, including both null, gives 0; a null item sorts before a
            // non-null one.
            if (item1 == item2) {
                return 0;
            }
            if (item1 == null) {
                return -1;
            }
            if (item2 == null) {
                return 1;
            }

            // Equal items, such as comments sharing a non -1 id, return 0, which TreeSet treats as
            // a duplicate.
            if (item1.equals(item2)) {
                return 0;
            }

            // A SystemItem always sorts before any other kind of item.
            if (item1 instanceof SystemItem && !(item2 instanceof SystemItem)) {
                return -1;
            }
            if (item2 instanceof SystemItem && !(item1 instanceof SystemItem)) {
                return 1;
            }

            // 只比较评论
            if (item1 instanceof CommentItem && item2 instanceof CommentItem) {
                CommentItem ci1 = (CommentItem) item1;
                CommentItem ci2 = (CommentItem) item2;
                // The user's own comments sort ahead of other comments regardless of their times.
                if (ci1.isSelf() && !ci2.isSelf()) {
                    return -1;
                }
                if (ci2.isSelf() && !ci1.isSelf()) {
                    return 1;
                }

                // 比较评论时间
                long timePointDiff = ci1.getTimePoint() - ci2.getTimePoint();
                if (timePointDiff > 0) {
                    return 1;
                }
                if (timePointDiff < 0) {
                    return -1;
                }

                // 比较发表时间
                long postTimeDiff = ci1.getPostTime() - ci2.getPostTime();
                if (postTimeDiff > 0) {
                    // 发表时间较后的在前
                    return -1;
                }
                if (postTimeDiff < 0) {
                    return 1;
                }
            }

            // Reached for pairs with no earlier rule, such as two SystemItems, and for comments
            // tied on every field; a 0 here makes TreeSet keep only the item already stored.
            return Integer.compare(item1.hashCode(), item2.hashCode());
        }
    }
}

/*
 * Presents an ordered list of ListDataSources as one indexed sequence. size is the sum of the
 * source sizes, and locate maps a combined index to a source and a local index by walking the
 * sources in order and subtracting each size. Nothing is cached, so every call recomputes from the
 * sources' current sizes. One AdapterObserverDispatcher pointing at this object is registered on
 * every source, so a change in any source is re-announced as a change of this repository.
 */
package com.tencent.firevideo.modules.player.repository;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.NullSafe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link ConcatenatedList} combines multiple {@link ListDataSource}s into one.
 */
public class ConcatenatedList<T> extends TransactionalRepository<T> {

    private List<ListDataSource<T>> sources;
    /**
     * Initialized with this before the constructor body runs, so it is ready when the constructor
     * registers it.
     */
    private AdapterObserverDispatcher observer = new AdapterObserverDispatcher(this);

    /**
     * The list is stored as given, not copied; sources added to it later are read but do not get
     * the observer registered.
     */
    public ConcatenatedList(@NonNull final List<ListDataSource<T>> sources) {
        this.sources = sources;
        // register all data change listener
        for (ListDataSource<T> source : this.sources) {
            source.addObserver(observer);
        }
    }

    @Override
    public int size() {
        int sum = 0;
        // Recomputed on every call; an empty sources list gives 0.
        for (ListDataSource<T> source : sources) {
            sum += source.size();
        }
        return sum;
    }

    @Override
    public T getItemOrNull(int position) {
        return NullSafe.mapNonNullOr(locate(position), null, pos -> pos.source.getItemOrNull(pos.index));
    }

    /**
     * 获取固定范围的样本
     * @param offset
     * @param limit
     * @return 在范围内的所有样本
     */
    @Override
    public List<T> getItems(final int offset, final int limit) {
        List<T> ret = new ArrayList<>();
        // An offset that is negative or not below size() yields an empty list.
        if (locate(offset) == null) {
            return ret;
        }
        // Offset relative to the current source. Example: sizes [3, 4], offset 2, limit 4. The
        // first source gives count min(4, 1) = 1 (its item 2). The second gives count min(3, 4) =
        // 3 (its items 0 to 2), four items in all.
        int start = offset;
        for (ListDataSource<T> source : sources) {
            int sourceSize = source.size();
            if (start >= sourceSize) {
                start -= sourceSize;
                continue;
            }
            int count = Math.min(limit - ret.size(), sourceSize - start);
            // Stops once the result holds limit items; a limit of 0 or less returns an empty list.
            if (count <= 0) {
                break;
            }
            ret.addAll(source.getItems(start, count));
            // Later sources are read from their beginning.
            start = 0;
        }
        return ret;
    }

    @Override
    public List<T> getAllItems() {
        // Presized with the combined size to avoid regrowth while appending.
        List<T> ret = new ArrayList<>(size());
        for (ListDataSource<T> source : sources) {
            ret.addAll(source.getAllItems());
        }
        return ret;
    }

    @Override
    public T getItem(int position) {
        // An out-of-range combined index returns null without asking any source.
        return NullSafe.mapNonNullOr(locate(position), null, pos -> pos.source.getItem(pos.index));
    }

    /**
     * 根据序号定位到实际的源和相对列表位置
     * @param targetIndex 从0开始的序号
     * @return 为null表示不存在
     */
    private Position locate(int targetIndex) {
        // The range check guarantees the loop breaks inside some source, so found is non-null and
        // the returned index is below that source's size. Empty sources subtract 0 and are passed
        // over: sizes [2, 0, 5] and index 4 give the third source, local index 2.
        if (targetIndex >= 0 && targetIndex < size()) {
            int sourceSize;
            ListDataSource<T> found = null;
            for (int i = 0, sourceCount = sources.size(); i < sourceCount; i++) {
                found = sources.get(i);
                sourceSize = found.size();
                if (targetIndex < sourceSize) {
                    break;
                }
                targetIndex -= sourceSize;
            }
            return new Position(found, targetIndex);
        }
        return null;
    }

    @Override
    public void setItems(final Collection<? extends T> collection) {
    }

    /**
     * Pairs the source that owns an item with the item's index inside that source.
     */
    private class Position {
        private ListDataSource<T> source;
        private int index;

        private Position(final ListDataSource<T> source, final int index) {
            this.source = source;
            this.index = index;
        }
    }

}

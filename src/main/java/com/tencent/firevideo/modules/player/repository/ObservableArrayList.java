/*
 * ArrayList-backed NotifyingRepository in which every mutation changes the list first and then
 * calls the matching notify method. Inserts report the inserted range, removals report the removed
 * range, and setItems reports a whole-data change. Reads guard their indexes, so out-of-range
 * lookups return null instead of throwing.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 可监听的简单List实现
 *
 * @param <T> Item type
 */
public class ObservableArrayList<T> extends NotifyingRepository<T> {

    private List<T> items = new ArrayList<>();

    public boolean addAll(Collection<? extends T> collection) {
        // Appending is an insert at offset size(), reusing the same checks and notification.
        return insertAll(items.size(), collection);
    }

    /**
     * Add all items from the index specified and notify observers
     *
     * @param offset     start offset
     * @param collection collection for insert
     */
    public boolean insertAll(int offset, Collection<? extends T> collection) {
        // Offset equal to size() is allowed and appends; an offset outside 0..size() returns false
        // without notifying.
        if (offset < 0 || offset > size()) {
            return false;
        }
        if (MiscUtils.isEmpty(collection)) {
            return false;
        }
        boolean modified = items.addAll(offset, collection);
        // Runs after the add so observers see the new items, and reports collection.size() as the
        // count.
        notifyRangeInserted(offset, collection.size());
        return modified;
    }

    public boolean removeRange(int offsetStart, int itemCount) {
        // Example: size 5, offsetStart 3, itemCount 10 gives min(2, 10) = 2 removals, indices 3
        // and 4. The loop removes at the same index each time because later items shift left.
        int removalCount = Math.min(size() - offsetStart, itemCount);
        boolean modified = false;
        for (int i = 0; i < removalCount; i++) {
            items.remove(offsetStart);
            modified = true;
        }
        notifyRangeRemoved(offsetStart, removalCount);
        return modified;
    }

    public void clearAll() {
        // Captured before clear, since size is 0 afterwards; an already empty list notifies a
        // removal of 0 items.
        int itemCount = items.size();
        items.clear();
        notifyRangeRemoved(0, itemCount);
    }

    @Override
    public void setItems(Collection<? extends T> collection) {
        items.clear();
        // A null collection simply empties the list.
        if (collection != null) {
            items.addAll(collection);
        }
        notifyDataChanged();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null, the same as getItemOrNull.
        if (isValidIndex(position)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T getItemOrNull(int position) {
        return isValidIndex(position) ? items.get(position) : null;
    }

    protected boolean isValidIndex(int position) {
        return ListUtils.isValidIndex(position, items);
    }

    @Override
    public List<T> getItems(int offset, int limit) {
        return ListUtils.subList(offset, limit, items);
    }

    @Override
    public List<T> getAllItems() {
        // Returns the internal list itself, so changes made through it skip every notification.
        return items;
    }
}

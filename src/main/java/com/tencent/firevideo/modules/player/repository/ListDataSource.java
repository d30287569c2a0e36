/*
 * Indexed item list with two single-item lookups, paged and full reads, wholesale replacement
 * through setItems, and ListChangeListener2 observer registration.
 */
package com.tencent.firevideo.modules.player.repository;

import java.util.Collection;
import java.util.List;

/**
 * Generic list data source
 */
public interface ListDataSource<T> {

    int size();

    T getItem(int index);

    T getItemOrNull(int position);

    List<T> getItems(int offset, int limit);

    List<T> getAllItems();

    void setItems(Collection<? extends T> collection);

    void addObserver(ListChangeListener2 observer);

    void removeObserver(ListChangeListener2 observer);

}

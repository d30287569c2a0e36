/*
 * Adapts ListChangeListener2 notifications into calls on one NotifyingRepository given at
 * construction. It maps notifyAllChanged to notifyDataChanged, notifyInserted to
 * notifyRangeInserted and notifyRemoved to notifyRangeRemoved. Positions and counts pass through
 * unchanged, and each call is routed through NullSafe.ifPresent on the repository.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;

/**
 * 将 {@link ListChangeListener2} 的回调转发给 {@link NotifyingRepository}
 */
public class AdapterObserverDispatcher implements ListChangeListener2 {

    /**
     * Target of every forwarded call; ConcatenatedList passes itself here so source changes
     * surface as its own.
     */
    private NotifyingRepository repository;

    public AdapterObserverDispatcher(NotifyingRepository repository) {
        this.repository = repository;
    }

    @Override
    public void notifyAllChanged() {
        NullSafe.ifPresent(repository, (Consumer<NotifyingRepository>) NotifyingRepository::notifyDataChanged);
    }

    @Override
    public void notifyInserted(final int positionStart, final int itemCount) {
        NullSafe.ifPresent(repository, notifying -> notifying.notifyRangeInserted(positionStart, itemCount));
    }

    @Override
    public void notifyRemoved(final int positionStart, final int itemCount) {
        NullSafe.ifPresent(repository, notifying -> notifying.notifyRangeRemoved(positionStart, itemCount));
    }

}

/*
 * Defines how the list indexes to P2P-preload around a center key are chosen.
 * DefaultPreloadStrategy is the implementation here, and P2pPreloadManager calls it and treats the
 * first returned index as the single new-first preload.
 */
package com.tencent.firevideo.modules.player.attachable.preload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;

import java.util.Collection;

/**
 * 预加载策略
 */
interface PreloadStrategy {

    /**
     * Must not return null; the order of the returned indexes is the order in which they are
     * preloaded.
     */
    @NonNull
    Collection<Integer> collectPreloadIndexes(@Nullable ContainerWrapper config,
                                              AttachableDataSource adapter,
                                              String centerKey);
}

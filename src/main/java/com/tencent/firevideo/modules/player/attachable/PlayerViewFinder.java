/*
 * Looks up the visible item view that belongs to a play key. It scans the container's current
 * children in order and matches each AttachableView's play token through PlayerUtilsFactory.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.attachable.container.ContainerWrapper;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;

public class PlayerViewFinder {
    private final ContainerWrapper container;

    public PlayerViewFinder(@NonNull ContainerWrapper container){
        this.container = container;
    }
    /**
     * Returns the first matching child, or null for an empty key or no match among the children
     * the container reports.
     */
    @Nullable
    public AttachableView findWrapperByKey(String playKey) {
        if (!MiscUtils.isEmpty(playKey)) {
            int count = container.getChildCount(); // 拿到attach了的子View 如果是列表 可视的项数
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof AttachableView) {
                    AttachableView wrapper = (AttachableView) child;
                    if (PlayerUtilsFactory.getPlayKey(wrapper.getPlayToken()).equals(playKey)) {
                        return wrapper;
                    }
                }
            }
        }
        return null;
    }
}

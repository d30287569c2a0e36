/*
 * Global mapping from an item to its view type, handled by one static provider that must be
 * installed with setProvider before any non-null item is resolved.
 */
package com.tencent.qqlive.comment.view;

import com.tencent.qqlive.comment.model.ItemData;

/**
 * 提供数据到view type的映射
 */
public class ViewTypeRegistry {
    /**
     * 当{@link ItemData}为null时返回此type，默认-1.
     */
    public static int defaultViewType = -1;
    private static ViewTypeProvider provider;

    public static void setProvider(ViewTypeProvider provider) {
        ViewTypeRegistry.provider = provider;
    }

    public static int getViewType(ItemData itemData) {
        // A null item yields defaultViewType without touching the provider; any other item is
        // resolved by its index alone, so items that share an index share a view type.
        return itemData == null ? defaultViewType : resolveViewType(itemData.getIndex());
    }

    public static int resolveViewType(int sectionIndex) {
        return provider.resolve(sectionIndex);
    }

    public interface ViewTypeProvider {
        int resolve(int index);
    }
}

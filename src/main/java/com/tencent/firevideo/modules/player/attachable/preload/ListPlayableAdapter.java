/*
 * Presents a ListDataSource of IItemData as an AttachableDataSource. Indexes are looked up by play
 * key, and each item's watch progress is kept in its ItemHolder extraData map under
 * "key_watch_progress".
 */
package com.tencent.firevideo.modules.player.attachable.preload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.attachable.AttachableDataSource;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.ListDataSource;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放列表解析数据适配
 */

public class ListPlayableAdapter implements AttachableDataSource {
    private ListDataSource<IItemData> list;

    public ListPlayableAdapter(@NonNull ListDataSource<IItemData> list) {
        this.list = list;
    }

    /**
     * Intentionally does nothing; this adapter keeps no controller.
     */
    @Override
    public void setController(ViewPlayController controller) {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Linear scan that returns the first item whose play key matches, or -1 for an empty or null
     * key or when no item matches.
     */
    @Override
    public int findIndex(String key) {
        if(TextUtils.isEmpty(key)) {
            return -1;
        }

        int count = list.size();
        for (int i = 0; i < count; i++) {
            if(key.equals(PlayerUtilsFactory.getPlayKey(list.getItemOrNull(i))))
                return i;
        }
        return -1;
    }

    @Override
    public String getPlayKey(int pos) {
        return PlayerUtilsFactory.getPlayKey(getWrapper(pos));
    }

    @Override
    public Object getWrapper(int pos) {
        return list.getItemOrNull(pos);
    }

    /**
     * Returns -1 when the item is not an ItemHolder or when the stored value is missing or not a
     * Long.
     */
    @Override
    public long getWatchProgress(int position) {
        Object obj = NullSafe.mapNonNull(getExtraMap(position), map -> map.get("key_watch_progress"));
        if(obj instanceof  Long)
            return (long)obj;
        return -1;
    }

    /**
     * Has no effect for items that are not ItemHolders.
     */
    public void setWatchProgress(int position, long watchProgress) {
        NullSafe.ifPresent(getExtraMap(position), map -> map.put("key_watch_progress", watchProgress));
    }

    /**
     * Stores -1L, the same value getWatchProgress returns when there is no progress.
     */
    public void resetWatchProgress(int position) {
        NullSafe.ifPresent(getExtraMap(position), map -> map.put("key_watch_progress", -1L));
    }

    /**
     * Returns null for items that are not ItemHolders, which makes the watch-progress setters do
     * nothing for them.
     */
    private Map<String, Object> getExtraMap(int position) {
        IItemData data = list.getItemOrNull(position);
        if(data instanceof ItemHolder) {
            Map<String, Object> map = ((ItemHolder) data).extraData;
            // When extraData is null, a fresh map is created and attached to the item.
            if (map == null) {
                ((ItemHolder) data).extraData = new HashMap<>();
                map = ((ItemHolder) data).extraData;
            }
            return map;
        }
        return null;
    }
}

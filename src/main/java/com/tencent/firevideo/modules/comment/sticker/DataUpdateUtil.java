/*
 * Reconciles a local list with a remote list by matching item ids and comparing versions, then
 * reports the differences through a callback. Remote items with an unknown id are inserted, remote
 * items with a higher version replace their local match, and local items left unmatched are
 * deleted. Each non-empty batch is turned into a typed array with StickerUtils.toArray, logged
 * when debugging is on, and handed to the callback in the order delete, insert, update.
 */
package com.tencent.firevideo.modules.comment.sticker;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUpdateUtil {

    /**
     * Extension point for applyUpdate; the defaults give every item the same id and version, so
     * subclasses override getId and getVersion for matching to mean anything, and override the on*
     * hooks to act on each batch.
     */
    public static class DataUpdateCallback<T> {
        /**
         * Key used to match local and remote items.
         */
        public String getId(T t) {
            return "";
        }

        public long getVersion(T t) {
            return 0;
        }

        public void onInsert(T[] t) {

        }

        public void onDelete(T[] t) {

        }

        public void onUpdate(T[] t) {

        }
    }

    /**
     * Logs one batch only when DebugConfig reports debugging enabled; with a null callback each
     * item is printed through its toString, otherwise as its id and version.
     */
    private static <T> void logChange(String action, DataUpdateCallback<T> callback, T[] t) {
        if (!DebugConfig.isDebugEnabled() || t == null) {
            return;
        }
        LogUtils.logDebug("DataUpdateUtil", action + " start");
        for (T tmp : t) {
            String msg;
            if (callback == null) {
                msg = "" + tmp;
            } else {
                msg = "id:" + callback.getId(tmp) + " version:" + callback.getVersion(tmp);
            }
            LogUtils.logDebug("DataUpdateUtil", msg);
        }
        LogUtils.logDebug("DataUpdateUtil", action + " end");
    }

    /**
     * 更新本地的数据
     * 1. 新增
     * 2. 删除
     * 3. 本地更新
     */
    public static <T> boolean applyUpdate(List<T> localList,
            List<T> remoteList,
            DataUpdateCallback<T> callback,
            Class<T> cls) {

        // Index of local items by id; if two local items share an id, the later one wins and the
        // earlier can only end up deleted.
        Map<String, T> map = new HashMap<>(localList.size());
        List<T> addList = new ArrayList<>();
        List<T> updateList = new ArrayList<>();
        // Starts as every local item; matched items are taken out below so that what remains are
        // local items with no remote counterpart.
        List<T> deleteList = new ArrayList<>(localList);
        List<T> retainList = new ArrayList<>();

        for (T local : localList) {
            map.put(callback.getId(local), local);
        }

        // Example: local [A v1, B v1, C v1], remote [A v2, B v1, D v1] gives add [D], update [A
        // v2], retain [B v1], and delete [C v1].
        for (T remote : remoteList) {
            T local = map.get(callback.getId(remote));
            if (local == null) {
                addList.add(remote);
            } else if (callback.getVersion(remote) > callback.getVersion(local)) {
                updateList.add(remote);
                // Removes the replaced local object here, because updateList holds the remote
                // objects and would not match it by identity.
                deleteList.remove(local);
            } else {
                retainList.add(local);
            }
        }

        // removeAll goes by equals, so any local item equal to a retained one is dropped from the
        // delete batch too.
        deleteList.removeAll(retainList);
        // Drops local items that equal a remote update item, in case the item type defines equals
        // by value.
        deleteList.removeAll(updateList);

        // Deletes are reported before inserts, so a receiver that clears old rows does so before
        // new rows arrive.
        if (deleteList.size() > 0) {
            T[] realTs = StickerUtils.toArray(deleteList, cls);
            logChange("onDelete", callback, realTs);
            callback.onDelete(realTs);
        }

        if (addList.size() > 0) {
            T[] realTs = StickerUtils.toArray(addList, cls);
            logChange("onInsert", callback, realTs);
            callback.onInsert(realTs);
        }

        if (updateList.size() > 0) {
            T[] realTs = StickerUtils.toArray(updateList, cls);
            logChange("onUpdate", callback, realTs);
            callback.onUpdate(realTs);
        }

        // Retained items go to the debug log only; the callback has no hook for them.
        T[] retains = StickerUtils.toArray(retainList, cls);
        logChange("retain", callback, retains);
        return false;
    }
}

/*
 * Keeps numeric remote config values keyed by item id. A response with errCode 0 replaces the
 * whole map under the instance lock. An item is kept only when its id and value are non-empty, its
 * id passes ConfigKeyFilter.isKnownKey, and its value parses as a long; getValue reads under the
 * same lock.
 */
package com.tencent.firevideo.common.global.config;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.protocol.qqfire_jce.CommonConfigResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.model.AbstractModel;

import java.util.Map;

/**
 * 公共的配置的Map key类型为String，value为 long类型
 */

public class CommonConfigStore implements AbstractModel.IModelListener<CommonConfigResponse> {

    private static final String TAG = "h";
    private Map<String, Long> values;

    public CommonConfigStore() {
        values = new ArrayMap<>();
    }

    public void onConfigResponse(AbstractModel model, int errCode, boolean isSucceed, CommonConfigResponse info) {
        LogUtils.logDebugFormat(TAG, "onLoadFinish: errCode = %d", errCode);
        // Only errCode decides; isSucceed is not consulted, and a non-zero code leaves the old
        // values in place.
        if (errCode == 0) {
            synchronized (this) {
                // Clearing first means a key missing from the new response disappears, so a later
                // lookup returns null rather than a stale number.
                values.clear();
                Collections2.forEach(info.configInfos, this::storeItem);
            }
        }
    }

    // 存储一个Item
    private void storeItem(KVItem item) {
        if (!TextUtils.isEmpty(item.itemId) && !TextUtils.isEmpty(item.itemValue)) {
            LogUtils.logDebugFormat(TAG, "    itemId = %s, itemKey = %s, itemValue = %s",
                    item.itemId, item.itemKey, item.itemValue);
            if (!ConfigKeyFilter.isKnownKey(item.itemId)) {
                return;
            }
            try {
                // A value such as "1.5" or "true" fails to parse and the item is dropped silently.
                long value = Long.parseLong(item.itemValue);
                putValue(item.itemId, value);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isSucceed, CommonConfigResponse info) {
        onConfigResponse(model, errCode, isSucceed, info);
    }

    /**
     * Only reached from storeItem inside the synchronized block in onConfigResponse, so writes
     * need no lock of their own.
     */
    private void putValue(String itemId, long value) {
        values.put(itemId, value);
    }

    synchronized Long getValue(String itemId) {
        return values.get(itemId);
    }
}

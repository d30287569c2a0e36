/*
 * Keeps one operation per (type, report string) key in insertion order, merging the durations of
 * repeats, and caps the count on snapshot.
 */
package com.tencent.firevideo.common.global.debug3;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 操作缓存
 *
 * <p>
 * 对用户操作进行缓存，以便上报，并限制持有的操作个数。
 */
class UserOpBucket {
    /**
     * 最大持有操作个数
     */
    private final int maxCount;

    /**
     * 按 opType 和 reportInfo 去重的操作，保持加入顺序
     */
    private final LinkedHashMap<String, LastUserOp> ops = new LinkedHashMap<>();

    /**
     * 半小时，超过这个时间的操作不再上报
     */
    static final long VALID_DURATION = 30 * 60 * 1000L;

    /**
     * 构造一个操作缓存
     *
     * @param maxCount 最大操作个数
     */
    UserOpBucket(int maxCount) {
        // An invalid capacity throws only in debug mode. In release mode it is clamped on the next
        // line; for example, 0 becomes 1.
        if (maxCount < 1 && DebugConfig.isDebugEnabled()) {
            throw new IllegalArgumentException("maxCount需要大于0");
        }
        this.maxCount = Math.max(1, maxCount);
    }

    /**
     * 往缓存中加入一个新的操作对象
     *
     * @param op 新的操作对象
     */
    void add(LastUserOp op) {
        // Null ops and ops with an empty report string are ignored by add and remove alike.
        if (isInvalid(op)) {
            return;
        }

        logKeys("before add");

        String key = keyOf(op);
        // Removing before putting moves a repeated key to the newest position and merges
        // durations. For example, "1__T" with duration 5 followed by one with duration 3 stores
        // the new op with duration 8 at the end.
        LastUserOp oldOp = ops.remove(key);
        if (oldOp != null) {
            op.duration += oldOp.duration;
        }
        ops.put(key, op);

        logKeys("after add");
    }

    private boolean isInvalid(LastUserOp op) {
        return op == null || TextUtils.isEmpty(op.reportInfo);
    }

    @NonNull
    private String keyOf(@NonNull LastUserOp op) {
        // For example, type 1 with report string "T" gives "1__T".
        return op.opType + "__" + op.reportInfo;
    }

    /**
     * 从缓存中删除一个操作对象
     *
     * @param op 待删除的操作对象
     */
    void remove(LastUserOp op) {
        if (isInvalid(op)) {
            return;
        }

        String key = keyOf(op);
        ops.remove(key);
    }

    private void trimToMax() {
        // Evicts from the head, which holds the oldest insertion, until the size fits. For
        // example, 12 entries with a cap of 10 lose their first two. This runs only from snapshot,
        // so the map can exceed maxCount in between.
        while (ops.size() > maxCount) {
            ops.remove(ops.keySet().iterator().next());
        }
    }

    private void logKeys(String msg) {
        Collections2.forEach(ops.keySet(), key -> LogUtils.logDebug("LastOpStore", msg + ": key = " + key));
    }

    @NonNull
    Collection<LastUserOp> snapshot() {
        trimToMax();
        // values() is a live view of the map, so it changes if add or remove run while a caller is
        // iterating.
        Collection<LastUserOp> result = ops.values();
        return com.tencent.qqlive.module.videoreport.util.CommonUtils.firstNonNull(result, Collections.emptyList());
    }
}

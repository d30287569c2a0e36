/*
 * Routes each operation to a capacity-limited bucket chosen by its type code, and gathers the
 * recent ops from all buckets in a fixed order.
 */
package com.tencent.firevideo.common.global.debug3;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 操作缓存的集合，按操作类型分桶，每个桶有各自的容量
 */
class UserOpBuckets {

    private final List<UserOpBucket> buckets;

    private final SparseArray<UserOpBucket> bucketByType;

    UserOpBuckets() {
        UserOpBucket playBucket = new UserOpBucket(10);
        UserOpBucket exposureBucket = new UserOpBucket(30);
        UserOpBucket interactBucket = new UserOpBucket(10);
        UserOpBucket searchBucket = new UserOpBucket(10);

        // Fixes the collection order as play, exposure, interaction, then search.
        buckets = Arrays.asList(playBucket, exposureBucket, interactBucket, searchBucket);
        bucketByType = new SparseArray<>();

        // 曝光
        bucketByType.put(0, exposureBucket);
        // 播放
        bucketByType.put(1, playBucket);
        // 点击、点赞、分享、评论、不感兴趣、举报
        bucketByType.put(2, interactBucket);
        // Types 2 to 7 share one bucket, so they compete for the same 10 slots.
        bucketByType.put(3, interactBucket);
        bucketByType.put(4, interactBucket);
        bucketByType.put(5, interactBucket);
        bucketByType.put(6, interactBucket);
        bucketByType.put(7, interactBucket);
        // 搜索
        bucketByType.put(8, searchBucket);
    }

    void addOp(LastUserOp op) {
        UserOpBucket bucket = findBucket(op);
        if (bucket != null) {
            bucket.add(op);
        }
    }

    void removeOp(LastUserOp op) {
        UserOpBucket bucket = findBucket(op);
        if (bucket != null) {
            bucket.remove(op);
        }
    }

    @Nullable
    private UserOpBucket findBucket(LastUserOp op) {
        // A type with no mapping, such as 9, gets null and the op is silently dropped by addOp and
        // removeOp.
        return op == null ? null : bucketByType.get(op.opType);
    }

    void collectRecent(ArrayList<LastUserOp> opList) {
        if (opList == null) {
            return;
        }

        for (UserOpBucket bucket : buckets) {
            Collection<LastUserOp> ops = bucket.snapshot();
            for (LastUserOp op : ops) {
                // Ops 30 minutes old or older are skipped but stay in the bucket. For example, an
                // op that started 31 minutes ago is left out.
                if (System.currentTimeMillis() - op.start_time >= UserOpBucket.VALID_DURATION) {
                    continue;
                }
                opList.add(op);
            }
        }
    }
}

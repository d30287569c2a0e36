/*
 * Linear searches over comment collections, using a WrapperFinder to pick the element. Each method
 * stops at the first match in iteration order, so later duplicates are never returned or removed.
 * Each treats a null collection or a null finder as not found. Searches are logged with the
 * finder's toString.
 */
package com.tencent.firevideo.modules.comment.utils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.comment.model.CommentBase;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FeedWrapperUtils {
    private static final String TAG = "FeedWrapperUtils";

    /**
     * Returns the first matching element in iteration order, or null when none matches.
     */
    public static <T extends CommentBase> T findWrapper(Collection<T> wrappers, WrapperFinder finder) {
        if (wrappers == null || finder == null) {
            return null;
        }
        LogUtils.logDebugFormat(TAG, "findWrapper: finder = %s, wrappers.size = %d", finder.toString(), wrappers.size());
        for (T wrapper : wrappers) {
            if (finder.matches(wrapper)) {
                LogUtils.logDebugFormat(TAG, "findWrapper: wrapper found");
                return wrapper;
            }
        }
        LogUtils.logDebugFormat(TAG, "findWrapper: wrapper not found");
        return null;
    }

    /**
     * Returns the position instead of the element; -1 means no match or null input. Example: with
     * seqs [a, b, b] and SeqFinder("b"), the result is 1.
     */
    public static <T extends CommentBase> int findWrapperIndex(List<T> wrappers, WrapperFinder finder) {
        if (wrappers == null || finder == null) {
            return -1;
        }
        LogUtils.logDebugFormat(TAG, "findWrapperIndex: finder = %s, wrappers.size = %d", finder.toString(), wrappers.size());
        int count = wrappers.size();
        for (int i = 0; i < count; i++) {
            T wrapper = wrappers.get(i);
            if (finder.matches(wrapper)) {
                LogUtils.logDebugFormat(TAG, "findWrapperIndex: wrapper found");
                return i;
            }
        }
        LogUtils.logDebugFormat(TAG, "findWrapperIndex: wrapper not found");
        return -1;
    }

    /**
     * Uses the iterator's remove, so the collection must support removal; an unmodifiable one
     * throws UnsupportedOperationException. Returns the removed element, or null.
     */
    public static <T extends CommentBase> T removeWrapper(Collection<T> wrappers, WrapperFinder finder) {
        if (wrappers == null || finder == null) {
            return null;
        }
        LogUtils.logDebugFormat(TAG, "removeWrapper: finder = %s", finder.toString());
        Iterator<T> iterator = wrappers.iterator();
        while (iterator.hasNext()) {
            T wrapper = iterator.next();
            if (finder.matches(wrapper)) {
                iterator.remove();
                LogUtils.logDebugFormat(TAG, "removeWrapper: wrapper removed");
                return wrapper;
            }
        }
        LogUtils.logDebugFormat(TAG, "removeWrapper: wrapper not found");
        return null;
    }
}

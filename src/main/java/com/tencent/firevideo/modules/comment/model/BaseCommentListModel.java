/*
 * Keeps a paged comment list whose raw items are filtered for duplicates and blocked entries, with
 * display rows kept as ItemData. Each page passes through the final getResponseResultList, which
 * asks the subclass to parse the response and then drops any item whose id key or secondary key
 * was already seen. getResponseInfo then asks the subclass for display rows, and updateCustomData
 * replaces or extends the items list with them. The seen-key sets and items are shared across
 * pages and reset by clearData. A first page resets both: the seen sets during filtering, and
 * items when the rows are stored.
 */
package com.tencent.firevideo.modules.comment.model;

import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.publish.cache.StringCacheManager;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class BaseCommentListModel<DataType> extends PreGetNextPageModel<DataType> implements DeleteCommentModel.DeleteCommentListener {
    /**
     * Only controls whether a toast appears for error -4010; that code is mapped to success either
     * way.
     */
    private boolean showErrorToast = false;

    /**
     * Display rows for every page loaded so far: a first page replaces them and later pages append
     * to them.
     */
    List<ItemData> items = new ArrayList<>();
    int totalCount;

    /**
     * Id keys and secondary keys accepted since the last first page; an item that matches either
     * set is dropped as a duplicate.
     */
    private HashSet<String> seenIds = new HashSet<>();
    private HashSet<String> seenKeys = new HashSet<>();


    BaseCommentListModel() {
    }

    /**
     * Any other code is returned unchanged, so -1 stays -1 while -4010 becomes 0.
     */
    protected int handleErrorCode(int errorCode) {
        // -4010 is reported as success, optionally with a toast
        if (errorCode == -4010) {
            if (showErrorToast) {
                ToastHelper.showToast(R.string.c6);
            }
            return 0;
        }
        return errorCode;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    @CallSuper
    @Override
    public synchronized void clearData() {
        super.clearData();

        items.clear();
        clearSeen();
    }

    private void clearSeen() {
        seenIds.clear();
        seenKeys.clear();
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns a copy taken under the lock, so callers can keep or change it without touching the
     * list that later pages append to.
     */
    public synchronized ArrayList<ItemData> getItems() {
        return new ArrayList<>(items);
    }

    void sendEmptyResponse() {
        // An empty response reports scroll target 0 and comment 0.
        sendResponseInfo(0, 0);
    }

    /**
     * Builds a response with isFirstPage false and no result list, so buildResponseItems receives
     * a null result here and must accept it. It reports the current mHaveNextPage together with
     * the given scroll target and comment.
     */
    void sendResponseInfo(int scrollTarget, int commentToShow) {
        CommentListResponseInfo info = (CommentListResponseInfo) getResponseInfo(false, mHaveNextPage, null, null);
        info.scrollTarget = scrollTarget;
        info.commentToShow = commentToShow;
        sendMessageToUI(this, 0, false, info);
    }


    @Override
    public void onDeleteFinished(int errorCode, String dataKey, String feedId, String seq) {

    }

    /**
     * Removes in place each item whose non-empty secondary key is in the block set returned by the
     * string cache, and returns the summed weight of the removed items. With the default weight of
     * 1, blocking 3 of 5 items leaves 2 and returns 3. Items with an empty or null key are kept.
     */
    int removeBlockedItems(Collection<DataType> collection) {
        HashSet<String> blocked = StringCacheManager.getInstance().removeExpiredAndGetKeys();
        int weight = 0;

        Iterator<DataType> iterator = collection.iterator();
        while (iterator.hasNext()) {
            DataType data = iterator.next();

            String key = NullSafe.mapNonNull(getSecondaryKey(), getter -> getter.invoke(data));
            if (!TextUtils.isEmpty(key) && blocked.contains(key)) {
                weight += getItemWeight(data);
                iterator.remove();
            }
        }

        return weight;
    }

    /**
     * {@inheritDoc} should not be override
     */
    @Override
    protected final ArrayList<DataType> getResponseResultList(JceStruct response, boolean isFirstPage) {
        // The parsed list must be non-null because it is iterated directly, and both key getters
        // are invoked without a null check.
        ArrayList<DataType> tmp = parseResultList(response, isFirstPage);

        // avoid items duplicate by using cache key
        Function<DataType, String> idKeyGetter = getIdKey();
        Function<DataType, String> keyGetter = getSecondaryKey();
        // Clearing only on a first page lets duplicate detection span later pages. If page 1 holds
        // id a with key k1 and page 2 holds id b with key k1, the page 2 item is dropped because
        // k1 was seen.
        if (isFirstPage) {
            clearSeen();
        }

        Iterator<DataType> iterator = tmp.iterator();
        while (iterator.hasNext()) {
            DataType data = iterator.next();
            final String idKey = idKeyGetter.invoke(data);
            final String key = keyGetter.invoke(data);
            // Items with neither key cannot be matched, so they are kept and never recorded.
            if (TextUtils.isEmpty(idKey) && TextUtils.isEmpty(key)) {
                continue;
            }

            // Checked before marking, so a repeat within the same page is also dropped; the hook
            // runs after the removal.
            if (isSeen(idKey, key)) {
                iterator.remove();
                onDuplicateItem(response, data, isFirstPage);
                continue;
            }

            markSeen(idKey, key);
        }

        return tmp;
    }

    protected abstract ArrayList<DataType> parseResultList(JceStruct response, boolean isFirstPage);

    @Override
    protected ResponseInfo<DataType> getResponseInfo(boolean isFirstPage, boolean haveNextPage, ArrayList<DataType> result, Object extra) {
        List<ItemData> itemDataList = buildResponseItems(isFirstPage, result, extra);
        return new CommentListResponseInfo<>(isFirstPage, haveNextPage, result, itemDataList);
    }

    protected abstract List<ItemData> buildResponseItems(boolean isFirstPage, List<DataType> result, Object extra);

    @CallSuper
    @Override
    protected void updateCustomData(ResponseInfo<DataType> responseInfo) {
        if (responseInfo.isFirstPage()) {
            items.clear();
        }
        // Relies on getResponseInfo building a CommentListResponseInfo; a subclass override that
        // returns another type would fail here.
        items.addAll(((CommentListResponseInfo) responseInfo).getItems());
    }


    private boolean isSeen(String idKey, String key) {
        // && binds tighter than ||, so an item counts as seen if its non-empty id is in seenIds or
        // its non-empty key is in seenKeys.
        return !TextUtils.isEmpty(idKey) && seenIds.contains(idKey) || !TextUtils.isEmpty(key) && seenKeys.contains(key);
    }

    /**
     * Protected so subclasses can record keys themselves; empty keys are skipped, so they never
     * make later items look seen.
     */
    protected void markSeen(String idKey, String key) {
        if (!TextUtils.isEmpty(idKey)) {
            seenIds.add(idKey);
        }

        if (!TextUtils.isEmpty(key)) {
            seenKeys.add(key);
        }
    }

    /**
     * This default makes removeBlockedItems return a plain count of the removed items.
     */
    protected long getItemWeight(DataType dataType) {
        return 1L;
    }

    /**
     * Called once for each dropped duplicate, after it has been removed from the page; does
     * nothing by default.
     */
    protected void onDuplicateItem(JceStruct response, DataType item, boolean isFirstPage) {
    }

    protected abstract Function<DataType, String> getIdKey();

    protected abstract Function<DataType, String> getSecondaryKey();

    /**
     * scrollTarget and commentToShow are set only by sendResponseInfo; a response built for a
     * loaded page leaves both at 0.
     */
    public static class CommentListResponseInfo<DataType> extends ResponseInfo<DataType> {
        int scrollTarget;
        int commentToShow;
        List<ItemData> items;

        CommentListResponseInfo(boolean isFirstPage, boolean haveNextPage, List<DataType> result, List<ItemData> itemDataList) {
            super(isFirstPage, haveNextPage, result);
            this.items = itemDataList;
        }

        public List<ItemData> getItems() {
            return items;
        }

        public int getScrollTarget() {
            return scrollTarget;
        }

        public int getCommentToShow() {
            return commentToShow;
        }
    }
}

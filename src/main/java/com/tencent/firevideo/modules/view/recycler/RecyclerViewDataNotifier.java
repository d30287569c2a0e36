/*
 * Keeps an adapter's items in mDataList and applies incremental edits to it, such as appending,
 * inserting after an item, removing by item id or group id, and replacing a run of items. Each
 * public or protected doNotify method works in three steps. A private helper first changes
 * mDataList and returns a ChangeRange of list indices. isNotifyDataValid then rejects null or
 * negative ranges. Only for a valid range are the animator set and the matching notify*2 calls
 * made, sometimes followed by a DataChangeListener callback. Items are found by a linear scan for
 * getItemId, so positions are always those of the first matching item.
 */
package com.tencent.firevideo.modules.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.qqlive.action.lifecycle.CriticalPathLog;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：基于RecyclerView适配器基类，用增量更新给RecyclerView Adapter添加数据，增加Item
 */
public abstract class RecyclerViewDataNotifier extends HeaderFooterAdapter {
    private static final String TAG = "RecyclerViewNotify";

    /**
     * Shared by every helper below; all ChangeRange positions are indices into this list.
     */
    protected final ArrayList<IItemData> mDataList = new ArrayList<>();

    /**
     * Weak, so a collected listener quietly turns the onDataRemoved and onDataReplaced callbacks
     * into no-ops.
     */
    private WeakReference<DataChangeListener> mNotifyListenerReference;

    //获取数据列表
    public ArrayList<IItemData> getDataList() {
        return mDataList;
    }

    protected void clearData() {
        mDataList.clear();
    }

    //============================MODIFY===============================

    public void doNotifyDataSetChanged() {
        // Notifies without touching mDataList, for callers that have already edited the list
        // returned by getDataList.
        notifyDataSetChanged2();
    }

    //全部刷新
    protected void doNotifyDataSetChanged(ArrayList<? extends IItemData> data) {
        // The ChangeRange returned here is ignored because a full refresh needs no range.
        clearAndAddData(data);
        notifyDataSetChanged2();
    }

    //插入数据
    protected void doNotifyDataInserted(int index, ArrayList<? extends IItemData> data, RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = insertAfter(index, data);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
        }
    }

    /**
     * Returns -1 when insertCellId is not found or addDataList is null or empty, and -2 when the
     * target lies beyond getInnerItemCount. Otherwise it inserts addCount items past the found
     * item and returns 0. Example: the item is at position 2 and addCount is 3, so the check needs
     * 5 < getInnerItemCount() and the data goes in at index 6.
     */
    protected int doNotifyDataInserted(int insertCellId, int addCount, ArrayList<? extends IItemData>
            addDataList, RecyclerView.ItemAnimator recyclerViewAnimator) {
        int position = getItemPositionById(insertCellId);
        if (position < 0 || addDataList == null || addDataList.isEmpty()) {
            return -1;
        }
        if (!isInsertPositionValid(position, addCount)) {
            return -2;
        }
        int insertPosition = position + addCount + 1;
        mDataList.addAll(insertPosition, addDataList);
        setRecyclerAnimator(recyclerViewAnimator);
        notifyItemRangeInserted2(insertPosition, addDataList.size());
        return 0;
    }

    /**
     * Adds the data at index 0 and notifies from position 0, with no range check and no lookup.
     */
    protected void doNotifyDataInsertedFirstPosition(ArrayList<? extends IItemData> data, RecyclerView.ItemAnimator recyclerViewAnimator) {
        mDataList.addAll(0, data);
        setRecyclerAnimator(recyclerViewAnimator);
        notifyItemRangeInserted2(0, data.size());

    }

    //添加数据（在原数据的底部）
    protected void doNotifyDataAppended(ArrayList<? extends IItemData> data, RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = appendData(data);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
        }
    }

    //删除一项
    protected void doNotifyItemRemove(int itemId, RecyclerView.ItemAnimator recyclerViewAnimator) {
        // removeItem returns null for an unknown id, which makes isNotifyDataValid false, so
        // nothing is notified.
        ChangeRange changeRange = removeItem(itemId);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            notifyItemRemoved2(changeRange.start);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataRemoved();
            }
        }
    }

    //删除一组数据，用组Id区分
    protected void doNotifyGroupRemove(String groupId, RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = removeGroupItems(groupId);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            // The removed run is contiguous, so a single range notification covers it.
            notifyItemRangeRemoved2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataRemoved();
            }
        }
    }

    //移除一项并替换成新的数据
    protected void doNotifyRemoveAndReplace(int itemId, ArrayList<? extends IItemData> data, RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = replaceItems(itemId, data);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            // The old single item is reported as removed and the new items as inserted at the same
            // start. For example, replacing the item at 4 with 3 items gives removed(4) and then
            // inserted(4, 3).
            notifyItemRemoved2(changeRange.start);
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataReplaced();
            }
        }
    }

    //修改一项
    protected void doNotifyItemChanged(int itemId, ArrayList<? extends IItemData> newItems, RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = replaceItems(itemId, newItems);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            // The first new item reuses the old slot and is reported as changed, while any extra
            // items are reported as inserted after it. Example: one item at 4 replaced by 3 items
            // gives changed(4) and then inserted(5, 2).
            notifyItemChanged2(changeRange.start);
            if (changeRange.count > 1) {
                notifyItemRangeInserted2(changeRange.start + 1, changeRange.count - 1);
            }
        }
    }

    //修改开始Item和结束Item之间的所有Item
    protected void doNotifyGroupChangedWithoutBeginItem(int startId, int endId, ArrayList<? extends IItemData> newItems
            , RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = changeGroupAfterBeginItem(startId, endId, newItems);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            // Removal is notified before insertion, both at changeRange.start, so that the
            // adapter's idea of positions follows the order in which the list was edited.
            // removeCount 0 means nothing was cut, which leaves a pure insertion.
            if (changeRange.removeCount > 0) {
                notifyItemRangeRemoved2(changeRange.start, changeRange.removeCount);
            }
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataReplaced();
            }
        }
    }

    //修改开始Item和结束Item之间的所有Item
    protected void doNotifyGroupChangedWithBeginItemById(int startId, int endId, ArrayList<? extends IItemData> newItems
            , RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = changeGroupWithBeginItem(startId, endId, newItems);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            if (changeRange.removeCount > 0) {
                notifyItemRangeRemoved2(changeRange.start, changeRange.removeCount);
            }
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataReplaced();
            }
        }
    }

    //修改从开始Item往后指定数量的Item
    protected void doNotifyGroupChangedAfterBeginItem(int startId, int count, ArrayList<? extends IItemData> newItems
            , RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = removeGroupAndReplaceAfterBeginItem(startId, count, newItems);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            if (changeRange.removeCount > 0) {
                notifyItemRangeRemoved2(changeRange.start, changeRange.removeCount);
            }
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataReplaced();
            }
        }
    }

    /**
     * 修改核心方法，从开始Item修改之后的指定数量的Item
     */
    protected void doNotifyGroupChangedWithBeginItem(int startId, int count, ArrayList<? extends IItemData> newItems
            , RecyclerView.ItemAnimator recyclerViewAnimator) {
        ChangeRange changeRange = removeGroupAndReplaceWithBeginItem(startId, count, newItems);
        if (isNotifyDataValid(changeRange)) {
            setRecyclerAnimator(recyclerViewAnimator);
            if (changeRange.removeCount > 0) {
                notifyItemRangeRemoved2(changeRange.start, changeRange.removeCount);
            }
            notifyItemRangeInserted2(changeRange.start, changeRange.count);
            DataChangeListener dataChangeListener = getNotifyListener();
            if (dataChangeListener != null) {
                dataChangeListener.onDataReplaced();
            }
        }
    }


    /**
     * The defaults of -1 mark a range as invalid. Helpers that fail early return either null or an
     * untouched instance, and both fail isNotifyDataValid.
     */
    public static class ChangeRange {
        public int start = -1;
        public int count = -1;
        /**
         * start and count describe the inserted items, while removeCount is the number of items
         * cut at the same start before that insertion.
         */
        public int removeCount = 0; // 此次移除项的数量
    }

    protected boolean isNotifyDataValid(ChangeRange changeRange) {
        // A count of 0 still passes the check, so an empty append or insert triggers a zero-length
        // notification.
        return (changeRange != null && changeRange.start >= 0 && changeRange.count >= 0);
    }

    private boolean isInsertPositionValid(int position, int offset) {
        // Compares against getInnerItemCount rather than mDataList.size().
        return position + offset < getInnerItemCount();
    }

    public void onItemChanged(int itemId) {
        int position = getItemPositionById(itemId);
        // Unknown ids, which give position -1, are ignored silently.
        if (position >= 0) {
            notifyItemChanged2(position);
        }
    }

    /**
     * 清空再添加所有数据的方式
     */
    private ChangeRange clearAndAddData(ArrayList<? extends IItemData> data) {
        mDataList.clear();
        if (!MiscUtils.isEmpty(data)) {
            mDataList.addAll(data);
        }
        // Returns an invalid default range; the only caller does a full refresh and never reads
        // it.
        return new ChangeRange();
    }

    /**
     * 把数据添加到原有数据的末尾
     */
    private ChangeRange appendData(ArrayList<? extends IItemData> obj) {
        ChangeRange range = new ChangeRange();
        // The start is taken before adding. Example: with 10 items and 3 new ones, the range is
        // start 10, count 3.
        range.start = mDataList.size();
        range.count = MiscUtils.isEmpty(obj) ? 0 : obj.size();
        mDataList.addAll(obj);

        return range;
    }

    /**
     * 清除一个指定的数据
     */
    protected ChangeRange removeItem(int itemId) {
        int position = getItemPositionById(itemId);

        if (position >= 0) {
            IItemData data = mDataList.get(position);
            // Removes by equality rather than by index, with the object that was just read at
            // position.
            mDataList.remove(data);

            ChangeRange range = new ChangeRange();
            range.start = position;
            range.count = 1;
            return range;
        }
        return null;
    }

    /**
     * 插入在某个数据之后
     */
    private ChangeRange insertAfter(int beforeItemId, ArrayList<? extends IItemData> obj) {
        int position = getItemPositionById(beforeItemId);
        if (position >= 0) {
            ChangeRange range = new ChangeRange();
            // The new items start right after the anchor item. An anchor at 4 with 2 items gives
            // start 5, count 2.
            range.start = position + 1;
            range.count = obj.size();
            mDataList.addAll(range.start, obj);
            return range;
        }
        return null;
    }

    /**
     * 替换一项
     */
    private ChangeRange replaceItems(int replaceItemId, ArrayList<? extends IItemData> obj) {
        int position = getItemPositionById(replaceItemId);
        // A null or empty replacement list returns null, which leaves the original item in place.
        if (position >= 0 && !MiscUtils.isEmpty(obj)) {
            IItemData data = mDataList.get(position);
            mDataList.remove(data);
            mDataList.addAll(position, obj);

            ChangeRange range = new ChangeRange();
            range.start = position;
            range.count = obj.size();
            return range;
        }
        return null;
    }

    /**
     * 移除一组数据，用GroupId做区分
     */
    protected ChangeRange removeGroupItems(String deleteGroupId) {
        // A null or empty list, or a null or empty groupId, returns null.
        if (!MiscUtils.isEmpty(mDataList) && !TextUtils.isEmpty(deleteGroupId)) {
            ArrayList<IItemData> deleteItems = new ArrayList<IItemData>();

            int startIndex = -1;
            // Collects only the first contiguous run of matching items and stops at the first
            // non-match after that run. Example: with groups [A,B,B,C,B] and id B, the run found
            // is indices 1 and 2, so start is 1 and count is 2.
            for (int i = 0; i < mDataList.size(); i++) {
                IItemData data = mDataList.get(i);
                if (data != null && deleteGroupId.equals(data.getGroupId())) {
                    if (startIndex == -1) {
                        startIndex = i;
                    }
                    deleteItems.add(data);
                } else {
                    if (startIndex >= 0) {
                        break;
                    }
                }
            }

            mDataList.removeAll(deleteItems);

            int removeCount = deleteItems.size();

            ChangeRange range = new ChangeRange();
            // If nothing matched, startIndex stays -1 and the range is rejected by
            // isNotifyDataValid.
            range.start = startIndex;
            range.count = removeCount;
            return range;
        }
        return null;
    }

    protected boolean isIndexValid(int index) {
        return (index >= 0 && index < mDataList.size());
    }


    /**
     * 修改beginId至endId之间的所有数据，beginId不合法时不做修改，endId不合法时只在beginId的位置插入新数据
     */
    private ChangeRange changeGroupWithBeginItem(int beginId, int endId, ArrayList<? extends IItemData> newItems) {
        ChangeRange range = new ChangeRange();
        int fromPosition = getItemPositionById(beginId);
        int endPosition = getItemPositionById(endId);
        // An unknown beginId returns the default invalid range, so no edit or notification
        // happens.
        if (!isIndexValid(fromPosition)) {
            Log.dd(TAG, "changeGroupWithBeginItem exception fromPosition=" + fromPosition + " endPosition=" + endPosition
                    + " dataListSize=" + mDataList.size() + " pageId=" + CriticalPathLog.getPageId());
            return range;
        }
        Log.dd(TAG, "changeGroupWithBeginItem fromPosition=" + fromPosition + " endPosition=" + endPosition
                + " dataListSize=" + mDataList.size() + " pageId=" + CriticalPathLog.getPageId());
        // The end item is removed together with the begin item, and both are inclusive. If endId
        // is unknown or lies before beginId, nothing is removed and the new items are only
        // inserted at the begin position. Example: from 2 to 4 gives removeCount 3 and an insert
        // at 2.
        if (isIndexValid(endPosition) && fromPosition <= endPosition) {
            List<IItemData> removeList = mDataList.subList(fromPosition, endPosition + 1);
            if (!MiscUtils.isEmpty(removeList)) {
                range.removeCount = removeList.size();
                // The subList is a view backed by mDataList, so it is copied before mDataList is
                // modified. Reading the view after a structural change to the backing list is not
                // allowed.
                ArrayList<IItemData> removeArrayList = new ArrayList<>();
                removeArrayList.addAll(removeList);
                mDataList.removeAll(removeArrayList);
            }
        }

        mDataList.addAll(fromPosition, newItems);
        range.start = fromPosition;
        range.count = newItems.size();
        return range;
    }

    private ChangeRange changeGroupAfterBeginItem(int beginId, int endId, ArrayList<? extends IItemData> newItems) {
        ChangeRange range = new ChangeRange();
        int fromPosition = getItemPositionById(beginId);
        int endPosition = getItemPositionById(endId);
        if (!isIndexValid(fromPosition)) {
            Log.dd(TAG, "changeGroupAfterBeginItem exception fromPosition=" + fromPosition + " endPosition=" + endPosition
                    + " dataListSize=" + mDataList.size() + " pageId=" + CriticalPathLog.getPageId());
            return range;
        }
        Log.dd(TAG, "changeGroupAfterBeginItem fromPosition=" + fromPosition + " endPosition=" + endPosition
                + " dataListSize=" + mDataList.size() + " pageId=" + CriticalPathLog.getPageId());
        // Keeps the begin item and replaces what follows it up to and including the end item.
        // Example: from 2 to 5 removes indices 3 to 5 (removeCount 3) and inserts at 3. With
        // fromPosition equal to endPosition, nothing is removed.
        if (isIndexValid(endPosition) && fromPosition < endPosition) {
            List<IItemData> removeList = mDataList.subList(fromPosition + 1, endPosition + 1);
            if (!MiscUtils.isEmpty(removeList)) {
                range.removeCount = removeList.size();
                ArrayList<IItemData> removeArrayList = new ArrayList<>();
                removeArrayList.addAll(removeList);
                mDataList.removeAll(removeArrayList);
            }
        }

        mDataList.addAll(fromPosition + 1, newItems);
        range.start = fromPosition + 1;
        range.count = newItems.size();
        return range;
    }

    private ChangeRange removeGroupAndReplaceAfterBeginItem(int fromId, int count, ArrayList<? extends IItemData> newItems) {
        ChangeRange range = new ChangeRange();
        int fromPosition = getItemPositionById(fromId);
        if (fromPosition >= 0) {
            // count must not run past the end of the list, because subList throws when
            // fromPosition + count + 1 exceeds the size. A count of 0 removes nothing and only
            // inserts after the begin item.
            List<IItemData> removeList = mDataList.subList(fromPosition + 1, fromPosition + count + 1);
            if (!MiscUtils.isEmpty(removeList)) {
                range.removeCount = removeList.size();
                ArrayList<IItemData> removeArrayList = new ArrayList<>();
                removeArrayList.addAll(removeList);
                mDataList.removeAll(removeArrayList);
            }

            mDataList.addAll(fromPosition + 1, newItems);
            range.start = fromPosition + 1;
            range.count = newItems.size();
        }

        // An unknown fromId returns the untouched default range, which is invalid.
        return range;
    }

    /**
     * 移除从from升序为count数量的数据，将newItems插入到from的位置上
     */
    private ChangeRange removeGroupAndReplaceWithBeginItem(int from, int count, ArrayList<? extends IItemData> newItems) {
        ChangeRange range = new ChangeRange();
        int fromPosition = getItemPositionById(from);
        if (fromPosition >= 0) {
            // Unlike the AfterBeginItem variant, this run includes the begin item itself. Example:
            // fromPosition 3 with count 2 removes indices 3 and 4 and inserts at 3. fromPosition +
            // count must not exceed the list size.
            List<IItemData> removeList = mDataList.subList(fromPosition, fromPosition + count);
            if (!MiscUtils.isEmpty(removeList)) {
                range.removeCount = removeList.size();
                ArrayList<IItemData> removeArrayList = new ArrayList<>();
                removeArrayList.addAll(removeList);
                mDataList.removeAll(removeArrayList);
            }

            mDataList.addAll(fromPosition, newItems);
            range.start = fromPosition;
            range.count = newItems.size();
        }

        return range;
    }

    /**
     * Null entries are skipped. When ids repeat, the first index wins, and -1 signals that no item
     * has this id.
     */
    public int getItemPositionById(int itemId) {
        for (int i = 0; i < mDataList.size(); i++) {
            IItemData data = mDataList.get(i);
            if (data != null && data.getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    public IItemData getItemById(int itemId) {
        for (int i = 0; i < mDataList.size(); i++) {
            IItemData data = mDataList.get(i);
            if (data != null && data.getItemId() == itemId) {
                return data;
            }
        }

        return null;
    }

    public void setNotifyListener(DataChangeListener listener) {
        // A null listener is ignored, so the earlier listener stays registered.
        if (listener != null) {
            mNotifyListenerReference = new WeakReference<>(listener);
        }
    }

    private DataChangeListener getNotifyListener() {
        DataChangeListener listener = null;
        if (mNotifyListenerReference != null) {
            listener = mNotifyListenerReference.get();
        }

        return listener;
    }

    public interface DataChangeListener {

        void onDataReplaced();

        void onDataRemoved();
    }
}

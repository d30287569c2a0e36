/*
 * Presents several child RecyclerView adapters as one list by laying their items end to end.
 * setAdapters rebuilds two tables: one maps each global position to its child's index, the other
 * maps each child index to the global position just past its last item. Binding, view type and
 * item id calls turn a global position into a child and a relative position through these tables.
 * getItemViewType also records which child produced each view type, which onCreateViewHolder then
 * uses to pick the child that builds the holder. Child item counts are read only when the tables
 * are rebuilt, so after a child's data changes, setAdapters must receive a list that is not equal
 * to the current one, or the tables stay stale.
 */
package com.tencent.firevideo.modules.comment.sticker.adapter;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.comment.sticker.StickerUtils;

import java.util.ArrayList;
import java.util.List;

public class CompositeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final String logTag = "b";

    private List<? extends RecyclerView.Adapter<VH>> adapters = new ArrayList<>();

    /**
     * 记录当前holder的viewType对应的adapter映射
     */
    private SparseArray<RecyclerView.Adapter<VH>> adapterByViewType = new SparseArray<>();

    /**
     * 所有Adapters拼接后的位置对应的Adapter的idx的对应关系
     */
    private SparseIntArray adapterIndexByPosition = new SparseIntArray();

    /**
     * 所有Adapters的Adapter idx对应结束位置的对应关系
     */
    private SparseIntArray adapterEndPositions = new SparseIntArray();

    @MainThread
    public void setAdapters(List<? extends RecyclerView.Adapter<VH>> adapters) {
        // A null list is swapped for an empty one so the rest of the class can iterate without
        // checks; the tables are rebuilt and observers notified even if the list was already
        // empty.
        if (adapters == null) {
            this.adapters = new ArrayList<>();
            updatePositionMaps();
            this.notifyDataSetChanged();
        } else if (!adapters.equals(this.adapters)) {
            // Reached only when the new list differs from the current one by List.equals; an equal
            // list keeps the old tables even if child item counts have changed.
            this.adapters = adapters;
            updatePositionMaps();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Walks the children in order, giving every global position its child index and recording each
     * child's exclusive end position. For child counts 3, 0 and 2, positions 0-2 map to index 0,
     * positions 3-4 map to index 2, and the end table becomes {0:3, 1:3, 2:5}; the empty child
     * gets no positions but keeps its index.
     */
    private void updatePositionMaps() {
        // Both tables are cleared first so positions beyond a smaller new total do not keep old
        // mappings.
        adapterIndexByPosition.clear();
        adapterEndPositions.clear();
        int adapterIndex = 0;
        int absPositionStart = 0;
        for (RecyclerView.Adapter<VH> adapter : adapters) {
            if (adapter != null) {
                int itemCount = adapter.getItemCount();
                for (int i = 0; i < itemCount; i++, absPositionStart++) {
                    adapterIndexByPosition.put(absPositionStart, adapterIndex);
                }
                adapterEndPositions.put(adapterIndex, absPositionStart);
                adapterIndex++;
            } else {
                String message = "adapters element is null! index:" + adapterIndex;
                // Debug builds fail fast on a null child. Other builds log it and give it an index
                // with an empty range.
                if (DebugConfig.isDebugEnabled()) {
                    throw new IllegalArgumentException(message);
                }
                LogUtils.logErrorWithThrowable(logTag, message, new Throwable());
                adapterEndPositions.put(adapterIndex, absPositionStart);
                adapterIndex++;
            }
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Filled by getItemViewType; if two children report the same view type, the child asked
        // most recently wins.
        RecyclerView.Adapter<VH> adapter = adapterByViewType.get(viewType);
        if (adapter != null) {
            return adapter.onCreateViewHolder(parent, viewType);
        } else {
            LogUtils.logErrorWithThrowable(logTag, "onCreateViewHolder can not fild adapter! viewType:" + viewType
                    + "mItemViewTypeMap.size:" + adapterByViewType.size(), new Throwable());
            if (DebugConfig.isDebugEnabled()) {
                return null;
            } else {
                // Outside debug builds an unknown view type is handed to the first child.
                return adapters.get(0).onCreateViewHolder(parent, viewType);
            }
        }
    }

    /**
     * A child's range starts at the previous child's exclusive end: with ends {0:3, 1:3, 2:5},
     * index 2 starts at 3. An index with no entry reads as 0 from SparseIntArray.
     */
    public int getStartPosition(int adapterIndex) {
        return adapterIndex == 0 ? 0 : adapterEndPositions.get(adapterIndex - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // -1 is the fallback for a position outside the table. Example: position 4 with ends {0:3,
        // 1:3, 2:5} gives index 2 and relative position 4 - 3 = 1.
        int adapterIndex = adapterIndexByPosition.get(position, -1);
        if (StickerUtils.isValidIndex(adapters, adapterIndex)) {
            RecyclerView.Adapter<VH> adapter = adapters.get(adapterIndex);
            int relativePosition = position - getStartPosition(adapterIndex);
            adapter.onBindViewHolder(holder, relativePosition);
        } else {
            LogUtils.logError(logTag, "onBindViewHolder can't find adapter with position " + position
                    + "! adapterPosition:" + adapterIndex);
        }
        // The report hook runs for every position, including one that found no child, and uses the
        // composite item id.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
    }

    @Override
    public int getItemViewType(int position) {
        int adapterIndex = adapterIndexByPosition.get(position, -1);
        if (StickerUtils.isValidIndex(adapters, adapterIndex)) {
            RecyclerView.Adapter<VH> adapter = adapters.get(adapterIndex);
            if (adapter != null) {
                int relativePosition = position - getStartPosition(adapterIndex);
                int itemViewType = adapter.getItemViewType(relativePosition);
                // Remembers which child owns this view type so onCreateViewHolder can delegate
                // creation to it.
                adapterByViewType.put(itemViewType, adapter);
                return itemViewType;
            }
        }
        LogUtils.logError(logTag, "onBindViewHolder can't find adapter with position " + position
                + "! adapterPosition:" + adapterIndex);
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        int adapterIndex = adapterIndexByPosition.get(position, -1);
        if (StickerUtils.isValidIndex(adapters, adapterIndex)) {
            RecyclerView.Adapter<VH> adapter = adapters.get(adapterIndex);
            if (adapter != null) {
                final int relativePosition = position - getStartPosition(adapterIndex);
                // Item ids come straight from the child, so ids from different children are not
                // made distinct here.
                return adapter.getItemId(relativePosition);
            }
        }
        LogUtils.logError(logTag, "getItemId can't find adapter with position " + position
                + "! adapterPosition:" + adapterIndex);
        return super.getItemId(position);
    }

    public int getAdapterIndex(int position) {
        // Unlike the other lookups this has no -1 fallback: an unmapped position reads as 0, the
        // first child's index.
        return adapterIndexByPosition.get(position);
    }

    /**
     * 将相对某个adapters的position转换成绝对的（将所有的adapters拼接成一个数组后的）position
     * @param adapterIndex adapter index
     * @param adapterPosition 某个adapter内部的item结果position
     * @return 该 adapter 的item结果在将所有adapter内的结果拼接成一个数组后的绝对 position
     */
    public int toGlobalPosition(int adapterIndex, int adapterPosition) {
        // Example: with the first child holding 3 items, toGlobalPosition(1, 2) returns 3 + 2 = 5.
        return getStartPosition(adapterIndex) + adapterPosition;
    }

    public RecyclerView.Adapter<VH> getAdapter(int adapterIndex) {
        // List.get throws for an index outside the list, whereas the position lookups only log.
        return adapters.get(adapterIndex);
    }

    @Override
    public int getItemCount() {
        // The last child's exclusive end is the total count; with no children the key -1 is absent
        // and SparseIntArray returns 0.
        return adapterEndPositions.get(adapters.size() - 1);
    }
}

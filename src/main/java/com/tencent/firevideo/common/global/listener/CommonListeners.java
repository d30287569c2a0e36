package com.tencent.firevideo.common.global.listener;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqlive.model.AbstractModel;

public class CommonListeners {
    public interface ReportListener {
        void onReport(int viewId, boolean checked, boolean loadMore, boolean changed, Object extra);
    }

    public interface StateListener {
        void onStateChanged(int status, boolean hasCache, boolean isEmpty, boolean hasMore);
    }

    /**
     * Callbacks for one list load cycle: start, finish or error, plus a call for each bound model
     * and each bound view holder.
     */
    public interface ItemActionListener {
        void onLoadFinish2();

        void onModelBound(AbstractModel model, int index, boolean status, boolean isEmpty, boolean forceUpdate, boolean hasMore);

        void onItemBound(RecyclerView.ViewHolder viewHolder);

        void onLoadStart();

        void onLoadError();
    }
}

package com.tencent.firevideo.common.global.listener;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqlive.model.AbstractModel;

public class CommonListeners {
    public interface ReportListener {
        void onReport(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, Object data);
    }

    public interface StateListener {
        void onStateChanged(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty);
    }

    /**
     * Callbacks of a channel list: ItemAnimatorNotifier forwards its add, move and remove callbacks
     * here, and the adapter calls onModelBound once its model has loaded.
     */
    public interface ItemActionListener {
        void onItemAddFinished();

        void onModelBound(AbstractModel model, int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, boolean isFromCache);

        void onItemRemoveFinished(RecyclerView.ViewHolder viewHolder);

        void onItemAddStarting();

        void onLoadError();
    }
}

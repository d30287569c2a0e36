/*
 * Base of the comment list presenters. A subclass constructor assigns model and registers the
 * presenter; loadData, refresh and loadNextPage then drive the model. The model's onLoadFinish
 * callback pushes the model's current items into an inner CommentListAdapter, which supplies view
 * holders, view types, count and items to the AttachableAdapter. After each load the onPageLoaded
 * hook runs, then the page listener, and then the total count is cached.
 */
package com.tencent.firevideo.modules.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.model.BaseCommentListModel;
import com.tencent.firevideo.modules.comment.sdk.CommentViewFactory;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.qqlive.comment.adapter.CommentListAdapter;
import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;

public abstract class BaseCommentPresenter<ModelType extends BaseCommentListModel, ResponseType extends BaseCommentListModel.CommentListResponseInfo> 
        extends AttachableAdapter implements AbstractModel.IModelListener {
    /**
     * Assigned by the subclass constructor; every method that touches it depends on that having
     * happened.
     */
    ModelType model;
    protected CommentPageListener listener;
    int itemCount;
    private CommentListAdapter adapter = new CommentListAdapter(CommentViewFactory.getInstance());

    BaseCommentPresenter() {
    }

    /**
     * A non-empty key also turns on error toasts in the model. An empty or null key leaves that
     * setting unchanged and is still passed to the adapter.
     */
    public void setHighlightKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            model.setShowErrorToast(true);
        }
        adapter.setHighlightKey(key);
    }

    public void setEventListener(CommentActions listener) {
        adapter.setCommentActions(listener);
    }

    public void setPageListener(CommentPageListener listener) {
        this.listener = listener;
    }

    public void loadData() {
        model.loadData();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadNextPage() {
        model.getNextPage();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isRefresh, Object response) {
        // Unchecked cast: after erasure it checks only against CommentListResponseInfo, so a
        // response of any other class throws here.
        ResponseType typedResponse = (ResponseType) response;
        handleLoadResult(model, errCode, isRefresh, typedResponse);
    }

    /**
     * The adapter gets the item list before the notify. The hook runs before the listener, and
     * itemCount is set last, so both still see the previous total. With a page listener set,
     * responseInfo must be non-null. isEmpty reflects the model's items, not just this page.
     */
    public final void handleLoadResult(AbstractModel model, int errCode, boolean isRefresh, ResponseType responseInfo) {
        ArrayList list = this.model.getItems();
        adapter.setData(list);
        doNotifyDataSetChanged(list);
        onPageLoaded(model, errCode, isRefresh, responseInfo);
        NullSafe.ifPresent(listener, pageListener -> {
            pageListener.onPageChanged(errCode, responseInfo.isFirstPage(), responseInfo.isHaveNextPage(), MiscUtils.isEmpty(list), responseInfo.getScrollTarget(), responseInfo.getCommentToShow());
        });
        itemCount = this.model.getTotalCount();
    }

    /**
     * Empty hook for subclasses; it is called for every result, errors included.
     */
    protected void onPageLoaded(AbstractModel model, int errCode, boolean isRefresh, ResponseType responseInfo) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return adapter.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.bindItemViewHolder((CommentListAdapter.CommentViewHolder) holder, position);
    }

    @Override
    public int getInnerItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getInnerItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getInnerViewTypeCount() {
        return 100000;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 101;
    }

    /**
     * Count and items come from the inner adapter, not from itemCount.
     */
    @Override
    public int getCount() {
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int position) {
        return adapter.getItem(position);
    }
}

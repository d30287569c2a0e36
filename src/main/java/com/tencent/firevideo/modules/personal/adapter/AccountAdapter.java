/*
 * Feeds a recycler list from a UserTrackModel built for one account. loadData, refresh and
 * loadNextPage are passed to the model, whose results come back through onLoadFinish.
 * handleLoadResult replaces the items for a first page or appends them for later pages. It then
 * gives the report listener the error code, paging flags, emptiness and the server count. Each
 * item is an ItemHolder whose converted view type chooses the ONA view created for it.
 */
package com.tencent.firevideo.modules.personal.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.personal.model.UserTrackModel;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;

public class AccountAdapter extends AttachableAdapter implements AbstractModel.IModelListener {
    private Context context;
    private UserTrackModel model;

    public AccountAdapter(Context context, int viewType, String id) {
        this.context = context;

        // The model is created and registered here, so results from loadData, refresh or
        // loadNextPage reach onLoadFinish with no further setup.
        model = new UserTrackModel(new AccountInfo(viewType, id));
        model.register(this);
    }

    // 加载数据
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
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        final IONAView view = ONAViewTools.getONAView(viewType, context);
        return new TagViewHolder((View) view);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = getItemHolder(position);
        if (itemHolder == null || holder == null || holder.itemView == null || holder.itemView instanceof ONAView) {
            return;
        }
        ((IONAView) holder.itemView).setItemHolder(itemHolder);
    }

    @Override
    public int getInnerItemCount() {
        // getDataList is the list replaced or appended in handleLoadResult, so the count covers
        // every successful page so far.
        return getDataList().size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        ItemHolder itemHolder = getItemHolder(position);
        if (itemHolder == null) {
            // Positions outside the data list get -1.
            return -1;
        } else {
            // ViewTypeTools converts the holder's type together with its data, and that result
            // picks the view in onCreateInnerViewHolder.
            return ViewTypeTools.convertViewType(itemHolder.getViewType(), itemHolder.getData());
        }
    }

    @Override
    public int getCount() {
        // getCount and getWrapper expose to AttachableAdapter the same items the inner list uses.
        return getInnerItemCount();
    }

    @Override
    public Object getWrapper(int index) {
        return getItemHolder(index);
    }

    private ItemHolder getItemHolder(int position) {
        // Out-of-range positions give null instead of throwing.
        return isIndexValid(position) ? (ItemHolder) getDataList().get(position) : null;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public int getInnerViewTypeCount() {
        return ViewTypeTools.APP_GLOBAL_MAX_VIEW_TYPE;
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpectedData, Object obj) {
        // obj must be a UserTrackResponseInfo. Any other type throws ClassCastException, and null
        // throws NullPointerException in handleLoadResult.
        handleLoadResult(model, errCode, isExpectedData, (UserTrackModel.UserTrackResponseInfo) obj);
    }

    /**
     * Optional: with none set, results still update the list but nothing is reported.
     */
    private CommonListeners.ReportListener listener;

    public void setListener(CommonListeners.ReportListener listener) {
        this.listener = listener;
    }

    public void handleLoadResult(AbstractModel model, int errCode, boolean isExpectedData, UserTrackModel.UserTrackResponseInfo responseInfo) {
        final boolean isFirstPage = responseInfo.isFirstPage();
        final boolean isHaveNextPage = responseInfo.isHaveNextPage();

        // On an error the current items stay untouched; only the listener learns of it.
        if (errCode == 0) {
            final ArrayList<ItemHolder> dataList = (ArrayList) responseInfo.getData();
            if (isFirstPage) {
                doNotifyDataSetChanged(dataList);
            } else {
                // Later pages are appended with a default item animator instead of redrawing the
                // whole list.
                doNotifyDataAppended(dataList, new DefaultItemAnimator());
            }
        }
        if (listener != null) {
            // Measured after the update, so a failed first load with nothing shown counts as
            // empty, while a failed later page does not.
            boolean isEmpty = getInnerItemCount() == 0;
            // The response's count is passed on, or 0 when the response is null.
            listener.onReport(errCode, isFirstPage, isHaveNextPage, isEmpty, responseInfo.getResponse() != null ? responseInfo
                    .getResponse().count : 0L);
        }
    }
}

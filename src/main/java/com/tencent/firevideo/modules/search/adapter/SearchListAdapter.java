/*
 * Shows the search page's initial content list and keeps a search-history row at its top while
 * history exists. Pages come from SearchOriginModel through onLoadFinish and onPageLoaded. History
 * changes arrive through onHistoryChanged once a load has registered this adapter with
 * SearchHistoryManager, and unregisterHistoryListener ends that.
 */
package com.tencent.firevideo.modules.search.adapter;

import android.support.v7.widget.DefaultItemAnimator;

import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.model.SearchOriginModel;
import com.tencent.firevideo.modules.search.view.SearchHistoryView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;

public class SearchListAdapter extends BaseOnaListAdapter implements SearchHistoryManager.SearchHistoryListener {

    @Override
    public void onLoadFinish(final AbstractModel model, final int errCode, final boolean precision,
                             final Object data) {
        // The precision flag is passed on as isFirstPage, but onPageLoaded takes first-page status
        // from the ResponseInfo instead.
        onPageLoaded(model, errCode, precision, (ResponseInfo) data);
    }

    @Override
    protected PreGetNextPageModel createPageModel() {
        return new SearchOriginModel();
    }

    @Override
    public void onHistoryChanged(boolean hasHistory) {
        // 列表首项是否已是搜索历史（viewType 100009）
        boolean hasHistoryItem = getInnerItemCount() > 0 && ((ItemHolder) getItemData(0)).viewType == 100009;
        if (hasHistory) {
            if (hasHistoryItem) {
                return;
            }
            ArrayList<ItemHolder> data = new ArrayList<>(1);
            data.add(SearchHistoryView.createItemHolder());

            // An empty list is replaced outright; otherwise the history row is inserted at
            // position 0 with animation.
            if (getInnerItemCount() == 0) {
                doNotifyDataSetChanged(data);
            } else {
                doNotifyDataInsertedFirstPosition(data, itemAnimator);
            }
        } else {
            if (hasHistoryItem) {
                mDataList.remove(0);
                notifyItemRemoved2(0);
            }
        }
    }

    @Override
    public void onPageLoaded(AbstractModel model, int errCode, boolean isFirstPage, ResponseInfo data) {
        // A null response counts as a first page with more to come, and is also treated as a
        // failure below.
        boolean isFirst = (data == null ? true : data.isFirstPage());
        boolean isHaveNext = (data == null ? true : data.isHaveNextPage());

        boolean hasHistory = SearchHistoryManager.getInstance().hasHistory();
        boolean success = (errCode == 0 && data != null);
        if (success) {
            ArrayList<ItemHolder> itemList = (ArrayList<ItemHolder>) data.getData();

            // The first page replaces the list, with the history row put in front when history
            // exists; later pages are appended.
            if (isFirst) {
                if (hasHistory) {
                    itemList.add(0, SearchHistoryView.createItemHolder());
                }
                doNotifyDataSetChanged(itemList);
            } else {
                doNotifyDataAppended(itemList, new DefaultItemAnimator());
            }
        } else {

            // A failed first load still shows the history row on its own; a failed later page
            // leaves the list as it is.
            if (hasHistory && isFirst) {
                ArrayList<ItemHolder> data1 = new ArrayList<>(1);
                data1.add(SearchHistoryView.createItemHolder());

                doNotifyDataSetChanged(data1);
            }
        }

        if (dataListener != null) {
            dataListener.onReport(errCode, isFirst, isHaveNext, getInnerItemCount() == 0, data);
        }

        // Registration happens after every load, failed ones included.
        SearchHistoryManager.getInstance().registerListener(this);
    }

    public void unregisterHistoryListener() {
        SearchHistoryManager.getInstance().unregisterListener(this);
    }
}

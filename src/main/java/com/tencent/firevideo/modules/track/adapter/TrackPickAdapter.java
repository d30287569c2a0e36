/*
 * Adapts MyPickActorsModel's paged PickItem results to a header/footer RecyclerView. The adapter
 * registers as the model's listener. loadData, refresh and loadNextPage pass straight to the
 * model, and each finished load arrives in onLoadFinish. handleResponse merges that load into
 * items, redraws the list and reports the outcome to the state callback. The callback must be set
 * before any load finishes.
 */
package com.tencent.firevideo.modules.track.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.track.model.MyPickActorsModel;
import com.tencent.firevideo.modules.track.model.PickItem;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;
import com.tencent.qqlive.pulltorefresh.recyclerview.HeaderFooterAdapter;

import java.util.ArrayList;

public class TrackPickAdapter extends HeaderFooterAdapter implements AbstractModel.IModelListener {

    private Context context;

    /**
     * Created and registered in the constructor, so results start arriving once a load call
     * reaches the model.
     */
    private MyPickActorsModel dataProvider;

    /**
     * 数据源
     */
    private ArrayList<PickItem> items = new ArrayList<>();

    private CommonListeners.StateListener callback;

    public TrackPickAdapter(Context context) {
        this.context = context;
        dataProvider = new MyPickActorsModel();
        dataProvider.register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        View trackItem = (View) ONAViewTools.getONAView(viewType, parent.getContext());
        return new TagViewHolder(trackItem);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each bind wraps the PickItem in a new ItemHolder instead of reusing one.
        ItemHolder holder = new ItemHolder();
        holder.data = (PickItem) getItem(position);
        if (holder == null || viewHolder == null) {
            return;
        }
        if (viewHolder.itemView == null) {
            return;
        }
        // Rows whose view is an ONAView are left unbound.
        if (viewHolder.itemView instanceof ONAView) {
            return;
        }
        ((IONAView) viewHolder.itemView).setItemHolder(holder);
    }

    @Override
    public int getInnerItemCount() {
        return items.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        // The view type comes from the item's own type field. The position must be in range, since
        // no bounds check is made here.
        return items.get(position).type;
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

    private Object getItem(int index) {
        return MiscUtils.isValidIndex(items, index) ? items.get(index) : null;
    }

    public void setCallback(CommonListeners.StateListener callback) {
        this.callback = callback;
    }

    /**
     * A null responseInfo counts as a first page with more to come, and items stay unchanged.
     * Items change only when errCode is 0 and responseInfo is present. For example, a first page
     * of 3 replaces the list with 3 items; a following page of 2 makes it 5. A failed next page
     * leaves the 5 in place and reports the list as not empty.
     */
    public void handleResponse(AbstractModel model, int errCode, boolean succ, ResponseInfo<PickItem> responseInfo) {
        boolean isFirstPage = true;
        boolean haveNextPage = true;

        if(responseInfo != null) {
            isFirstPage = responseInfo.isFirstPage();
            haveNextPage = responseInfo.isHaveNextPage();
        }
        if (errCode == 0 && responseInfo != null) {
            if (isFirstPage) {
                items.clear();
                ArrayList<PickItem> data = (ArrayList<PickItem>) responseInfo.getData();
                items.addAll(data);
                notifyDataSetChanged();
            } else {
                ArrayList<PickItem> data = (ArrayList<PickItem>) responseInfo.getData();
                items.addAll(data);
                notifyDataSetChanged();
            }
        }
        // Emptiness is taken from the whole accumulated list, not from this response alone.
        boolean isEmpty = items.size() > 0 ? false : true;
        callback.onStateChanged(errCode, isFirstPage, haveNextPage, isEmpty);
    }

    public void loadData() {
        dataProvider.loadData();
    }

    public void refresh() {
        dataProvider.refresh();
    }

    public void loadNextPage() {
        dataProvider.getNextPage();
    }

    @Override
    public void onLoadFinish(AbstractModel morel, int errCode, boolean succ, Object info) {
        // The model's result object is cast to ResponseInfo of PickItem before handling.
        handleResponse(morel, errCode, succ, (ResponseInfo<PickItem>) info);
    }
}

/*
 * A recycler adapter for a ranking list, fed by its own TrackDetailModel that it registers with at
 * construction. requestRankData sets the query from a data key, a data type and an optional time
 * dimension and option. refresh and loadNextPage then drive the model. onLoadFinish receives each
 * page, replaces the list on the first page or appends otherwise, and reports the outcome to the
 * ReportListener. release unregisters the adapter from the model.
 */
package com.tencent.firevideo.modules.yooaggre.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners.ReportListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.modules.yooaggre.perf.ServerTimeUtil;
import com.tencent.firevideo.modules.yooaggre.trackdetail.TrackDetailModel;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.HashMap;

public class YtdRankAdapter extends RecyclerViewDataNotifier implements AbstractModel.IModelListener {

    private TrackDetailModel dataModel;
    protected ReportListener listener;

    private TimeDimInfo timeDimInfo;
    /**
     * Kept so that binding can add the selected option's id to each item's config as
     * "big_position".
     */
    private TimeDimOptionInfo timeDimOption;

    public YtdRankAdapter() {
        dataModel = new TrackDetailModel();
        dataModel.register(this);
    }

    /**
     * Builds the query from the four inputs, passing null for a missing time dimension id or
     * option id, then appends the option's activityDataKey directly to the string. With no option
     * selected, the params are the built string alone.
     */
    public void requestRankData(String dataKey, String dataType, TimeDimInfo timeDimInfo, TimeDimOptionInfo timeDimOption) {
        this.timeDimInfo = timeDimInfo;
        this.timeDimOption = timeDimOption;
        String params = TrackDetailModel.buildQueryString(
                dataKey,
                dataType,
                timeDimInfo == null ? null : timeDimInfo.timeDimId,
                this.timeDimOption == null ? null : this.timeDimOption.optionId);
        dataModel.setDataParams(params + (this.timeDimOption == null ? "" : this.timeDimOption.activityDataKey), 2);
    }

    public void setListener(ReportListener reportListener) {
        this.listener = reportListener;
    }

    public void refresh() {
        dataModel.refresh();
    }

    public void loadNextPage() {
        dataModel.getNextPage();
    }


    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder((View) ONAViewTools.getONAView(viewType, parent.getContext()));
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IONAView) holder.itemView).setItemHolder((ItemHolder) mDataList.get(position));
        ((IONAView) holder.itemView).setConfig(new HashMap<String, String>() {{
            // small_position is the position passed in, for example "0" for the first inner row.
            // big_position is added only when an option is selected.
            put("small_position", String.valueOf(position));
            if (timeDimOption != null) {
                put("big_position", timeDimOption.optionId);
            }
        }});
    }

    @Override
    public void doNotifyDataSetChanged(ArrayList<? extends IItemData> dataList) {
        super.doNotifyDataSetChanged(dataList);
    }

    @Override
    public int getInnerViewTypeCount() {
        return ViewTypeTools.APP_GLOBAL_MAX_VIEW_TYPE;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    @Override
    public int getInnerItemCount() {
        return MiscUtils.size(mDataList);
    }

    @Override
    public int getInnerItemViewType(int position) {
        IItemData data = mDataList.get(position);
        // A null item yields view type -1. Otherwise the type is converted from the item's own
        // view type and data.
        return data == null ? -1 : ViewTypeTools.convertViewType(data.getViewType(), data.getData());
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object data) {
        onDataLoaded(model, errCode, isExpired, (TrackDetailModel.TrackDetailResponseInfo) data);
    }

    /**
     * Only an errCode of 0 changes the list. The listener hears every result, errors included,
     * with whether it was the first page, whether more pages exist and whether the list is now
     * empty.
     */
    public void onDataLoaded(AbstractModel model, int errCode, boolean isExpired, TrackDetailModel.TrackDetailResponseInfo info) {
        LogUtils.logDebug("YTDRankAdapter", "赛道聚合总榜页【返回】信息：errCode:" + errCode + "info:" + info.toString());
        if (errCode == 0) {
            if (info.isFirstPage()) {
                mDataList.clear();
            }
            // Server time is updated only when the nested trackInfo chain is fully present.
            if (hasTrackInfo(info)) {
                ServerTimeUtil.setServerTime(info.getResponse().trackInfo.trackInfo.serverTime);
            }
            // The size before appending is the start index for the insert notification. For
            // example, 20 existing rows plus a 10-item page notifies an insertion of 10 rows at
            // index 20.
            int mPreCount = mDataList.size();
            mDataList.addAll(info.getData());
            if (info.isFirstPage()) {
                notifyDataSetChanged2();
            } else {
                notifyItemRangeInserted2(mPreCount, MiscUtils.size(info.getData()));
            }
        }
        if (listener != null) {
            listener.onReport(errCode,
                    info.isFirstPage(),
                    info.isHaveNextPage(),
                    mDataList.size() == 0, null);
        }
    }

    private boolean hasTrackInfo(TrackDetailModel.TrackDetailResponseInfo info) {
        return info != null && info.getResponse() != null && info.getResponse().trackInfo != null && info.getResponse().trackInfo.trackInfo != null;
    }

    /**
     * Unregisters so the model stops delivering results to this adapter; a later request would
     * still go to the same model.
     */
    public void release() {
        if (dataModel != null) {
            dataModel.unregister(this);
        }
    }
}

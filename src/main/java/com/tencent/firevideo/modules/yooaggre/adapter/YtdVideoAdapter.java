/*
 * An attachable adapter for the video cards of the track detail page, backed by a TrackDetailModel
 * created for each dataKey. reload detaches from the current model and registers with a new one.
 * requestData starts a load, and refresh and loadMore move through pages. onLoadFinish merges each
 * page into the list: it clears on the first page, appends otherwise, then reports to the
 * ReportListener. Binding hands each card a shared extraParams map, the action listener and its
 * item.
 */
package com.tencent.firevideo.modules.yooaggre.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.holder.TagViewHolder;
import com.tencent.firevideo.common.global.listener.CommonListeners.ReportListener;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableAdapter;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;
import com.tencent.firevideo.modules.yooaggre.perf.ServerTimeUtil;
import com.tencent.firevideo.modules.yooaggre.trackdetail.TrackDetailModel;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.qqlive.model.AbstractModel;

import java.util.HashMap;

public class YtdVideoAdapter extends AttachableAdapter implements AbstractModel.IModelListener {

    protected TrackDetailModel dataModel;
    protected ReportListener listener;

    /**
     * One map shared by all binds. It always carries key_page_context, and key_video_position is
     * overwritten on each bind just before setConfig receives the map.
     */
    private HashMap<String, String> extraParams;
    private IActionListener actionListener;

    public YtdVideoAdapter(String dataKey) {
        reload(dataKey);
        extraParams = new HashMap<>(2);
        extraParams.put("key_page_context", "YooTrackDetail");
    }

    /**
     * Unregistering from the old model first keeps it from delivering results into this adapter
     * after the switch.
     */
    public void reload(String dataKey) {
        detachModel();
        dataModel = new TrackDetailModel(dataKey, 1);
        dataModel.register(this);
    }

    public void detachModel() {
        if (dataModel != null) {
            dataModel.unregister(this);
        }
    }

    public void setListener(ReportListener reportListener) {
        this.listener = reportListener;
    }

    public void requestData() {
        dataModel.loadData();
        LogUtils.logDebug(" <赛道聚合页> YTDVideoAdapter", "赛道聚合页视频卡【请求】信息: \n" +
                "    1.dataKey:" + dataModel.getEncodedDataKey() + "\n" +
                "    2.dataType:" + dataModel.getDataType());
    }

    public void refresh() {
        dataModel.refresh();
    }

    public void loadMore() {
        dataModel.getNextPage();
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        View view = (View) ONAViewTools.getONAView(viewType, parent.getContext());
        return new TagViewHolder(view);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = getItemHolder(position);
        if (itemHolder == null || holder == null) {
            return;
        }
        View item = holder.itemView;
        // Only views that are not ONAView instances are configured here. The stored position is
        // one-based, so position 0 is written as key_video_position "1".
        if (item != null && !(item instanceof ONAView)) {
            extraParams.put("key_video_position", String.valueOf(1 + position));
            ((IONAView) item).setOnActionListener(actionListener);
            ((IONAView) item).setConfig(extraParams);
            ((IONAView) item).setItemHolder(itemHolder);
        }
    }

    @Override
    public int getInnerViewTypeCount() {
        return ViewTypeTools.APP_GLOBAL_MAX_VIEW_TYPE;
    }

    @Override
    public int getInnerItemCount() {
        return mDataList.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        ItemHolder itemHolder = getItemHolder(position);
        if (itemHolder == null) {
            // getItemHolder returns null for indexes that fail isIndexValid, so those positions
            // fall back to this fixed type.
            return 2530;
        } else {
            return ViewTypeTools.convertViewType(itemHolder.viewType, itemHolder.data);
        }
    }

    /**
     * Returns null instead of throwing when isIndexValid rejects the position. Binding and the
     * view-type lookup rely on this to treat bad indexes as having no item.
     */
    private ItemHolder getItemHolder(int position) {
        if (isIndexValid(position)) {
            return (ItemHolder) getDataList().get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // 写死了
        return getInnerViewTypeCount();
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_FOOTER_VIEW;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return ViewTypeTools.LOCAL_RECYCLER_HEADER_VIEW;
    }

    /**
     * The attachable wrapper for a position is its ItemHolder, or null when the index is invalid.
     */
    @Override
    public Object getWrapper(int position) {
        return getItemHolder(position);
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object data) {
        onDataLoaded(model, errCode, isExpired, (TrackDetailModel.TrackDetailResponseInfo) data);
    }

    /**
     * Only an errCode of 0 changes the list. Every result, errors included, is reported with
     * first-page, has-next-page and list-empty flags.
     */
    public void onDataLoaded(AbstractModel model, int errCode, boolean isExpired, TrackDetailModel.TrackDetailResponseInfo info) {
        LogUtils.logDebug(" <赛道聚合页> YTDVideoAdapter", "赛道聚合页视频卡【返回】信息：errCode:" + errCode + "info:" + info.toString());
        if (errCode == 0) {
            if (info.isFirstPage()) {
                mDataList.clear();
            }
            // Server time is taken from the response only when the nested trackInfo chain is
            // non-null.
            if (hasTrackInfo(info)) {
                ServerTimeUtil.setServerTime(info.getResponse().trackInfo.trackInfo.serverTime);
            }
            // The start index for the insert notification. For example, 15 rows plus a 5-item
            // second page notifies an insertion of 5 rows at index 15.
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
}

/*
 * Adapts channel second-level category data for an ONA list built on BaseOnaListAdapter. Its
 * paging model is a ChannelDataModel made from sourceId and firstCategoryId. setFirstCategoryId
 * re-keys that model and reloads, while selectSecondCategory only changes the refresh mode for the
 * next load. Two lookups search the loaded data: one finds a TV board by video id, the other finds
 * the position of a data object.
 */
package com.tencent.firevideo.modules.channelcategory.adapter;

import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.common.component.adapter.BaseOnaListAdapter;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.home.channel2.ChannelDataModel;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ChannelItemInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.PreGetNextPageModel;

import java.util.HashMap;

/**
 * 频道二级分类数据适配器
 */

public class ChannelCategoryDataAdapter extends BaseOnaListAdapter {

    private String sourceId;
    private String firstCategoryId;

    public ChannelCategoryDataAdapter(String sourceId, String firstCategoryId) {
        this.sourceId = sourceId;
        this.firstCategoryId = firstCategoryId;
    }

    @Override
    protected PreGetNextPageModel createPageModel() {
        // Uses the current sourceId and firstCategoryId together with a new, empty
        // ChannelItemInfo.
        return new ChannelDataModel(sourceId, firstCategoryId, new ChannelItemInfo());
    }

    @Override
    protected void onBindHolder(ItemHolder holder, RecyclerView.ViewHolder viewHolder) {
        super.onBindHolder(holder, viewHolder);
        // extraData is created on first use. Every bound holder then gets
        // key_share_dislike_show_status set to true.
        if (holder.extraData == null) {
            holder.extraData = new HashMap<>();
        }
        holder.extraData.put("key_share_dislike_show_status",
          true);
    }

    /**
     * 设置一级分类ID
     *
     * @param firstCategoryId 频道的一级分类ID
     */

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
        // The model is re-keyed only when it is a ChannelDataModel. The refresh below runs in
        // every case, so pageModel must not be null.
        if (pageModel instanceof ChannelDataModel) {
            ((ChannelDataModel) pageModel).setCategoryDataKey(this.firstCategoryId);
        }
        pageModel.refresh();
    }

    /**
     * 选择二级分类
     *
     * @param refreshMode 刷新的模式
     */

    public void selectSecondCategory(int refreshMode) {
        // Only records the mode; the caller must trigger the reload.
        if (pageModel instanceof ChannelDataModel) {
            ((ChannelDataModel) pageModel).setRefreshMode(refreshMode);
        }
    }

    /**
     * 根据视频ID查找TV板数据对象
     */

    public ONATelevisionBoard findBoardByVid(String vid) {
        // Returns the first ONATelevisionBoard whose tvBoard.videoData.vid equals vid. Entries
        // with null data along that path are skipped, and it returns null if nothing matches.
        for (IItemData itemData : mDataList) {
            if (itemData != null && itemData.getData() instanceof ONATelevisionBoard) {
                ONATelevisionBoard board = (ONATelevisionBoard) itemData.getData();
                if (board.tvBoard != null && board.tvBoard.videoData != null &&
                    MiscUtils.objectsEqual(board.tvBoard.videoData.vid, vid)) {
                    return board;
                }
            }
        }
        return null;
    }

    /**
     * 索引ONA数据
     *
     * @param onaData ONA数据
     * @return 索引
     */
    public int indexOfData(Object onaData) {
        for (int index = 0; index < mDataList.size(); index++) {
            // Compares by reference (==), not equals, so an equal but different object gives -1.
            if (mDataList.get(index) != null && mDataList.get(index).getData() == onaData) {
                return index;
            }
        }
        return -1;
    }

}

/*
 * Feeds a full-screen video list from a paging detail model. loadFullScreen resets the model and
 * starts a load for the item's data key. Each finished page arrives in handleResponse, which
 * appends its new series items. Next pages come from the model, while previous-page paging does
 * nothing.
 */
package com.tencent.firevideo.modules.player.repository;

import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.normal.cinema.CinemaVideoDetailModel;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 数据层
 * 1. 视屏列表
 *
 */

public class VideoDataRepository extends EmptyDataRepository<IItemData> implements AbstractModel.IModelListener {

    private CinemaVideoDetailModel episodeModel;

    /**
     * Vid of the item last passed to loadFullScreen.
     */
    private String currentVid;

    public VideoDataRepository(CinemaVideoDetailModel episodeModel) {
        this.episodeModel = episodeModel;
        this.episodeModel.register(this);
    }

    @Override
    public void removeObserver(ListChangeListener2 listener) {
        // Removing an observer also cancels the model's running request.
        episodeModel.cancel();
        super.removeObserver(listener);
    }

    /**
     * 请求视屏详情数据
     * @param item 视屏内容
     */
    public void loadFullScreen(Object item) {

        String dataKey = PlayerUtilsFactory.getDataKey(item);
        LogUtils.logDebugFormat("VideoDataRepository","requestFullScreen,dataKey=%s",dataKey);

        currentVid = PlayerUtilsFactory.extractVid(item);
        // The model is cancelled and cleared before the new key is set, so the load starts with no
        // earlier request or data in the model.
        episodeModel.cancel();
        episodeModel.clearData();
        episodeModel.setDataKey(dataKey);
        episodeModel.loadData();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpcetion, Object info) {
        handleResponse(model, errCode, isExpcetion, (ResponseInfo) info);
    }

    public void handleResponse(AbstractModel model, int errCode, boolean isExpcetion, ResponseInfo<? extends IItemData> info) {
        List<? extends IItemData> alldata = info.getData();
        LogUtils.logDebugFormat("VideoDataRepository","errorCode=%d,isFirstPage=%b,hasNextPage=%b,dataSize=%d",
                errCode,
                info.isFirstPage(),
                info.isHaveNextPage(),
                (alldata!=null?alldata.size():0));

        // Only successful responses with data are appended; otherwise the list stays as it was.
        if(errCode == 0 && alldata != null) {
            addAll(filterDuplicates(alldata));
        }
    }

    /**
     * Removes from the given list itself every item whose vid is already held here or appeared
     * earlier in the batch, and every item that is not a series board, then returns that same
     * list. Example: with A held and incoming A, B, B, C, where C is not a series board, only B is
     * kept.
     */
    private List<? extends IItemData> filterDuplicates(List<? extends IItemData> list) {
        Set<String> vidSet = new HashSet<>(Collections2.map(getAllItems(),
                (Function<IItemData, String>) PlayerUtilsFactory::extractVid));

        if(list != null) {
            Iterator<? extends IItemData> iter = list.iterator();

            while (iter.hasNext()) {
                IItemData itemData = iter.next();
                String vid = PlayerUtilsFactory.extractVid(itemData.getData());

                if(!vidSet.contains(vid) && TelevisionBoardUtils.isSeriesBoard(itemData.getData())) {
                    vidSet.add(vid);
                } else {
                    iter.remove();
                }
            }
        }

        return list;
    }

    @Override
    public void loadNextPage() {
        // The model's next page arrives later through onLoadFinish and is appended like the first.
        episodeModel.getNextPage();
    }

    @Override
    public boolean hasMore() {
        return episodeModel.hasNextPage();
    }

    @Override
    public void loadPreviousPage() {

    }

    @Override
    public boolean hasPreviousPage() {
        return false;
    }
}

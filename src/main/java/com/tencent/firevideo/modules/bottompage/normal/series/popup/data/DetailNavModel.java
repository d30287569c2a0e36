/*
 * Loads secondary navigation data for the series popup. The constructor builds one request that
 * carries the data key, and each sendProtocolRequest sends that same request with this model as
 * the callback. The model is set as its own cache callback, but its disk hooks read null and store
 * nothing.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.data;

import com.tencent.firevideo.protocol.qqfire_jce.DetailNavOperateRequest;
import com.tencent.firevideo.protocol.qqfire_jce.DetailNavOperateResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.route.ProtocolManager;

/**
 * 播放器合集浮层二级导航 model
 *
 */
public class DetailNavModel extends CommonModel<DetailNavOperateResponse> implements IModelCacheCallback {
    private DetailNavOperateRequest request;
    private String dataKey;

    public DetailNavModel(String dataKey) {
        this.dataKey = dataKey;

        this.request = new DetailNavOperateRequest();
        request.dataKey = this.dataKey;
        setCacheCallback(this);
    }

    @Override
    protected int sendProtocolRequest() {
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    /* 本地缓存不可能命中，也不需要缓存，直接忽略本地缓存 */
    @Override
    public Object loadDataFromDisk() {
        return getCachedResponse();
    }

    @Override
    public void writeDataToDisk(Object data) {
        saveCachedResponse((DetailNavOperateResponse) data);
    }

    /**
     * Returns null every time, so loadDataFromDisk never hands back cached data.
     */
    public DetailNavOperateResponse getCachedResponse() {
        return null;
    }

    public void saveCachedResponse(DetailNavOperateResponse response) {

    }
}

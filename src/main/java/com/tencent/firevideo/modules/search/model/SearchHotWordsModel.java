/*
 * Fetches the list of hot search words from the server and keeps a copy of it on disk. The
 * constructor registers the model as its own cache callback, which routes the disk load and save
 * overrides to readCache and writeCache. Both of those work on the one file at the hot-words cache
 * path, and both treat a response with no hot words as no data.
 */
package com.tencent.firevideo.modules.search.model;

import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.protocol.qqfire_jce.SearchHotWordsRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SearchHotWordsResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.utils.BaseUtils;

public class SearchHotWordsModel extends CommonModel<SearchHotWordsResponse> implements IModelCacheCallback {
    public SearchHotWordsModel() {
        setCacheCallback(this);
    }

    @Override
    protected int sendProtocolRequest() {
        SearchHotWordsRequest request = new SearchHotWordsRequest();
        // The request always carries an empty data key.
        request.dataKey = "";
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public Object loadDataFromDisk() {
        return readCache();
    }

    @Override
    public void writeDataToDisk(Object o) {
        writeCache((SearchHotWordsResponse) o);
    }

    public SearchHotWordsResponse readCache() {
        SearchHotWordsResponse response = new SearchHotWordsResponse();
        boolean result = JceUtils.readFromFile(response, CacheKeys.getSearchHotWordsPath());
        // A failed read and a read that gives an empty hot-word list both return null, so an
        // unusable cache looks the same as an absent one.
        if (result && !BaseUtils.isEmpty(response.hotWords)) {
            return response;
        } else {
            return null;
        }

    }

    public void writeCache(SearchHotWordsResponse response) {
        // Null or empty responses are never written, so an empty reply cannot replace a good
        // cached file.
        if (response != null
                && !BaseUtils.isEmpty(response.hotWords)) {
            JceUtils.writeToFile(response, CacheKeys.getSearchHotWordsPath());
        }
    }
}

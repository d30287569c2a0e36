package com.tencent.firevideo.modules.publish.ui.filter;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.resource.cache.file.FileCache;
import com.tencent.firevideo.modules.launch.init.task.DownloadHelper;
import com.tencent.firevideo.protocol.qqfire_jce.FilterCategory;
import com.tencent.firevideo.protocol.qqfire_jce.FilterInfo;
import com.tencent.firevideo.protocol.qqfire_jce.FilterListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.FilterListResponse;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the filter list. On the answer each lookup picture not yet in the file cache is fetched
 * there, and the categories' filters, in order, become the ones FilterLookup knows.
 */
public class FilterListModel extends CommonModel<FilterListResponse> {
    @Override
    protected int sendProtocolRequest() {
        FilterListRequest request = new FilterListRequest();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    public void onProtocolRequestFinish(int requestId, int errCode, JceStruct req, JceStruct resp, ResponseHead head) {
        FilterListResponse data = (FilterListResponse) resp;
        if (errCode == 0 && data != null && data.errCode == 0 && data.kindList != null) {
            List<FilterInfo> filters = new ArrayList<>();
            for (FilterCategory category : data.kindList) {
                if (category != null && category.filterList != null) {
                    filters.addAll(category.filterList);
                }
            }
            // A filter's picture is fetched (or failed) before the filters become known, so no page
            // lists a filter whose picture is still on its way.
            AtomicInteger left = new AtomicInteger(filters.size() + 1);
            Runnable fetched = () -> {
                if (left.decrementAndGet() == 0) {
                    FilterLookup.setFilters(filters);
                }
            };
            for (FilterInfo info : filters) {
                String key = FilterKeyUtils.buildKey(info.filterId, info.filterVersion);
                if (info.materialInfo == null || FileCache.getInstance().getFile(FilterLookup.FILTER_CACHE_TYPE, key, "", "") != null) {
                    fetched.run();
                    continue;
                }
                File file = new File(FileCache.getInstance().getDir(FilterLookup.FILTER_CACHE_TYPE), key);
                DownloadHelper.startDownload(info.materialInfo.downloadUrl, file.getPath(), info.materialInfo.md5Sign,
                        new DownloadListenerAdapter() {
                            @Override
                            public void onSuccess(File localFile) {
                                fetched.run();
                            }

                            @Override
                            public void onFailure(Exception e) {
                                fetched.run();
                            }
                        });
            }
            fetched.run();
        }
        super.onProtocolRequestFinish(requestId, errCode, req, resp, head);
    }
}

/*
 * Loads a page of series posters through ProtocolManager: loadPosters stores the data key and page
 * context, then starts CommonModel's load, and sendProtocolRequest copies those two stored values
 * into a SeriesPosterListRequest.
 */
package com.tencent.firevideo.modules.series.model;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.SeriesPosterListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.SeriesPosterListResponse;
import com.tencent.qqlive.model.CommonModel;
import com.tencent.qqlive.route.ProtocolManager;

public class SeriesPosterListModel extends CommonModel<SeriesPosterListResponse> {
    private String dataKey = "";
    private String pageContext = "";

    public void loadPosters(String dataKey, String pageContext) {
        // An empty or null key ends the call at once and keeps the previously stored key and
        // context.
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        this.dataKey = dataKey;
        // Both fields are set before loadData so any request built from them carries the new key
        // and page context.
        this.pageContext = pageContext;
        loadData();
    }

    @Override
    protected int sendProtocolRequest() {
        SeriesPosterListRequest request = new SeriesPosterListRequest();
        request.dataKey = dataKey;
        request.pageContext = pageContext;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }
}

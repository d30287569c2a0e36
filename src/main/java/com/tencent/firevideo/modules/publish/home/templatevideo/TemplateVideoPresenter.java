package com.tencent.firevideo.modules.publish.home.templatevideo;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateBanner;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateVideoListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateVideoListResponse;
import com.tencent.qqlive.model.BaseModel;
import com.tencent.qqlive.route.IProtocolListener;
import com.tencent.qqlive.route.ProtocolManager;
import com.tencent.qqlive.route.jce.ResponseHead;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the videos made with one template (TemplateVideoList) for TemplateVideoActivity: the first
 * page also carries the template's banner and its status. Each page reaches the listeners as a
 * PageResult; a failed page as null.
 */
public class TemplateVideoPresenter extends BaseModel<TemplateVideoPresenter.PageResult> implements IProtocolListener {
    private final String templateId;
    private String pageContext = "";
    private boolean hasNextPage = true;

    public TemplateVideoPresenter(String templateId) {
        this.templateId = templateId;
    }

    public void loadFirstPage() {
        loadData();
    }

    public void reload() {
        refresh();
    }

    public synchronized void loadNextPage() {
        if (mRequest == null && hasNextPage) {
            mRequest = send(pageContext);
        }
    }

    @Override
    protected Object sendRequest() {
        return send("");
    }

    private Object send(String context) {
        TemplateVideoListRequest request = new TemplateVideoListRequest();
        request.templateId = templateId;
        request.pageContext = context;
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected void cancelRequest(Object request) {
        if (request instanceof Integer) {
            ProtocolManager.getInstance().cancelRequest((Integer) request);
        }
    }

    @Override
    public synchronized void onProtocolRequestFinish(int requestId, int errCode, JceStruct request, JceStruct response,
                                                     ResponseHead responseHead) {
        TemplateVideoListResponse rsp = response instanceof TemplateVideoListResponse ? (TemplateVideoListResponse) response : null;
        if (errCode == 0 && rsp != null) {
            errCode = rsp.errCode;
        }
        PageResult result = null;
        if (errCode == 0 && rsp != null) {
            pageContext = rsp.pageContext;
            hasNextPage = rsp.hasNextPage;
            result = new PageResult(TextUtils.isEmpty(((TemplateVideoListRequest) request).pageContext), rsp);
        }
        updateData(errCode, result);
    }

    public static class PageResult {
        private final boolean refresh;
        private final TemplateVideoListResponse response;

        PageResult(boolean refresh, TemplateVideoListResponse response) {
            this.refresh = refresh;
            this.response = response;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public boolean hasMore() {
            return response.hasNextPage;
        }

        public List<TelevisionBoard> getBoards() {
            return response.televisionBoardList == null ? new ArrayList<>() : response.televisionBoardList;
        }

        public TemplateBanner getBanner() {
            return response.banner;
        }

        /** The template's status: 0 usable, else the page tells the user why not. */
        public int getCode() {
            return response.templateStatus;
        }

        public String getMessage() {
            return response.errMsg;
        }
    }
}

package com.tencent.firevideo.modules.publish.home.category;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.modules.publish.home.template.TemplateListFragment;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

/** The template categories of the publish home (TemplateCategoryList), each with its templates. */
public class TemplateCategoryFragment extends TemplateListFragment {

    @Override
    protected PreGetNextPageModel<TempletLine> createModel(String dataKey) {
        return new CategoryModel(dataKey);
    }

    private static class CategoryModel extends PreGetNextPageModel<TempletLine> {
        private final String dataKey;

        CategoryModel(String dataKey) {
            this.dataKey = dataKey;
        }

        private TemplateCategoryListRequest request(String pageContext) {
            TemplateCategoryListRequest request = new TemplateCategoryListRequest();
            request.dataKey = dataKey;
            request.pageContext = pageContext;
            return request;
        }

        @Override
        protected Object sendRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request(""), this);
        }

        @Override
        protected Object sendGetNextPageRequest() {
            return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request(mPageContext), this);
        }

        @Override
        protected int checkResponseIsSuccess(JceStruct response) {
            return ((TemplateCategoryListResponse) response).errCode;
        }

        @Override
        protected String getPageContextFromResponse(JceStruct response) {
            return ((TemplateCategoryListResponse) response).pageContext;
        }

        @Override
        protected boolean getHasNextPageFromResponse(JceStruct response) {
            return ((TemplateCategoryListResponse) response).hasNextPage;
        }

        @Override
        protected ArrayList<TempletLine> getResponseResultList(JceStruct response, boolean isFirstPage) {
            return ((TemplateCategoryListResponse) response).categoryList;
        }
    }
}

/*
 * Page result for a template video list, holding the raw response next to the parsed boards. Its
 * getters fall back to defaults when no response was given.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateBanner;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateVideoListResponse;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;

public class TemplateVideoResponseInfo extends ResponseInfo<TelevisionBoard> {

    private TemplateVideoListResponse listResponse;

    public TemplateVideoResponseInfo(boolean success, boolean hasNext, ArrayList<TelevisionBoard> datas, TemplateVideoListResponse response) {
        super(success, hasNext, datas);
        listResponse = response;
    }

    public TemplateBanner getBanner() {
        // Returns null when no response was given.
        return listResponse != null ? listResponse.banner : null;
    }

    public int getTemplateStatus() {
        // Falls back to 0 when there is no response.
        return listResponse != null ? listResponse.templateStatus : 0;
    }

    public String getTips() {
        // Returns an empty string rather than null when there is no response.
        return listResponse != null ? listResponse.errMsg : "";
    }

}

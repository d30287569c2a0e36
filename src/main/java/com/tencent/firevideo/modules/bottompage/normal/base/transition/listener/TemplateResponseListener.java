/*
 * Wraps each TelevisionBoard of a template response in an ONACinemaBoard row and forwards the
 * result to the callback.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.listener;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.TemplateVideoResponseInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplateResponseListener extends BaseModelListener<TemplateVideoResponseInfo> {

    @Override
    public void onLoadFinish(AbstractModel model, int errcode, boolean isCache, TemplateVideoResponseInfo templateInfo) {
        dispatchTemplateResponse(model, errcode, isCache, templateInfo);
    }

    public void dispatchTemplateResponse(AbstractModel model, int errcode, boolean isCache, TemplateVideoResponseInfo templateInfo) {
        // Sent to the callback whatever the outcome; data stays unset when errcode is non-zero or
        // templateInfo is null.
        ResponseInfo<ItemHolder> responseInfo = new ResponseInfo<>();
        if (errcode == 0 && templateInfo != null) {
            ArrayList<ItemHolder> data = new ArrayList<>();
            List<TelevisionBoard> boardList = templateInfo.getData();
            // When errcode is 0, a null or empty board list still produces an empty, non-null data
            // list.
            if (boardList != null && boardList.size() > 0) {
                for (TelevisionBoard board : boardList) {
                    ItemHolder itemHolder = new ItemHolder();
                    // Rows get no elementData here, unlike the rows built by
                    // PersonalResponseListener.
                    itemHolder.viewType = 2503;
                    ONACinemaBoard cinemaBoard = new ONACinemaBoard();
                    cinemaBoard.tvBoard = board;
                    itemHolder.data = cinemaBoard;
                    data.add(itemHolder);
                }
            }
            responseInfo.setData(data);
        }
        if (callback != null) {
            callback.onResponse(model, errcode, isCache, responseInfo);
        }
    }
}

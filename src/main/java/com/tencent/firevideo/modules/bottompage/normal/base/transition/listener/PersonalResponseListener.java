/*
 * Converts a TrackResponseInfo page into ItemHolder rows and forwards it to the callback in the
 * same ResponseInfo form the other listeners use.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.listener;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.modules.personal.model.TrackResponseInfo;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;

public class PersonalResponseListener<T> extends BaseModelListener<TrackResponseInfo<T>> {

    @Override
    public void onLoadFinish(AbstractModel model, int errcode, boolean isCache, TrackResponseInfo<T> response) {
        dispatchPersonalResponse(model, errcode, isCache, response);
    }

    public void dispatchPersonalResponse(AbstractModel model, int errcode, boolean isCache, TrackResponseInfo<T> response) {
        // The callback is called on every load; when errcode is non-zero or the response is null,
        // the ResponseInfo it receives has no data set.
        ResponseInfo<ItemHolder> responseInfo = new ResponseInfo<>();
        if (errcode == 0 && response != null) {
            ArrayList<ItemHolder> data = new ArrayList<>();
            Collections2.forEach(response.getItemList(), item -> {
                ItemHolder itemHolder = new ItemHolder();
                // Uses the same view type and ONACinemaBoard wrapping as TemplateResponseListener,
                // so both feeds produce rows of one kind.
                itemHolder.viewType = 2503;
                ONACinemaBoard cinemaBoard = new ONACinemaBoard();
                cinemaBoard.tvBoard = item.board;
                itemHolder.data = cinemaBoard;
                // Unlike the template feed, each row here also carries the item's reportData.
                itemHolder.elementData = item.reportData;
                data.add(itemHolder);
            });
            responseInfo.setData(data);
        }
        if (callback != null) {
            callback.onResponse(model, errcode, isCache, responseInfo);
        }
    }
}

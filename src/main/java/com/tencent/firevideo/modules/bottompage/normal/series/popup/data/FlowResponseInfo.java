/*
 * Holds a page of list items like its base ResponseInfo, plus a separate list of extra items,
 * which the flow model fills from the response's config data. The extra list is stored as passed
 * and may be null.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.data;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有额外更新ItemHolder数据的ResponseInfo
 *
 */
public class FlowResponseInfo extends ResponseInfo<ItemHolder> {
    private ArrayList<ItemHolder> extraItems;

    public FlowResponseInfo(boolean isFirstPage, boolean haveNextPage, List<ItemHolder> responseItems, ArrayList<ItemHolder> extraItems) {
        super(isFirstPage, haveNextPage, responseItems);
        this.extraItems = extraItems;
    }

    public ArrayList<ItemHolder> getExtraItems() {
        return extraItems;
    }
}

/*
 * Plain holder for one loaded track page: list position, items, title, paging flags hasMore and
 * isFinished, total count, and sort options. All fields are public and are set only by the
 * constructor.
 */
package com.tencent.firevideo.modules.bottompage.track.model;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.SortInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackBottomData {

    public int position;
    public ArrayList<ItemHolder> items;
    public String title;
    public boolean hasMore;
    public boolean isFinished;
    public int total;
    public List<SortInfo> sortInfos;    //排序方式

    /**
     * The parameters put total before isFinished, unlike the field order, so positional calls must
     * follow this signature.
     */
    public TrackBottomData(int position, ArrayList<ItemHolder> items, String title, boolean hasMore, int total, boolean isFinished, List<SortInfo> sortInfos) {
        this.position = position;
        this.items = items;
        this.title = title;
        this.hasMore = hasMore;
        this.total = total;
        this.isFinished = isFinished;
        this.sortInfos = sortInfos;
    }


}

/*
 * Event bundling a batch of track items with their page key and a refresh flag.
 */
package com.tencent.firevideo.modules.bottompage.track.model;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;

import java.util.ArrayList;

public class TrackListEvent {
    public ArrayList<ItemHolder> items;
    public boolean refresh;
    public String pageKey;

    /**
     * The constructor takes pageKey before refresh, which differs from the field order.
     */
    public TrackListEvent(ArrayList<ItemHolder> items, String pageKey, boolean refresh) {
        this.items = items;
        this.pageKey = pageKey;
        this.refresh = refresh;
    }

}

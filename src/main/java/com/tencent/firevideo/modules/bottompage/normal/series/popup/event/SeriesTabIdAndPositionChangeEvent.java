/*
 * Event telling the bottom page to switch data. The fragment's handler installs nextPageModel in
 * its adapter and moves to position. toString leaves out the model, so logs show only the tab id
 * and position.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.event;

import com.tencent.qqlive.model.PreGetNextPageModel;

public class SeriesTabIdAndPositionChangeEvent {
    public int position;
    public String tabId;
    public PreGetNextPageModel nextPageModel;

    public SeriesTabIdAndPositionChangeEvent(String tabId, int position, PreGetNextPageModel nextPageModel){
        this.tabId = tabId;
        this.position = position;
        this.nextPageModel = nextPageModel;
    }

    @Override
    public String toString() {
        return "SeriesTabIdAndPositionChangeEvent,tabId="+tabId+",position="+position;
    }
}

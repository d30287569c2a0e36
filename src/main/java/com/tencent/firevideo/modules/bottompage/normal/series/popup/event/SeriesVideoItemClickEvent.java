/*
 * Event for a clicked item in a popup tab. The adapter with the matching tab id records the
 * position as selected, and when fromUserClick is true it also dismisses the popup.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.event;

public class SeriesVideoItemClickEvent {
    public int position;
    public boolean fromUserClick;
    public String tabId;

    public SeriesVideoItemClickEvent(int position, String tabId, boolean fromUserClick){
        this.position = position;
        this.tabId = tabId;
        this.fromUserClick = fromUserClick;
    }

    @Override
    public String toString() {
        return "SeriesBottomVideoItemClickEvent,position="+position+",tabId="+tabId+",fromUserClick="+fromUserClick;
    }
}

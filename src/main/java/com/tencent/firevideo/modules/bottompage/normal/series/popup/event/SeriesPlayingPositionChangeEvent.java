/*
 * Event carrying the newly playing position. SeriesVideoBottomPageFragment scrolls to that
 * position and reads only the position, not the tab id.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.event;

public class SeriesPlayingPositionChangeEvent {
    public int position;
    public String tabId;

    public SeriesPlayingPositionChangeEvent(String tabId, int position){
        this.tabId = tabId;
        this.position = position;
    }

    @Override
    public String toString() {
        return "SeriesPlayingPositionChangeEvent,tabId="+tabId+",position="+position;
    }
}

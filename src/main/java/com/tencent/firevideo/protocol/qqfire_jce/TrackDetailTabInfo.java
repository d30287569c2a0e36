/*
 * Describes one tab by an integer type, a display name and a list of TimeDimInfo options, encoded
 * in JCE tagged form under tags 0 to 2. writeTo always writes tabType and skips a null name or
 * list. readFrom treats all three tags as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackDetailTabInfo extends JceStruct {
    public int tabType = 0;
    public String tabName = "";
    public java.util.ArrayList<TimeDimInfo> optionInfos = null;

    public TrackDetailTabInfo() {
    }

    public TrackDetailTabInfo(int tabType) {
        this.tabType = tabType;
    }

    public TrackDetailTabInfo(int tabType, String tabName) {
        this.tabType = tabType;
        this.tabName = tabName;
    }

    public TrackDetailTabInfo(int tabType, String tabName, java.util.ArrayList<TimeDimInfo> optionInfos) {
        this.tabType = tabType;
        this.tabName = tabName;
        this.optionInfos = optionInfos;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // An int cannot be null, so tag 0 is present in the output even when tabType is its
        // default of 0.
        _os.write(this.tabType, 0);
        if (this.tabName != null) {
            _os.write(this.tabName, 1);
        }
        if (this.optionInfos != null) {
            _os.write(this.optionInfos, 2);
        }
    }

    static java.util.ArrayList<TimeDimInfo> cache_optionInfos;

    // Sample element tells the decoder the list's element type.
    static {
        java.util.ArrayList list = new java.util.ArrayList();
        TimeDimInfo info = new TimeDimInfo();

        list.add(info);

        cache_optionInfos = list;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current tabType as the default leaves it unchanged when tag 0 is absent.
        this.tabType = _is.read(this.tabType, 0, false);
        this.tabName = _is.readString(1, false);
        // The unchecked cast depends on the static sample list holding a TimeDimInfo element.
        this.optionInfos = (java.util.ArrayList<TimeDimInfo>) _is.read(cache_optionInfos, 2, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder().append("TrackDetailTabInfo { tabType= ").append(this.tabType).append(",").toString()).append(new StringBuilder().append("tabName= ").append(this.tabName).append(",").toString()).append(new StringBuilder().append("optionInfos= ").append(this.optionInfos).toString()).append(" }");
        return sb.toString();
    }
}

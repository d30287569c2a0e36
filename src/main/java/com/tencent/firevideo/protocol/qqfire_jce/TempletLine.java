/*
 * One line of a template list. Two string ids, a nested TempletItem and a numeric id are encoded
 * as JCE tags 0 to 3. The item is required on read, and the static cache_item prototype tells
 * readFrom which struct type to build at tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TempletLine extends JceStruct {

    public String lineId = "";
    public String groupId = "";
    public TempletItem item = null;
    public long increaseId = 0;

    public TempletLine() {

    }

    public TempletLine(String lineId) {
        this.lineId = lineId;
    }

    public TempletLine(String lineId, String groupId) {
        this.lineId = lineId;
        this.groupId = groupId;
    }

    public TempletLine(String lineId, String groupId, TempletItem item) {
        this.lineId = lineId;
        this.groupId = groupId;
        this.item = item;
    }

    public TempletLine(String lineId, String groupId, TempletItem item, long increaseId) {
        this.lineId = lineId;
        this.groupId = groupId;
        this.item = item;
        this.increaseId = increaseId;
    }

    /**
     * All four fields are written with no null checks, matching readFrom, where tags 0, 1 and 2
     * are required.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lineId, 0);
        _os.write(groupId, 1);
        _os.write(item, 2);
        _os.write(increaseId, 3);
    }

    static TempletItem cache_item;

    static {
        cache_item = new TempletItem();
    }

    /**
     * A missing lineId, groupId or item makes the JCE reader raise a decode error. increaseId is
     * optional and keeps its current value, 0 on a fresh object, when tag 3 is absent.
     */
    public void readFrom(JceInputStream _is) {
        this.lineId = _is.readString(0, true);
        this.groupId = _is.readString(1, true);
        this.item = (TempletItem) _is.read(TempletLine.cache_item, 2, true);
        this.increaseId = _is.read(this.increaseId, 3, false);
    }

    public String toString() {
        StringBuilder _sb = new StringBuilder("TempletLine { ");
        _sb.append("lineId= ");
        _sb.append(this.lineId);
        _sb.append(",groupId= ");
        _sb.append(this.groupId);
        _sb.append(",item= ");
        _sb.append(this.item);
        _sb.append(",increaseId= ");
        _sb.append(this.increaseId);
        _sb.append(" }");

        return _sb.toString();
    }
}

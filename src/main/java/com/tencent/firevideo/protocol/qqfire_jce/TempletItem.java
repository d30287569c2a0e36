/*
 * One typed item for a template line: an itemType code, an opaque byte payload, and optional debug
 * and report data, carried as a JCE struct under tags 0 to 6. Only itemType is required on read,
 * and writeTo omits each nullable field when it is null. The static caches are the prototypes that
 * tell readFrom which array and struct types sit at tags 1, 2 and 6.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TempletItem extends JceStruct {

    public int itemType = 0;
    /**
     * The raw payload is carried as a JCE byte array. The struct itself does not interpret it.
     */
    public byte[] data = null;
    public DebugInfo debugInfo = null;
    public String reportKey = "";
    public String reportParams = "";
    public int topPadding = 0;
    public ElementReportData elementData = null;

    public TempletItem() {

    }

    public TempletItem(int itemType) {
        this.itemType = itemType;
    }

    public TempletItem(int itemType, byte[] data) {
        this.itemType = itemType;
        this.data = data;
    }

    public TempletItem(int itemType, byte[] data, DebugInfo debugInfo) {
        this.itemType = itemType;
        this.data = data;
        this.debugInfo = debugInfo;
    }

    public TempletItem(int itemType, byte[] data, DebugInfo debugInfo, String reportKey) {
        this.itemType = itemType;
        this.data = data;
        this.debugInfo = debugInfo;
        this.reportKey = reportKey;
    }

    public TempletItem(int itemType, byte[] data, DebugInfo debugInfo, String reportKey, String reportParams) {
        this.itemType = itemType;
        this.data = data;
        this.debugInfo = debugInfo;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
    }

    public TempletItem(int itemType, byte[] data, DebugInfo debugInfo, String reportKey, String reportParams,
            int topPadding) {
        this.itemType = itemType;
        this.data = data;
        this.debugInfo = debugInfo;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.topPadding = topPadding;
    }

    public TempletItem(int itemType, byte[] data, DebugInfo debugInfo, String reportKey, String reportParams,
            int topPadding, ElementReportData elementData) {
        this.itemType = itemType;
        this.data = data;
        this.debugInfo = debugInfo;
        this.reportKey = reportKey;
        this.reportParams = reportParams;
        this.topPadding = topPadding;
        this.elementData = elementData;
    }

    /**
     * itemType and topPadding are always written. data, debugInfo, reportKey, reportParams and
     * elementData are written only when non-null, and each of those tags is optional in readFrom.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(itemType, 0);
        if (null != data) {
            _os.write(data, 1);
        }
        if (null != debugInfo) {
            _os.write(debugInfo, 2);
        }
        if (null != reportKey) {
            _os.write(reportKey, 3);
        }
        if (null != reportParams) {
            _os.write(reportParams, 4);
        }
        _os.write(topPadding, 5);
        if (null != elementData) {
            _os.write(elementData, 6);
        }
    }

    /**
     * Prototypes passed to the JCE reader as type hints. cache_data is a one-byte array that marks
     * tag 1 as a byte array, and the two struct instances mark tags 2 and 6.
     */
    static int cache_itemType;
    static byte[] cache_data;
    static DebugInfo cache_debugInfo;
    static ElementReportData cache_elementData;

    static {
        cache_data = new byte[1];
        cache_data[0] = 0;
        cache_debugInfo = new DebugInfo();
        cache_elementData = new ElementReportData();
    }

    /**
     * A missing tag 0 makes the JCE reader raise a decode error. For topPadding, the current value
     * is the fallback, so it stays 0 on a fresh object when tag 5 is absent.
     */
    public void readFrom(JceInputStream _is) {
        this.itemType = _is.read(this.itemType, 0, true);
        this.data = (byte[]) _is.read(TempletItem.cache_data, 1, false);
        this.debugInfo = (DebugInfo) _is.read(TempletItem.cache_debugInfo, 2, false);
        this.reportKey = _is.readString(3, false);
        this.reportParams = _is.readString(4, false);
        this.topPadding = _is.read(this.topPadding, 5, false);
        this.elementData = (ElementReportData) _is.read(TempletItem.cache_elementData, 6, false);
    }

    public String toString() {
        StringBuilder _sb = new StringBuilder("TempletItem { ");
        _sb.append("itemType= ");
        _sb.append(this.itemType);
        _sb.append(",data= ");
        _sb.append(this.data);
        _sb.append(",debugInfo= ");
        _sb.append(this.debugInfo);
        _sb.append(",reportKey= ");
        _sb.append(this.reportKey);
        _sb.append(",reportParams= ");
        _sb.append(this.reportParams);
        _sb.append(",topPadding= ");
        _sb.append(this.topPadding);
        _sb.append(",elementData= ");
        _sb.append(this.elementData);
        _sb.append(" }");

        return _sb.toString();
    }
}

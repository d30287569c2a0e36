/*
 * JCE struct describing an action: a url, two byte flags, two report strings and an optional
 * nested ElementReportData. writeTo emits tags 0–4 and 6 in ascending order and skips null
 * optional fields; tag 5 is neither written nor read. readFrom mirrors this layout, requiring tags
 * 0–2 and reading 3, 4 and 6 as optional. The static cache_elementData instance is the type
 * template for decoding the nested struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Action extends JceStruct {
    /**
     * This template is shared by all instances and only passed to the stream's read as the type to
     * decode tag 6 into. The decoded value is taken from read's return value.
     */
    static ElementReportData cache_elementData = new ElementReportData();
    public String url = "";
    public byte cacheType = 0;
    public byte preReadType = 0;
    public String reportParams = "";
    public String reportKey = "";
    /**
     * Unlike the string fields, this defaults to null, so tag 6 is left out of the output until a
     * value is set.
     */
    public ElementReportData elementData = null;

    public Action() {
    }

    /**
     * Each constructor sets a prefix of the fields in tag order, and the rest keep their
     * initializers. For example, new Action("u", (byte) 1) leaves preReadType 0, both report
     * strings empty and elementData null.
     */
    public Action(String url) {
        this.url = url;
    }

    public Action(String url, byte cacheType) {
        this.url = url;
        this.cacheType = cacheType;
    }

    public Action(String url, byte cacheType, byte preReadType) {
        this.url = url;
        this.cacheType = cacheType;
        this.preReadType = preReadType;
    }

    public Action(String url, byte cacheType, byte preReadType, String reportParams) {
        this.url = url;
        this.cacheType = cacheType;
        this.preReadType = preReadType;
        this.reportParams = reportParams;
    }

    public Action(String url, byte cacheType, byte preReadType, String reportParams, String reportKey) {
        this.url = url;
        this.cacheType = cacheType;
        this.preReadType = preReadType;
        this.reportParams = reportParams;
        this.reportKey = reportKey;
    }

    public Action(String url, byte cacheType, byte preReadType, String reportParams, String reportKey, ElementReportData elementData) {
        this.url = url;
        this.cacheType = cacheType;
        this.preReadType = preReadType;
        this.reportParams = reportParams;
        this.reportKey = reportKey;
        this.elementData = elementData;
    }

    public void writeTo(JceOutputStream _os) {
        // url and both byte flags are written unconditionally, which matches their required status
        // in readFrom.
        _os.write(this.url, 0);
        _os.write(this.cacheType, 1);
        _os.write(this.preReadType, 2);
        // Only non-null optional fields are written. An empty string passes the check and is still
        // emitted.
        if (this.reportParams != null) {
            _os.write(this.reportParams, 3);
        }
        if (this.reportKey != null) {
            _os.write(this.reportKey, 4);
        }
        if (this.elementData != null) {
            _os.write(this.elementData, 6);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.url = _is.readString(0, true);
        // The current field value is passed as the default for a missing tag, although tags 1 and
        // 2 are read as required.
        this.cacheType = _is.read(this.cacheType, 1, true);
        this.preReadType = _is.read(this.preReadType, 2, true);
        // The optional flag false lets a stream without tags 3, 4 or 6 decode without failing.
        this.reportParams = _is.readString(3, false);
        this.reportKey = _is.readString(4, false);
        this.elementData = (ElementReportData) _is.read(cache_elementData, 6, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // cacheType is not printed, so two actions that differ only in cacheType produce the same
        // text.
        sb.append("Action { url= ").append(this.url)
                .append(",preReadType= ").append((int) this.preReadType)
                .append(",reportParams= ").append(this.reportParams)
                .append(",reportKey= ").append(this.reportKey)
                .append(",elementData= ").append(this.elementData)
                .append(" }");
        return sb.toString();
    }

}

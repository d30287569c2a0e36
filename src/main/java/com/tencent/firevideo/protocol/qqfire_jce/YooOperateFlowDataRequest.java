/*
 * Requests one page of flow data as a JCE struct of four strings at tags 0 to 3: dataKey,
 * pageContext, reportContext and sortKey. writeTo skips any member that is null, and readFrom
 * treats every tag as optional, so a sender may omit any of them.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooOperateFlowDataRequest extends JceStruct {
    public String dataKey = "";
    public String pageContext = "";
    public String reportContext = "";
    public String sortKey = "";

    public YooOperateFlowDataRequest() {
    }

    /**
     * The overloads fill the members left to right, and omitted ones keep their empty-string
     * defaults.
     */
    public YooOperateFlowDataRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public YooOperateFlowDataRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public YooOperateFlowDataRequest(String dataKey, String pageContext, String reportContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.reportContext = reportContext;
    }

    public YooOperateFlowDataRequest(String dataKey, String pageContext, String reportContext, String sortKey) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.reportContext = reportContext;
        this.sortKey = sortKey;
    }

    /**
     * Tags are written in ascending order 0, 1, 2, 3, matching readFrom. A null member produces no
     * tag at all.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.dataKey) {
            _os.write(this.dataKey, 0);
        }
        if (null != this.pageContext) {
            _os.write(this.pageContext, 1);
        }
        if (null != this.reportContext) {
            _os.write(this.reportContext, 2);
        }
        if (null != this.sortKey) {
            _os.write(this.sortKey, 3);
        }
    }

    /**
     * Each read is optional, so a request carrying only tag 0 still decodes.
     */
    public void readFrom(JceInputStream _is) {
        this.dataKey = _is.readString(0, false);
        this.pageContext = _is.readString(1, false);
        this.reportContext = _is.readString(2, false);
        this.sortKey = _is.readString(3, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("YooOperateFlowDataRequest { dataKey= ");
        ret.append(this.dataKey);
        ret.append(",pageContext= ");
        ret.append(this.pageContext);
        ret.append(",reportContext= ");
        ret.append(this.reportContext);
        ret.append(",sortKey= ");
        ret.append(this.sortKey);
        ret.append(" }");
        return ret.toString();
    }
}

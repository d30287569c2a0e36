/*
 * Returns a page of flow content as a JCE struct. It holds errCode at tag 0, a TempletLine list at
 * tag 1, paging data (pageContext and hasNextPage) at tags 2 and 3, then reportContext,
 * description, an ActionBarInfo and a SortInfo list at tags 4 to 7. writeTo and readFrom use the
 * same tags in the same order. The static cache_ samples built at class load tell readFrom which
 * types to decode at tags 1, 6 and 7. Only errCode is required when reading.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YooOperateFlowDataResponse extends JceStruct {
    /**
     * These are shared decoding samples for readFrom, set in the static block. Each list sample
     * holds one element so the element type is known.
     */
    static ArrayList<TempletLine> cache_uiData;
    static ActionBarInfo cache_actionBar;
    static ArrayList<SortInfo> cache_sortInfo;
    public int errCode = 0;
    public ArrayList<TempletLine> uiData = null;
    public String pageContext = "";
    /**
     * Defaults to true, so a decoded response that lacks tag 3 reports another page, because
     * readFrom passes this value as the fallback.
     */
    public boolean hasNextPage = true;
    public String reportContext = "";
    public String description = "";
    public ActionBarInfo actionBar = null;
    public ArrayList<SortInfo> sortInfo = null;

    public YooOperateFlowDataResponse() {
    }

    public YooOperateFlowDataResponse(int errCode) {
        this.errCode = errCode;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData) {
        this.errCode = errCode;
        this.uiData = uiData;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext, String description) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
        this.description = description;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext, String description, ActionBarInfo actionBar) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
        this.description = description;
        this.actionBar = actionBar;
    }

    public YooOperateFlowDataResponse(int errCode, ArrayList<TempletLine> uiData, String pageContext, boolean hasNextPage, String reportContext, String description, ActionBarInfo actionBar, ArrayList<SortInfo> sortInfo) {
        this.errCode = errCode;
        this.uiData = uiData;
        this.pageContext = pageContext;
        this.hasNextPage = hasNextPage;
        this.reportContext = reportContext;
        this.description = description;
        this.actionBar = actionBar;
        this.sortInfo = sortInfo;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        if (null != this.uiData) {
            _os.write(this.uiData, 1);
        }
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
        // hasNextPage, like errCode, is a primitive and is written unconditionally. Tag 3 is
        // therefore always present in the output, even when its value is the default true.
        _os.write(this.hasNextPage, 3);
        if (null != this.reportContext) {
            _os.write(this.reportContext, 4);
        }
        if (null != this.description) {
            _os.write(this.description, 5);
        }
        if (null != this.actionBar) {
            _os.write(this.actionBar, 6);
        }
        if (null != this.sortInfo) {
            _os.write(this.sortInfo, 7);
        }
    }

    public void readFrom(JceInputStream _is) {
        // errCode is the one required tag, and the remaining reads are optional.
        this.errCode = _is.read(this.errCode, 0, true);
        this.uiData = (ArrayList) _is.read(cache_uiData, 1, false);
        this.pageContext = _is.readString(2, false);
        // Passing the current hasNextPage means an instance built by the no-arg constructor keeps
        // true when tag 3 is missing.
        this.hasNextPage = _is.read(this.hasNextPage, 3, false);
        this.reportContext = _is.readString(4, false);
        this.description = _is.readString(5, false);
        this.actionBar = (ActionBarInfo) _is.read(cache_actionBar, 6, false);
        // The raw ArrayList casts accept the list the stream builds from the one-element sample.
        this.sortInfo = (ArrayList) _is.read(cache_sortInfo, 7, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("YooOperateFlowDataResponse { errCode= ");
        ret.append(this.errCode);
        ret.append(",uiData= ");
        ret.append(this.uiData);
        ret.append(",pageContext= ");
        ret.append(this.pageContext);
        ret.append(",hasNextPage= ");
        ret.append(this.hasNextPage);
        ret.append(",reportContext= ");
        ret.append(this.reportContext);
        ret.append(",description= ");
        ret.append(this.description);
        ret.append(",actionBar= ");
        ret.append(this.actionBar);
        ret.append(",sortInfo= ");
        ret.append(this.sortInfo);
        ret.append(" }");
        return ret.toString();
    }

    static {
        // Builds the samples once at class load. Both list samples get a single default element,
        // which is what lets readFrom decode tag 1 as TempletLine and tag 7 as SortInfo.
        cache_uiData = new ArrayList();
        cache_uiData.add(new TempletLine());
        cache_actionBar = new ActionBarInfo();
        cache_sortInfo = new ArrayList();
        cache_sortInfo.add(new SortInfo());
    }
}

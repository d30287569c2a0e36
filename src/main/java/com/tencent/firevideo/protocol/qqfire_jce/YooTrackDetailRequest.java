/*
 * Asks for track detail data as a JCE struct of dataKey, dataType and pageContext at tags 0 to 2.
 * dataKey and dataType are written unconditionally, and only pageContext is skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class YooTrackDetailRequest extends JceStruct {
    public String dataKey = "";
    public int dataType = 0;
    public String pageContext = "";

    public YooTrackDetailRequest() {
    }

    public YooTrackDetailRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public YooTrackDetailRequest(String dataKey, int dataType) {
        this.dataKey = dataKey;
        this.dataType = dataType;
    }

    public YooTrackDetailRequest(String dataKey, int dataType, String pageContext) {
        this.dataKey = dataKey;
        this.dataType = dataType;
        this.pageContext = pageContext;
    }

    public void writeTo(JceOutputStream _os) {
        // dataKey has no null check, so it must stay non-null before writeTo. The field starts as
        // an empty string.
        _os.write(this.dataKey, 0);
        _os.write(this.dataType, 1);
        if (null != this.pageContext) {
            _os.write(this.pageContext, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        // dataKey is required on read, but dataType is optional even though writeTo always sends
        // it. An absent tag 1 keeps the current dataType, which starts at 0.
        this.dataKey = _is.readString(0, true);
        this.dataType = _is.read(this.dataType, 1, false);
        this.pageContext = _is.readString(2, false);
    }

    public String toString() {
        StringBuilder ret = new StringBuilder("YooTrackDetailRequest { dataKey= ");
        ret.append(this.dataKey);
        ret.append(",dataType= ");
        ret.append(this.dataType);
        ret.append(",pageContext= ");
        ret.append(this.pageContext);
        ret.append(" }");
        return ret.toString();
    }
}

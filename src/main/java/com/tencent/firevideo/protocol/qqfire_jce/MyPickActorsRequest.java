/*
 * Asks for one page of picked actors. Both fields are optional in each direction. A null version
 * or pageContext is left out of the stream, and readFrom treats tags 0 and 1 as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MyPickActorsRequest extends JceStruct {
    public String version = "";
    public String pageContext = "";

    public MyPickActorsRequest() {
    }

    public MyPickActorsRequest(String version) {
        this.version = version;
    }

    public MyPickActorsRequest(String version, String pageContext) {
        this.version = version;
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A default-built request holds empty strings, so it still writes tag 0 and tag 1; only an
        // explicit null skips a tag.
        if (null != version) {
            _os.write(version, 0);
        }
        if (null != pageContext) {
            _os.write(pageContext, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        version = _is.readString(0, false);
        pageContext = _is.readString(1, false);
    }

    @Override
    public String toString() {
        return "MyPickActorsRequest { version= " + this.version + ",pageContext= " + this.pageContext + " }";
    }
}

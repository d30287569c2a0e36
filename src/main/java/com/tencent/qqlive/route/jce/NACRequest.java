/*
 * Encodes one optional page-context string under tag 0; a null pageContext writes no fields, and
 * readFrom reads tag 0 as optional, so that output still decodes.
 */
package com.tencent.qqlive.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NACRequest extends JceStruct {

    /**
     * 页面上下文标识
     */
    public String pageContext = "";

    public NACRequest() {
    }

    public NACRequest(String pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (null != this.pageContext) {
            os.write(this.pageContext, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.pageContext = is.readString(0, false);
    }
}

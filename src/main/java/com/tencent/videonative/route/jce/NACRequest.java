/*
 * JCE request carrying a single domain string on tag 0, which is written only when non-null and is
 * optional when read.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NACRequest extends JceStruct {

    public String domain = "";


    public void writeTo(JceOutputStream _os) {
        if (null != domain) {
            _os.write(domain, 0);
        }
    }


    public void readFrom(JceInputStream _is) {
        domain = _is.readString(0, false);
    }
}

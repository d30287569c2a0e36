/*
 * Jce request naming an app and one of its pages at tags 0 and 1; both strings are written without
 * null checks and both are required when read.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class VNPageRequest extends JceStruct {
    public String appId = "";
    public String pageName = "";
    
    public VNPageRequest() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(appId, 0);
        _os.write(pageName, 1);
    }
    
    
    public void readFrom(JceInputStream _is) {
        appId = _is.readString(0, true);
        pageName = _is.readString(1, true);
    }
    
    
}

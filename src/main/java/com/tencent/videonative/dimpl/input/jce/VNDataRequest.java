/*
 * Jce request carrying an app id at tag 0, which is written unconditionally and required on read,
 * plus optional extra information at tag 1 that writeTo skips when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class VNDataRequest extends JceStruct {
    public String appId = "";
    public String extraInfo = "";
    
    public VNDataRequest() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(appId, 0);
        if (null != extraInfo)
            _os.write(extraInfo, 1);
    }
    
    
    public void readFrom(JceInputStream _is) {
        appId = _is.readString(0, true);
        extraInfo = _is.readString(1, false);
    }
    
    
}

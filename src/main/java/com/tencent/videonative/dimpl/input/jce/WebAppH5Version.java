/*
 * Jce struct pairing a version string with a url at tags 0 and 1; both are written without null
 * checks and both are required on read.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class WebAppH5Version extends JceStruct {
    public String version = "";
    public String url = "";
    
    public WebAppH5Version() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(version, 0);
        _os.write(url, 1);
    }
    
    
    public void readFrom(JceInputStream _is) {
        version = _is.readString(0, true);
        url = _is.readString(1, true);
    }
    
    
}

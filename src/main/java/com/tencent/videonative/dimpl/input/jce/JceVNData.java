/*
 * Jce struct wrapping one string, content, at tag 0; writeTo skips it when it is null and readFrom
 * reads it as optional.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class JceVNData extends JceStruct {
    public String content = "";
    
    public JceVNData() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        if (null != content)
            _os.write(content, 0);
    }
    
    
    public void readFrom(JceInputStream _is) {
        content = _is.readString(0, false);
    }
    
    
}

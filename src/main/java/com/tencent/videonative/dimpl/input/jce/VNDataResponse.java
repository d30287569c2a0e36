/*
 * Jce response with a result code at tag 0, which is always written and required on read, and an
 * error message at tag 1, which is optional and skipped when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class VNDataResponse extends JceStruct {
    public int resultCode = 0;
    public String errorMessage = "";
    
    public VNDataResponse() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(resultCode, 0);
        if (null != errorMessage)
            _os.write(errorMessage, 1);
    }
    
    
    public void readFrom(JceInputStream _is) {
        resultCode = _is.read(resultCode, 0, true);
        errorMessage = _is.readString(1, false);
    }
    
    
}

/*
 * Jce response with a required result code at tag 0 and an optional JceVNPage at tag 1, which is
 * skipped on write when null.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class VNPageResponse extends JceStruct {
    /**
     * Empty page instance built once and passed to read as the type prototype for tag 1.
     */
    static JceVNPage cache_page;
    public int resultCode = 0;
    public JceVNPage page = null;
    
    public VNPageResponse() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(resultCode, 0);
        if (null != page)
            _os.write(page, 1);
    }
    
    static {
        cache_page = new JceVNPage();
    }
    
    
    public void readFrom(JceInputStream _is) {
        resultCode = _is.read(resultCode, 0, true);
        page = (JceVNPage) (_is.read(cache_page, 1, false));
    }
    
    
}

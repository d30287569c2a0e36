/*
 * Jce request carrying a list of WebAppH5Version entries at tag 0, which is written without a null
 * check and required on read. It also holds platform and sdkVersion ints at tags 1 and 2, which
 * are optional on read.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

final public class WebAppUpgradeRequest extends JceStruct {
    /**
     * Prototype list holding one empty WebAppH5Version, built once so that read can tell the
     * element type of tag 0.
     */
    static ArrayList<WebAppH5Version> cache_versions;
    public ArrayList<WebAppH5Version> versions = null;
    public int platform = 0;
    public int sdkVersion = 0;
    
    public WebAppUpgradeRequest() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(versions, 0);
        _os.write(platform, 1);
        _os.write(sdkVersion, 2);
    }
    
    static {
        cache_versions = new ArrayList<WebAppH5Version>();
        WebAppH5Version version = new WebAppH5Version();
        cache_versions.add(version);
    }
    
    
    public void readFrom(JceInputStream _is) {
        versions = (ArrayList) (_is.read(cache_versions, 0, true));
        platform = _is.read(platform, 1, false);
        sdkVersion = _is.read(sdkVersion, 2, false);
    }
    
    
}

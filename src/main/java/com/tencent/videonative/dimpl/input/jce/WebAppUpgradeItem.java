/*
 * Jce struct describing one upgrade entry: app id, version, url, md5, description, file size and
 * upgrade type at tags 0 to 6. Only appId is required on read and written without a null check.
 * The other strings are optional and skipped when null, while the two ints are always written.
 */
package com.tencent.videonative.dimpl.input.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

final public class WebAppUpgradeItem extends JceStruct {
    public String appId = "";
    public String version = "";
    public String url = "";
    public String md5 = "";
    public String description = "";
    public int fileSize = 0;
    public int upgradeType = 0;
    
    public WebAppUpgradeItem() {
    }
    
    
    
    
    public void writeTo(JceOutputStream _os) {
        _os.write(appId, 0);
        if (null != version)
            _os.write(version, 1);
        if (null != url)
            _os.write(url, 2);
        if (null != md5)
            _os.write(md5, 3);
        if (null != description)
            _os.write(description, 4);
        _os.write(fileSize, 5);
        _os.write(upgradeType, 6);
    }
    
    
    public void readFrom(JceInputStream _is) {
        appId = _is.readString(0, true);
        version = _is.readString(1, false);
        url = _is.readString(2, false);
        md5 = _is.readString(3, false);
        description = _is.readString(4, false);
        // When an optional int tag is absent, the field keeps its current value, since that value
        // is passed in as the fallback.
        fileSize = _is.read(fileSize, 5, false);
        upgradeType = _is.read(upgradeType, 6, false);
    }
    
    
}

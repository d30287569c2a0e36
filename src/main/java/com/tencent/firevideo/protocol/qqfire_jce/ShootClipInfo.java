/*
 * Holds one clip's local path as an optional string under tag 0: writeTo skips it when it is null,
 * and readFrom does not require it. ShootInfo uses instances of it as the elements of its clip
 * list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ShootClipInfo extends JceStruct {

    public String localPath = "";

    public ShootClipInfo() {

    }

    public ShootClipInfo(String localPath) {
        this.localPath = localPath;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.localPath) {
            _os.write(this.localPath, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.localPath = _is.readString(0, false);
    }

    public String toString() {
        return "ShootClipInfo { localPath= " + this.localPath + " }";
    }

}

/*
 * Response struct holding an error code and a list of LiveTabModuleInfo. errCode under tag 0 is
 * always written and is read as required. The list under tag 1 is written only when non-null and
 * is read as optional. The static one-element template list gives the stream the element type to
 * decode the list against.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TabModuleInfoListResponse
        extends JceStruct {
    public int errCode = 0;
    public ArrayList<LiveTabModuleInfo> tabLiast = null;

    public TabModuleInfoListResponse() {
    }

    public TabModuleInfoListResponse(int errCode, ArrayList<LiveTabModuleInfo> tabLiast) {
        this.errCode = errCode;
        this.tabLiast = tabLiast;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.errCode, 0);
        if (this.tabLiast != null) {
            outputStream.write(this.tabLiast, 1);
        }
    }

    /**
     * The template is filled in the static block with one default LiveTabModuleInfo and is shared
     * by every read of this class.
     */
    static ArrayList<LiveTabModuleInfo> cache_tabLiast;

    static {
        LiveTabModuleInfo moduleInfo = new LiveTabModuleInfo();
        cache_tabLiast = new ArrayList();
        cache_tabLiast.add(moduleInfo);
    }

    public void readFrom(JceInputStream inputStream) {
        this.errCode = inputStream.read(this.errCode, 0, true);
        this.tabLiast = ((ArrayList) inputStream.read(cache_tabLiast, 1, false));
    }
}

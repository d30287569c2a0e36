/*
 * Request struct with two strings. dateKey under tag 0 is always written and is read as required.
 * type under tag 1 is written only when non-null and is read as optional, so a request whose type
 * is null carries only tag 0.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TabModuleInfoListRequest
        extends JceStruct {
    public String dateKey = "";
    public String type = "";

    public TabModuleInfoListRequest() {
    }

    public TabModuleInfoListRequest(String dateKey, String type) {
        this.dateKey = dateKey;
        this.type = type;
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.dateKey, 0);
        if (this.type != null) {
            outputStream.write(this.type, 1);
        }
    }

    public void readFrom(JceInputStream inputStream) {
        this.dateKey = inputStream.readString(0, true);
        this.type = inputStream.readString(1, false);
    }
}

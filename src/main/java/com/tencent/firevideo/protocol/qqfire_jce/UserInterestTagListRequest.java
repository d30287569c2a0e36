/*
 * Carries one optional dataKey string under wire tag 0, written only when non-null and read back
 * without requiring the tag to be present.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInterestTagListRequest extends JceStruct {
    public String dataKey = "";

    public UserInterestTagListRequest() {
    }

    public UserInterestTagListRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.dataKey != null) {
            _os.write(this.dataKey, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback value is passed here, so an absent tag does not restore the field's initial
        // value.
        this.dataKey = _is.readString(0, false);
    }

    @Override
    public String toString() {
        return "UserInterestTagListRequest { dataKey= " + this.dataKey + " }";
    }
}

/*
 * Carries a title string and a details string, an optional action and two report strings,
 * serialized under JCE tags 0 to 4. Title and details are required on read and written without
 * null checks. The remaining three fields are skipped on write when null and optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONANoSearchHit extends JceStruct {
    /**
     * Template telling the decoder to build an Action for tag 2.
     */
    static Action cache_action = new Action();
    public String title = "";
    public String details = "";
    public Action action = null;
    public String reportKey = "";
    public String reportParams = "";

    public ONANoSearchHit() {
    }

    public ONANoSearchHit(String title0, String details0, Action action0, String reportKey0, String reportParams0) {
        title = title0;
        details = details0;
        action = action0;
        reportKey = reportKey0;
        reportParams = reportParams0;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.title, 0);
        _os.write(this.details, 1);
        if (this.action != null) {
            _os.write(this.action, 2);
        }
        if (this.reportKey != null) {
            _os.write(this.reportKey, 3);
        }
        if (this.reportParams != null) {
            _os.write(this.reportParams, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Decoding fails if either tag 0 or tag 1 is missing.
        this.title = _is.readString(0, true);
        this.details = _is.readString(1, true);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.reportKey = _is.readString(3, false);
        this.reportParams = _is.readString(4, false);
    }
}

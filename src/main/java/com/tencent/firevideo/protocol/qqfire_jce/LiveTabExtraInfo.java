/*
 * Holds optional extras for a live tab as a JCE struct: an action bar, a UI config and a data key
 * under tags 0 to 2. Every field is optional on both sides: writeTo skips nulls and readFrom marks
 * no tag required, so an empty stream decodes to an all-null instance.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LiveTabExtraInfo extends JceStruct {

    /**
     * Shared templates that tell readFrom which struct types to decode for tags 0 and 1.
     */
    static ActionBarInfo cache_barInfo;
    static UiConfigInfo cache_uiConfigInfo;

    public ActionBarInfo barInfo;
    public UiConfigInfo uiConfigInfo;
    public String extraDataKey;

    static {
        cache_barInfo = new ActionBarInfo();
        cache_uiConfigInfo = new UiConfigInfo();
    }

    public LiveTabExtraInfo() {
        this.barInfo = null;
        this.uiConfigInfo = null;
        this.extraDataKey = "";
    }

    /**
     * Each overload resets all three fields, then sets the leading ones passed in; extraDataKey
     * stays empty unless it is given.
     */
    public LiveTabExtraInfo(ActionBarInfo barInfo) {
        this.barInfo = null;
        this.uiConfigInfo = null;
        this.extraDataKey = "";
        this.barInfo = barInfo;
    }

    public LiveTabExtraInfo(ActionBarInfo barInfo, UiConfigInfo uiConfigInfo) {
        this.barInfo = null;
        this.uiConfigInfo = null;
        this.extraDataKey = "";
        this.barInfo = barInfo;
        this.uiConfigInfo = uiConfigInfo;
    }

    public LiveTabExtraInfo(ActionBarInfo barInfo, UiConfigInfo uiConfigInfo, String extraDataKey) {
        this.barInfo = null;
        this.uiConfigInfo = null;
        this.extraDataKey = "";
        this.barInfo = barInfo;
        this.uiConfigInfo = uiConfigInfo;
        this.extraDataKey = extraDataKey;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.barInfo != null) {
            jceOutputStream.write(this.barInfo, 0);
        }
        if (this.uiConfigInfo != null) {
            jceOutputStream.write(this.uiConfigInfo, 1);
        }
        if (this.extraDataKey != null) {
            jceOutputStream.write(this.extraDataKey, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.barInfo = (ActionBarInfo) jceInputStream.read(cache_barInfo, 0, false);
        this.uiConfigInfo = (UiConfigInfo) jceInputStream.read(cache_uiConfigInfo, 1, false);
        // Returns null when tag 2 is absent, so extraDataKey can be null after decoding despite
        // its empty default.
        this.extraDataKey = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        return "LiveTabExtraInfo { barInfo= " + this.barInfo + ",uiConfigInfo= " + this.uiConfigInfo + ",extraDataKey= " + this.extraDataKey + " }";
    }
}

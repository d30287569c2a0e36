/*
 * Response with an errCode at tag 0, an optional UiConfigInfo at tag 1 and an optional list of
 * ActionBarInfo at tag 2. errCode is always written and is required on read; the other two are
 * written only when non-null and may be missing on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LivePresetBarrageResponse extends JceStruct {
    /**
     * Both static fields are decoding templates shared by all instances: a plain UiConfigInfo for
     * tag 1 and, below, a list whose one empty ActionBarInfo names the element type for tag 2.
     */
    static UiConfigInfo cache_uiConfigInfo = new UiConfigInfo();
    static ArrayList<ActionBarInfo> cache_barrageList = new ArrayList<>();
    public int errCode = 0;
    public UiConfigInfo uiConfigInfo = null;
    public ArrayList<ActionBarInfo> barrageList = null;

    static {
        cache_barrageList.add(new ActionBarInfo());
    }

    public LivePresetBarrageResponse() {
    }

    public LivePresetBarrageResponse(int errCode) {
        this.errCode = errCode;
    }

    public LivePresetBarrageResponse(int errCode, UiConfigInfo uiConfigInfo) {
        this.errCode = errCode;
        this.uiConfigInfo = uiConfigInfo;
    }

    public LivePresetBarrageResponse(int errCode, UiConfigInfo uiConfigInfo, ArrayList<ActionBarInfo> barrageList) {
        this.errCode = errCode;
        this.uiConfigInfo = uiConfigInfo;
        this.barrageList = barrageList;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (this.uiConfigInfo != null) {
            stream.write(this.uiConfigInfo, 1);
        }
        if (this.barrageList != null) {
            stream.write(this.barrageList, 2);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream stream) {
        // errCode passes its current value as the default, but the true flag still makes tag 0
        // mandatory.
        this.errCode = stream.read(this.errCode, 0, true);
        this.uiConfigInfo = (UiConfigInfo) stream.read(cache_uiConfigInfo, 1, false);
        this.barrageList = (ArrayList) stream.read(cache_barrageList, 2, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "LivePresetBarrageResponse { errCode= " + this.errCode + ",uiConfigInfo= " + this.uiConfigInfo + ",barrageList= " + this.barrageList + " }";
    }
}

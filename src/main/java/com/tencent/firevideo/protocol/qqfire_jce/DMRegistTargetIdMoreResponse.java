/*
 * Carries the reply to a multi-id registration. It holds an error code, a map from string keys to
 * DMRegistResultInfo, the short wUserStaus, and the ints dwPresentArea, dwFontSize, dwSpeed and
 * dwAlpha. The constructors fill a prefix of these in tag order. writeTo emits tags 0 to 6,
 * omitting only the map when it is null. readFrom requires only the error code, so a reply
 * carrying tag 0 alone still decodes, and the primitives keep their current values.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class DMRegistTargetIdMoreResponse extends JceStruct {
    /**
     * Type template for tag 1. The static block gives it one "" to empty DMRegistResultInfo entry
     * so the reader knows both the key and the value types.
     */
    static Map<String, DMRegistResultInfo> cache_stMap = new HashMap();
    public int errCode = 0;
    public Map<String, DMRegistResultInfo> stMap = null;
    public short wUserStaus = 0;
    public int dwPresentArea = 0;
    public int dwFontSize = 0;
    public int dwSpeed = 0;
    public int dwAlpha = 0;

    static {
        // Without this entry the template map would be empty and would describe no value type for
        // decoding the map.
        cache_stMap.put("", new DMRegistResultInfo());
    }

    public DMRegistTargetIdMoreResponse() {
    }

    public DMRegistTargetIdMoreResponse(int errCode) {
        this.errCode = errCode;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap) {
        this.errCode = errCode;
        this.stMap = stMap;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap, short wUserStaus) {
        this.errCode = errCode;
        this.stMap = stMap;
        this.wUserStaus = wUserStaus;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap, short wUserStaus, int dwPresentArea) {
        this.errCode = errCode;
        this.stMap = stMap;
        this.wUserStaus = wUserStaus;
        this.dwPresentArea = dwPresentArea;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap, short wUserStaus, int dwPresentArea, int dwFontSize) {
        this.errCode = errCode;
        this.stMap = stMap;
        this.wUserStaus = wUserStaus;
        this.dwPresentArea = dwPresentArea;
        this.dwFontSize = dwFontSize;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap, short wUserStaus, int dwPresentArea, int dwFontSize, int dwSpeed) {
        this.errCode = errCode;
        this.stMap = stMap;
        this.wUserStaus = wUserStaus;
        this.dwPresentArea = dwPresentArea;
        this.dwFontSize = dwFontSize;
        this.dwSpeed = dwSpeed;
    }

    public DMRegistTargetIdMoreResponse(int errCode, Map<String, DMRegistResultInfo> stMap, short wUserStaus, int dwPresentArea, int dwFontSize, int dwSpeed, int dwAlpha) {
        this.errCode = errCode;
        this.stMap = stMap;
        this.wUserStaus = wUserStaus;
        this.dwPresentArea = dwPresentArea;
        this.dwFontSize = dwFontSize;
        this.dwSpeed = dwSpeed;
        this.dwAlpha = dwAlpha;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // The write order follows tag numbers 0 through 6, and readFrom uses the same numbers, so
        // renumbering one side alone breaks decoding.
        jceOutputStream.write(this.errCode, 0);
        if (this.stMap != null) {
            jceOutputStream.write((Map) this.stMap, 1);
        }
        jceOutputStream.write(this.wUserStaus, 2);
        jceOutputStream.write(this.dwPresentArea, 3);
        jceOutputStream.write(this.dwFontSize, 4);
        jceOutputStream.write(this.dwSpeed, 5);
        jceOutputStream.write(this.dwAlpha, 6);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.stMap = (Map) jceInputStream.read(cache_stMap, 1, false);
        // Because wUserStaus is a short, this resolves to the short overload of read, with the
        // current value as the fallback.
        this.wUserStaus = jceInputStream.read(this.wUserStaus, 2, false);
        this.dwPresentArea = jceInputStream.read(this.dwPresentArea, 3, false);
        this.dwFontSize = jceInputStream.read(this.dwFontSize, 4, false);
        this.dwSpeed = jceInputStream.read(this.dwSpeed, 5, false);
        this.dwAlpha = jceInputStream.read(this.dwAlpha, 6, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        // The short is widened to int before joining. For example, errCode 0 with stMap null and
        // zeros elsewhere prints "errCode= 0,stMap= null,wUserStaus= 0" followed by the remaining
        // zero fields.
        return "DMRegistTargetIdMoreResponse { errCode= " + this.errCode + ",stMap= " + this.stMap + ",wUserStaus= " + ((int) this.wUserStaus) + ",dwPresentArea= " + this.dwPresentArea + ",dwFontSize= " + this.dwFontSize + ",dwSpeed= " + this.dwSpeed + ",dwAlpha= " + this.dwAlpha + " }";
    }
}

/*
 * Builds a request that registers several target ids at once. It carries a registration type and
 * an id list, which are required, plus an optional wSpeSource, a per-id map of DMRegistExtData and
 * bIsGetUserCfg. Static templates, built once in the static initializer, tell the reader the
 * element types of the list and the map. writeTo emits tags 0 to 4 in order, omitting only the map
 * when it is null. readFrom reads tags 0 and 1 as required and the rest as optional.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DMRegistTargetIdMoreRequest extends JceStruct {
    /**
     * Template list holding one empty string, used only as a type description so the reader
     * decodes tag 1 as a list of strings.
     */
    static ArrayList<String> cache_vecIdList;
    /**
     * Template map holding one "" to empty DMRegistExtData entry, telling the reader that tag 3
     * maps strings to DMRegistExtData structs.
     */
    static Map<String, DMRegistExtData> cache_mapExtData;
    public ArrayList<String> vecIdList = null;
    public Map<String, DMRegistExtData> mapExtData = null;
    public int wRegistType = 0;
    public int wSpeSource = 0;
    public int bIsGetUserCfg = 0;

    static {
        ArrayList<String> idList = new ArrayList<>();
        cache_vecIdList = idList;
        // The single entries matter because the reader takes element types from the template's
        // contents, and an empty list or map would describe no element type.
        idList.add("");
        cache_mapExtData = new HashMap();
        cache_mapExtData.put("", new DMRegistExtData());
    }

    public DMRegistTargetIdMoreRequest() {
    }

    public DMRegistTargetIdMoreRequest(int wRegistType) {
        this.wRegistType = wRegistType;
    }

    public DMRegistTargetIdMoreRequest(int wRegistType, ArrayList<String> vecIdList) {
        this.wRegistType = wRegistType;
        this.vecIdList = vecIdList;
    }

    public DMRegistTargetIdMoreRequest(int wRegistType, ArrayList<String> vecIdList, int wSpeSource) {
        this.wRegistType = wRegistType;
        this.vecIdList = vecIdList;
        this.wSpeSource = wSpeSource;
    }

    public DMRegistTargetIdMoreRequest(int wRegistType, ArrayList<String> vecIdList, int wSpeSource, Map<String, DMRegistExtData> mapExtData) {
        this.wRegistType = wRegistType;
        this.vecIdList = vecIdList;
        this.wSpeSource = wSpeSource;
        this.mapExtData = mapExtData;
    }

    public DMRegistTargetIdMoreRequest(int wRegistType, ArrayList<String> vecIdList, int wSpeSource, Map<String, DMRegistExtData> mapExtData, int bIsGetUserCfg) {
        this.wRegistType = wRegistType;
        this.vecIdList = vecIdList;
        this.wSpeSource = wSpeSource;
        this.mapExtData = mapExtData;
        this.bIsGetUserCfg = bIsGetUserCfg;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.wRegistType, 0);
        // Tag 1 is required on read, so vecIdList should be filled before encoding, for example
        // through the two-argument constructor.
        jceOutputStream.write(this.vecIdList, 1);
        jceOutputStream.write(this.wSpeSource, 2);
        if (this.mapExtData != null) {
            jceOutputStream.write((Map) this.mapExtData, 3);
        }
        jceOutputStream.write(this.bIsGetUserCfg, 4);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        this.wRegistType = jceInputStream.read(this.wRegistType, 0, true);
        this.vecIdList = (ArrayList) jceInputStream.read(cache_vecIdList, 1, true);
        this.wSpeSource = jceInputStream.read(this.wSpeSource, 2, false);
        this.mapExtData = (Map) jceInputStream.read(cache_mapExtData, 3, false);
        this.bIsGetUserCfg = jceInputStream.read(this.bIsGetUserCfg, 4, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public String toString() {
        return "DMRegistTargetIdMoreRequest { wRegistType= " + this.wRegistType + ",vecIdList= " + this.vecIdList + ",wSpeSource= " + this.wSpeSource + ",mapExtData= " + this.mapExtData + ",bIsGetUserCfg= " + this.bIsGetUserCfg + " }";
    }
}

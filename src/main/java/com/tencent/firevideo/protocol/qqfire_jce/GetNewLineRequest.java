/*
 * Asks for a new line of content for a data key. The required key is at tag 0, optional
 * recommendation parameters as a nested RecRequestParams struct at tag 1, and an optional integer
 * scene at tag 2. The nested struct is left out of the output when null. The scene is always
 * written but optional on read.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetNewLineRequest extends JceStruct {
    public String dataKey = "";
    /**
     * Null unless the two- or three-argument constructor sets it. In that case writeTo omits tag 1
     * entirely.
     */
    public RecRequestParams recRequest = null;
    public int scene = 0;
    static RecRequestParams cache_recRequest;
    static int cache_scene;

    public GetNewLineRequest() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
        // Only the nested struct is guarded. dataKey above it is written unconditionally and must
        // be non-null.
        if (this.recRequest != null) {
            jceOutputStream.write(this.recRequest, 1);
        }
        jceOutputStream.write(this.scene, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.recRequest = (RecRequestParams) jceInputStream.read(cache_recRequest, 1, false);
        // The current scene, 0 on a fresh instance, is passed as the default for the optional tag
        // 2.
        this.scene = jceInputStream.read(this.scene, 2, false);
    }

    @Override
    public String toString() {
        return "GetNewLineRequest { dataKey= " + this.dataKey + ",recRequest= " + this.recRequest + ",scene= " + this.scene + " }";
    }

    static {
        // Empty RecRequestParams used as the prototype that lets the stream decode tag 1 as that
        // struct type.
        cache_recRequest = new RecRequestParams();
    }

    public GetNewLineRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public GetNewLineRequest(String dataKey, RecRequestParams recRequest) {
        this.dataKey = dataKey;
        this.recRequest = recRequest;
    }

    public GetNewLineRequest(String dataKey, RecRequestParams recRequest, int scene) {
        this.dataKey = dataKey;
        this.recRequest = recRequest;
        this.scene = scene;
    }
}

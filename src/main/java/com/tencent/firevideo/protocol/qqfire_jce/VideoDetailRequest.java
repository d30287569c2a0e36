/*
 * Carries the fields of a video detail request and converts them to and from the JCE tagged binary
 * format. writeTo emits each field under a fixed numeric tag from 0 to 4, and readFrom reads the
 * same tags back in the same order. Only tag 0 is required on read. The strings and the nested
 * struct are skipped on write when they are null. A shared static RecRequestParams instance serves
 * as the type template when reading tag 2.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VideoDetailRequest extends JceStruct {
    /**
     * Template object handed to the stream when decoding tag 2; every instance shares it, and it
     * is created once in the static block at the end of the class.
     */
    static RecRequestParams cache_recRequest;
    public String dataKey = "";
    public String pageContext = "";
    public RecRequestParams recRequest = null;
    public int scene = 0;
    public String sceneInfo = "";

    public VideoDetailRequest() {
    }

    public VideoDetailRequest(String dataKey) {
        this.dataKey = dataKey;
    }

    public VideoDetailRequest(String dataKey, String pageContext) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
    }

    public VideoDetailRequest(String dataKey, String pageContext, RecRequestParams recRequest) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.recRequest = recRequest;
    }

    public VideoDetailRequest(String dataKey, String pageContext, RecRequestParams recRequest, int scene) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.recRequest = recRequest;
        this.scene = scene;
    }

    public VideoDetailRequest(String dataKey, String pageContext, RecRequestParams recRequest, int scene, String sceneInfo) {
        this.dataKey = dataKey;
        this.pageContext = pageContext;
        this.recRequest = recRequest;
        this.scene = scene;
        this.sceneInfo = sceneInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // dataKey has no null check, unlike the optional fields, matching its required read at tag
        // 0. With only dataKey set, the defaults still produce tags 1, 3 and 4 (empty strings and
        // scene 0), while tag 2 is skipped because recRequest starts null.
        jceOutputStream.write(this.dataKey, 0);
        if (this.pageContext != null) {
            jceOutputStream.write(this.pageContext, 1);
        }
        if (this.recRequest != null) {
            jceOutputStream.write(this.recRequest, 2);
        }
        jceOutputStream.write(this.scene, 3);
        if (this.sceneInfo != null) {
            jceOutputStream.write(this.sceneInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.pageContext = jceInputStream.readString(1, false);
        this.recRequest = (RecRequestParams) jceInputStream.read(cache_recRequest, 2, false);
        // The current scene value is passed in as the default kept when tag 3 is absent.
        this.scene = jceInputStream.read(this.scene, 3, false);
        this.sceneInfo = jceInputStream.readString(4, false);
    }

    @Override
    public String toString() {
        return "VideoDetailRequest { dataKey= " + this.dataKey + ",pageContext= " + this.pageContext + ",recRequest= " + this.recRequest + ",scene= " + this.scene + ",sceneInfo= " + this.sceneInfo + " }";
    }

    static {
        cache_recRequest = new RecRequestParams();
    }
}

/*
 * Holds assist settings and a list of AssistAppInfo entries, and round-trips them through the JCE
 * tagged format under tags 0 to 6. Every field is required on read and written without null
 * checks, so decoding succeeds only when all seven tags are present. No toString is defined for
 * this struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AssistAppConfig extends JceStruct {
    static ArrayList<AssistAppInfo> cache_appList;
    public ArrayList<AssistAppInfo> appList = null;
    public int assistEnable = 0;
    public int assistMaxRetry = 0;
    public int assistMultiProcessor = 0;
    public long assistMinInterval = 0;
    public long assistStopInterval = 0;
    public String assistDefaultProcessor = "";

    static {
        // Template list whose one AssistAppInfo tells the decoder the element type of tag 6.
        cache_appList = new ArrayList<>();
        cache_appList.add(new AssistAppInfo());
    }

    public AssistAppConfig() {
    }

    /**
     * Parameter order follows the tag order 0 to 6, not the order in which the fields are
     * declared.
     */
    public AssistAppConfig(int assistEnable, long assistMinInterval, int assistMaxRetry, long assistStopInterval, int assistMultiProcessor, String assistDefaultProcessor, ArrayList<AssistAppInfo> appList) {
        this.assistEnable = assistEnable;
        this.assistMinInterval = assistMinInterval;
        this.assistMaxRetry = assistMaxRetry;
        this.assistStopInterval = assistStopInterval;
        this.assistMultiProcessor = assistMultiProcessor;
        this.assistDefaultProcessor = assistDefaultProcessor;
        this.appList = appList;
    }

    /**
     * Nothing here is null-checked. assistDefaultProcessor and appList are expected to be set
     * before writing, because readFrom requires every tag, including 5 and 6.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.assistEnable, 0);
        jceOutputStream.write(this.assistMinInterval, 1);
        jceOutputStream.write(this.assistMaxRetry, 2);
        jceOutputStream.write(this.assistStopInterval, 3);
        jceOutputStream.write(this.assistMultiProcessor, 4);
        jceOutputStream.write(this.assistDefaultProcessor, 5);
        jceOutputStream.write(this.appList, 6);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.assistEnable = jceInputStream.read(this.assistEnable, 0, true);
        this.assistMinInterval = jceInputStream.read(this.assistMinInterval, 1, true);
        this.assistMaxRetry = jceInputStream.read(this.assistMaxRetry, 2, true);
        this.assistStopInterval = jceInputStream.read(this.assistStopInterval, 3, true);
        this.assistMultiProcessor = jceInputStream.read(this.assistMultiProcessor, 4, true);
        this.assistDefaultProcessor = jceInputStream.readString(5, true);
        this.appList = (ArrayList) jceInputStream.read(cache_appList, 6, true);
    }
}

/*
 * Request sending a list of strings, an int and an optional YooIds under JCE tags 0, 1 and 2.
 * readFrom requires only tag 0, the content list. writeTo writes content and from with no null
 * check and adds yooIds only when it is set.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SensitiveWordVerificationRequest extends JceStruct {
    /**
     * Template list holding one empty string, added in the static block, so tag 0 decodes as a
     * list of strings.
     */
    static ArrayList<String> cache_content = new ArrayList<>();
    /**
     * Shared template instance for decoding tag 2.
     */
    static YooIds cache_yooIds;
    public ArrayList<String> content = null;
    public int from = 0;
    public YooIds yooIds = null;

    public SensitiveWordVerificationRequest() {
    }

    public SensitiveWordVerificationRequest(ArrayList<String> content) {
        this.content = content;
    }

    public SensitiveWordVerificationRequest(ArrayList<String> content, int from) {
        this.content = content;
        this.from = from;
    }

    public SensitiveWordVerificationRequest(ArrayList<String> content, int from, YooIds yooIds) {
        this.content = content;
        this.from = from;
        this.yooIds = yooIds;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.content, 0);
        _os.write(this.from, 1);
        if (this.yooIds != null) {
            _os.write(this.yooIds, 2);
        }
    }

    static {
        cache_content.add("");
        cache_yooIds = new YooIds();
    }

    public void readFrom(JceInputStream _is) {
        this.content = (ArrayList) _is.read(cache_content, 0, true);
        // When tag 1 is absent, from keeps its current value, which is 0 on a fresh instance.
        this.from = _is.read(this.from, 1, false);
        // Optional, so an absent tag 2 raises no decoder error.
        this.yooIds = (YooIds) _is.read(cache_yooIds, 2, false);
    }

    public String toString() {
        return "SensitiveWordVerificationRequest { content= " + this.content + "," +
                "from= " + this.from + "," +
                "yooIds= " + this.yooIds + " }";
    }
}

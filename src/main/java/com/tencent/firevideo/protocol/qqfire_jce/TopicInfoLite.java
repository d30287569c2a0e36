/*
 * Carries a short topic reference as a JCE struct: id at tag 0 and text at tag 1, both required,
 * plus an optional Action at tag 2 decoded through a shared static prototype.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TopicInfoLite extends JceStruct {
    static Action cache_action = new Action();
    public Action action;
    public String id;
    public String text;

    public TopicInfoLite() {
        this.id = "";
        this.text = "";
        this.action = null;
    }

    public TopicInfoLite(String id, String text, Action action) {
        this.id = "";
        this.text = "";
        this.action = null;
        this.id = id;
        this.text = text;
        this.action = action;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Neither id nor text is null-checked before writing, so callers must keep both non-null.
        // The three-argument constructor stores whatever it is given, null included.
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.text, 1);
        if (this.action != null) {
            jceOutputStream.write(this.action, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, true);
        this.text = jceInputStream.readString(1, true);
        this.action = (Action) jceInputStream.read(cache_action, 2, false);
    }
}

/*
 * Describes one language choice: a language id and an Action, both required at JCE tags 0 and 1,
 * plus an optional vid at tag 2 that writeTo drops when it is null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LanguageSwitchInfo extends JceStruct {
    /**
     * Shared template that tells the reader to decode tag 1 as an Action; the decoded Action is a
     * new object, not this template.
     */
    static Action cache_action = new Action();

    public String languageId = "";
    public Action action = null;
    public String vid = "";

    public LanguageSwitchInfo() {
    }

    public LanguageSwitchInfo(String languageId, Action action, String vid) {
        this.languageId = languageId;
        this.action = action;
        this.vid = vid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(languageId, 0);
        jceOutputStream.write(action, 1);
        if (vid != null) {
            jceOutputStream.write(vid, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        languageId = jceInputStream.readString(0, true);
        action = (Action) jceInputStream.read(cache_action, 1, true);
        // When tag 2 is missing, vid is left null.
        vid = jceInputStream.readString(2, false);
    }

}

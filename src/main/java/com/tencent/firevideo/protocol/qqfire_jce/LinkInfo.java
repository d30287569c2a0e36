/*
 * Link descriptor pairing a pattern string with an Action, both required at JCE tags 0 and 1, plus
 * an optional text colour at tag 2. The static Action template lets readFrom build the nested
 * struct. toString prints all three fields, including the nested Action's own text.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LinkInfo extends JceStruct {
    static Action cache_action = new Action();

    public String pattern = "";
    public Action action = null;
    public String textColor = "";

    public LinkInfo() {
    }

    public LinkInfo(String pattern) {
        this.pattern = pattern;
    }

    public LinkInfo(String pattern, Action action) {
        this.pattern = pattern;
        this.action = action;
    }

    public LinkInfo(String pattern, Action action, String textColor) {
        this.pattern = pattern;
        this.action = action;
        this.textColor = textColor;
    }


    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(pattern, 0);
        // Written unconditionally to pair with the required read of tag 1.
        jceOutputStream.write(action, 1);
        if (textColor != null) {
            jceOutputStream.write(textColor, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        pattern = jceInputStream.readString(0, true);
        action = (Action) jceInputStream.read(cache_action, 1, true);
        // When tag 2 is absent, textColor is null.
        textColor = jceInputStream.readString(2, false);
    }

    @Override
    public String toString() {
        return "LinkInfo { pattern= " + pattern + ",action= " + action + ",textColor= " + textColor + " }";
    }

}

/*
 * Holds an id and a title string under JCE tags 0 and 1. readFrom requires both, and writeTo
 * writes both without null checks.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class OptionItem extends JceStruct {
    /**
     * Both strings start empty, and writeTo emits them as they are.
     */
    public String id = "";
    public String title = "";

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.id, 0);
        jceOutputStream.write(this.title, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readString(0, true);
        this.title = jceInputStream.readString(1, true);
    }

    public OptionItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public OptionItem() {
    }
}

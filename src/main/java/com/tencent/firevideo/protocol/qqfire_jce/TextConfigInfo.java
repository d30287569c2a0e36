/*
 * Wraps a single required list of strings as JCE tag 0. The static prototype lets readFrom decode
 * it as a string list.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TextConfigInfo extends JceStruct {

    public ArrayList<String> textList = null;

    public TextConfigInfo() {

    }

    public TextConfigInfo(ArrayList<String> textList) {
        this.textList = textList;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(textList, 0);
    }

    /**
     * A one-element string list that serves only as a type hint: its element tells the JCE reader
     * that tag 0 holds strings.
     */
    static ArrayList<String> cache_textList;

    static {
        cache_textList = new ArrayList<String>();
        String text = "";
        cache_textList.add(text);
    }

    public void readFrom(JceInputStream _is) {
        this.textList = (ArrayList<String>) _is.read(TextConfigInfo.cache_textList, 0, true);
    }
}

/*
 * Pairs a data key with a list of OptionItem choices under JCE tags 0 and 1. Both are required on
 * read and both are written without null checks.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class OptionGroup extends JceStruct {
    static ArrayList<OptionItem> cache_optionList;
    public String dataKey = "";
    public ArrayList<OptionItem> optionList = null;

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.dataKey, 0);
        jceOutputStream.write(this.optionList, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.dataKey = jceInputStream.readString(0, true);
        this.optionList = (ArrayList) jceInputStream.read(cache_optionList, 1, true);
    }

    public OptionGroup(String dataKey, ArrayList<OptionItem> optionList) {
        this.dataKey = dataKey;
        this.optionList = optionList;
    }

    static {
        OptionItem optionItem;
        // A one-element list whose sample OptionItem tells the decoder what to build for each
        // entry of tag 1.
        cache_optionList = new ArrayList();
        optionItem = new OptionItem();
        cache_optionList.add(optionItem);
    }

    /**
     * Leaves dataKey empty and optionList null until readFrom runs or the fields are set.
     */
    public OptionGroup() {
    }
}

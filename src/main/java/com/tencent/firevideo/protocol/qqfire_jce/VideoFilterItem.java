/*
 * Holds one filter entry, made of a key string, a list of FilterOption values and a name string,
 * as a JCE struct with tags 0 to 2. The key and the option list are both required on read and
 * written without a null check. The name at tag 2 is optional and is skipped when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoFilterItem extends JceStruct {
    /**
     * The single FilterOption added in the static block serves as the element-type template for
     * reading tag 1.
     */
    static ArrayList<FilterOption> cache_optionList = new ArrayList<>();
    public String fileterItemKey = "";
    public ArrayList<FilterOption> optionList = null;
    public String fileterName = "";

    static {
        cache_optionList.add(new FilterOption());
    }

    public VideoFilterItem() {
    }

    public VideoFilterItem(String fileterItemKey, ArrayList<FilterOption> optionList, String fileterName) {
        this.fileterItemKey = fileterItemKey;
        this.optionList = optionList;
        this.fileterName = fileterName;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.fileterItemKey, 0);
        jceOutputStream.write(this.optionList, 1);
        if (this.fileterName != null) {
            jceOutputStream.write(this.fileterName, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.fileterItemKey = jceInputStream.readString(0, true);
        this.optionList = (ArrayList) jceInputStream.read(cache_optionList, 1, true);
        this.fileterName = jceInputStream.readString(2, false);
    }
}
